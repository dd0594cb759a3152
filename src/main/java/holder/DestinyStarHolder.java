/*
 * Shows a Star row whose tap either opens the star page or toggles which star is selected,
 * depending on a mode read from the listener given at construction. The selection lives in a
 * shared StarSelectionState. The holder changes it at once, sends the change through a
 * StarPresenter, and in onLoveBeansSet rolls it back to the last committed value when the request
 * is rejected.
 */
package holder;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.wbtech.ums.UmsAgent;

import app.binding.DestinyStarBinding;
import app.page.PageFactory;
import listener.StarListener;
import presenter.StarPresenter;

public class DestinyStarHolder extends BaseViewHolder implements StarListener {

    /**
     * Keeps two values for the selection: the one shown now (selected/pending) and the last one
     * the holder has not yet sent a change against (committed). rollback returns the shown values
     * to the committed ones.
     */
    public static class StarSelectionState extends BaseObservable {
        private long selectedId;
        private long committedId;
        private String pendingName;
        private String committedName;

        @Bindable
        public long getSelectedId() { return selectedId; }

        /**
         * Only the id is observable. The argument is the generated binding id for this property,
         * so views bound to getSelectedId refresh, while name changes notify nothing.
         */
        public void setSelectedId(long id) { selectedId = id; notifyPropertyChanged(69); }

        public long getCommittedId() { return committedId; }

        public String getPendingName() { return pendingName; }

        public void setPendingName(String name) { pendingName = name; }

        public String getCommittedName() { return committedName; }

        /**
         * Copies the shown values into the committed ones. It must run before a new selection is
         * applied, so that rollback can bring back the selection that was in place before the tap.
         */
        public void commit() {
            committedId = selectedId;
            committedName = pendingName;
        }

        public void rollback() {
            setSelectedId(committedId);
            setPendingName(committedName);
        }
    }

    /**
     * A listener implements this to share one selection state across rows and to choose what a tap
     * does.
     */
    public static interface StarSelectionProvider {
        StarSelectionState getSelectionState();

        int getSelectionMode();
    }

    private Object mListener;
    private StarPresenter starTracker;

    /**
     * The listener may be any object; it is consulted only if it implements StarSelectionProvider.
     */
    public DestinyStarHolder(Context context, ViewGroup parent, Object listener) {
        super(context, R.layout.holder_destiny_star, parent);
        mListener = listener;
        // The presenter receives this holder as its StarListener, so the results of setLoveBeans
        // come back to onLoveBeansSet.
        starTracker = new StarPresenter(this);
    }

    @Override
    public void bindItem(int position, Object t) {
        bindStar(position, (Model) t);
    }

    public void bindStar(int position, Model m) {
        if (m instanceof Star) {
            final Star star = (Star) m;
            ((DestinyStarBinding) binding).setStar(star);
            ((DestinyStarBinding) binding).setState(getSelectionState());
            ((DestinyStarBinding) binding).executePendingBindings();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode 1 toggles the selection, mode 0 opens the star page
                    switch (getSelectionMode()) {
                        // Selection mode. Example: with star 5 selected, tapping star 7 gives
                        // toSet true; commit saves 5, and 7 becomes selected. Tapping star 5 while
                        // it is selected gives toSet false; the selection becomes 0 and the
                        // pending name is cleared. Nothing happens if there is no shared state.
                        case 1: {
                            StarSelectionState state = getSelectionState();
                            if (state != null) {
                                showToast("");
                                boolean toSet = star.getStarId() != state.getSelectedId();
                                state.commit();
                                state.setSelectedId(toSet ? star.getStarId() : 0);
                                state.setPendingName(toSet ? star.getStarName() : "");
                                // The last argument is 1 when selecting and 2 when deselecting, so
                                // the request matches the direction of the toggle.
                                starTracker.setLoveBeans(star.getStarId(), star.getStarName(), toSet ? 1 : 2);
                                UmsAgent.onEvent(mContext, "f_beans");
                            }
                        }
                        break;
                        // Mode 0 is also the default when the listener is not a provider, so plain
                        // lists open the star page on tap.
                        case 0: {
                            PageFactory.newStarPage()
                                    .with(mContext)
                                    .id(star.getStarId())
                                    .name(star.getStarName())
                                    .portrait(star.getPortrait())
                                    .start();
                        }
                        break;
                    }
                }
            });
        }
    }

    /**
     * Returns null when there is no provider, and every caller checks for that.
     */
    private StarSelectionState getSelectionState() {
        return mListener != null && mListener instanceof StarSelectionProvider ?
                ((StarSelectionProvider) mListener).getSelectionState() : null;
    }

    private int getSelectionMode() {
        return mListener != null && mListener instanceof StarSelectionProvider ?
                ((StarSelectionProvider) mListener).getSelectionMode() : 0;
    }

    @Override
    public void onStarList(int position, String userId, boolean forStar, Star.Response rp) {

    }

    @Override
    public void onLoveBeansSet(int position, int type, String beans, ResultModel rm) {
        // The loading indicator is dismissed whatever the outcome.
        this.dismissLoading();
        StarSelectionState state = getSelectionState();
        if (state != null) {
            // With type 0, the change is undone and the server prompt shown only on failure; with
            // any other type, the optimistic change is always rolled back.
            if (type == 0) {
                if (!rm.isSuccess()) {
                    state.rollback();
                    ToastUtil.showShortToast(mContext, rm.getPrompt());
                }
            } else {
                state.rollback();
            }
        }
    }

    @Override
    public void onStarSearch(int position, String name, boolean forStar, Star.Response rp) {

    }
}
