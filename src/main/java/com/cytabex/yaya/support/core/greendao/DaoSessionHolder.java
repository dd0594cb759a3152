package com.cytabex.yaya.support.core.greendao;

import com.cytabex.yaya.support.app.SupportApplication;

/**
 * Opens the app database on first use and keeps one DaoSession for the process, so every caller
 * shares the same identity scope.
 */
public class DaoSessionHolder {

    private static final String DB_NAME = "yaya-support-db";

    private static DaoSession daoSession;

    private DaoSessionHolder() {
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(SupportApplication.getInstance(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
