/*
 * Renders one comment row and handles its clicks and praise flow. bindData fills in the avatar,
 * the nickname (coloured and marked for star users), the time, and the content with an optional
 * coloured reply-target prefix. It also sets the counts, merging the server praise flag with
 * locally stored praise records. Tapping the praise area sends a request through the cache store
 * with this holder as listener. The three onAction overloads then disable the button, apply a
 * success (UI, local records, broadcast), or redraw the state on failure. Replies go through
 * canReply, which checks login and authorship, and are then handed to the hosting context if it is
 * a ResultListener.
 */
package com.caltetia.yaya.module.common.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppManager;
import app.config.ViewBindings;
import app.listener.ResultListener;
import app.notify.SessionManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.logic.manager.ListenerHub;
import com.caltetia.yaya.module.common.PraiseCache;
import com.caltetia.yaya.module.star.view.PraisePopupWindow;

public class CommentViewHolder extends BaseViewHolder2 implements View.OnClickListener, ServiceListener {

	public SimpleDraweeView headImg;
	public TextView userNameTxt;
	public TextView timeTxt;
	public TextView contentTxt;
	public View commentLayout;
	public View praiseLayout;
	public ImageView commentImg;
	public ImageView praiseImg;
	public TextView commentNumTxt;
	public TextView praiseNumTxt;
	public TextView zanAnimTxt; // 加1动画
	public ImageView markImg;

	public View integrateLayout;
	public TextView integrateNumTxt;

	private LinearLayout summaryLayout;
	private SummaryBinder summaryBinder;
	private ImageView summaryImg;
	private TextView summaryTitleTxt;

	private RelativeLayout itemLayout;
	/**
	 * The comment bound by the last bindData call. Click handlers and refreshPraiseState return
	 * early while it is null.
	 */
	private Comment comment;

	private PraisePopupWindow starView;

	/**
	 * Preferences store holding praised reply ids and comment praise ids. It is read in bindData
	 * and written after a praise succeeds.
	 */
	private AppPreferences commentManager;
	private ListenerHub eventManager;

	@Override
	public void onItemClick(Object data, int position) {
		this.handleReplyClick((Comment) data, position);
	}

	@Override
	public void bindItem(Object data, int position) {
		this.bindData((Comment) data, position);
	}

	/**
	 * Inflates common_comment_item through the base class and looks up the preferences store and
	 * listener hub once per holder.
	 */
	public CommentViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup container) {
		super(R.layout.common_comment_item, context, layoutInflater, container);
		commentManager = AppManager.getInstance().getCacheManager().getPrefs();
		eventManager = AppManager.getInstance().getUserManager();
	}

	public void setSummaryBinder(SummaryBinder summaryBinder) {
		this.summaryBinder = summaryBinder;
	}

	@Override
	public void initViews() {
		View view = itemView;
		itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
		headImg = (SimpleDraweeView) view.findViewById(R.id.head_circle_img);
		userNameTxt = (TextView) view.findViewById(R.id.user_name_txt);
		timeTxt = (TextView) view.findViewById(R.id.time_txt);
		contentTxt = (TextView) view.findViewById(R.id.content_txt);
		commentLayout = view.findViewById(R.id.comment_layout);
		praiseLayout = view.findViewById(R.id.praise_layout);
		commentImg = (ImageView) view.findViewById(R.id.comment_img);
		praiseImg = (ImageView) view.findViewById(R.id.praise_img);
		commentNumTxt = (TextView) view.findViewById(R.id.comment_num_txt);
		praiseNumTxt = (TextView) view.findViewById(R.id.praise_num_txt);
		zanAnimTxt = (TextView) view.findViewById(R.id.zan_anim_tv);
		zanAnimTxt.setVisibility(View.GONE);
		markImg = (ImageView) view.findViewById(R.id.mark_img);

		integrateLayout = view.findViewById(R.id.integrate_ll);
		integrateNumTxt = (TextView) view.findViewById(R.id.integrate_num_txt);

		summaryLayout = (LinearLayout) view.findViewById(R.id.summary_layout);
		summaryImg = (ImageView) view.findViewById(R.id.summary_img);
		summaryTitleTxt = (TextView) view.findViewById(R.id.summary_title_txt);
	}

	/**
	 * Must run before the click and praise methods, since they read the comment stored here.
	 */
	public void bindData(Comment comment, int position) {

		bindItemClick(comment, position);

		this.initClickListeners();

		this.comment = comment;
		zanAnimTxt.setVisibility(View.GONE);
		ViewBindings.setSrc30(headImg, comment.portrait);
		String nickName = StringUtils.toString(comment.nickName);
		// Star users get the whole nickname coloured plus the visible mark. Others get plain text
		// with the mark hidden, so a recycled row never keeps the previous item's styling.
		if (comment.isStar) {
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#fda139"));
			SpannableString span = new SpannableString(nickName);
			span.setSpan(colorSpan1, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userNameTxt.setText(span);

			markImg.setVisibility(View.VISIBLE);
		} else {
			userNameTxt.setText(nickName);
			markImg.setVisibility(View.GONE);
		}
		timeTxt.setText(DateUtils.formatSmartTime(comment.getDateTime()));

		// Only the target nickname is coloured, because the span covers 0 to toNickName.length().
		// Two spaces separate it from the content, so "Ann  hi" colours just its first three
		// characters.
		if (!StringUtils.isEmpty(comment.toNickName)) {
			String toNickName = comment.getToNickName();
			ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#388CCE"));
			SpannableString span2 = new SpannableString(toNickName + "  "
					+ StringUtils.toString(comment.getContent()));
			span2.setSpan(colorSpan2, 0, toNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentTxt.setText(span2);
		} else {
			contentTxt.setText(StringUtils.toString(comment.getContent()));
		}

		// The branches decide which local record is consulted: reply ids via preferences,
		// top-level ids via PraiseCache. The visibility set here is overridden at the end of this
		// method, which hides commentLayout.
		boolean isCommentPraised;
		if (this.comment.isReplyComment()) {
			commentLayout.setVisibility(View.GONE);
			isCommentPraised = commentManager.isCommentReplyPraised(this.comment.replyId);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
			isCommentPraised = PraiseCache.isCommentPraised(comment.id);
		}

		// 合并本地记录的点赞状态
		comment.hasPraised |= isCommentPraised;
		// Because the flag is OR-ed, a local record can turn praise on but never clears a
		// server-reported praise; refreshPraiseState draws from that merged flag.
		refreshPraiseState();
		setCommentNum(comment.replyCount);

		commentLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);

		// Without a SummaryBinder the summary block is hidden; with one, the binder receives the
		// three summary views to fill.
		if (summaryBinder != null) {
			summaryBinder.bindSummary(summaryLayout, summaryImg, summaryTitleTxt);
		} else {
			summaryLayout.setVisibility(View.GONE);
		}
		// 评论入口不显示
		commentLayout.setVisibility(View.GONE);

	}

	public void resetItemBackground() {
		itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	}

	private View.OnClickListener clickListener;

	// 头像和名字的点击监听
	private void initClickListeners() {
		// Created once per holder and reattached on each bind. It reads the comment field at click
		// time, so it always sees the currently bound item.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 连击只出一次
					if (ClickUtils.isFastDoubleClick()) return;

					if (comment == null) return;

				}
			};
		}

		userNameTxt.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
	}

	// 控制评论头像，昵称是否可见
	public void setContentVisible(boolean visible) {
		// Requires a bound comment, because the mark check dereferences it. The head goes
		// INVISIBLE so it keeps its space, while the name collapses with GONE.
		headImg.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		userNameTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
		markImg.setVisibility(visible && comment.isStar ? View.VISIBLE : View.GONE);
	}

	public void setCommentNum(int num) {
		// Zero shows blank text rather than "0".
		if (num == 0) {
			commentNumTxt.setText("");
		} else {
			commentNumTxt.setText(StringUtils.formatCount(num));
		}
	}

	public void refreshPraiseState() {
		if (comment != null) {
			int praiseCount = comment.praiseCount;
			boolean hasPraised = comment.hasPraised;

			// Disabling the layout once praised blocks a second praise tap. Redrawing here
			// re-enables it only while hasPraised is false.
			praiseLayout.setEnabled(!hasPraised);
			praiseImg.setImageResource(hasPraised ? R.drawable.zaned : R.drawable.zan);
			praiseNumTxt.setTextColor(hasPraised ? Color.parseColor("#e73850")
					: Color.parseColor("#999999"));
			if (hasPraised && praiseCount == 0) {
				// 已赞但点赞数为0时，显示为1
				praiseCount = 1;
			}
			// With hasPraised false and praiseCount 0 the count is blank; with hasPraised true and
			// praiseCount 0 it was raised to 1 above.
			if (praiseCount == 0) {
				praiseNumTxt.setText("");
			} else {
				praiseNumTxt.setText(StringUtils.formatCount(praiseCount));
			}
		}
	}

	public void handleReplyClick(Comment comment, int position) {
		// modelId is read from the argument, while canReply works on the bound comment. A reply
		// opens only for a reply comment written by someone other than the logged-in user.
		if (comment.modelId == 0 && canReply()) {
			openReplyDialog();
		}
	}

	public void onPraiseSuccess() {
		comment.hasPraised = true;
		refreshPraiseState();
		// Any popup still showing is dismissed before a fresh one is anchored to praiseImg.
		if (starView != null && starView.isShowing()) {
			starView.dismiss();
		}
		starView = new PraisePopupWindow(mContext);
		starView.showWithAnimation(praiseImg, PraisePopupWindow.TYPE_PRAISE_OVERLAY);
	}

	@Override
	public void onAction(ActionTypes type, Object data) {
		switch (type) {
		case TYPE_COMMENT_PRAISE:
		case TYPE_COMMENT_REPLY_PRAISE:
			// Either praise type disables the praise area here. refreshPraiseState enables it
			// again when hasPraised is still false, as the failure overload does.
			praiseLayout.setEnabled(false);
			break;
		}
	}

	/**
	 * 点赞成功
	 * 
	 * @param type
	 * @param data
	 * @param message
	 */
	@Override
	public void onAction(ActionTypes type, Object data, Object message) {
		switch (type) {
		case TYPE_COMMENT_PRAISE:
			// data is the comment id as a String, compared with String.valueOf(comment.id). A
			// holder bound to another comment or to a reply skips the UI update but still records
			// the id below.
			if (comment != null && !comment.isReplyComment() && String.valueOf(comment.id).equals(data)) {
				onPraiseSuccess();
			}
			// The id is stored in preferences and in PraiseCache.commentPraiseIds, then broadcast
			// as ACTION_COMMENT_PRAISE_CHANGED, so other listeners and later bindings can see it.
			if (data != null && data instanceof String) {
				String id = (String) data;
				Logger.i(TAG, String.format("[praise] comment[%s] praise success ", id));
				commentManager.addCommentPraiseId(String.valueOf(id));
				PraiseCache.commentPraiseIds.add(id);

				eventManager.notifyData("ACTION_COMMENT_PRAISE_CHANGED",
						id, null);

			}
			break;
		case TYPE_COMMENT_REPLY_PRAISE:
			// Here data carries the reply id as a Long. The cast after this check assumes a
			// non-null Long.
			if (comment != null && comment.isReplyComment() && data instanceof Long
					&& ((Long) data).longValue() == comment.replyId) {
				onPraiseSuccess();
			}
			long commentReplyId = (Long) data;
			Logger.i(TAG, String.format("[praise] reply comment[%d] praise success ", commentReplyId));
			// Recorded in the same store bindData queries with isCommentReplyPraised, then
			// broadcast as ACTION_COMMENT_REPLY_PRAISE_CHANGED.
			commentManager.addCommentReplyPraise(commentReplyId);

			eventManager.notifyData(
					"ACTION_COMMENT_REPLY_PRAISE_CHANGED",
					commentReplyId, null);

			break;
		default:
			break;
		}
	}

	/**
	 * 点赞失败
	 * 
	 * @param type
	 * @param result
	 * @param message
	 * @param data
	 */
	@Override
	public void onAction(ActionTypes type, int result, String message, Object data) {
		switch (type) {
		case TYPE_COMMENT_PRAISE:
		case TYPE_COMMENT_REPLY_PRAISE:
			// On failure the view is redrawn from the unchanged comment, which re-enables the
			// praise area unless it was already praised.
			refreshPraiseState();
			break;
		}
	}

	private boolean canReply() {
		boolean canReply = false;
		// Only reply comments can be replied to; for any other comment, or none, this returns
		// false without prompting.
		if (comment != null && comment.isReplyComment()) {
			User user = SessionManager.getInstance().getCurrentUser();
			// A logged-out user is sent to LoginActivity, and replying to one's own comment shows
			// a toast instead.
			if (!user.isLogin()) {
				LoginActivity.start(mContext);
			} else if (user.getUid() != comment.userId) {
				Logger.i(TAG, String.format("[comment.reply]loginUserId=%d, commentUserId=%d",
						user.getUid(), comment.userId));
				canReply = true;
			} else {
				showToastRes(R.string.can_not_reply_to_your_comments);
			}
		}

		return canReply;
	}

	private void openReplyDialog() {
		// The reply UI belongs to the host, so a context that is not a ResultListener makes this a
		// no-op. The comment is passed along with false and an empty string.
		if (mContext instanceof ResultListener) {
			ResultListener runner = (ResultListener) mContext;
			runner.onResult(false, "", comment);
		}
	}

	public interface SummaryBinder {
		void bindSummary(LinearLayout itemContainer, ImageView iconImg, TextView titleTxt);
	}

	@Override
	public void onClick(View v) {
		// isFastClick is keyed by view id, so rapid taps on the same area are ignored.
		if (ClickUtils.isFastClick(v.getId()))
			return;

		switch (v.getId()) {
		case R.id.comment_layout:

			if (comment != null) {
				if (comment.isReplyComment()) {
					// 回复评论
					if (canReply()) {
						openReplyDialog();
					}
				} else {
					// 主评论，进入评论详情
					CommentReplyDetailActivity.start(mContext, comment);
				}
			}

			break;
		case R.id.praise_layout:
			if (comment != null) {
				if (comment.isReplyComment()) {
					// 回复评论
					Logger.i(TAG, String.format("[praise] do reply comment[%d] praise",
							comment.replyId));
					// Both praise requests pass this holder as listener, so their outcome arrives
					// through the onAction overloads above. Reply praise sends commentId and
					// replyId; top-level praise sends modelId, bussinessId, commentId and id.
					AppManager.getInstance().getSettingManager().getCacheStore()
							.request(comment.commentId, comment.replyId, this);
				} else {
					Logger.i(TAG, String.format("[praise] do comment[%d] praise", comment.commentId));
					AppManager
							.getInstance()
							.getSettingManager()
							.getCacheStore()
							.praiseComment(comment.modelId, comment.bussinessId, comment.commentId,
									comment.id, this);
				}
			}

			break;
		}
	}

}
