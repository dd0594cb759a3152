package app.callback;

import android.view.View;

/**
 *  view 和  position  的回调
 */

public interface ViewPositionListener {
    /**
     * Called with the clicked view together with its item position.
     */
    void onItemClick(View v,int position);
}
