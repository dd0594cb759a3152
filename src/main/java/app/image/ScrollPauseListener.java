/*
 * A single scroll listener for both AbsListView and RecyclerView. It pauses Fresco's image
 * pipeline while a list flings or settles and resumes it when scrolling is idle or driven by
 * touch. The pipeline is global, so a pause holds back image loads across the whole app until the
 * next resume.
 */
package app.image;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 图片加载滚动暂停监听器
 */
public class ScrollPauseListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener  {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                resumeImages();
                break;
            // A finger-driven scroll resumes loading; only the fling pauses it.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                resumeImages();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                pauseImages();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                resumeImages();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                resumeImages();
                break;
            // SETTLING is RecyclerView's counterpart to FLING, so it pauses in the same way.
            case RecyclerView.SCROLL_STATE_SETTLING:
                pauseImages();
                break;
        }
    }

    private void pauseImages() {
        Fresco.getImagePipeline().pause();
    }

    private void resumeImages() {
        Fresco.getImagePipeline().resume();
    }
}
