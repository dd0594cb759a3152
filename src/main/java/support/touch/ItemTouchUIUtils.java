/*
 * Holds three strategies for moving a touched RecyclerView item. GingerbreadImpl hides the real
 * view and paints a shifted copy onto the canvas. HoneycombImpl moves the view itself through its
 * translation properties. HoneycombElevationImpl does the same, and also raises the item above its
 * siblings while it is active and restores the saved elevation when it is cleared.
 */
package support.touch;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemTouchUIUtils {
  static class GingerbreadImpl implements ItemTouchUIUtil {

    // Draws the child shifted by dX/dY on the canvas
    private void drawChild(Canvas c, RecyclerView recyclerView, View topView,
                           float dX, float dY) {
      // save and restore confine the translate to this one child, so later drawing on the same
      // canvas is not shifted.
      c.save();
      c.translate(dX, dY);
      recyclerView.drawChild(c, topView, 0);
      c.restore();
    }

    @Override
    public void clearView(View view) {
      view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(View view) {
      // The real view is hidden so that only the copy painted by drawChild is seen at the moved
      // position.
      view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
                       float dY, int actionState, boolean isCurrentlyActive) {
      // action state 2: the item is being dragged
      if (actionState != 2) {
        // Only non-drag states draw here, under the other children; a dragged item is drawn in
        // onDrawOver instead so it stays on top.
        drawChild(c, recyclerView, view, dX, dY);
      }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if (actionState == 2) {
        drawChild(c, recyclerView, view, dX, dY);
      }
    }
  }

  static class HoneycombImpl implements ItemTouchUIUtil {

    @Override
    public void clearView(View view) {
      ViewCompat.setTranslationX(view, 0);
      ViewCompat.setTranslationY(view, 0);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
                       float dY, int actionState, boolean isCurrentlyActive) {
      ViewCompat.setTranslationX(view, dX);
      ViewCompat.setTranslationY(view, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX,
                           float dY, int actionState, boolean isCurrentlyActive) {
    }
  }

  static class HoneycombElevationImpl extends HoneycombImpl {
    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
                       float dY, int actionState, boolean isCurrentlyActive) {
      if (isCurrentlyActive) {
        Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        // The tag is empty only on the first active frame, so the original elevation is saved once
        // and later frames do not overwrite it with the raised value.
        if (originalElevation == null) {
          originalElevation = ViewCompat.getElevation(view);
          // Sets the item one above its highest sibling: siblings at 2 and 4 give 5.
          float newElevation = 1f + getMaxElevation(recyclerView, view);
          ViewCompat.setElevation(view, newElevation);
          view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }
      }
      super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
    }

    private float getMaxElevation(RecyclerView recyclerView, View view) {
      float max = 0;
      final int childCount = recyclerView.getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View child = recyclerView.getChildAt(i);
        if (child == view) {
          continue;
        }
        final float elevation = ViewCompat.getElevation(child);
        if (elevation > max) {
          max = elevation;
        }
      }
      return max;
    }

    @Override
    public void clearView(View view) {
      Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag != null && tag instanceof Float) {
        ViewCompat.setElevation(view, (Float) tag);
      }
      // Clearing the tag lets the next drag save a fresh original elevation.
      view.setTag(R.id.item_touch_helper_previous_elevation, null);
      super.clearView(view);
    }
  }

}
