/*
 * Abstract activity marked deprecated that adds nothing to BaseActivity.
 */
package com.cytabex.yaya.support.app.module.common.activity;

import com.cytabex.yaya.support.core.base.BaseActivity;

@Deprecated
public abstract class CommonDialogActivity extends BaseActivity {
}
