/*
 * Lists months, each bound from a StarWatchDetail, along with Empty rows. Each month row owns a
 * seven-column grid whose DayAdapter is refilled on every bind. buildDays turns one detail into
 * one cell model per calendar day: it looks up the watched days and diary days in the detail's
 * lists and flags today and the days older than a week. Callers insert months with addItems, drop
 * placeholder rows with removeEmpty, and refresh one month with notifyChildChanged.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import app.ui.empty.EmptyViewHolder;

import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.module.star.holder.MonthHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The months of the user's watch record, oldest first: each row is a month's title and score
 * over its days (MonthHolder cells, seven to a line), a day being marked when it was watched and
 * when it has a diary. An Empty row stands for no months.
 */
public class StarWatchAdapter extends BaseRecyclerAdapter<Object> {

    private static final int TYPE_MONTH = 1;
    private static final int TYPE_EMPTY = 2;

    public StarWatchAdapter(Context context) {
        super(context);
    }

    /**
     * Inserts the months at index of the data rows.
     */
    public void addItems(int index, List<? extends StarWatchDetail> details) {
        // Each detail goes to index + i, so the given order is kept: index 2 with three details
        // fills data positions 2, 3 and 4.
        for (int i = 0; i < details.size(); i++) {
            insertItem(index + i, details.get(i));
        }
    }

    public void notifyChildChanged(int index) {
        // Data rows come after the headers, so the header count is added: with one header, data
        // index 3 is adapter position 4.
        notifyItemChanged(getHeaderCount() + index);
    }

    public void removeEmpty() {
        // Walks from the end so that removing a row does not shift the indices still to be
        // checked.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChild(i) instanceof Empty) {
                removeItem(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not Empty is treated as a month, but onBindViewHolder binds only a
        // StarWatchDetail.
        return getItem(position) instanceof Empty ? TYPE_EMPTY : TYPE_MONTH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(mContext, parent, null);
        }
        return new MonthRowHolder(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bindItem(position, item);
        } else if (holder instanceof MonthRowHolder && item instanceof StarWatchDetail) {
            ((MonthRowHolder) holder).bind((StarWatchDetail) item);
        }
    }

    /**
     * The day cells of a month. A day is watched when it is in the month's days, has a diary when
     * it is in its day notes; days more than seven days before today are patched, not written.
     */
    private static List<MonthHolder.MonthModel> buildDays(StarWatchDetail detail) {
        Calendar today = Calendar.getInstance();
        Calendar month = Calendar.getInstance();
        // clear zeroes the time fields, so the month starts at midnight. The month is reduced by
        // one because Calendar counts months from zero.
        month.clear();
        month.set(detail.getYear(), detail.getMonth() - 1, 1);
        // The actual length of that month, e.g. 28 or 29 for February depending on the year.
        int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar weekAgo = Calendar.getInstance();
        // weekAgo keeps the current time of day. If now is the 20th at 15:00, weekAgo is the 13th
        // at 15:00, so the 13th at midnight counts as before it and the 14th does not.
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);

        List<MonthHolder.MonthModel> models = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(detail.getYear(), detail.getMonth() - 1, day);
            // Compares year and day-of-year, not instants, since the cell sits at midnight and now
            // does not.
            boolean isToday = date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            // Passes, in order: year, month as given, day, whether it is a watched day, today,
            // whether the detail is a Note, whether it has a diary day, and whether it is older
            // than weekAgo.
            models.add(new MonthHolder.MonthModel(detail.getYear(), detail.getMonth(), day,
                    contains(detail.getDays(), day), isToday, detail instanceof StarWatchDetail.Note,
                    contains(detail.getDayNotes(), day), date.before(weekAgo)));
        }
        return models;
    }

    private static boolean contains(List<StarWatchDetail.WatchDay> days, int day) {
        // A null list or a null entry just counts as no match; the lookup is a linear scan.
        if (days != null) {
            for (StarWatchDetail.WatchDay watchDay : days) {
                if (watchDay != null && watchDay.getDay() == day) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class MonthRowHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final DayAdapter dayAdapter;

        MonthRowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(context);
            int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
            titleView.setPadding(padding, padding, padding, padding);
            layout.addView(titleView);
            RecyclerView daysView = new RecyclerView(context);
            // Seven columns put one week on each line, but day 1 always takes the first cell, with
            // no blank cells for the weekday on which the month starts.
            daysView.setLayoutManager(new GridLayoutManager(context, 7));
            daysView.setAdapter(dayAdapter = new DayAdapter(context));
            layout.addView(daysView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(StarWatchDetail detail) {
            // The title is the formatted year and month, then two spaces, then the score.
            titleView.setText(StarWatchDetail.getYearMonth(detail.getYear(), detail.getMonth()) + "  "
                    + detail.getScore());
            dayAdapter.setDays(buildDays(detail));
        }
    }

    private static class DayAdapter extends RecyclerView.Adapter<MonthHolder> {
        private final Context context;
        private List<MonthHolder.MonthModel> days = new ArrayList<>();

        DayAdapter(Context context) {
            this.context = context;
        }

        void setDays(List<MonthHolder.MonthModel> days) {
            // The whole list is replaced and the grid redrawn, since a new month can change every
            // cell.
            this.days = days;
            notifyDataSetChanged();
        }

        @Override
        public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MonthHolder(context, parent);
        }

        @Override
        public void onBindViewHolder(MonthHolder holder, int position) {
            holder.bindData(position, days.get(position));
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
