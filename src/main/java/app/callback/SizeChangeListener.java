package app.callback;

/**
 *   监听 view 宽高变化
 */

public interface SizeChangeListener {
    /**
     * Called with the new width and height after a size change.
     */
    void onSizeChanged(int w,int h);
}
