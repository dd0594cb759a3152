/*
 * Base activity that, once the parent's onCreate returns, looks up the preferences object through
 * the application manager's cache manager and keeps it for subclasses; the three init hooks are
 * left empty.
 */
package com.framework.common.base;

import android.os.Bundle;

import app.AppManager;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.CommonDialogActivity;

/**
 * <br>功能描述: 公共绑定activity
 */
public abstract class BaseBindingActivity extends CommonDialogActivity {
    protected AppPreferences mCommonManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonManager = AppManager.getInstance().getCacheManager().getPrefs();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }
}
