/*
 * Shows the about screen as a dialog-style activity. onCreate binds the layout, makes the title
 * bar's left button close the screen and fills the version text from the build's version name.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yaya.support.BuildConfig;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;

import app.binding.AboutUsBinding;

/**
 * About screen: the app name and its version.
 */
public class AboutUsActivity extends CommonDialogActivity {

    /**
     * onCreate reads nothing from the intent, so the screen is opened with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    private AboutUsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_us);

        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The version_code string is used as a format, with the build's version name as its
        // argument.
        binding.versionText.setText(String.format(getString(R.string.version_code), BuildConfig.VERSION_NAME));
    }
}
