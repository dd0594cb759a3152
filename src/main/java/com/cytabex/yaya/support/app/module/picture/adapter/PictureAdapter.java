package com.cytabex.yaya.support.app.module.picture.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppManager;
import app.comment.CommentService;
import app.datetime.ResourceUtils;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.module.common.CommentInputDialog;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Comment;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureDetail;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.picture.activity.AlbumHomeActivity;
import com.cytabex.yaya.support.app.module.picture.activity.PicturePkActivity;
import com.cytabex.yaya.support.app.module.star.holder.StarPictureHolder;
import com.cytabex.yaya.support.app.module.star.service.UploadPictureService;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;
import com.jaltato.util.xlistener.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import holder.PictureDetailHeaderHolder;
import manager.MessageManager;
import router.ArgumentInjector;
import tab.TabHeader;

/**
 * Picture grid of the album, my-pictures and star-pictures screens. Pictures are plain children or
 * the children of a titled section; headers carry the album topic, the tabs with their counts, the
 * upload progress or a row of star albums. Every row but a picture spans the whole width of a
 * staggered grid.
 * <p>
 * Built for one picture's detail page, it instead holds that picture's header, detail, PK entry
 * and comment input as header rows, its hot comments as a group and its comments as children; it
 * then listens on the EventBus for the comment lists of that picture.
 */
public class PictureAdapter extends LoadMoreEmptyExpandableAdapter implements EventBus.EventListener {

    public static final int TYPE_COUNT_HEADER = 1;
    public static final int TYPE_LOAD_MORE = 3;
    public static final int TYPE_UPLOAD_PROGRESS = 4;
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_DETAIL_HEADER = 7;
    public static final int TYPE_DETAIL = 8;
    public static final int TYPE_PICTURE = 9;
    public static final int TYPE_COMMENT = 10;
    public static final int TYPE_COMMENT_INPUT = 11;
    public static final int TYPE_HOT_SECTION = 12;
    public static final int TYPE_PHOTO_SECTION = 15;
    public static final int TYPE_STAR_SECTION = 16;
    public static final int TYPE_PK_ENTRY = 17;
    public static final int TYPE_ALBUM_HEADER = 18;
    public static final int TYPE_STAR_ALBUMS = 19;
    public static final int TYPE_DISCOVER_SECTION = 20;
    public static final int TYPE_TOPIC_HEADER = 22;

    /**
     * Comment pages hold this many comments; a shorter page is the last one.
     */
    private static final int COMMENT_PAGE_SIZE = 10;

    /**
     * The picture whose comments are shown, -1 for the grid screens.
     */
    private long pictureId = -1;
    private RefreshLoadLayout refreshLayout;

    public PictureAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
    }

    /**
     * For the detail page of one picture; the load-more status of its comments goes to
     * refreshLayout.
     */
    public PictureAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener, long pictureId,
            RefreshLoadLayout refreshLayout) {
        super(context, loadMoreListener);
        this.pictureId = pictureId;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public int resolveViewType(Object item) {
        if (item instanceof Picture) {
            return TYPE_PICTURE;
        } else if (item instanceof Comment.Input) {
            return TYPE_COMMENT_INPUT;
        } else if (item instanceof Comment) {
            return TYPE_COMMENT;
        }
        return super.resolveViewType(item);
    }

    @Override
    protected int getLoadMoreViewType() {
        return TYPE_LOAD_MORE;
    }

    @Override
    protected int getEmptyViewType() {
        return TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PICTURE:
                return new StarPictureHolder(mContext, parent);
            case TYPE_ALBUM_HEADER:
                return new AlbumHeaderHolder(mContext);
            case TYPE_DETAIL_HEADER:
                return new PictureDetailHeaderHolder(mContext);
            case TYPE_DETAIL:
            case TYPE_PK_ENTRY:
                return new DetailHolder(mContext);
            case TYPE_COMMENT:
            case TYPE_COMMENT_INPUT:
                return new CommentHolder(mContext);
            case TYPE_STAR_ALBUMS:
            case TYPE_TOPIC_HEADER:
                return new AlbumsHolder(mContext);
            case TYPE_COUNT_HEADER:
                return new TabHeader(mContext);
            case TYPE_UPLOAD_PROGRESS:
            case TYPE_HOT_SECTION:
            case TYPE_PHOTO_SECTION:
            case TYPE_STAR_SECTION:
            case TYPE_DISCOVER_SECTION:
                return new TextRowHolder(mContext);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Rows other than pictures take the full width when the list is a staggered grid.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(!(holder instanceof StarPictureHolder));
        }
    }

    /**
     * The picture at an adapter position, or null when that row is no picture.
     */
    public Picture getPicture(int position) {
        Object item = getItem(position);
        return item instanceof Picture ? (Picture) item : null;
    }

    /**
     * The plain children, pictures in list order.
     */
    public List getItems() {
        List<Object> items = new ArrayList<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            items.add(getChildAt(i));
        }
        return items;
    }

    /**
     * The children of a section, or an empty list when there is no such section.
     */
    public List getSectionItems(int groupPosition) {
        List<Object> items = new ArrayList<>();
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            for (int i = 0, count = getChildCount(groupPosition); i < count; i++) {
                items.add(getChild(groupPosition, i));
            }
        }
        return items;
    }

    /**
     * Adapter position of a plain child.
     */
    public int toRecyclerPosition(int childIndex) {
        return getItemCount() - getFooterCount() - getChildCount() + childIndex;
    }

    /**
     * Adapter position of a child of a section.
     */
    public int toAdapterPosition(int groupPosition, int childPosition) {
        return getGroupAdapterPosition(groupPosition) + 1 + childPosition;
    }

    /**
     * Removes the row holding this item, whichever part of the list it is in. Does nothing when the
     * item is not in the list.
     */
    public void removeChild(Object item) {
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (getItem(i) == item) {
                removeItem(i);
                return;
            }
        }
    }

    /**
     * Removes the first header of the view type. Does nothing when there is none.
     */
    public void removeHeaderByViewType(int viewType) {
        int pos = findItemPositionByViewType(viewType);
        if (pos != -1) {
            removeHeader(pos);
        }
    }

    /**
     * Start index of the last picture in the list, from which the next page goes on; 0 when the
     * list holds no picture.
     */
    public long getLastStartIndex() {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            Object item = getItem(i);
            if (item instanceof Picture) {
                return ((Picture) item).getStartIndex();
            }
        }
        return 0L;
    }

    /**
     * Start index of the last comment shown, from which the next comment page goes on; 0 when no
     * comment is shown.
     */
    public long getNextCursor() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object item = getChildAt(i);
            if (item instanceof Comment && !(item instanceof Comment.Input)) {
                return ((Comment) item).getStartIndex();
            }
        }
        return 0L;
    }

    /**
     * Takes the comment lists and hot comments of this adapter's picture: a refresh page replaces
     * the comments, a later page is appended, and a page shorter than COMMENT_PAGE_SIZE ends
     * paging. Results for other pictures, and every result on the grid screens, are left alone.
     * Nothing is consumed.
     */
    @Override
    public boolean onEvent(Object event) {
        if (pictureId == -1) {
            return false;
        }
        if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpTask task = ((HttpEvent.HttpSuccessEvent) event).getTask();
            if (!isForThisPicture(task)) {
                return false;
            }
            Object t = ((HttpEvent.HttpSuccessEvent) event).getT();
            List<Comment> comments = t instanceof Comment[] ? Arrays.asList((Comment[]) t) : new ArrayList<Comment>();
            if (CommentService.commentListAction.equals(task.getMethod())) {
                if (task.isRefresh()) {
                    removeAllChildren();
                }
                appendChildren(comments);
                if (refreshLayout != null) {
                    if (comments.size() < COMMENT_PAGE_SIZE) {
                        refreshLayout.setStatusNoMoreData(!task.isRefresh());
                    } else {
                        refreshLayout.setStatusLoading(true);
                    }
                }
            } else if (CommentService.commentHotlistAction.equals(task.getMethod())) {
                int groupPosition = findGroupPositionByViewType(TYPE_HOT_SECTION);
                if (comments.isEmpty()) {
                    if (groupPosition != -1) {
                        removeGroup(groupPosition);
                    }
                } else if (groupPosition == -1) {
                    addGroup(new ViewType<>(TYPE_HOT_SECTION, mContext.getString(R.string.hot)), comments);
                } else {
                    setGroupItems(groupPosition, comments);
                }
            }
        } else if (event instanceof HttpEvent.ErrorEvent) {
            HttpTask task = ((HttpEvent.ErrorEvent) event).getTask();
            if (isForThisPicture(task) && CommentService.commentListAction.equals(task.getMethod()) && refreshLayout != null) {
                refreshLayout.setStatusFailed(!task.isRefresh());
            }
        }
        return false;
    }

    private boolean isForThisPicture(HttpTask task) {
        return task != null && task.getParams() != null
                && String.valueOf(pictureId).equals(task.getParams().get("bussinessId"));
    }

    /**
     * A line of text: a section title (String) or the upload progress (UploadProgress).
     */
    static class TextRowHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

        private TextView textView;

        TextRowHolder(Context context) {
            super(context, new TextView(context));
            textView = (TextView) itemView;
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            textView.setPadding(padding, padding, padding, padding);
        }

        @Override
        public void bindItem(int pos, ViewType item) {
            Object t = item == null ? null : item.getT();
            if (t instanceof UploadPictureService.UploadProgress) {
                UploadPictureService.UploadProgress progress = (UploadPictureService.UploadProgress) t;
                textView.setText(mContext.getString(R.string.upload_progress_format, progress.getCurrent(),
                        progress.getTotal()));
            } else {
                textView.setText(t == null ? "" : t.toString());
            }
        }
    }

    /**
     * The album's description with its upload and add buttons, handled by the context when it is
     * an OnSelectionListener.
     */
    static class AlbumHeaderHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

        private TextView descView;

        AlbumHeaderHolder(Context context) {
            super(context, new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            layout.setPadding(padding, padding, padding, padding);

            descView = new TextView(context);
            layout.addView(descView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            Button addButton = new Button(context);
            addButton.setText(R.string.title_uploadimage);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof StarPictureHolder.OnSelectionListener) {
                        ((StarPictureHolder.OnSelectionListener) mContext).onAddPictureClick();
                    }
                }
            });
            layout.addView(addButton);

            Button uploadButton = new Button(context);
            uploadButton.setText(R.string.upload);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof StarPictureHolder.OnSelectionListener) {
                        ((StarPictureHolder.OnSelectionListener) mContext).onUploadClick();
                    }
                }
            });
            layout.addView(uploadButton);
        }

        @Override
        public void bindItem(int pos, ViewType item) {
            Object t = item == null ? null : item.getT();
            // The placeholder header has no topic until the first page arrives.
            descView.setText(t instanceof Picture.ImageTopic ? ((Picture.ImageTopic) t).getTopicDesc() : "");
        }
    }

    /**
     * A row of star albums; a tap opens that album.
     */
    static class AlbumsHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

        private LinearLayout layout;

        AlbumsHolder(Context context) {
            super(context, new LinearLayout(context));
            layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
        }

        @Override
        public void bindItem(int pos, ViewType item) {
            layout.removeAllViews();
            Object t = item == null ? null : item.getT();
            if (!(t instanceof List)) {
                return;
            }
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            for (Object o : (List) t) {
                if (!(o instanceof StarPicture)) {
                    continue;
                }
                final StarPicture album = (StarPicture) o;
                TextView nameView = new TextView(mContext);
                nameView.setPadding(padding, padding, padding, padding);
                nameView.setText(album.getTopicName());
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlbumHomeActivity.start(mContext, album.getId(), album.getTopicName());
                    }
                });
                layout.addView(nameView);
            }
        }
    }

    /**
     * A line about the picture: who posted it and its likes (detail row), or the entry into the
     * picture PK, which opens the PK page for this picture.
     */
    static class DetailHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

        private TextView textView;

        DetailHolder(Context context) {
            super(context, new TextView(context));
            textView = (TextView) itemView;
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            textView.setPadding(padding, padding, padding, padding);
        }

        @Override
        public void bindItem(int pos, ViewType item) {
            final Object t = item == null ? null : item.getT();
            if (item != null && item.getViewType() == TYPE_PK_ENTRY) {
                textView.setText(R.string.picture_pk);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (t instanceof PictureDetail) {
                            Intent intent = new Intent(mContext, PicturePkActivity.class);
                            intent.putExtra(ArgumentInjector.KEY_PREFIX + "extra", (PictureDetail) t);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                textView.setOnClickListener(null);
                // The detail row is empty until the picture's detail arrives.
                if (t instanceof PictureDetail) {
                    PictureDetail detail = (PictureDetail) t;
                    textView.setText(detail.getNickName() + "  "
                            + mContext.getString(R.string.praise_num_format, String.valueOf(detail.getLikeCount())));
                } else {
                    textView.setText("");
                }
            }
        }
    }

    /**
     * A comment: its author and text. The comment input row shows its prompt instead.
     */
    static class CommentHolder extends BaseViewHolder<Comment, android.databinding.ViewDataBinding> {

        private TextView nameView;
        private TextView contentView;

        CommentHolder(Context context) {
            super(context, new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            layout.setPadding(padding, padding, padding, padding);
            nameView = new TextView(context);
            layout.addView(nameView);
            contentView = new TextView(context);
            layout.addView(contentView);
        }

        @Override
        public void bindItem(int pos, final Comment item) {
            if (item instanceof Comment.Input) {
                nameView.setVisibility(View.GONE);
                contentView.setText(R.string.comment);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openInput(item);
                    }
                });
            } else if (item != null) {
                itemView.setOnClickListener(null);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(item.getNickName());
                contentView.setText(item.getCommentContent());
            }
        }

        /**
         * Opens the comment input; a comment sent from it (jz.comment.send) goes on the input's item,
         * and its first comment page is asked for again, which the adapter shows.
         */
        private void openInput(final Comment input) {
            final CommentInputDialog dialog = new CommentInputDialog(mContext);
            dialog.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
                @Override
                public void onSubmit(String content, Object data) {
                    AppManager.getInstance().getSettingManager().getCacheStore().request(input.getModelId(),
                            input.getBussinessId(), 0L, content, new ServiceListener() {
                        @Override
                        public void onAction(ActionTypes type, Object responseObject) {
                        }

                        @Override
                        public void onAction(ActionTypes type, Object responseObject, Object bean) {
                            dialog.setText("");
                            dialog.dismiss();
                            MessageManager.getInstance().getCommentRequester().requestComments(input.getModelId(),
                                    input.getBussinessId(), 0L, COMMENT_PAGE_SIZE, null);
                        }

                        @Override
                        public void onAction(ActionTypes type, int code, String msg, Object response) {
                            ToastUtil.showShortToast(mContext, msg);
                        }
                    });
                }
            });
            dialog.showWithText("");
        }
    }
}
