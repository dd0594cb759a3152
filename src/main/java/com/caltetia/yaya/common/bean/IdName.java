/*
 * Pairs a long id with a name in two public fields, with no logic of its own.
 */
package com.caltetia.yaya.common.bean;

public class IdName {
    public long id;
    public String name;
}
