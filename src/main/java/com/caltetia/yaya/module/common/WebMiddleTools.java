/*
 * Compound view that inflates webview_middle_tools into itself and shows a praise icon with its
 * count, plus a coloured tag label. Praised state is read from PraiseCache by interactId, and
 * setPraiseAnimation switches to the praised look and plays a floating popup over the icon. Taps
 * on the praise area pass a fast-click filter and then reach the PraiseClickCallback, if one is
 * set.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.view.roundview.RoundTextView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.module.star.view.PraisePopupWindow;

import app.common.CountFormatter;

public class WebMiddleTools extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;

    private TextView praiseNumText;
    private ImageView praiseImage;
    private LinearLayout praiseLayout;

    // 标签
    protected RoundTextView infoTagView;

    // 赞的浮起来的动画popupWindow
    private PraisePopupWindow floatingPopup;

    public interface PraiseClickCallback {
        public void onPraiseClicked();
    }

    public void setWebMiddleCallBack(PraiseClickCallback webMiddleCallback) {
        this.praiseCallback = webMiddleCallback;
    }

    /**
     * Null until setWebMiddleCallBack is called; until then, praise taps do nothing.
     */
    private PraiseClickCallback praiseCallback;

    View.OnClickListener praiseClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that ClickUtils reports as too fast are dropped before any callback runs.
            if (!ClickUtils.isFastClick()) {
                switch (view.getId()) {
                    case R.id.praise_layout:
                        if (praiseCallback != null)
                            praiseCallback.onPraiseClicked();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public WebMiddleTools(Context context) {
        super(context);
        init(context);
    }

    public WebMiddleTools(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebMiddleTools(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        this.mContext = ctx;
        mInflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so its size comes from the MATCH_PARENT/WRAP_CONTENT params
        // given to addView below.
        View contentView = mInflater.inflate(R.layout.webview_middle_tools, null);
        praiseNumText = (TextView) contentView.findViewById(R.id.praise_txt);
        praiseImage=(ImageView) contentView.findViewById(R.id.praise_img);
        praiseLayout = (LinearLayout) contentView.findViewById(R.id.praise_layout);
        praiseLayout.setOnClickListener(praiseClickListener);

        infoTagView = (RoundTextView) contentView.findViewById(R.id.tag_tv);
        addView(contentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Chooses the icon and text colour from PraiseCache alone; the count text is left unchanged.
     */
    public void setPraiseStatus(long interactId) {
        if (PraiseCache.isPraised(interactId)) {
            praiseImage.setImageResource(R.drawable.zaned);
            praiseNumText.setTextColor(YaYaApliction.getInstance().getResources().getColor(R.color.light_red));
        } else {
            praiseImage.setImageResource(R.drawable.zan);
            praiseNumText.setTextColor(YaYaApliction.getInstance().getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * Zero or negative counts leave the previous text in place; resetPraiseNum is the way to clear
     * it.
     */
    public void setPraiseNum(int num) {
        if (num > 0) {
            praiseNumText.setText(CountFormatter.format(num));
        }
    }

    /**
     * Sets the praised look directly, without checking PraiseCache, and updates the count. Any
     * popup still showing is dismissed before a new one is anchored to the icon.
     */
    public void setPraiseAnimation(int num) {
        praiseImage.setImageResource(R.drawable.zaned);
        praiseNumText.setTextColor(YaYaApliction.getInstance().getResources().getColor(R.color.light_red));
        setPraiseNum(num);

        if (floatingPopup != null && floatingPopup.isShowing()) {
            floatingPopup.dismiss();
        }
        floatingPopup = new PraisePopupWindow(mContext);
        floatingPopup.showWithAnimation(praiseImage, PraisePopupWindow.TYPE_PRAISE_OVERLAY);
    }

    public void resetPraiseNum() {
        praiseNumText.setText("");
    }

    /**
     * values[0] is the label text and values[1] a colour string for Color.parseColor. A bad colour
     * or a short array is caught, possibly after the tag is already visible with its text. Null
     * hides the tag with INVISIBLE, so it keeps its space.
     */
    public void setInfoTag(String[] values) {
        if (values != null) {
            try {
                infoTagView.setVisibility(View.VISIBLE);
                infoTagView.setText(values[0]);
                infoTagView.getDelegate().setBackgroundColor(Color.parseColor(values[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            infoTagView.setVisibility(View.INVISIBLE);
        }
    }

}
