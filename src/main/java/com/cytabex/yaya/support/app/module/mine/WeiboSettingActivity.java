/*
 * A settings screen backed by the SettingManager singleton. The switch starts from the stored bind
 * state, the layout binding gets the manager for its expressions, and each of the three rows
 * stores one option value when clicked. The title bar's left button closes the screen and its
 * right button does nothing.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

import app.annotation.FieldBinding;
import bindings.ActivityWeiboSettingBinding;
import setting.SettingManager;

/**
 * @Description: 微博和设置功能
 */
public class WeiboSettingActivity extends BaseActivity implements TitleBar.TitleBarListener {

    private ActivityWeiboSettingBinding binding;
    @FieldBinding
    char flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsAgent.b(this, "my_seting", "8", 0L);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weibo_setting);
        binding.titleBar.setListener(this);
        // Sets only the initial checked state from the stored bind state; this class attaches no
        // listener to the switch.
        binding.switchButton.setCheckedImmediately(SettingManager.getInstance().getBindState());
        // Hands the shared manager to the layout, so layout expressions read its current values
        // rather than a copy made here.
        binding.setSetting(SettingManager.getInstance());
        binding.firstOption.setOnClickListener(firstOptionListener);
        binding.secondOption.setOnClickListener(secondOptionListener);
        binding.thirdOption.setOnClickListener(thirdOptionListener);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * The three option rows write options 1, 2 and 3 to SettingManager. The setting bound into
     * the layout marks the row of the stored option.
     */
    private View.OnClickListener firstOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingManager.getInstance().setOption(1);
        }
    };

    private View.OnClickListener secondOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingManager.getInstance().setOption(2);
        }
    };

    private View.OnClickListener thirdOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingManager.getInstance().setOption(3);
        }
    };
}
