package com.caltetia.yaya.module.star;

import com.caltetia.yaya.common.bean.Dynamic;

/**
 * Gives the dynamic a screen currently shows, for menus acting on it (the more menu of a post).
 */
public interface DynamicProvider {

    Dynamic getDynamic();
}
