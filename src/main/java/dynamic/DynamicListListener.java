package dynamic;

/**
 * Hears where a dynamic list is scrolled to: the first visible position and that row's top.
 */
public interface DynamicListListener {
    void onScrollPosition(int firstVisibleItemPosition, int top);
}
