package com.caltetia.yaya.module.common.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.discover.adapter.StarDynamicDetailAdapter;

/**
 * One plain comment row (avatar, nick name, time and text) of a dynamic's comment list. The
 * adapter fills the views; this holder only finds them in common_comment_item.
 */
public class CommentHolder extends RecyclerView.ViewHolder {

	public SimpleDraweeView avatar;
	public TextView nickName;
	public TextView time;
	public TextView content;

	public CommentHolder(Context context, LayoutInflater inflater, ViewGroup container) {
		super(inflater.inflate(R.layout.common_comment_item, container, false));
		avatar = (SimpleDraweeView) itemView.findViewById(R.id.head_circle_img);
		nickName = (TextView) itemView.findViewById(R.id.user_name_txt);
		time = (TextView) itemView.findViewById(R.id.time_txt);
		content = (TextView) itemView.findViewById(R.id.content_txt);
	}

	/**
	 * The clicks of a dynamic row and its media, plus the retry of a comment page.
	 */
	public interface OnActionListener extends StarDynamicDetailAdapter.OnItemClickListener,
			StarDynamicDetailAdapter.OnMediaClickListener {
		void onRetryClick();
	}

	/**
	 * The views of one dynamic row: time, text, praise and comment counts, its images or its
	 * video, and the focus button that only the star header shows.
	 */
	public static class BaseHolder extends RecyclerView.ViewHolder {
		public TextView timeText;
		public TextView contentText;
		public View contentLayout;
		public TextView praiseText;
		public ImageView praiseIcon;
		public TextView praiseCountText;
		public TextView commentCountText;
		public GridView imageList;
		public View videoLayout;
		public SimpleDraweeView videoImage;
		public View commentButton;
		public Button focusButton;

		public BaseHolder(View itemView) {
			super(itemView);
			timeText = (TextView) itemView.findViewById(R.id.time_txt);
			contentText = (TextView) itemView.findViewById(R.id.content_txt);
			contentLayout = itemView.findViewById(R.id.praise_layout);
			praiseText = (TextView) itemView.findViewById(R.id.zan_anim_tv);
			praiseIcon = (ImageView) itemView.findViewById(R.id.praise_img);
			praiseCountText = (TextView) itemView.findViewById(R.id.praise_num_txt);
			commentCountText = (TextView) itemView.findViewById(R.id.comment_num_txt);
			imageList = (GridView) itemView.findViewById(R.id.gridview);
			videoLayout = itemView.findViewById(R.id.frame_layout_video);
			videoImage = (SimpleDraweeView) itemView.findViewById(R.id.video_img);
			commentButton = itemView.findViewById(R.id.comment_layout);
			focusButton = (Button) itemView.findViewById(R.id.focus_btn);
		}
	}
}
