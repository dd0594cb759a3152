package adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import app.ui.empty.EmptyViewHolder;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.StarWatch;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivityBuilder;
import com.cytabex.yaya.support.app.module.star.holder.StarWatchHolder;
import com.cytabex.yaya.support.app.module.star.holder.WatchTopHolder;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import search.SearchHandler;

/**
 * Stars of the star square. The star hall shows its search header (type 18), then the hot (16)
 * and total (17) groups of star cells (19), or a flat list of search results in the star section;
 * the watch ranking shows its banner (15) or a title header (12), the ranked stars (13) and the
 * user's own destiny star (14) last. Empty and load-more rows come from the base class.
 */
public class StarAdapter extends LoadMoreEmptyExpandableAdapter {

    public static final int TYPE_TITLE = 12;
    public static final int TYPE_WATCH = 13;
    public static final int TYPE_MY_DESTINY = 14;
    public static final int TYPE_BANNER = 15;
    public static final int TYPE_HOT_GROUP = 16;
    public static final int TYPE_TOTAL_GROUP = 17;
    public static final int TYPE_SEARCH_HEADER = 18;
    public static final int TYPE_STAR = 19;
    public static final int TYPE_EMPTY = 20;
    public static final int TYPE_MORE = 21;

    private StarWatchHolder.HolderListener watchListener;
    private SearchHandler.SearchListener searchListener;

    /**
     * The watch ranking: rows of StarWatch for the listener's list.
     */
    public StarAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener,
                       StarWatchHolder.HolderListener watchListener) {
        super(context, loadMoreListener);
        this.watchListener = watchListener;
    }

    /**
     * The star hall: a tap on an empty row with the no-network code retries, and the search header
     * reports to searchListener.
     */
    public StarAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener,
                       final RefreshLoadLayout.RetryListener retryListener, SearchHandler.SearchListener searchListener) {
        super(context, loadMoreListener, new EmptyViewHolder.EmptyClickListener() {
            @Override
            public void onRetryClick() {
                retryListener.onRetry();
            }
        });
        this.searchListener = searchListener;
    }

    @Override
    protected int getLoadMoreViewType() {
        return TYPE_MORE;
    }

    @Override
    protected int getEmptyViewType() {
        return TYPE_EMPTY;
    }

    /**
     * The row shown when the list has nothing: it spans the whole width.
     */
    public int getNullType() {
        return TYPE_EMPTY;
    }

    /**
     * The load-more footer, which spans the whole width.
     */
    public int getFooterHorizontalType() {
        return TYPE_MORE;
    }

    @Override
    public int resolveViewType(Object item) {
        if (item instanceof Star) {
            return TYPE_STAR;
        }
        if (item instanceof SearchHeader) {
            return TYPE_SEARCH_HEADER;
        }
        if (item instanceof StarWatch.Response) {
            return TYPE_BANNER;
        }
        // MyDestiny is checked first, since it is a StarWatch too.
        if (item instanceof StarWatch.MyDestiny) {
            return TYPE_MY_DESTINY;
        }
        if (item instanceof StarWatch) {
            return TYPE_WATCH;
        }
        return super.resolveViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_STAR:
                return new StarHolder(mContext);
            case TYPE_SEARCH_HEADER:
                return new SearchHandler(mContext, searchListener);
            case TYPE_HOT_GROUP:
            case TYPE_TOTAL_GROUP:
                return new GroupHolder(mContext);
            case TYPE_TITLE:
                return new TitleHolder(mContext);
            case TYPE_BANNER:
                return new WatchTopHolder(mContext);
            case TYPE_WATCH:
            case TYPE_MY_DESTINY:
                return new StarWatchHolder(mContext, watchListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    // ---------------------------------------------------------------- star section

    /**
     * Appends stars (or star watches) to the star section, the flat list after the groups.
     */
    public void addStars(List<?> stars) {
        if (stars != null) {
            appendChildren(stars);
        }
    }

    /**
     * Empties the star section; an empty row, if any, stays.
     */
    public void clearStarSection() {
        removeAllChildren();
    }

    /**
     * Drops the hot and total groups, which the search results replace.
     */
    public void clearSearchSection() {
        removeGroupByViewType(TYPE_HOT_GROUP);
        removeGroupByViewType(TYPE_TOTAL_GROUP);
    }

    /**
     * The first group whose header has the view type, or -1.
     */
    public int findGroupPosition(int viewType) {
        return findGroupPositionByViewType(viewType);
    }

    /**
     * Adapter position of the first star of the group whose name starts with ch (letters in any
     * case), or -1.
     */
    public int findPosition(int groupPosition, char ch) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !isGroupExpanded(groupPosition)) {
            return -1;
        }
        char wanted = Character.toUpperCase(ch);
        for (int i = 0, count = getChildCount(groupPosition); i < count; i++) {
            Object child = getChild(groupPosition, i);
            if (child instanceof Star) {
                String name = ((Star) child).getStarName();
                if (!TextUtils.isEmpty(name) && Character.toUpperCase(name.charAt(0)) == wanted) {
                    return getGroupAdapterPosition(groupPosition) + 1 + i;
                }
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- headers and footers

    public void clearHeader() {
        clearHeaders();
    }

    /**
     * Shows empty in place of the list's data.
     */
    public void setEmpty(Empty empty) {
        showEmpty(empty);
    }

    /**
     * The user's destiny star goes last, after the ranked stars.
     */
    public void setMyDestiny(StarWatch.MyDestiny myDestiny) {
        addFooter(myDestiny);
    }

    public void clearMyDestiny() {
        for (int i = getFooterCount() - 1; i >= 0; i--) {
            if (getFooter(i) instanceof StarWatch.MyDestiny) {
                removeFooter(i);
            }
        }
    }

    // ---------------------------------------------------------------- holders

    /**
     * One star of the hall: portrait over name. A tap opens the star's page.
     */
    private static class StarHolder extends BaseViewHolder<Star, android.databinding.ViewDataBinding> {
        private SimpleDraweeView portraitView;
        private TextView nameView;

        StarHolder(Context context) {
            super(context, new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = ResourceUtils.getDimensionPixels(R.dimen.dp_20) * 2;
            portraitView = new SimpleDraweeView(context);
            layout.addView(portraitView, new LinearLayout.LayoutParams(size, size));
            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            nameView.setSingleLine(true);
            layout.addView(nameView);
        }

        @Override
        public void bindItem(int pos, final Star item) {
            if (item == null) {
                return;
            }
            if (!TextUtils.isEmpty(item.getPortrait())) {
                portraitView.setImageURI(Uri.parse(item.getPortrait()));
            } else {
                portraitView.setImageURI((Uri) null);
            }
            nameView.setText(item.getStarName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SolnoVanActivityBuilder().with(mContext).id(item.getStarId()).name(item.getStarName())
                            .portrait(item.getPortrait()).start();
                }
            });
        }
    }

    /**
     * Header of the hot or total group: its title image, and for the total group the star count.
     */
    private static class GroupHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {
        private ImageView imageView;
        private TextView countView;

        GroupHolder(Context context) {
            super(context, new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            layout.setPadding(padding, 0, padding, 0);
            imageView = new ImageView(context);
            layout.addView(imageView);
            countView = new TextView(context);
            countView.setPadding(padding, 0, 0, 0);
            layout.addView(countView);
        }

        @Override
        public void bindItem(int pos, ViewType item) {
            if (item instanceof ViewType.WithArgs) {
                // The total group: the image is the arg and the star count the item.
                imageView.setImageResource(((ViewType.WithArgs) item).getArg());
                countView.setText(String.valueOf(item.getT()));
            } else if (item != null && item.getT() instanceof Integer) {
                imageView.setImageResource((Integer) item.getT());
                countView.setText("");
            }
        }
    }

    /**
     * Title row of the watch ranking.
     */
    private static class TitleHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {
        TitleHolder(Context context) {
            super(context, new TextView(context));
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bindItem(int pos, ViewType item) {
            ((TextView) itemView).setText(item == null || item.getT() == null ? "" : item.getT().toString());
        }
    }
}
