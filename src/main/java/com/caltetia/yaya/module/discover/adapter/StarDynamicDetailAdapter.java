/*
 * Drives a RecyclerView for two pages: a star's official page, with the star as row 0 and its
 * dynamics below, and a dynamic's detail page, with the dynamic, a More title row, its comments
 * and a placeholder row when none are listed. getItemViewType picks each row's view type from the
 * class of its BaseBean in items, so the order of that list is the layout. Clicks go out through
 * listener and mediaListener, which both setters point at one object. Counts for praise, comments
 * and focus are changed in place on the beans, and only the changed rows are notified. addComment
 * and appendComments expect addHeader to have put a Dynamic at row 0 and a More at row 1.
 */
package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppManager;

import app.datetime.DateUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.common.comment.CommentHolder;
import com.caltetia.yaya.module.discover.activity.InteractSolnoVanPageActivity;
import com.caltetia.yaya.module.common.PraiseCache;

import app.common.MiscUtil;
import app.image.ImageLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Package com.caltetia.yaya.module.discover.adapter
 * @Description: 达人动态-动态列表adapter
 */
public class StarDynamicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImagesAdapter.OnImageClickListener {
    /**
     * Row list whose element classes choose the view types; setData replaces it and the add,
     * remove and update methods change it in place.
     */
    private List<BaseBean> items = new ArrayList<>();
    /**
     * Null until a setter runs, so every click handler checks it before calling.
     */
    private OnItemClickListener listener;
    private OnMediaClickListener mediaListener;
    /**
     * The star of the official page (setHeader), shown as row 0 above its dynamics; null on the
     * dynamic detail page.
     */
    private Star header;

    /**
     * Handed to CommentHolder and ImagesAdapter; inflation itself uses the application instance
     * instead.
     */
    protected Context mContext;

    public StarDynamicDetailAdapter(Context aContext) {
        mContext = aContext;
    }

    /**
     * The detail page's listener; the same object is stored as both the row listener and the media
     * listener.
     */
    public void setListener(OnItemActionListener aListener) {
        listener = aListener;
        mediaListener = aListener;
    }

    /**
     * The official page's listener, which takes the row clicks and the media clicks.
     */
    public <T extends OnItemClickListener & OnMediaClickListener> void setItemActionListener(T aListener) {
        listener = aListener;
        mediaListener = aListener;
    }

    /**
     * The values getItemViewType returns, which onCreateViewHolder and onBindViewHolder switch on.
     */
    private static class ViewType2 {
        public static final int TYPE_DYNAMIC = 0;
        public static final int TYPE_COMMENT = 1;
        public static final int TYPE_MORE = 2;
        public static final int TYPE_NO_DATA = 3;
        public static final int TYPE_HEADER = 4;
    }

    /**
     * The rows become the header star (if set) followed by the given items; null leaves only the
     * header. The list is copied, so later add and remove calls do not change the caller's list.
     */
    public void setData(List<? extends BaseBean> aItems) {
        // A fresh list is built so the caller's list is never changed by later inserts; the header
        // goes in first so that it is row 0, where refreshFocus notifies.
        items = new ArrayList<>();
        if (header != null) {
            items.add(header);
        }
        if (aItems != null) {
            items.addAll(aItems);
        }
        // A full refresh, since every row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(YaYaApliction.getInstance());
        switch (viewType) {
            case ViewType2.TYPE_DYNAMIC:
                holder = new DynamicViewHolder(inflater.inflate(R.layout.adapter_interact_star_homepage, viewGroup, false));
                // Without a star header (the detail page) the dynamic row plays the header's part,
                // so each newly created dynamic holder is reported through onHeaderBound.
                if (listener != null && header == null) {
                    listener.onHeaderBound((DynamicViewHolder) holder);
                }
                break;
            case ViewType2.TYPE_HEADER:
                final DynamicViewHolder headerHolder = new DynamicViewHolder(inflater.inflate(R.layout.adapter_interact_star_homepage, viewGroup, false));
                holder = headerHolder;
                if (listener != null) {
                    listener.onHeaderBound(headerHolder);
                }
                // The page sizes its title's scroll range from the header's height.
                headerHolder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Reports only a real change of width or height: a first layout from 0 by
                        // 0 to 1080 by 600 calls onHeaderSizeChanged(1080, 600), and a later
                        // layout at the same size does not.
                        if (listener != null && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                            listener.onHeaderSizeChanged(right - left, bottom - top);
                        }
                    }
                });
                break;
            case ViewType2.TYPE_COMMENT:
                holder = new CommentHolder(mContext, inflater, viewGroup);
                break;
            case ViewType2.TYPE_NO_DATA:
                holder = new NoDataViewHolder(inflater.inflate(R.layout.no_data_layout_1, viewGroup, false));
                // The height is set once, when the holder is created, and is not recomputed on
                // bind.
                adjustNoDataLayoutHeight((NoDataViewHolder) holder);
                break;
            case ViewType2.TYPE_MORE:
                // The More row gets a HeaderViewHolder; onBindViewHolder has no case for
                // TYPE_MORE, so the inflated layout's own text is shown.
                holder = new HeaderViewHolder(inflater.inflate(R.layout.adapter_star_comment_more, viewGroup, false));
                break;
            default:
                // Not reached, because getItemViewType returns only the five ViewType2 values; an
                // unknown type would return a null holder.
                ;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from items at this position, so it matches the holder that
        // onCreateViewHolder made for it.
        switch (getItemViewType(position)) {
            case ViewType2.TYPE_HEADER:
                bindHeader((DynamicViewHolder) holder, position);
                break;
            case ViewType2.TYPE_DYNAMIC:
                bindDynamicItem((DynamicViewHolder) holder, position);
                break;
            case ViewType2.TYPE_COMMENT:
                bindCommentItem((CommentHolder) holder, position);
                break;
            case ViewType2.TYPE_NO_DATA:
                bindNoDataView((NoDataViewHolder) holder, position);
                break;
            default:
                ;
        }
    }

    /**
     * Clears the paddings, then makes the placeholder fill what the header, the no-data padding,
     * the title bar and the bottom comment bar leave of the screen; with a 1920 px screen and
     * those four at 600, 40, 120 and 140 px, the height is 1920 - 900 = 1020 px.
     */
    private void adjustNoDataLayoutHeight(NoDataViewHolder h) {
        Context context = YaYaApliction.getInstance();
        h.noDataLayout.setPadding(0, 0, 0, 0);
        h.noDataIcon.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams lp = h.noDataLayout.getLayoutParams();
        float totalHeight = 0;
        totalHeight += context.getResources().getDimension(R.dimen.interact_star_dynamic_header_height);//header
        totalHeight += context.getResources().getDimension(R.dimen.interact_star_dynamic_no_data_p_v);//padding
        totalHeight += context.getResources().getDimension(R.dimen.title_height);//page title
        totalHeight += context.getResources().getDimension(R.dimen.comment_layout_height);//bottom
        // The cast to int drops any fraction of a pixel.
        lp.height = (int) (ScreenUtil.getScreenHeight(context) - totalHeight);
        h.noDataLayout.setLayoutParams(lp);
    }

    /**
     * Decides between a retry prompt and an empty-list prompt from the dynamic's own count: a
     * dynamic that claims comments but lists none means the load failed. With one row or fewer,
     * nothing is bound and the inflated layout is shown as is.
     */
    private void bindNoDataView(NoDataViewHolder h, int pos) {
        if (getItemCount() > 1) {
            // Row 0 is taken to be the Dynamic that addHeader inserts.
            Dynamic dynamic = (Dynamic) items.get(0);
            if (dynamic.commentNum > 0) {//提示重新请求
                h.noDataIcon.setImageResource(R.drawable.icon_no_data);
                h.noDataText.setText(YaYaApliction.getInstance().getString(R.string.no_net_tip));
                h.noDataIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry needs a listener and a network check that passes; the placeholder
                        // is removed first, so the reload starts from the dynamic and More rows
                        // alone.
                        if (listener != null && MiscUtil.checkNetwork()) {
                            removeNoDataItem();
                            listener.onRetry();
                        }
                    }
                });
            } else {//提示无数据
                h.noDataIcon.setImageResource(R.drawable.icon_no_data);
                h.noDataText.setText(YaYaApliction.getInstance().getString(R.string.no_comment_list_tip));
                // An empty click listener replaces any retry listener that a recycled holder kept
                // from an earlier bind.
                h.noDataIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    private void bindCommentItem(CommentHolder h, int pos) {
        Comment comment = (Comment) items.get(pos);
        ImageLoader.loadImage(h.avatar, comment.portrait);
        h.nickName.setText(comment.nickName);
        // The comment time is shown to the minute through DateUtils.formatDateMinute.
        h.time.setText(DateUtils.formatDateMinute(comment.commentDate));
        h.content.setText(comment.commentContent);
    }

    /**
     * The star header: its signature and, while the user does not follow the star, the focus
     * button.
     */
    private void bindHeader(final DynamicViewHolder h, final int pos) {
        // The header row shares the dynamic layout, so the parts that only a dynamic uses are
        // hidden here.
        Star star = (Star) items.get(pos);
        h.contentText.setText(star.signature);
        h.contentLayout.setVisibility(View.GONE);
        h.commentButton.setVisibility(View.GONE);
        h.imageList.setVisibility(View.GONE);
        h.videoLayout.setVisibility(View.GONE);
        // isFocus 1 means the user follows the star; INVISIBLE, unlike GONE, keeps the button's
        // space, so the header's height does not change when it goes.
        h.focusButton.setVisibility(1 == star.isFocus ? View.INVISIBLE : View.VISIBLE);
        h.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // pos is the position this row was bound at; the button itself is passed so
                    // the listener can change it.
                    listener.onLoveClick(h.focusButton, pos);
                }
            }
        });
    }

    /**
     * Fills a dynamic row; every click handler reports the position the row was bound at, not the
     * position at click time.
     */
    private void bindDynamicItem(final DynamicViewHolder h, final int pos) {
        final Dynamic dynamic = (Dynamic) items.get(pos);
        // Only the star header shows the focus button.
        h.focusButton.setVisibility(View.GONE);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
        //设置时间
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // publishTime is read as milliseconds since the epoch and printed as month-day hour:minute
        // in the default locale and time zone.
        h.timeText.setText(sdf.format(new Date(dynamic.publishTime)));

        //设置内容文字
        h.contentText.setText(dynamic.content);
        // Visibility is set both ways because a recycled holder keeps the state of the row it last
        // showed.
        if (TextUtils.isEmpty(dynamic.content)) {
            h.contentText.setVisibility(View.GONE);
        } else {
            h.contentText.setVisibility(View.VISIBLE);
        }

        //设置点赞数
        h.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未赞时才可以点
                if (!PraiseCache.isPraised(dynamic.id)) {
                    if (listener != null) {
                        // PraiseHolder carries this row's praise views and pos, so
                        // updatePraise(PraiseHolder) can mark them once the praise is done.
                        listener.onPraiseClick(new InteractSolnoVanPageActivity.PraiseHolder(h.praiseText, h.praiseIcon, h.praiseCountText, pos));
                    }
                }
            }
        });
        // The tag records which position this count view is showing, so updatePraise can tell
        // whether the holder was reused for another row in the meantime.
        h.praiseCountText.setTag(pos);
        // Concatenating with "" gives a String; an int passed to setText would be taken as a
        // string resource id.
        h.praiseCountText.setText("" + dynamic.praiseNum);
        // Colour and icon are set in both branches, again because holders are recycled.
        if (PraiseCache.isPraised(dynamic.id)) {
            h.praiseCountText.setTextColor(YaYaApliction.getInstance().getResources().getColor(R.color.color_praised));
            h.praiseIcon.setImageResource(R.drawable.list_zan_ed);
        } else {
            h.praiseCountText.setTextColor(YaYaApliction.getInstance().getResources().getColor(android.R.color.darker_gray));
            h.praiseIcon.setImageResource(R.drawable.list_zan);
        }

        //设置评论数
        h.commentCountText.setText("" + dynamic.commentNum);

        //设置图片或者视频
        if (1 == dynamic.dynamicType) {
            // dynamicType 1 shows the picture grid; a new ImagesAdapter is set on each bind and
            // sends picture clicks back to onImagesClick.
            h.imageList.setVisibility(View.VISIBLE);
            h.videoLayout.setVisibility(View.GONE);
            h.imageList.setAdapter(new ImagesAdapter(dynamic.imageList, this, mContext));
        } else if (2 == dynamic.dynamicType) {
            h.imageList.setVisibility(View.GONE);
            // dynamicType 2 shows the video cover; a click on it goes to
            // mediaListener.onVideoClick.
            h.videoLayout.setVisibility(View.VISIBLE);
            //设置视频播放图片
            ImageLoader.loadImage(h.videoImage, dynamic.videoImage);
            h.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaListener != null) {
                        mediaListener.onVideoClick(pos);
                    }
                }
            });
        } else {
            // Any other dynamicType shows neither pictures nor video.
            h.imageList.setVisibility(View.GONE);
            h.videoLayout.setVisibility(View.GONE);
        }

        h.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(pos);
                }
            }
        });
    }

    /**
     * Inserts the dynamic at row 0 and a More row (empty title, category 1) at row 1, the shape
     * that addComment and appendComments check for.
     */
    public void addHeader(Dynamic dynamic) {
        items.add(0, dynamic);
        items.add(1, new More("", 1));
        notifyItemRangeInserted(0, 2);
    }

    /**
     * Puts a new comment at row 2, just below the More row, raises the dynamic's commentNum and
     * returns the dynamic; without the header shape it only logs an error and returns null.
     */
    public Dynamic addComment(Comment comment) {
        Dynamic dynamic = null;
        if (getItemCount() > 1 && getItem(0) instanceof Dynamic && getItem(1) instanceof More) {
            dynamic = (Dynamic) getItem(0);
            dynamic.commentNum++;
            // With no comments listed, the placeholder sits at row 2, so it is removed before the
            // comment takes that place.
            removeNoDataItem();
            items.add(2, comment);
            notifyItemInserted(2);
        } else {
            Logger.e("StarDynamicDetailAdapter", "必须先设置header!!!");
        }
        return dynamic;
    }

    /**
     * Runs after a praise from this list: raises the count, records the id in
     * PraiseCache.praiseIds and repaints the views in the holder directly, without
     * notifyItemChanged.
     */
    public void updatePraise(InteractSolnoVanPageActivity.PraiseHolder holder) {
        Dynamic dynamic = (Dynamic) items.get(holder.position);
        dynamic.praiseNum++;
        PraiseCache.praiseIds.add(dynamic.id);
        // The holder's text view carries the position tag from bind; when it no longer equals
        // holder.position the views now show another row, and only the bean is changed.
        if ((Integer) holder.commentText.getTag() == holder.position) {
            holder.commentText.setText("" + dynamic.praiseNum);
            holder.commentText.setTextColor(YaYaApliction.getInstance().getResources().getColor(R.color.color_praised));
            holder.icon.setImageResource(R.drawable.list_zan_ed);
        }
    }

    /**
     * The official page's star, shown above its dynamics from the next setData on.
     */
    public void setHeader(Star star) {
        header = star;
        // Rebuilding at once clears any listed dynamics and leaves the star alone as row 0.
        setData(null);
    }

    /**
     * The user now follows the header star: its focus button goes.
     */
    public void refreshFocus() {
        if (header != null) {
            // header is the same object as row 0, so the rebind of row 0 reads isFocus 1 and hides
            // the button.
            header.isFocus = 1;
            notifyItemChanged(0);
        }
    }

    /**
     * The id of the last dynamic listed, the cursor of the next page; 0 when none is listed.
     */
    public long getLastId() {
        // Scans from the end, passing over comment, More and placeholder rows until it meets a
        // dynamic.
        for (int i = getItemCount() - 1; i >= 0; --i) {
            if (items.get(i) instanceof Dynamic) {
                return ((Dynamic) items.get(i)).id;
            }
        }
        return 0;
    }

    /**
     * Linear search for the first dynamic with this id; -1 when none is listed.
     */
    private int indexOfDynamic(long dynamicId) {
        for (int i = 0; i < getItemCount(); ++i) {
            if (items.get(i) instanceof Dynamic && ((Dynamic) items.get(i)).id == dynamicId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One comment was added to the dynamic elsewhere: its count goes up by one.
     */
    public void refreshComment(long dynamicId) {
        int index = indexOfDynamic(dynamicId);
        // An id that is not listed is ignored without notice.
        if (-1 != index) {
            ((Dynamic) items.get(index)).commentNum++;
            notifyItemChanged(index);
        }
    }

    /**
     * Replaces the dynamic's comment count with the given value and repaints its row.
     */
    public void setCommentCount(long dynamicId, int count) {
        int index = indexOfDynamic(dynamicId);
        if (-1 != index) {
            ((Dynamic) items.get(index)).commentNum = count;
            notifyItemChanged(index);
        }
    }

    /**
     * A null count means the user praised the dynamic elsewhere: the count goes up by one and the
     * dynamic is marked praised. A count sets the server's number.
     */
    public void updatePraise(long dynamicId, Integer praiseCount) {
        int index = indexOfDynamic(dynamicId);
        if (-1 != index) {
            Dynamic dynamic = (Dynamic) items.get(index);
            if (null == praiseCount) {
                dynamic.praiseNum++;
                PraiseCache.praiseIds.add(dynamicId);
            } else {
                // The given count replaces the local one; the praised mark is left as it is.
                dynamic.praiseNum = praiseCount;
            }
            notifyItemChanged(index);
        }
    }

    /**
     * Appends a page of comments at the end. An empty page adds the placeholder only when just the
     * dynamic and More rows were there: for [Dynamic, More, NoData] and 10 comments, NoData is
     * removed (3 rows become 2), begin is 2, and rows 2 to 11 are inserted.
     */
    public void appendComments(List<Comment> comments) {
        if (getItemCount() > 1 && getItem(0) instanceof Dynamic && getItem(1) instanceof More) {
            int oldLen = getItemCount();
            if (comments != null && comments.size() > 0) {
                removeNoDataItem();
                // Taken after the placeholder is removed, so it is the end of the shortened list.
                int begin = getItemCount();
                items.addAll(comments);
                notifyItemRangeInserted(begin, comments.size());
            } else if (oldLen <= 2) {
                ensureNoDataItem();
            }
        } else {
            Logger.e("StarDynamicDetailAdapter", "必须先设置header!!!");
        }
    }

    /**
     * Returns the index of the last placeholder row, or -1 when there is none.
     */
    private int findNoDataIndex() {
        int noDataIndex = -1;
        for (int i = 0; i < getItemCount(); ++i) {
            if (items.get(i) instanceof NoDataBean) {
                noDataIndex = i;
            }
        }
        return noDataIndex;
    }

    /**
     * Appends a placeholder at the end only when the list has none, so it is never duplicated.
     */
    private void ensureNoDataItem() {
        int oldLen = getItemCount();
        if (-1 == findNoDataIndex()) {
            items.add(new NoDataBean());
            notifyItemInserted(oldLen);
        }
    }

    private void removeNoDataItem() {
        int noDataIndex = findNoDataIndex();
        if (-1 != noDataIndex) {
            items.remove(noDataIndex);
            notifyItemRemoved(noDataIndex);
        }
    }

    /**
     * The startIndex of the last row when that row is a comment; 0 when the list is empty or ends
     * in another row, such as the placeholder or More.
     */
    public long getLastStartIndex() {
        if (getItemCount() > 0) {
            BaseBean last = items.get(getItemCount() - 1);
            if (last instanceof Comment) {
                return ((Comment) last).startIndex;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public BaseBean getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a Star, Dynamic, More or Comment, a NoDataBean for one, gets the
        // placeholder type.
        int retType = ViewType2.TYPE_NO_DATA;
        if (items.get(position) instanceof Star) {
            retType = ViewType2.TYPE_HEADER;
        } else if (items.get(position) instanceof Dynamic) {
            retType = ViewType2.TYPE_DYNAMIC;
        } else if (items.get(position) instanceof More) {
            retType = ViewType2.TYPE_MORE;
        } else if (items.get(position) instanceof Comment) {
            retType = ViewType2.TYPE_COMMENT;
        }
        return retType;
    }

    /**
     * The row clicks of both pages; only the official page's star header reports its size.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCommentClick(int position);

        void onLoveClick(Button love, int position);

        void onPraiseClick(InteractSolnoVanPageActivity.PraiseHolder holder);

        void onHeaderBound(DynamicViewHolder aHolder);

        void onRetry();

        /**
         * An empty default, so listeners without a star header need not implement it.
         */
        default void onHeaderSizeChanged(int w, int h) {
        }
    }

    public interface OnMediaClickListener {
        void onImageClick(int position, ArrayList<String> images);

        void onVideoClick(int position);
    }

    /**
     * Adds the header and retry callbacks to those of CommentHolder.OnActionListener.
     */
    public interface OnItemActionListener extends CommentHolder.OnActionListener {
        public void onHeaderBound(DynamicViewHolder aHolder);

        public void onRetry();
    }

    //标题
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView moreView;

        public HeaderViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            moreView = (TextView) v.findViewById(R.id.more);
        }
    }

    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        ViewGroup noDataLayout;
        ImageView noDataIcon;
        TextView noDataText;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataLayout = (ViewGroup) itemView.findViewById(R.id.no_data_layout);
            noDataIcon = (ImageView) itemView.findViewById(R.id.no_data_icon);
            noDataText = (TextView) itemView.findViewById(R.id.no_data_txt);
        }
    }

    //More item
    public static class More extends BaseBean {
        public String leftTitle = "";
        public int categoryId = 0;

        public More(String s, int id) {
            leftTitle = s;
            categoryId = id;
        }
    }

    public static class DynamicViewHolder extends CommentHolder.BaseHolder {
        public DynamicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * getItemViewType recognises this row by its class alone.
     */
    public static class NoDataBean extends BaseBean {
        public static final int TYPE_NO_DATA = 0;
        public static final int TYPE_NO_NET = 1;
        public static final int TYPE_LOADING = 2;
        public int type = TYPE_NO_DATA;
    }

    /**
     * Relays a picture click from an ImagesAdapter to mediaListener, passing ImagesAdapter's
     * position and list unchanged.
     */
    @Override
    public void onImagesClick(int position, ArrayList<String> images) {
        if (mediaListener != null) {
            mediaListener.onImageClick(position, images);
        }
    }
}
