/*
 * Hooks that draw, lift and reset a RecyclerView item while it is swiped or dragged, so different
 * drawing strategies can plug in behind one interface.
 */
package support.touch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchUIUtil {
  void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
              int actionState, boolean isCurrentlyActive);

  void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                  float dX, float dY, int actionState, boolean isCurrentlyActive);

  void onSelected(View view);

  void clearView(View view);
}
