/*
 * Compound bottom toolbar that inflates webview_tools and holds an input field, an emoji button, a
 * comment count, a share area and a collect icon. Every click goes through one listener, which
 * drops fast repeat taps and forwards by view id to the ToolsClickCallback. The collect icon
 * starts hidden until setCollectShow. The preset methods showShareWithText, showInputAndShare and
 * showInputOnly each set the input, comment and share visibility together. The comment count only
 * grows, except when it is reset by zero.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.star.view.PraisePopupWindow;

import app.AppManager;

public class WebToolsLayout extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;

    private TextView inputButton;
    private FrameLayout commentNumLayout;
    private TextView commentNumText;
    private View shareLayout;
    private TextView shareText;

    private ImageView emojiButton;

    private ImageView collectImage;

    // 收藏的浮起来的动画popupWindow
    private PraisePopupWindow collectPopup;

    public interface ToolsClickCallback {
        /**
         * Receives true when the emoji button was tapped and false when the input field was, so
         * the receiver can choose which keyboard to open.
         */
        void onInputClicked(boolean showEmojiKeyboard);

        void onCommentNumClicked();

        void onShareClicked();

        void onCollectClicked();
    }

    public void setWebToolCallBack(ToolsClickCallback webMiddleCallback) {
        this.toolsCallback = webMiddleCallback;
    }

    /**
     * Null until setWebToolCallBack is called; every branch checks it, so clicks before then are
     * ignored.
     */
    private ToolsClickCallback toolsCallback;

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // One fast-click check covers all five targets, so taps on different buttons in quick
            // succession are also dropped.
            if (!ClickUtils.isFastClick()) {
                switch (view.getId()) {
                    case R.id.web_tool_edit:
                        if (toolsCallback != null)
                            toolsCallback.onInputClicked(false);
                        break;
                    case R.id.emoji_btn:
                        if (toolsCallback != null)
                            toolsCallback.onInputClicked(true);
                        break;
                    case R.id.share_layout:
                        if (toolsCallback != null)
                            toolsCallback.onShareClicked();
                        break;
                    case R.id.web_tool_numlayout:
                        if (toolsCallback != null)
                            toolsCallback.onCommentNumClicked();
                        break;
                    case R.id.collect_img:
                        if (toolsCallback != null)
                            toolsCallback.onCollectClicked();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public WebToolsLayout(Context context) {
        super(context);
        init(context);
    }

    public WebToolsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebToolsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        this.mContext = ctx;
        mInflater = LayoutInflater.from(getContext());

        View contentView = mInflater.inflate(R.layout.webview_tools, null);
        inputButton = (TextView) contentView.findViewById(R.id.web_tool_edit);
        commentNumLayout = (FrameLayout) contentView.findViewById(R.id.web_tool_numlayout);
        commentNumText = (TextView) contentView.findViewById(R.id.web_tool_numtxt);
        shareLayout = contentView.findViewById(R.id.share_layout);
        shareText = (TextView) contentView.findViewById(R.id.share_txt);

        emojiButton = (ImageView) contentView.findViewById(R.id.emoji_btn);

        inputButton.setOnClickListener(clickListener);
        commentNumLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);

        collectImage = (ImageView) contentView.findViewById(R.id.collect_img);
        collectImage.setOnClickListener(clickListener);
        // The collect icon stays hidden until setCollectShow(true); it is wired for clicks before
        // then.
        collectImage.setVisibility(View.GONE);
        addView(contentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the collected icon and the floating popup, then makes the icon unclickable for 1000 ms
     * through the main-thread handler, so a quick second tap cannot fire onCollectClicked again.
     */
    public void playCollectAnimation() {
        collectImage.setImageResource(R.drawable.details_collection_ok);
        collectPopup = new PraisePopupWindow(mContext);
        collectPopup.showWithAnimation(collectImage, PraisePopupWindow.TYPE_COLLECT);

        collectImage.setClickable(false);
        AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                collectImage.setClickable(true);
            }
        }, 1000);
    }

    /**
     * Reads state from CollectManager with the arguments shown; only the icon changes, not
     * visibility.
     */
    public void setCollectState(long contentId) {
        if (CollectManager.getInstance().isCollected(1, contentId)) {
            collectImage.setImageResource(R.drawable.details_collection_ok);
        } else {
            collectImage.setImageResource(R.drawable.details_collection_no);
        }
    }

    /**
     * Zero resets the text to "0" and hides it. Any other value is shown only if it exceeds the
     * number already displayed: showing 12, setCommentNum(10) keeps 12, while setCommentNum(15)
     * shows 15.
     */
    public void setCommentNum(int num) {
        if (commentNumText != null) {
            if (num == 0) {
                commentNumText.setText(String.valueOf(0));
                commentNumText.setVisibility(View.GONE);
            } else {
                commentNumText.setVisibility(View.VISIBLE);

                // Text that is empty or fails to parse is treated as 0, so the next positive value
                // is shown.
                String numStr = commentNumText.getText().toString();
                int tempNum = 0;
                if (!StringUtils.isEmpty(numStr)) {
                    try {
                        tempNum = Integer.parseInt(numStr);
                    } catch (Exception e) {

                    }
                }

                if (num > tempNum)
                    commentNumText.setText(String.valueOf(num));
            }
        }
    }

    public void setShowCommentLayout(boolean show) {
        commentNumLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowShareLayout(boolean show) {
        shareLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowInputLayout(boolean show) {
        inputButton.setVisibility(show ? View.VISIBLE : View.GONE);
        emojiButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 是否显示分享文案
    public void setShareHasText(boolean hasText) {
        // With text, the share area stretches to full width; without it, the area shrinks to the
        // square tools_btn_size.
        shareLayout
                .getLayoutParams().width = hasText ? LayoutParams.MATCH_PARENT
                : getContext().getResources().getDimensionPixelSize(R.dimen.tools_btn_size);
        shareText.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    // 分享+文案
    public void showShareWithText() {
        // Each preset sets input, comment and share state explicitly, so a previous layout does
        // not leak through; the collect icon is left as it was.
        setShowInputLayout(false);
        setShowCommentLayout(false);
        setShowShareLayout(true);
        setShareHasText(true);
    }

    // 输入框+分享
    public void showInputAndShare() {
        setShowInputLayout(true);
        setShowCommentLayout(false);
        setShowShareLayout(true);
        setShareHasText(false);
    }

    /**
     * The input field and emoji button are shown, while the comment and share areas are hidden.
     */
    public void showInputOnly() {
        setShowInputLayout(true);
        setShowCommentLayout(false);
        setShowShareLayout(false);
        setShareHasText(false);
    }

    public void setCollectShow(boolean show) {
        collectImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
