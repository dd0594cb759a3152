/*
 * Draws a horizontal divider of fixed color and pixel height along the bottom edge of each visible
 * child of a RecyclerView. Subclasses can leave out chosen children by overriding shouldSkipItem.
 */
package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseAdapter2;

/**
 * 带分隔符的装饰类
 */
public class ListDividerDecoration extends BaseAdapter2 {
    private boolean skipFirst;

    private int dividerColor;
    private int dividerHeight;

    public ListDividerDecoration() {
        // Reads the color through the inherited mContext, so that field must already be set when
        // this constructor runs.
        dividerColor = mContext.getResources().getColor(R.color.content_bg);
        dividerHeight = 1;
    }

    public ListDividerDecoration(int color,int height){
        dividerColor = color;
        dividerHeight = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);

        int childCount = parent.getChildCount();
        // Only children currently attached to the RecyclerView are drawn, so the index is a child
        // index, not an adapter position.
        for (int i = 0; i < childCount; i++) {
            if (shouldSkipItem(parent, i))
                continue;
            View view = parent.getChildAt(i);
            int left = view.getLeft() + view.getPaddingLeft();
            int bottom = view.getBottom();
            int right = view.getRight() - view.getPaddingRight();
            // The bar is drawn inside the child's bottom edge: bottom 200 with height 1 fills rows
            // 199 to 200.
            int top = bottom - dividerHeight;
            Logger.debug("left = %d, top = %d, right = %d, bottom = %d", left, top, right, bottom);

            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 是否跳过对应的item
     */
    protected boolean shouldSkipItem(RecyclerView parent, int itemPosition) {
        // Default draws under every child; overriders receive the child index from onDraw.
        return false;
    }
}
