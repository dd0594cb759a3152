/*
 * Response model holding one Star in the userLoveBeansBo field, exposed through plain accessors.
 */
package com.cytabex.yaya.support.app.model;

/**
 * 获取最适合明星数据
 * */
public class DestinyStar extends Model {
    private Star userLoveBeansBo;

    public Star getUserLoveBeansBo() {
        return userLoveBeansBo;
    }

    public void setUserLoveBeansBo(Star userLoveBeansBo) {
        this.userLoveBeansBo = userLoveBeansBo;
    }
}
