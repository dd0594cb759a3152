/*
 * Binds one weibo feed item into a row view. initViews looks up the child views once, then
 * bindWeibo fills them from a WeiboDynamic. It chooses a video cover or an image grid for the post
 * and for any retweeted post, and shows or hides the praise header and bottom toolbar by the
 * compact flag and the item kind. The bound item is kept in dynamic, so later count changes and
 * the praise request callback act on it. A praise goes through the cache store with
 * serviceListener; on success the callback records it in preferences, broadcasts a change and
 * shows a popup over the praise icon.
 */
package app.weibo.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.cytabex.util.InputUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AnalyticsConstants;
import com.cytabex.yaya.support.app.module.common.adapter.GridImageAdapter;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.NoScrollGridView;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.logic.manager.ListenerHub;
import com.caltetia.yaya.module.common.webview.WebViewActivity;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;
import com.caltetia.yaya.module.star.activity.WeiboPraiseListActivity;
import com.caltetia.yaya.module.star.view.PraisePopupWindow;
import com.caltetia.yaya.module.video.activity.SimpleVideoPlayActivity;
import com.wbtech.ums.UmsAgent;

import app.AppManager;
import app.common.CountFormatter;
import app.common.MiscUtil;
import app.config.ViewBindings;
import app.datetime.ResourceUtils;
import app.image.ImageLoader;
import app.listener.UploadCallback;

import java.util.ArrayList;

/**
 * 动态微博
 * 
 */
@Deprecated
public class WeiboDynamicHolder extends BaseViewHolder2 {
	
	private int outWidth;
	private int spacing;
	private TextView starName;
	private TextView timeText;
	private TextView contentText;
	private NoScrollGridView imageGrid;	
	private LinearLayout innerLayout;
	private NoScrollGridView innerImageGrid;
	private TextView innerTitle;
	private ImageView shareImage;
	private TextView commentText;
	private TextView praiseText;
	private ImageView praiseImage;
	private ImageView commentImage;
	private FrameLayout videoLayout;
	private FrameLayout innerVideoLayout;
	private SimpleDraweeView videoImage;
	private SimpleDraweeView innerVideoImage;
	private TextView weiboMark;
	private View bottomLine;
	private View bottomTool;
	private LinearLayout topPraiseLayout;
	private View topPraiseSpace;
	private View bottomPraiseSpace;
	private TextView starNamePraise;
	private SimpleDraweeView headerImage;

	/**
	 * bindItemClick runs only when autoOpen is true and compact is false.
	 */
	private boolean autoOpen = true;
	/**
	 * When true, bindWeibo hides the praise header, spacers and bottom toolbar, and onWeiboClick
	 * opens no screen.
	 */
	private boolean compact = false;
	/**
	 * Read only inside bindWeibo, so it must be set before binding; when null the comment icon
	 * opens the detail screen instead.
	 */
	private View.OnClickListener commentClickListener;
	/**
	 * Popup shown after a successful praise; showPraiseDialog replaces it each time.
	 */
	private PraisePopupWindow praiseDialog;
	/**
	 * Item from the latest bindWeibo; stays null until the first bind, which turns onCommentAdded
	 * and onPraiseAdded into no-ops.
	 */
	private WeiboDynamic dynamic;
	/**
	 * Controls only the visibility of weiboMark; its click listener is attached whether or not it
	 * is shown.
	 */
	private boolean showMark;

	@Override
	public void onItemClick(Object data, int position){
		onWeiboClick((WeiboDynamic) data,position);
	}

	@Override
	public void bindItem(Object data, int position) {
		bindWeibo((WeiboDynamic) data,position);
	}

    public WeiboDynamicHolder(Context context, LayoutInflater inflater, ViewGroup viewGroup,
			boolean autoOpen, boolean compact,boolean showMark) {
        super(R.layout.weibo_dynamic_holder_item, context, inflater, viewGroup);
		this.autoOpen = autoOpen;
		this.compact = compact;
		this.showMark = showMark;
	}

	/**
	 * The last argument only selects this overload; the mark is always hidden.
	 */
	public WeiboDynamicHolder(Context context, LayoutInflater inflater, ViewGroup viewGroup,
			boolean autoOpen, boolean compact,Object obj) {
		this(context, inflater, viewGroup, autoOpen, compact,false);
    }
    
	/**
	 * Both image grids are made non-focusable so they do not take focus from the row, and both
	 * video frames start hidden until bindWeibo decides which one to show.
	 */
	@Override
    public void initViews() {
    	starName = (TextView) mRootView.findViewById(R.id.star_name);
    	timeText = (TextView) mRootView.findViewById(R.id.time_txt);	
    	contentText = (TextView) mRootView.findViewById(R.id.content);
    	imageGrid = (NoScrollGridView) mRootView.findViewById(R.id.img_grid);
    	imageGrid.setFocusable(false);
    	imageGrid.setFocusableInTouchMode(false);
    	
    	innerLayout = (LinearLayout) mRootView.findViewById(R.id.inner_layout);
    	innerImageGrid = (NoScrollGridView) mRootView.findViewById(R.id.inner_img_grid);
    	innerImageGrid.setFocusable(false);
    	innerImageGrid.setFocusableInTouchMode(false);
    	innerTitle = (TextView) mRootView.findViewById(R.id.inner_title);	
    	
    	shareImage = (ImageView) mRootView.findViewById(R.id.share_img);
    	praiseText = (TextView) mRootView.findViewById(R.id.praise_txt);	
    	commentText = (TextView) mRootView.findViewById(R.id.comment_txt);
    	praiseImage = (ImageView) mRootView.findViewById(R.id.praise_img);
    	commentImage = (ImageView) mRootView.findViewById(R.id.img_comment);
    	
    	videoLayout = (FrameLayout) mRootView.findViewById(R.id.frame_layout_video);
    	innerVideoLayout = (FrameLayout) mRootView.findViewById(R.id.inner_frame_layout_video);
    	videoLayout.setVisibility(View.GONE);
    	innerVideoLayout.setVisibility(View.GONE);
    	
    	videoImage = (SimpleDraweeView) mRootView.findViewById(R.id.video_img);
    	innerVideoImage = (SimpleDraweeView) mRootView.findViewById(R.id.inner_video_img);
    	weiboMark = (TextView) mRootView.findViewById(R.id.weibo_mark);
    	bottomLine = mRootView.findViewById(R.id.bottom_line);
    	bottomTool = mRootView.findViewById(R.id.bottom_tool);
    	
    	topPraiseLayout = (LinearLayout) mRootView.findViewById(R.id.top_praise_layout);
    	starNamePraise = (TextView) mRootView.findViewById(R.id.star_name_praise);
    	topPraiseSpace = mRootView.findViewById(R.id.top_praise_space);
    	bottomPraiseSpace = mRootView.findViewById(R.id.bottom_praise_space);
    	headerImage = (SimpleDraweeView) mRootView.findViewById(R.id.cimg_header);
    }

	/**
	 * Every branch sets visibility both ways, because a recycled row still carries the previous
	 * item's state. Counts and praise state come from the item plus stored preferences.
	 */
	public void bindWeibo(final WeiboDynamic weibo, int position) {
		if (autoOpen && !compact) {
			bindItemClick(weibo,position);
		}
		dynamic = weibo;
		starName.setText(StringUtils.toString(weibo.getFansClubName()));
		timeText.setText(DateUtils.formatSmartTime(weibo.publishTime));
		// TextUtils.isEmpty is true for null or "", so either hides the text view.
		contentText.setVisibility((TextUtils.isEmpty(weibo.content)) ? View.GONE : View.VISIBLE);
		contentText.setText(StringUtils.toString(weibo.content));
		// A video post hides the image grid and shows only the cover; taps are ignored while
		// ClickUtils reports a fast click.
		if (weibo.isVideoType()) {
			imageGrid.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(videoImage, weibo.videoImageUrl);
			videoLayout.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if (!ClickUtils.isFastClick()) {
						SimpleVideoPlayActivity.start(mContext, weibo.videoUrl);
					}
				}
			});
		} else {
			videoLayout.setVisibility(View.GONE);
			ArrayList<String> imgs = weibo.getMiddleImgUrls();
			// A null or empty list hides the grid; otherwise a new GridImageAdapter is built on
			// every bind.
			if (imgs != null && imgs.size() > 0) {
				imageGrid.setVisibility(View.VISIBLE);
				imageGrid.setAdapter(new GridImageAdapter(mContext, imgs, imageGrid, true));
			} else {
				imageGrid.setVisibility(View.GONE);
			}
		}
		// The retweet block shows only for type 2 with a non-null retweeted post; any other case
		// hides it, together with its inner grid and video.
		if (weibo.type == 2 && weibo.retweeted != null) {
			innerLayout.setVisibility(View.VISIBLE);			
			innerTitle.setText(StringUtils.toString(weibo.retweeted.content));
			if (weibo.retweeted.isVideoType()) {
				innerImageGrid.setVisibility(View.GONE);
				innerVideoLayout.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(innerVideoImage, weibo.retweeted.videoImageUrl);
				innerVideoLayout.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						if (!ClickUtils.isFastClick()) {
							SimpleVideoPlayActivity.start(mContext, weibo.retweeted.videoUrl);
						}
					}
				});	
			} else {
				innerVideoLayout.setVisibility(View.GONE);
				ArrayList<String> imgs = weibo.retweeted.getMiddleImgUrls();
				if (imgs != null && imgs.size() > 0) {
					innerImageGrid.setVisibility(View.VISIBLE);		
					innerImageGrid.setAdapter(new GridImageAdapter(mContext, imgs, innerImageGrid, true));
				} else {
					innerImageGrid.setVisibility(View.GONE);
				}
			}
		} else {
			innerLayout.setVisibility(View.GONE);
		}
		if (compact) 	{
			topPraiseLayout.setVisibility(View.GONE);
			topPraiseSpace.setVisibility(View.GONE);
			bottomPraiseSpace.setVisibility(View.GONE);
			bottomTool.setVisibility(View.GONE);
		} else {
			if (weibo.isPraiseWeibo()) {
				topPraiseLayout.setVisibility(View.VISIBLE);
				// The top spacer is dropped on the first row so the list has no gap above the
				// first praise header.
				topPraiseSpace.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
				bottomPraiseSpace.setVisibility(View.VISIBLE);
				starNamePraise.setText(weibo.praiseStarName);
			} else {
				topPraiseLayout.setVisibility(View.GONE);
				topPraiseSpace.setVisibility(View.GONE);
				bottomPraiseSpace.setVisibility(View.GONE);
			}
			// Praise items never show the share, praise and comment toolbar.
			bottomTool.setVisibility(weibo.isPraiseWeibo() ? View.GONE : View.VISIBLE);
		}
		// The divider shows exactly when the bottom praise spacer is gone. For example, a compact
		// row hides the spacer, so the line shows; a non-compact praise item shows the spacer, so
		// the line hides.
		bottomLine.setVisibility(bottomPraiseSpace.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		setCommentNum(weibo.commentNum);
		setPraiseNum(weibo.praiseNum, isPraised(weibo.moudleId, weibo.id));
		
		weiboMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!InputUtil.isRepeatClick(v.getId())){
					WebViewActivity.start(mContext, "", weibo.originalUrl);
				}
			}
		});
		// Toolbar listeners are attached only when the toolbar is visible, i.e. for non-compact,
		// non-praise items.
		if (bottomTool.getVisibility() == View.VISIBLE) {
			shareImage.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(!InputUtil.isRepeatClick(v.getId())){
						// Sharing does nothing unless the hosting context implements
						// UploadCallback.
						if (mContext instanceof UploadCallback) {
							((UploadCallback) mContext).uploadFileInBackground(
									StringUtils.toString(weibo.getFansClubName()) + mContext.getResources().getString(R.string.send_new_weibo), 
									weibo.content,
									weibo.shareUrl, 
									weibo.getFansClubPortrait(),3, weibo.id, null);
						}
					}
				}
			});
			
			praiseImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A praise is sent only when the user is logged in, the item is not yet
					// recorded as praised, and the tap is not a repeat; the result arrives on
					// serviceListener.
					if(MiscUtil.isLoggedIn()){
						if(!isPraised(weibo.moudleId, weibo.id)){
							if(!InputUtil.isRepeatClick(v.getId())){
								AppManager.getInstance().getSettingManager().getCacheStore().addPraise(weibo.moudleId, weibo.id, serviceListener);
								UmsAgent.b(mContext, "p_like", "3", weibo.id);
							}
						}
					}
				}
			});

			if (commentClickListener != null) {
				commentImage.setOnClickListener(commentClickListener);
			} else {
				commentImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!ClickUtils.isFastClick()) {
							// The detail screen gets true when the post has no comments yet.
							WeiboDynamicDetailActivity.start(mContext, weibo , weibo.commentNum == 0 ? true : false);
						}
					}
				});			
			}
		}
		ViewBindings.setSrc30(headerImage, dynamic.getFansClubPortrait());
		weiboMark.setVisibility(showMark ? View.VISIBLE : View.GONE);
		// dynamic is the same object as weibo here, so this sets the same counts again from the
		// bound item.
		setPraiseNum(dynamic.praiseNum, isPraised(dynamic.moudleId, dynamic.id));
		setCommentNum(dynamic.commentNum);
	}

    /**
     * Overrides the divider choice made by bindWeibo, but only until the next bind.
     */
    public void setBottomLineVisible(boolean visible) {
    	bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	/**
	 * Runs the base click handling first. A non-compact regular post opens its detail screen, and
	 * also logs an event when the context can resolve the event name. A non-compact praise item
	 * opens the praise list for praiseStarId.
	 */
	public void onWeiboClick(WeiboDynamic weibo,int position) {
		super.onItemClick(weibo,position);

		if (!compact) {
			if (!weibo.isPraiseWeibo()) {
				WeiboDynamicDetailActivity.start(mContext, weibo);

				if (mContext != null && mContext instanceof AnalyticsConstants.StringResolver) {
					UmsAgent.b(mContext, "f_weibo_detail",
							((AnalyticsConstants.StringResolver) mContext).resolve("f_weibo_detail"),weibo.id);
				}
			} else {
				WeiboPraiseListActivity.start(mContext, weibo.praiseStarId);
			}
		}
	}
	
	public void setCommentClickListener(View.OnClickListener listener) {
		this.commentClickListener = listener;
	}

	/**
	 * Adds one to the bound item's own count and redraws it; nothing happens before the first
	 * bind.
	 */
	public void onCommentAdded() {
		if (dynamic != null) {
			dynamic.commentNum++;
			setCommentNum(dynamic.commentNum);
		}
	}
	
	/**
	 * Zero is written as "0" directly; other values go through CountFormatter before being put
	 * into the comment format string.
	 */
	public void setCommentNum(int num) {
		String str = null;
		if (num == 0) {
			str = "0";
		} else {
			str = CountFormatter.format(num);
		}
		commentText.setText(String.format(ResourceUtils.getString(R.string.comment_num_format),
				str));
	}

	/**
	 * Adds one to the bound item's praise count and shows the praised icon, which also disables
	 * the icon.
	 */
	public void onPraiseAdded() {
		if (dynamic != null) {
			dynamic.praiseNum++;
			setPraiseNum(dynamic.praiseNum, true);	
		}
	}
	
	/**
	 * A zero count that is already praised shows "1". For example, num 0 and isClicked true give
	 * "1", so a praise recorded before the count catches up still reads as at least one. A praised
	 * item gets the filled icon and a non-clickable button; otherwise the icon is clickable.
	 */
	public void setPraiseNum(int num, boolean isClicked) {		
		String str = null;
		if (num == 0) {
			if (isClicked) {
				str = "1";
			} else {
				str = "0";
			}
		} else {
			str = CountFormatter.format(num);
		}
		praiseText.setText(String.format(ResourceUtils.getString(R.string.praise_num_format),
				str));
		if (isClicked) {
			praiseImage.setImageResource(R.drawable.zaned);
			praiseImage.setClickable(false);
		} else {
			praiseImage.setImageResource(R.drawable.zan);
			praiseImage.setClickable(true);
		}
	}

	/**
	 * Praise state is read from stored preferences by module id and item id, so it survives
	 * rebinding.
	 */
	private boolean isPraised(int moudleId, long dynamicId) {
		return AppManager.getInstance().getCacheManager().getPrefs().isDynamicPraised(moudleId, dynamicId);
	}
	
	/**
	 * The two-argument callback makes the praise count text non-clickable, and the error callback
	 * makes it clickable again.
	 */
	ServiceListener serviceListener = new ServiceListener(){

		@Override
		public void onAction(ActionTypes action, Object param) {
			praiseText.setClickable(false);
		}

		@Override
		public void onAction(ActionTypes action, Object param, Object data) {
			// On a TYPE_PRAISE success the popup shows first. When an item is bound, the praise is
			// then saved to preferences, so isPraised turns true, and the change is broadcast with
			// the module and item ids. This callback does not redraw the count.
			switch (action) {
			case TYPE_PRAISE:
				showPraiseDialog();
				if(dynamic!=null){
					AppPreferences cache = AppManager.getInstance().getCacheManager().getPrefs();
					ListenerHub userManager = AppManager.getInstance().getUserManager();
					cache.addDynamicPraise(dynamic.moudleId, dynamic.id);
					userManager.notifyData("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED",
							new PraiseArea.PraiseParam(dynamic.moudleId, dynamic.id), null);
				}				
				break;
			default:
				break;
			}
		}

		@Override
		public void onAction(ActionTypes action, int errorCode, String msg,	Object data) {
			praiseText.setClickable(true);
		}
	};
	
	/**
	 * Any popup still showing is dismissed before a new one is anchored on the praise icon, so
	 * only one is visible at a time.
	 */
	private void showPraiseDialog() {
		if (praiseDialog != null && praiseDialog.isShowing()) {
			praiseDialog.dismiss();
		}
		praiseDialog = new PraisePopupWindow(mContext);
		praiseDialog.showWithAnimation(praiseImage, 3);
	}	
}
