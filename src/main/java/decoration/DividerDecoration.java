/*
 * Reserves a strip under each row and fills it with one solid colour, so rows are separated by
 * lines of the set thickness.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A band of one colour under every row of a vertical list, as high as the spacing (1 px until
 * setSpacing).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int spacing = 1;

    public DividerDecoration(int color) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so rows gain no space at the top or sides.
        outRect.bottom = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            // With spacing 2 and a child whose bottom is 100, this fills y 100 to 102 across the
            // child's width.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
        }
    }
}
