/*
 * Extends LoadMoreEmptyExpandableAdapter and appends diary rows as its children; rows of other
 * kinds from the base class can sit among them, which is why each lookup checks instanceof Diary
 * before reading. getTitlePosition and removeById walk adapter positions through getItem, while
 * updateDiary walks child indices through getChildAt, so the two kinds of index must not be mixed.
 * The view type comes from isTitle(), and every other type, its holder and its bind are passed on
 * to the base class.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;

import listeners.ItemListener;

import java.util.List;

/**
 * Rows of the diary list: month title rows (Diary.isTitle()) and diary rows, kept as plain
 * children in the order the screen adds them. A tap on a diary row, its edit or its delete button
 * reaches the listener with the id of the tapped view and the adapter position.
 */
public class DiaryListAdapter extends LoadMoreEmptyExpandableAdapter {

    /**
     * These values must differ from the view types the base class uses for its own rows, because
     * onCreateViewHolder hands any other value to super.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_DIARY = 2;

    /**
     * May be null, in which case every click is dropped.
     */
    private final ItemListener.OnItemClickListener itemListener;

    public DiaryListAdapter(Context context, ItemListener.OnItemClickListener itemListener,
                            RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
        this.itemListener = itemListener;
    }

    public void addChildren(List<Diary> diaries) {
        appendChildren(diaries);
    }

    /**
     * Removes the row at the adapter position.
     */
    public void removeChild(int position) {
        // position is an adapter position, the same kind the listener receives from onClick.
        removeItem(position);
    }

    /**
     * Adapter position of the title row of the month, or -1 when there is none.
     */
    public int getTitlePosition(int year, int month) {
        // Scans every row, base-class rows included, which the instanceof check skips; the first
        // matching title row wins.
        for (int i = 0, count = getItemCount(); i < count; i++) {
            Object item = getItem(i);
            if (item instanceof Diary && ((Diary) item).isTitle()
                    && ((Diary) item).getYear() == year && ((Diary) item).getMonth() == month) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the diary row with the id; false when no diary row has it.
     */
    public boolean removeById(long id) {
        for (int i = 0, count = getItemCount(); i < count; i++) {
            Object item = getItem(i);
            // Only diary rows match, never a title row. The method returns right after removing,
            // because the removal shifts every later position and the cached count is then out of
            // date.
            if (item instanceof Diary && !((Diary) item).isTitle() && ((Diary) item).getId() == id) {
                removeItem(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the diary in place of the diary row with the same id.
     */
    public void updateDiary(Diary diary) {
        // Child indices, not adapter positions, because setChild replaces by child index; when no
        // diary row has the id, nothing changes.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            Object item = getChildAt(i);
            if (item instanceof Diary && !((Diary) item).isTitle() && ((Diary) item).getId() == diary.getId()) {
                setChild(i, diary);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Diary) {
            return ((Diary) item).isTitle() ? TYPE_TITLE : TYPE_DIARY;
        }
        // Rows that are not diaries keep the type the base class gives them.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.holder_diary_title, parent, false));
        } else if (viewType == TYPE_DIARY) {
            return new DiaryHolder(inflater.inflate(R.layout.holder_diary, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            // A title row is a Diary too; only its year and month are shown.
            Diary diary = (Diary) getItem(position);
            ((TitleHolder) holder).titleTxt.setText(StarWatchDetail.getYearMonth(diary.getYear(), diary.getMonth()));
        } else if (holder instanceof DiaryHolder) {
            ((DiaryHolder) holder).bind((Diary) getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleTxt;

        TitleHolder(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
        }
    }

    private class DiaryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleTxt;
        final TextView contentTxt;
        /**
         * Set by bind, so a click reports the diary this holder last showed.
         */
        private Diary diary;

        DiaryHolder(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            // The row body and the edit and delete buttons share this listener; the listener tells
            // them apart by the view id passed from onClick.
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.edit_txt).setOnClickListener(this);
            itemView.findViewById(R.id.delete_txt).setOnClickListener(this);
        }

        void bind(Diary diary) {
            this.diary = diary;
            titleTxt.setText(DateUtils.formatDate(diary.getDiaryDate()));
            contentTxt.setText(com.brinoria.xrichtext.RichTextUtils.toPlainText(diary.getDiaryContent(), -1));
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or has not been laid out yet has NO_POSITION, and its
            // click is dropped.
            int position = getAdapterPosition();
            if (itemListener != null && position != RecyclerView.NO_POSITION) {
                itemListener.onItemClick(v.getId(), position, diary);
            }
        }
    }
}
