/*
 * Models a points change for a user, with source flags. Only isAdd is exposed.
 */
package com.cytabex.yaya.support.app.model;

/**
 * 积分使用详情
 */
public class UserIntegralDetail extends Model {

    private int userId;

    private String portrait;//头像地址

    private String nickName;//昵称

    private int integralNum;//积分数量

    /**
     * True when points were added, false when points were taken away.
     */
    private boolean isAdd;//true--表示是增加积分还是减少

    private boolean isRegisterScore;//是否是注册分享的

    private boolean isFansScore;//是否是活动分享的

    private boolean isDetailScore;//是否是评论详情的

    public boolean isAdd() {
        return isAdd;
    }
}
