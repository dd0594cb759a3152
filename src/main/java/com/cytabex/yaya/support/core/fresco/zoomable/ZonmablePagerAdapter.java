/*
 * Pager adapter that shows one zoomable image per page from a list of URL strings. Each page
 * inflates a subclass layout, finds the ZoomableDraweeView by id, sets its touch handling and tap
 * listener, and loads the image through a Fresco controller; destroyItem detaches that controller
 * again.
 */
package com.cytabex.yaya.support.core.fresco.zoomable;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cytabex.yaya.support.core.base.BasePagerAdapter;

import java.util.List;

/**
 * 滑动放大的图预览
 */
public abstract class ZonmablePagerAdapter extends BasePagerAdapter<String> {
    private Context mContext;
    /**
     * Read only when a page is created, so a change affects pages instantiated afterwards, not
     * those already on screen.
     */
    private boolean allowInterceptWhileZoomed = true;
    private LayoutInflater inflater;

    public ZonmablePagerAdapter(Context context, List<String> dataSource) {
        super(dataSource);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setAllowInterceptWhileZoomed(boolean allow) {
        allowInterceptWhileZoomed = allow;
    }

    public boolean isAllowInterceptWhileZoomed() {
        return allowInterceptWhileZoomed;
    }

    public void toggleAllowInterceptWhileZoomed() {
        allowInterceptWhileZoomed = !allowInterceptWhileZoomed;
    }

    @LayoutRes
    protected abstract int getItemLayoutId();

    @IdRes
    protected abstract int getImageViewId();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so layout params declared on the root of the item layout are
        // not applied by inflation.
        View layout = inflater.inflate(getItemLayoutId(), null, false);
        final ZoomableDraweeView photoView = (ZoomableDraweeView) layout.findViewById(getImageViewId());
        photoView.setAllowTouchInterceptionWhileZoomed(allowInterceptWhileZoomed);
        photoView.setIsLongpressEnabled(false);

        ZoomableTapListener tapListener = new ZoomableTapListener(mContext, photoView);
        photoView.setTapListener(tapListener);

        photoView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(getImageUrl(position))
                .setAutoPlayAnimations(true).build());
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The item layout's root must be a FrameLayout, or this cast fails.
        FrameLayout layout = (FrameLayout) object;
        ZoomableDraweeView photoView = (ZoomableDraweeView) layout.findViewById(getImageViewId());
        // Clearing the controller detaches the image request from the view before the page is
        // removed.
        photoView.setController(null);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so a changed list reloads all pages.
        return PagerAdapter.POSITION_NONE;
    }

    protected String getImageUrl(int position) {
        return getItem(position);
    }
}
