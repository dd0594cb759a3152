/*
 * Provides an empty-state view holder that shows a placeholder icon, a message and an optional
 * login button inside a list or page. Callers usually configure it once with setHeight,
 * setFullScreen, padding and background. After each load they call showError or one of its
 * variants. Those pick the message text and whether the empty layout is clickable, then show or
 * hide the view through setVisibility. Hiding collapses the root's layout height to zero rather
 * than only toggling visibility. isContentShown reads that height back.
 */
package list.item;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseViewHolder2;

/**
 * 无数据的View
 *
 */
public class NoDataView extends BaseViewHolder2  implements View.OnClickListener {
    /**
     * Fixed height in pixels used when the view is shown; any value of 0 or less means no fixed
     * height, so fullScreen decides instead.
     */
    private int height;
    /**
     * Only consulted when no positive fixed height is set: true makes the shown view MATCH_PARENT,
     * false makes it WRAP_CONTENT.
     */
    private boolean fullScreen;

    private View emptyLayout;
    private ImageView iconView;
    private Button loginButton;
    private TextView textView;


    public NoDataView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        this(R.layout.no_data_layout_1, context, inflater, viewGroup);
    }

    public NoDataView(int layoutId, Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        super(layoutId, context, inflater, viewGroup);
    }

    @Override
    public void initViews() {
        // The login button's clicks go to this holder's onClick, while clicks on the empty layout
        // go to whatever listener setOnClickListener installs, so the two never share a handler.
        emptyLayout = mRootView.findViewById(R.id.no_data_layout);
        iconView = (ImageView) mRootView.findViewById(R.id.no_data_icon);
        loginButton = (Button) mRootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        textView = (TextView) mRootView.findViewById(R.id.no_data_txt);
    }

    @Override
    public void bindItem(Object data, int position) {

    }

    /**
     * 相应点击事件
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener only receives clicks while the empty layout is clickable;
        // showErrorWithTypeAndLimit switches that on and off per error code.
        emptyLayout.setOnClickListener(listener);
    }


    public void setClickable(boolean clickable) {
        emptyLayout.setClickable(clickable);
    }

    /**
     * 可见性
     */
    public void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        if (layoutParams != null) {
            // Any visibility other than VISIBLE collapses the height to 0, which is what
            // isContentShown later tests.
            int height = 0;
            if (visibility == View.VISIBLE) {
                // Example: height 0 with fullScreen true gives MATCH_PARENT; height 300 gives 300
                // regardless of fullScreen.
                height = this.height > 0 ? this.height : (fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = height;
            // Needed because changing layoutParams.height in place has no effect until a new
            // layout pass runs.
            mRootView.requestLayout();
        }
    }

    /**
     * 是否已显示
     */
    public boolean isContentShown() {
        boolean isShow = false;
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // With layout params present, the answer comes from the height set by setVisibility, not
        // from the view's visibility flag, so MATCH_PARENT or WRAP_CONTENT (both non-zero) count
        // as shown.
        if (layoutParams != null) {
            isShow = layoutParams.height != 0;
        } else {
            isShow = (mRootView.getVisibility() == View.VISIBLE);
        }
        return isShow;
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setLoginButtonVisibility(int visibility) {
        loginButton.setVisibility(visibility);
    }

    public void setVerticalPadding(int padding) {
        emptyLayout.setPadding(0, padding, 0, padding);
    }

    /**
     * 设置默认的上下padding值
     */
    public void setDefaultPadding() {
        setVerticalPadding(ScreenUtil.dpToPx(mContext, 30.f));
    }

    public void setPadding(int top, int bottom) {
        emptyLayout.setPadding(0, top, 0, bottom);
    }

    public int getTitleHeight() {
        Resources resources = mContext.getResources();
        return resources.getDimensionPixelSize(R.dimen.title_height);
    }

    public void applyTitlePadding(boolean hasTitle){
        if (hasTitle){
            // Puts nothing on top and the title bar's height at the bottom; without a title, 30dp
            // goes on both sides.
            setPadding(0,getTitleHeight());
        }else{
            setDefaultPadding();
        }
    }

    public void setText(@StringRes int textRes) {
        textView.setText(textRes);
    }

    /**
     * 设置无固定高度时是否充满父布局
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 设置固定高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 初始化为默认的背景色
     */
    public void setDefaultBackground() {
        Resources resources = mContext.getResources();
        int  color = resources.getColor(R.color.content_bg);
        emptyLayout.setBackgroundColor(color);
    }

    /**
     * 标准的异常处理方式，显示相应的提示信息
     *
     * @param errorCode 具体的errorCode
     */
    public void showError(int count, int errorCode) {
        showErrorWithType(count, errorCode, 0);
    }

    /**
     * 标准的异常处理方式，显示相应的提示信息
     */
    public void showErrorWithType(int count, int errorCode, int type) {
        showErrorWithTypeAndLimit(count, errorCode, type, 0);
    }

    /**
     * 标准的异常处理方式，显示相应的提示信息
     *
     * @param count     已显示的数量
     * @param errorCode 具体的errorCode
     * @param type      无内容时决定提示文字的类型
     * @param maxCount  当 count 大于 maxCount时，隐藏本View
     */
    public void showErrorWithTypeAndLimit(int count, int errorCode, int type, int maxCount) {
        // Reset first so that only the branches that re-enable it leave the empty layout
        // clickable.
        setClickable(false);
        // Checked before the count limit, so this message shows even when items are already
        // displayed.
        if (errorCode == 9001) { // 未找到资源
            setText(R.string.no_resource_find_tip);
            setVisibility(View.VISIBLE);
        } else if (count > maxCount) {
            setVisibility(View.GONE);
            if (errorCode == 9000) {
                showToastRes(R.string.no_network_to_remind);
            }
        } else {
            setVisibility(View.VISIBLE);
            switch (errorCode) {
                case 9000: // 网络错误
                    setClickable(true);
                    setText(R.string.no_net_tip);
                    break;
                // Code 0 picks the message from type: 2 and 12 share one text, 10 and 15 each have
                // their own, any other type gets the generic no-content text.
                case 0:
                    switch (type) {
                        case 2:
                        case 12:
                            setText(R.string.no_dynamic_tip);
                            break;
                        case 10:
                            setText(R.string.no_comment_list_tip);
                            break;
                        case 15:
                            setText(R.string.no_posts_reply_tip);
                            break;
                        default:
                            setText(R.string.no_content_tip);
                            break;
                    }
                    break;
                default:
                    // Every code not matched above gets the server message and a clickable layout.
                    setClickable(true);
                    setText(R.string.no_server_tip);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login button is registered with this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.login_btn:
                LoginActivity.start(mContext);
                break;
        }
    }
}
