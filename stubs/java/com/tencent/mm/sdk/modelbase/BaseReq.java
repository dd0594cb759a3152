/*
 * Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served by any registry).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    /**
     * One of the ConstantsAPI.COMMAND_* values.
     */
    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
