/*
 * Shows one image: an optional thumbnail is loaded first, then the full image goes into either a
 * zoomable static view or a zoomable GIF view, chosen by the URL. loadImage chains the two loads,
 * so the full load starts only after the thumbnail request completes, fails or is cancelled. This
 * view is the listener for the full load and uses those callbacks to toggle the progress bar, the
 * error text and the thumbnail. Taps on any child are forwarded to a single OnViewClickListener,
 * and imgUrl keeps the last URL given to the full-image loader.
 */
package com.framework.library.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.IImageUtil;
import com.framework.library.gif.GifImagePhotoView;
import com.framework.library.imageloader.core.DisplayImageOptions;
import com.framework.library.imageloader.core.assist.FailReason;
import com.framework.library.imageloader.core.download.ImageDownloader;
import com.cytabex.yaya.support.R;

import app.image.ImageLoader;
import imageoptions.ImageOptions;
import com.framework.library.imageloader.core.listener.ImageLoadListener;
import com.framework.library.photoview.PhotoViewAware;

public class PhotoShowView extends RelativeLayout implements View.OnClickListener, ImageLoadListener {

    private Context mContext;
    private PhotoView photoView;
    private GifImagePhotoView gifPhotoView;
    private ImageView thumbImage;
    private ProgressBar progressBar;
    private View mainLayout;
    private String imgUrl;
    private String thumbImgUrl;
    private TextView errorText;
    /**
     * Read only in onLoadingStarted, so setShowLoading must be called before a load begins to
     * affect that load's spinner.
     */
    private boolean showLoading = true;
    /**
     * Captured once at construction and used to scale the thumbnail's height to the screen width.
     */
    private int screenWidth;

    public PhotoShowView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public PhotoShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public PhotoShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.mContext = context;
        View.inflate(context, R.layout.photo_show_view, this);
        photoView = (PhotoView)findViewById(R.id.photoview);
        gifPhotoView = (GifImagePhotoView)findViewById(R.id.gif_img);
        thumbImage = (ImageView)findViewById(R.id.thumb_image);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        mainLayout = findViewById(R.id.main_layout);
        errorText = (TextView)findViewById(R.id.error_txt);
        // The cast assumes mainLayout's parent is this RelativeLayout, since CENTER_IN_PARENT is a
        // RelativeLayout rule.
        LayoutParams layoutParams = (LayoutParams)mainLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(layoutParams);

        // photoView has no click listener registered below, so its taps reach viewClickListener
        // only through this tap callback.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if(viewClickListener != null) {
                    viewClickListener.onViewClick(view);
                }
            }
        });
        gifPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if(viewClickListener != null) {
                    viewClickListener.onViewClick(view);
                }
            }
        });
        // The GIF view gets both the tap callback and onClick, so either path can forward its
        // taps.
        gifPhotoView.setOnClickListener(this);
        thumbImage.setOnClickListener(this);
        mainLayout.setOnClickListener(this);

        screenWidth = ScreenUtil.getScreenWidth(mContext);

    }

    // Touch handling swallows exceptions thrown while dispatching to the zoomable children.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            b = super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            b = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Same guard as onTouchEvent: when dispatch throws, false is returned and the event counts as
     * unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            b = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return b;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }

    /**
     * Uses options type 0 for the full image.
     */
    public void setImage(final String url) {
        loadImage(url, 0);
    }

    /**
     * The thumbnail stays hidden while it loads. The full image is requested from inside the
     * thumbnail callbacks, so both images never load at once. Without a thumbnail URL the full
     * load starts at once.
     */
    public void loadImage(final String url, final int optionsType) {
        if (!TextUtils.isEmpty(thumbImgUrl)) {
            thumbImage.setVisibility(View.GONE);
            ImageLoader.loadImage(thumbImage, thumbImgUrl, new ImageLoadListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Delegates to the outer handler, so the spinner also covers the thumbnail
                    // load.
                    PhotoShowView.this.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    displayImage(url, optionsType);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    displayImage(url, optionsType);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Object o) {
                    if (o != null && o instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap)o;
                        // The height is scaled so the thumbnail fills the screen width at its own
                        // aspect ratio. For example, with screenWidth 1080 and an 800x600 bitmap,
                        // 1080*600/800 gives 810. Multiplying before the integer division keeps
                        // the result exact.
                        int height = screenWidth * bitmap.getHeight()
                                / bitmap.getWidth();
                        view.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        view.getLayoutParams().height = height;
                    }

                    // The thumbnail is made visible before the full load starts, so if that load
                    // fails, onLoadingFailed finds it visible and keeps the error text hidden.
                    thumbImage.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    displayImage(url, optionsType);
                }
            });
        } else {
            displayImage(url, optionsType);
        }
    }

    private void displayImage(String url, int optionsType) {
        // A URL with no scheme the downloader recognises, such as a bare local path, is wrapped as
        // a file URI before loading.
        if (!TextUtils.isEmpty(url) && ImageDownloader.Scheme.UNKNOWN == ImageDownloader.Scheme.ofUri(url)) {
            url = ImageDownloader.Scheme.FILE.wrap(url);
        }

        if (!TextUtils.isEmpty(url)) {
            imgUrl = url;
            // The GIF check runs on the possibly wrapped URL. Each branch shows one view, hides
            // the other and passes this as the listener, so the callbacks below apply to both.
            if(IImageUtil.isGif(url)) {
                photoView.setVisibility(View.GONE);
                gifPhotoView.setVisibility(View.VISIBLE);
                DisplayImageOptions options = ImageOptions.getGifOptions(optionsType);
                com.framework.library.imageloader.core.ImageLoader.getInstance().displayImage(url, gifPhotoView, options, this);
            } else {
                photoView.setVisibility(View.VISIBLE);
                gifPhotoView.setVisibility(View.GONE);
                DisplayImageOptions options = ImageOptions.getImageOptions(optionsType);
                PhotoViewAware bitmapImageViewAware = new PhotoViewAware(photoView);
                bitmapImageViewAware.setAdjustSize(true);
                com.framework.library.imageloader.core.ImageLoader.getInstance().displayImage(url, bitmapImageViewAware, options, this);
            }


        } else {
            // With an empty URL both image views are hidden, imgUrl keeps its old value and no
            // load callback fires, so the progress bar stays as it was.
            photoView.setVisibility(View.GONE);
            gifPhotoView.setVisibility(View.GONE);
        }

    }

    private OnViewClickListener viewClickListener;

    @Override
    public void onClick(View v) {
        if(viewClickListener != null) {
            viewClickListener.onViewClick(v);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if(showLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
        // The error text appears only when no thumbnail is on screen. A loaded thumbnail stays as
        // the visible fallback.
        if(thumbImage.getVisibility() == View.GONE) {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // Once the full image has arrived, the thumbnail is no longer needed.
        thumbImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
        // A cancelled load is treated like a failed one.
        if(thumbImage.getVisibility() == View.GONE){
            errorText.setVisibility(View.VISIBLE);
        }
    }

    public void setOnViewClickListener(final OnViewClickListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

    public void setZoomable(boolean zoomable) {
        photoView.setZoomable(zoomable);
        gifPhotoView.setZoomable(zoomable);
    }

    public void setMaxHeight(int maxHeight) {
        photoView.setMaxHeight(maxHeight);
        gifPhotoView.setMaxHeight(maxHeight);
    }

    /**
     * The layout params are changed in place without calling requestLayout here, so the new size
     * applies at the next layout pass.
     */
    public void setSize(int width, int height) {
        photoView.getLayoutParams().width = width;
        photoView.getLayoutParams().height = height;
        gifPhotoView.getLayoutParams().width = width;
        gifPhotoView.getLayoutParams().height = height;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        photoView.setScaleType(scaleType);
        gifPhotoView.setScaleType(scaleType);
    }

    /**
     * Receives the child view that was tapped: the PhotoView, the GIF view, the thumbnail or the
     * main layout.
     */
    public interface OnViewClickListener {

        public void onViewClick(View view);
    }
}
