/*
 * Pairs an int view-type code with an optional payload; the single-argument constructor leaves
 * data null.
 */
package com.caltetia.yaya.module.common;

import com.caltetia.yaya.common.bean.BaseBean;

@Deprecated
public class ViewTypeBean extends BaseBean {

    public int type;
    public Object data;

    public ViewTypeBean(int type) {
        this.type = type;
    }

    public ViewTypeBean(int type, Object data) {
        this.type = type;
        this.data = data;
    }

}
