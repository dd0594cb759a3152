/*
 * Lets a developer choose the server environment and the UMS server held by the ServerEnvironment
 * singleton. onCreate restores page fields from the intent. It then checks the radio buttons that
 * match the singleton's current state, so the screen opens on the stored choice. The switch button
 * calls switchServer, which writes the checked buttons back to the same singleton and closes the
 * screen.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;

import app.annotation.FieldBinding;
import app.binding.ActivityDeveloperSettingBinding;
import app.config.ServerEnvironment;
import app.page.PageFactory;

/**
 * Developer settings, opened from the test entry of the settings screen: picks the server
 * environment (develop, test, pre-release, release) and the UMS server (develop, release). The
 * switch button stores the choice; it is read when the addresses are next built.
 */
public class DeveloperSettingActivity extends CommonDialogActivity {

    private ActivityDeveloperSettingBinding binding;

    @FieldBinding
    int mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands this activity and the intent extras to the mine page's restoreState; with no
        // intent it passes null.
        PageFactory.newMinePage().restoreState(this, null != getIntent() ? getIntent().getExtras() : null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_developer_setting);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The checks run in the order dev, test, demo, so an environment that reports none of them
        // is shown as release. Likewise, anything but UMS develop is shown as UMS release.
        ServerEnvironment env = ServerEnvironment.getInstance();
        if (env.isDev()) {
            binding.rbServerDevelop.setChecked(true);
        } else if (env.isTest()) {
            binding.rbServerTest.setChecked(true);
        } else if (env.isDemo()) {
            binding.rbServerPreRelease.setChecked(true);
        } else {
            binding.rbServerRelease.setChecked(true);
        }
        if (env.isUmsDev()) {
            binding.rbServerUmsDevelop.setChecked(true);
        } else {
            binding.rbServerUmsRelease.setChecked(true);
        }

        binding.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchServer();
            }
        });
    }

    private void switchServer() {
        ServerEnvironment env = ServerEnvironment.getInstance();
        // A group with no checked button returns -1, which matches no branch. That setting is then
        // left unchanged, and the screen still closes.
        int checked = binding.rgServer.getCheckedRadioButtonId();
        if (checked == R.id.rb_server_develop) {
            env.setDev(true);
        } else if (checked == R.id.rb_server_test) {
            env.setTest(true);
        } else if (checked == R.id.rb_server_pre_release) {
            env.setDemo(true);
        } else if (checked == R.id.rb_server_release) {
            env.setRelease(true);
        }
        int checkedUms = binding.rgServerUms.getCheckedRadioButtonId();
        if (checkedUms == R.id.rb_server_ums_develop) {
            env.setUmsDev(true);
        } else if (checkedUms == R.id.rb_server_ums_release) {
            env.setUmsTest(true);
        }
        finish();
    }
}
