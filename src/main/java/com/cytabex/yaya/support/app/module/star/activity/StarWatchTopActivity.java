/*
 * Shows StarWatchTopFragment alone, with this activity owning the title bar: the fragment sets the
 * title and rule URL through the host callbacks, and the right title-bar action opens that URL
 * once it is set. starId and source are filled from the launching intent's extras, and a non-empty
 * source is passed to UmsAgent.b.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.star.fragment.StarWatchTopFragment;
import com.cytabex.yaya.support.app.module.star.holder.WatchTopHolder;
import com.cytabex.yaya.support.core.base.BaseFragmentActivity;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.wbtech.ums.UmsAgent;

import binding.ActivityStarWatchTopBinding;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

public class StarWatchTopActivity extends BaseFragmentActivity implements TitleBar.TitleBarListener,
        StarWatchTopFragment.HostCallback, WatchTopHolder.Callback {
    private ActivityStarWatchTopBinding binding;
    private String ruleUrl;
    @FieldBinding
    long starId;
    @FieldBinding
    String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set, so the fields are filled for the rest of
        // onCreate; a missing intent passes null extras.
        ArgumentInjector.starWatchTopInjector().inject(this, getIntent() != null ? getIntent().getExtras() : null);
        binding = (ActivityStarWatchTopBinding) DataBindingUtil.setContentView(this, R.layout.activity_star_watch_top);
        binding.titleBar.setListener(this);

        // After recreation the FragmentManager restores the fragment by itself, so adding it only
        // on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, StarWatchTopFragment.newInstance())
                    .commit();
        }

        if (!TextUtils.isEmpty(source)) {
            UmsAgent.b(this, "f_guard_list", source, 0L);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        if (!TextUtils.isEmpty(ruleUrl)) {
            InteractWebActivity.start(this, "", ruleUrl);
        }
    }

    /**
     * Returns the fixed value 1 to WatchTopHolder.Callback.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void setTitle(String title) {
        binding.titleBar.setTitleTxt(title);
    }

    /**
     * Stored for onRightClick; until it is set, the right action does nothing.
     */
    @Override
    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
