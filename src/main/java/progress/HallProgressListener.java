package progress;

/**
 * Shows and hides the loading indicator of a star hall or community page while its list loads.
 */
public interface HallProgressListener {
    void showProgress();

    void hideProgress();
}
