/*
 * Draws a solid divider of set color and height under each visible RecyclerView item, except the
 * adapter's last item and any position that shouldSkipDivider rejects. One anti-aliased Paint is
 * built in the constructor and reused on every onDraw pass, and setLeftOffset shifts where each
 * divider starts.
 */
package app.ui.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.datetime.ResourceUtils;

import com.cytabex.yaya.support.R;

public class ItemDivider extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int mColor;
    /**
     * When true the divider is pulled inside the child's left and right padding; when false it is
     * widened over the layout manager's left and right decoration widths.
     */
    private boolean inset;
    /**
     * Divider thickness in pixels, drawn downward from each child's bottom edge.
     */
    private int mHeight;


    private int leftOffset;


    /**
     * Uses the line_color resource, inset mode and a height of one pixel.
     */
    public ItemDivider() {//默认分割线高度为1px
        this(ResourceUtils.getColor(R.color.line_color), true, 1);
    }

    public ItemDivider(@ColorInt int color, boolean isSetDrawable, int height) {
        mColor = color;
        inset = isSetDrawable;
        mHeight = height;
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
    }


    /**
     * Edges are taken from each child's current bounds. With inset, left = getLeft + paddingLeft +
     * leftOffset, e.g. 0 + 16 + 8 = 24. Without inset, left subtracts the left decoration width and right adds
     * the right decoration width.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The last adapter item gets no divider, so no line shows below the end of the list.
            if (position != parent.getAdapter().getItemCount() - 1 && !shouldSkipDivider(position))//如果当前Item不是最后一条
            {
                // The right edge mirrors the left: with inset, a child ending at 1080 with right
                // padding 16 gives a right edge of 1064.
                c.drawRect(child.getLeft() - (inset ? -child.getPaddingLeft() : parent.getLayoutManager().getLeftDecorationWidth(child)) + leftOffset, child.getBottom(), child.getRight() - (inset ? child.getPaddingRight() : -parent.getLayoutManager().getRightDecorationWidth(child)), child.getBottom() + mHeight, mPaint);//绘制矩形
            }
        }
    }

    /**
     * Subclasses override this to hide the divider at chosen adapter positions.
     */
    protected boolean shouldSkipDivider(int position) {
        return false;
    }


    /**
     * Returns this so it can be chained after the constructor; the offset is added to the left
     * edge in both inset modes.
     */
    public ItemDivider setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
        return this;
    }

}
