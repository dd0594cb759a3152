package com.cytabex.yaya.support.app.model;

/**
 * Whether the server has the daily diary reminder switched on for the user.
 */
public class DiaryRemind extends Model {
    public boolean remind;

    public boolean isRemind() {
        return remind;
    }
}
