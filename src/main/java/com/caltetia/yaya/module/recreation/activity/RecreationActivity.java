package com.caltetia.yaya.module.recreation.activity;

import android.view.View;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.module.recreation.fragment.RecreationFragment;

public class RecreationActivity extends BaseFragmentActivity {

    RecreationFragment fragment;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    public void initViews() {
        // Hosts RecreationFragment in R.id.container and keeps a reference to that instance.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof RecreationFragment) {
            fragment = (RecreationFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        addFragment(R.id.container, fragment = new RecreationFragment());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page is all the screen shows, so it loads once its view is made, as the home
        // pager's visible page does.
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
