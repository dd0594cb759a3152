package listeners;

import com.cytabex.yaya.support.app.model.Diary;

/**
 * Listeners of the rows in the diary list.
 */
public class ItemListener {

    /**
     * itemType is the id of the view tapped in the row (the row itself or one of its buttons).
     */
    public interface OnItemClickListener {
        void onItemClick(int itemType, int position, Diary diary);
    }
}
