package page;

/**
 * Told by a presenter when a page load that pulls the list to refresh has ended, so the host can
 * close its refresh indicator.
 */
public interface PageListener {
    /**
     * The load ended, with data or with an error.
     */
    void onRefreshFinished();

    /**
     * The load was cancelled before it answered.
     */
    void onRefreshCancelled();
}
