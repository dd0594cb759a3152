/*
 * Hosts a StarFragment full screen so the star page can be opened directly. The launch helpers put
 * the star id, name and portrait into the intent, and those extras become the fragment's
 * arguments. The activity also acts as the fragment's ShareHost and passes activity results on to
 * it.
 */
package com.caltetia.yaya.module.star.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.common.CommonDialogFragmentActivity;
import com.caltetia.yaya.module.star.StarFragment;
import com.caltetia.yaya.module.star.view.StarTitleBar;
import com.caltetia.share.ShareDialog;

import app.share.callback.PlatformShareCallback;
import ui.ShareHost;

/**
 * 明星页面 (StarFragment)的Activity，用以支持直接启动界面。
 */
public class StarActivity extends CommonDialogFragmentActivity implements ShareHost {

    /** 明星ID */
    public static final String EXTRA_STAR_ID = "KEY_STAR_ID";

    /** 明星名字 （可选）*/
    public static final String EXTRA_STAR_NAME = "KEY_STAR_NAME";

    /** 明星头像 （可选）*/
    public static final String EXTRA_STAR_PORTRAIT = "KEY_STAR_PORTRAIT";

    public static final int DEFAULT_TYPE = 0;

    private StarFragment starFragment;

    /**
     * Reads the id and name through getters and the portrait through the Star's public field.
     */
    public static void start(Context context, Star item){
        startWithDetails(context, item.getStarId(), item.getStarName(), item.portrait);
    }

    public static void startWithStarId(Context context, long starId) {
        // Only the id is known here, so name and portrait are sent as empty strings.
        startWithDetails(context, starId, "", "");
    }

    public static void startWithDetails(Context context, long starId, String starName, String portrait){

        Intent intent = new Intent(context, StarActivity.class);
        intent.putExtra(EXTRA_STAR_ID, starId);
        intent.putExtra(EXTRA_STAR_NAME, starName);
        intent.putExtra(EXTRA_STAR_PORTRAIT, portrait);
        context.startActivity(intent);
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    public void initViews() {
        // After recreation the fragment manager already holds the StarFragment in the container;
        // reusing it keeps a second copy from being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof StarFragment) {
            starFragment = (StarFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        starFragment = new StarFragment();
        if(getIntent() != null) {
            // All intent extras, including the optional name and portrait, go to the fragment as
            // its arguments.
            starFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, starFragment).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /** The star page's Share opens the share panel for the star. */
    @Override
    public void share(String title, String content, String url, String imageUrl, long id, PlatformShareCallback callback) {
        new ShareDialog(this, title, content, url, imageUrl, id, callback).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the hosted fragment can handle it; if no fragment exists, the
        // result is only logged.
        if(starFragment != null) {
            starFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.log("null == mStarFragment1");
        }
    }

    public interface StarDataProvider {

        StarFragment.UpdateNotifier getUpdateNotifier();

        StarTitleBar.Model getTitleBarModel();
    }
}
