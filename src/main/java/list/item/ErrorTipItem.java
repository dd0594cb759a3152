package list.item;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;

/**
 * Shows an empty-list or error hint in a list. Any positive item count hides it.
 */
public class ErrorTipItem extends BaseViewHolder2 {
	private ImageView errorImage;
	private TextView errorText;
	private ErrorTipBean errorTip;
	private ErrorRetryListener mListener;
    private ViewGroup container;

	public interface ErrorRetryListener {
		void onRefresh();
	}

	@Override
	public void onItemClick(Object object, int pos) {
		// Clicks go through loadTip, which checks the network before anything else.
		loadTip((BaseBean) object, pos);
	}

	@Override
	public void bindItem(Object object, int pos) {
		bindErrorTip((BaseBean) object, pos);
	}


	public ErrorTipItem(Context context, LayoutInflater inflater,
                        ViewGroup parent) {
		super(R.layout.view_error_tip, context, inflater, parent);
	}

	public ErrorTipItem(Context context, View view) {
		super(context, view);
	}

	public ErrorTipItem(Context context, View view,ViewGroup g) {
		super(context, view);
		container = g;
	}

	@Override
	public void initViews() {
		errorImage = (ImageView) mRootView.findViewById(R.id.error_img);
		errorText = (TextView) mRootView.findViewById(R.id.error_txt);
	}

	public void bindErrorTip(BaseBean data, final int pos) {
		if (data instanceof ErrorTipBean) {
			Logger.debug("position=%d", pos);
			errorTip = (ErrorTipBean) data;
			final ErrorTipBean tip = errorTip;
			// loadTip runs on every bind as well as on click. Binding while online calls the retry
			// listener, and binding offline shows the toast. A bind may come inside a list's layout
			// pass, where the retry may not change the list, so it runs once the pass is over.
			mRootView.post(new Runnable() {
				@Override
				public void run() {
					loadTip(tip, pos);
				}
			});
			updateErrorView(errorTip.getErrorCode(), errorTip.getItemCount(),errorTip.isCommentCase(),errorTip.getMoudleId());
		}
	}

	public void loadTip(BaseBean data, int pos) {
		// Without a connection only a toast is shown. Neither the base click nor the retry
		// listener runs.
		if (!NetworkUtils.getInstance().isConnected()) {
			showToastRes(R.string.no_network_to_remind);
			return;
		}
		super.onItemClick(data, pos);
		Logger.info("position=%d", pos);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * 按条目数显示无数据提示
	 */
	public void showErrorTip(int itemCount,boolean isCommentCase,int moduleId) {
        bindItem(new ErrorTipBean(0, itemCount, isCommentCase, moduleId));
	}

	/** 显示指定的错误码 */
	public void showErrorCode(int errorCode, int itemCount) {
        bindItem(new ErrorTipBean(errorCode, itemCount, false, 0));
	}

	private void updateErrorView(int errorCode, int itemCount,boolean isCommentCase,int moduleId) {
		// A positive count hides the row and its container and skips the rest. createNoDataTip
		// uses a count of 1, so its tip is hidden.
		if (itemCount > 0) {
			// 隐藏视图
			hideView();
			return;
		} else {
			// 显示视图
			showView();
			// 强制显示文字 (a screen's error view without the text view has none to show)
			if (getErrorText() != null) {
				getErrorText().setVisibility(View.VISIBLE);
			}
		}

		ImageView errorImg = getErrorImage();

		// 默认不可点击
		mRootView.setClickable(false);

		try {
			// 判断具体的错误类型
			switch (errorCode) {
			case 9000:
				// 无网络时可以点击刷新
				mRootView.setClickable(true);
				errorImg.setImageResource(R.drawable.icon_no_data);
				errorText.setText(R.string.no_net_tip);

				break;

			case 0:
				// For code 0, the comment case takes priority; otherwise the module id picks the
				// hint. Unknown ids fall back to the content hint.
				if(isCommentCase){
					errorImg.setImageResource(R.drawable.icon_no_data);
					errorText.setText(R.string.no_comment_list_tip);
				}else{
					// 按模块 id 区分无数据提示
					switch (moduleId) {

						case 99:
							errorImg.setImageResource(R.drawable.icon_no_data);
							errorText.setText(R.string.no_ring_gold_tip);
							break;
						case 98:
							errorImg.setImageResource(R.drawable.icon_no_data);
							errorText.setText(R.string.no_fan_rank_tip);
							break;
						case 5:
							errorImg.setImageResource(R.drawable.icon_no_data);
							errorText.setText(R.string.no_dynamic_tip);
							break;
						case 6:
							errorImg.setImageResource(R.drawable.icon_no_data);
							errorText.setText(R.string.no_content_tip);
							break;
						case 100:
							errorImg.setImageResource(R.drawable.img_fansgame_yaya);
							setImageSize(R.dimen.no_fanleader_img_width,
									R.dimen.no_fanleader_img_height);
							errorText.setVisibility(View.VISIBLE);
							break;
						case 101:
							errorImg.setImageResource(R.drawable.img_fansgame_yaya);
							setImageSize(R.dimen.no_fanleader_img_width,
									R.dimen.no_fanleader_img_height);
							errorText.setVisibility(View.VISIBLE);
							// No other branch sets the background, so a reused view keeps this
							// white background.
							mRootView.setBackgroundResource(R.color.white);
							break;
						case 102:
							errorImg.setImageResource(R.drawable.icon_no_data);
							errorText.setText(R.string.no_content_tip);
							break;
						case 9001:
							errorImg.setImageResource(R.drawable.img_fansgame_yaya);
							setImageSize(R.dimen.no_fanleader_img_width,
									R.dimen.no_fanleader_img_height);
							errorText.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams rparams = errorText.getLayoutParams();
							if (rparams instanceof LinearLayout.LayoutParams) {
								LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) rparams;
								// setMargins takes raw pixels, so these margins do not scale with
								// density.
								lParams.setMargins(0, 12, 0, 12);
								errorText.setLayoutParams(rparams);
							}
							break;
						default:
                            // 未知类型使用
                            errorImg.setImageResource(R.drawable.icon_no_data);
                            errorText.setText(R.string.no_content_tip);
                            break;
                    }
				}
					break;
				// This 9001 is the error code used by createNoResourceTip. The 9001 case above is
				// a module id under code 0.
				case 9001:
	                // 无资源
	                errorImg.setImageResource(R.drawable.icon_no_data);
	                errorText.setText(R.string.no_resource_find_tip);
	                break;
				default:
					mRootView.setClickable(true);
					errorImg.setImageResource(R.drawable.icon_no_data);
					errorText.setText(R.string.no_server_tip);

			}
		} catch (Throwable t) {
			t.printStackTrace();
			Logger.error(t);
		}

	}

	/**
	 * 隐藏视图
	 */
	public void hideView() {
		mRootView.setVisibility(View.GONE);
		if(container != null){
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示视图
	 */
	private void showView() {
 		// A height of -1 leaves the layout height untouched; any other value replaces it. errorTip
 		// must already be bound, which bindErrorTip ensures.
 		if(errorTip.getHeight() != -1){
			ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
			layoutParams.height = errorTip.getHeight();
			mRootView.setLayoutParams(layoutParams);
 		}
		mRootView.setVisibility(View.VISIBLE);
		if(container != null){
			container.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(ErrorRetryListener l) {
		mListener = l;
	}

	public ImageView getErrorImage() {
		return errorImage;
	}

	public TextView getErrorText() {
		return errorText;
	}

	/**
	 * 设置布局的padding值
	 **/
	public void setPadding(int left, int top, int right, int bottom) {
		mRootView.setPadding(left, top, right, bottom);
	}

	/**
	 * 设置错误图片的宽高
	 **/
	private void setImageSize(@DimenRes int width, @DimenRes int height) {
		int iWidth = (int) mContext.getResources().getDimension(width);
		int iHeight = (int) mContext.getResources().getDimension(height);
		ViewGroup.LayoutParams layoutParams = errorImage.getLayoutParams();
		layoutParams.width = iWidth;
		layoutParams.height = iHeight;
	}

	/**
	 * 设置布局大小等于界面大小
	 **/
	public void fillParent() {
		ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mRootView.setLayoutParams(layoutParams);
	}

	/** 创建无数据提示 */
	public static ErrorTipBean createNoDataTip() {
        return new ErrorTipBean(0, 1, false, 0);
    }

	/** 创建无资源提示 */
	public static ErrorTipBean createNoResourceTip() {
        return new ErrorTipBean(9001, 0, false, 0);
	}

	/** 创建无网络提示 */
	public static ErrorTipBean createNoNetTip() {
        return new ErrorTipBean(9000, 0, false, 0);
    }
}
