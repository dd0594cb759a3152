package com.caltetia.yaya.module.community.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.RingSkinBean;

import app.image.ImageLoader;

/**
 * 圈子详情的头部：圈子logo、名称、描述和帖子/成员数。The view is built in code and handed to the
 * posts adapter as its header; applySkin recolours it with the ring's skin.
 */
public class RingHeaderHolder {
    public View headerView;

    private Context context;
    private SimpleDraweeView logoImage;
    private TextView nameText;
    private TextView descText;
    private TextView countText;

    public RingHeaderHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        this.context = context;
        int padding = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        logoImage = new SimpleDraweeView(context);
        root.addView(logoImage, new LinearLayout.LayoutParams(dp(60), dp(60)));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(padding, 0, 0, 0);
        root.addView(textLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameText.setTextColor(Color.BLACK);
        textLayout.addView(nameText);

        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descText.setTextColor(Color.GRAY);
        textLayout.addView(descText);

        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countText.setTextColor(Color.GRAY);
        textLayout.addView(countText);

        headerView = root;
    }

    public void bindRingInfo(HotRing.HotRingInfo ringInfo) {
        if (ringInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(ringInfo.logo)) {
            ImageLoader.loadImage(logoImage, ringInfo.logo);
        }
        nameText.setText(ringInfo.ringName);
        descText.setText(ringInfo.ringDes);
        descText.setVisibility(TextUtils.isEmpty(ringInfo.ringDes) ? View.GONE : View.VISIBLE);
        countText.setText("帖子 " + ringInfo.getPostsShowCount() + "    成员 " + ringInfo.memberCount);
    }

    public void applySkin(RingSkinBean skinBean) {
        if (skinBean == null) {
            return;
        }
        headerView.setBackgroundColor(skinBean.getContentBgColor());
        nameText.setTextColor(skinBean.getMainTextColor());
        descText.setTextColor(skinBean.getDesTextColor());
        countText.setTextColor(skinBean.getRingPostsNumTextColor());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
