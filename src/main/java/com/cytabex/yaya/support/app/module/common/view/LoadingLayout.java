/*
 * Inflates a loading view into this FrameLayout and gives its image view a Fresco controller that
 * auto-plays an animated GIF from the app's assets. When Fresco delivers the final image with an
 * animatable, the listener rewrites its loop-count field by reflection, starts it, and reveals the
 * hint view 50 ms later. setLoadingVisible shows or hides the whole layout.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.cytabex.yaya.support.R;

import databinding.LoadingLayoutBinding;

import java.lang.reflect.Field;

public class LoadingLayout extends FrameLayout {

    private LoadingLayoutBinding binding;

    public LoadingLayout(@NonNull Context context) {
        super(context);
        setupView(null);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs);
    }

    private void setupView(AttributeSet attrs) {
        // attachToRoot is true, so the inflated layout becomes a child of this view. binding is
        // assigned here, before the controller is built, because the listener below dereferences
        // it.
        binding = (LoadingLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_loading, this, true);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("asset:///loading_web.gif"))
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // When the image yields no animatable, nothing is started and the hint
                        // view keeps the visibility the layout declares.
                        if (animatable != null) {
                            // 通过反射把动画的循环次数字段设为 0
                            try {
                                // If the animatable's class has no such field, or it can't be
                                // written, the exception is only printed and the animation still
                                // starts with its own loop setting.
                                Field mLoopCount = animatable.getClass().getDeclaredField("mLoopCount");
                                mLoopCount.setAccessible(true);
                                mLoopCount.set(animatable, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            animatable.start();
                            // The hint is posted on the hint view's own queue and appears 50 ms
                            // after playback starts.
                            binding.hintView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    binding.hintView.setVisibility(VISIBLE);
                                }
                            }, 50);
                        }
                    }
                }).build();
        binding.loadingImage.setController(controller);
    }

    /**
     * GONE also drops the layout from measurement, so when hidden it takes no space.
     */
    public void setLoadingVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
