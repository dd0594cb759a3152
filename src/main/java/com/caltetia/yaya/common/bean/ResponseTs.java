/*
 * Abstract base for responses that hold a typed data list. isEmpty treats a null list like an
 * empty one, and size then returns 0.
 */
package com.caltetia.yaya.common.bean;

import java.util.List;

public abstract class ResponseTs<T> extends BaseBean {
    public List<T> datas;

    public boolean isEmpty(){
        return datas == null || datas.isEmpty();
    }

    public int size(){
        return isEmpty()?0:datas.size();
    }
}
