/*
 * Holds the paging state of a list: whether more items exist, whether this is the last page, and
 * the next start index.
 */
package support.state;

public class StartIndexState{
    public boolean hasMore;
    public boolean isLast;
    public int startIndex;

    public StartIndexState(boolean hasMore, boolean isLast, int startIndex) {
        this.hasMore = hasMore;
        this.isLast = isLast;
        this.startIndex = startIndex;
    }
}
