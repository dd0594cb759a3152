/*
 * A share button that reuses PraiseArea's icon-and-text layout with the share icon and label and
 * hides its counter. A tap on the whole area calls ShareListener.onShare, but only while
 * MiscUtil.isClickEnabled is true, a listener is set and ClickUtils.isFastClick does not flag the
 * tap.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.R;

import app.common.MiscUtil;

/**
 * 分享布局类
 *
 */
public class ShareArea extends PraiseArea implements View.OnClickListener{

    public String TAG = getClass().getSimpleName();

    /*分享监听器*/
    private ShareListener shareListener;

    public ShareArea(Context context) {
        super(context);
    }

    public ShareArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // The whole area is the click target, with this class as its own listener.
        setOnClickListener(this);
        // numText comes from PraiseArea; it is hidden because sharing shows no count.
        numText.setVisibility(GONE);
    }

    @Override
    public int getPraiseIconRes() {
        return R.drawable.dynamic_item_share;
    }

    @Override
    public int getPraiseTextRes() {
        return R.string.share;
    }

    @Override
    public void onClick(View v) {
        if (MiscUtil.isClickEnabled() && shareListener != null) {
            // Taps that isFastClick flags for this view id are dropped without calling the
            // listener.
            if (ClickUtils.isFastClick(v.getId())) {
                return;
            }
            shareListener.onShare();
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        void onShare();	// 分享
    }
}
