package adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.note.activity.DiaryListActivity;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;

import java.util.List;

/**
 * The list of the my-diary screen: the diary total as header (view type 6, opening the diary list),
 * then one group row per month of notes, shown with the view type set through setViewType, and the load status
 * footer (type 2), whose failed state retries through the RetryListener.
 */
public class NoteAdapter extends LoadMoreEmptyExpandableAdapter {

    private int monthViewType = 7;

    public NoteAdapter(Context context, final RefreshLoadLayout.RetryListener retryListener) {
        super(context, new RefreshLoadLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                retryListener.onRetry();
            }
        });
    }

    /**
     * The view type the month rows are shown with.
     */
    public void setViewType(ViewType viewType) {
        monthViewType = viewType.getViewType();
        notifyDataSetChanged();
    }

    @Override
    protected int getLoadMoreViewType() {
        return 2;
    }

    @Override
    public int resolveViewType(Object item) {
        if (item instanceof Diary.Total) {
            return 6;
        }
        if (item instanceof StarWatchDetail) {
            return monthViewType;
        }
        return super.resolveViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            return new TextHolder(mContext) {
                @Override
                public void bindItem(int pos, Object item) {
                    final int total = ((Diary.Total) item).getTotal();
                    text.setText(mContext.getString(R.string.diary_list_title, String.valueOf(total)));
                    // the total opens the list of the diaries it counts
                    text.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            DiaryListActivity.start(mContext, total);
                        }
                    });
                }
            };
        }
        if (viewType == monthViewType) {
            return new TextHolder(mContext) {
                @Override
                public void bindItem(int pos, Object item) {
                    StarWatchDetail month = (StarWatchDetail) item;
                    int notes = month.isDayNotesEmpty() ? 0 : month.getDayNotes().size();
                    text.setText(StarWatchDetail.getYearMonth(month.getYear(), month.getMonth()) + "  "
                            + mContext.getString(R.string.note_format, String.valueOf(notes)));
                }
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Inserts the groups, from index start of the list on, before the group at groupPosition.
     */
    public void addGroups(int groupPosition, int start, List<?> groups) {
        for (int i = groups.size() - 1; i >= start; i--) {
            insertGroup(groupPosition, groups.get(i));
        }
    }

    /**
     * Adapter position of the last row of the groups fromGroup to toGroup.
     */
    public int computeRange(int fromGroup, int toGroup) {
        int last = Math.max(fromGroup, toGroup);
        return getGroupAdapterPosition(last) + (isGroupExpanded(last) ? getChildCount(last) : 0);
    }

    /**
     * One line of text.
     */
    abstract static class TextHolder extends BaseViewHolder<Object, ViewDataBinding> {
        final TextView text;

        TextHolder(Context context) {
            super(context, new TextView(context));
            text = (TextView) itemView;
            text.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }
}
