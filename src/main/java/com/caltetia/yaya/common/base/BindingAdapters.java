/*
 * Static data binding adapters that layout XML attributes reach by name. They set text watchers,
 * HTML text, list layout managers and adapters, the bottom padding of a pull-to-refresh list, top
 * margins, layout gravity, and a height or width sized from the screen. The image attributes only
 * log the URL and set no image.
 */
package com.caltetia.yaya.common.base;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.cytabex.util.ScreenUtil;
import com.framework.common.view.CircleImageView;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;

public class BindingAdapters {
    @BindingAdapter("circleSrc")
    public static void loadCircleImage(CircleImageView imageView, String image) {
        Logger.debug("load circle imageview url = %s", image);
    }

    @BindingAdapter("circleSrcNoDefault")
    public static void loadCircleImageNoDefault(CircleImageView imageView, String image) {
        Logger.debug("load circle imageview url = %s", image);
    }

    @BindingAdapter("textChangedListener")
    public static void setTextChangedListener(EditText editText, TextWatcher watcher) {
        Logger.debug("in");
        // Adds a watcher rather than replacing one, so binding the same view again stacks
        // watchers.
        editText.addTextChangedListener(watcher);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(TextView textView, String html) {
        Logger.debug("html content = %s", html);
        textView.setText(Html.fromHtml(html));
    }

    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @BindingAdapter("adapter")
    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @BindingAdapter("imageSrc")
    public static void loadImage(ImageView imageView, String image) {
        Logger.debug("load image url = %s", image);
    }

    @BindingAdapter("imageSrcThumb")
    public static void loadThumbImage(ImageView imageView, String image) {
        Logger.debug("load image url = %s", image);
    }

    @BindingAdapter("rPaddingBottom")
    public static void setRPaddingBottom(PullToRefreshRecyclerView refreshView, float height) {
        // Padding goes on the inner RecyclerView and keeps the other three sides; the height is
        // truncated to whole pixels.
        RecyclerView recyclerView = refreshView.getRefreshableView();

        recyclerView.setPadding(
                recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), (int) height);
    }

    @BindingAdapter("layoutMarginTop")
    public static void setLayoutMarginTop(View view, float top) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Only frame, linear and relative layout params get the margin; other params are set back
        // unchanged.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.topMargin = (int) top;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            lp.topMargin = (int) top;
        }else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            lp.topMargin =(int) top;
        }

        // setLayoutParams asks the view to lay out again with the changed margin.
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("layoutGravity")
    public static void setLayoutGravity(View view, int layoutGravity) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Only frame and linear params have their gravity set; other params are left as they are.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = layoutGravity;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = layoutGravity;
        }

        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("adjustHeight")
    public static void adjustHeight(View view, AdjustParams params) {
        // A null params argument leaves the view alone.
        if (params != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            if (params.matchHeight) {
                // A screen height of 1920 with ratio 0.5 gives 960 px, written only if it differs
                // from the current height.
                int height = (int) (ScreenUtil.getScreenHeight(YaYaApliction.getInstance()) * params.ratio);
                if (layoutParams.height != height) {
                    Logger.warn("change view height from %d to %d", layoutParams.height, height);
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                }
            } else {
                // With matchHeight false the ratio applies to the screen width instead: 1080 times
                // 0.25 gives 270.
                int width = (int) (ScreenUtil.getScreenWidth(YaYaApliction.getInstance()) * params.ratio);
                if (layoutParams.width != width) {
                    layoutParams.width = width;
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * matchHeight selects which screen side, and which view dimension, the ratio sizes.
     */
    public static class AdjustParams {
        public boolean matchHeight;
        public float ratio;

        public AdjustParams(boolean matchHeight, float ratio) {
            this.matchHeight = matchHeight;
            this.ratio = ratio;
        }
    }
}
