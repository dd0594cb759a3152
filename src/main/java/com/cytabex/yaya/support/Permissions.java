/*
 * Defines one custom permission string, built from the application id, for push message
 * broadcasts.
 */
package com.cytabex.yaya.support;

/**
 * 自定义权限声明
 * */
public final class Permissions {

    public static final class JPushPermissions{
        /**
         * 极光消息广播接收器权限声明
         * */
        public static final String pushMessagePermission = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
