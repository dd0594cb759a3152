package swipe;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;

/**
 * Lets the rows of a list be swiped to the left to pin them open (showing the actions behind the
 * row). The list is given the adapter that createWrappedAdapter returns; it shows the same rows
 * as the raw adapter and follows its changes, and it tells the raw adapter, when that one is a
 * {@link Swipeable}, which row was swiped.
 */
public class SwipeManager {

    public static final int STATE_IDLE = ItemTouchHelper.ACTION_STATE_IDLE;
    public static final int STATE_SWIPING = ItemTouchHelper.ACTION_STATE_SWIPE;

    public static final int RESULT_NONE = 0;
    public static final int RESULT_SWIPED_LEFT = 1;

    /**
     * Swipe start and end. onSwipeFinished gets the states before and after and the result.
     */
    public interface OnSwipeListener {
        void onSwipeStarted(int state);

        void onSwipeFinished(int fromState, int toState, int result);
    }

    /**
     * A raw adapter that wants to know which row was swiped open.
     */
    public interface Swipeable {
        void onItemSwiped(int position);
    }

    private OnSwipeListener onSwipeListener;
    private RecyclerView.Adapter innerAdapter;
    private int swipeResult = RESULT_NONE;

    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            swipeResult = RESULT_SWIPED_LEFT;
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && innerAdapter instanceof Swipeable) {
                ((Swipeable) innerAdapter).onItemSwiped(position);
            }
            // The row is drawn again in place, now pinned open.
            if (position != RecyclerView.NO_POSITION && innerAdapter != null) {
                innerAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                swipeResult = RESULT_NONE;
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeStarted(actionState);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeFinished(STATE_SWIPING, STATE_IDLE, swipeResult);
            }
        }
    });

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        return new WrappedAdapter(adapter);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Shows the raw adapter's rows one to one and passes its change notices on.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class WrappedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        WrappedAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }
    }
}
