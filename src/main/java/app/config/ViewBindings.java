/*
 * Data binding adapters that let layout attributes load images, set a drawee placeholder, resize a
 * view and show HTML text. Each sized src attribute reads a dimension resource and asks
 * ImageLoader for a square decode of that many pixels. The plain src attribute passes 0x0, so
 * ImageLoader falls back to the view's measured size.
 */
package app.config;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import app.image.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;

/**
 * DataBinding 支持
 */
public class ViewBindings {

    @BindingAdapter("src30")
    public static void setSrc30(SimpleDraweeView imageView, String src) {
        // Width and height are both set to the header_size_30 dimension, converted to pixels.
        int size = ResourceUtils.getDimensionPixels(R.dimen.header_size_30);
        ImageLoader.loadImageSized(imageView, src, size, size, null);
    }

    @BindingAdapter("src50")
    public static void setSrc50(SimpleDraweeView imageView, String src) {
        int size = ResourceUtils.getDimensionPixels(R.dimen.header_size_50);
        ImageLoader.loadImageSized(imageView, src, size, size, null);
    }

    @BindingAdapter("src60")
    public static void setSrc60(SimpleDraweeView imageView, String src) {
        int size = ResourceUtils.getDimensionPixels(R.dimen.header_size_60);
        ImageLoader.loadImageSized(imageView, src, size, size, null);
    }

    @BindingAdapter("src80")
    public static void setSrc80(SimpleDraweeView imageView, String src) {
        int size = ResourceUtils.getDimensionPixels(R.dimen.header_size_80);
        ImageLoader.loadImageSized(imageView, src, size, size, null);
    }

    @BindingAdapter("src90")
    public static void setSrc90(SimpleDraweeView imageView, String src) {
        int size = ResourceUtils.getDimensionPixels(R.dimen.header_size_90);
        ImageLoader.loadImageSized(imageView, src, size, size, null);
    }

    @BindingAdapter("src")
    public static void setSrc(SimpleDraweeView imageView, String src) {
        // A zero size makes loadImageSized use the view's measured size, or no resize at all if
        // the view is not yet measured.
        ImageLoader.loadImageSized(imageView, src, 0, 0, null);
    }

    @BindingAdapter("placeholder")
    public static void setPlaceholder(SimpleDraweeView draweeView, Drawable placeHolder) {
        draweeView.getHierarchy().setPlaceholderImage(placeHolder);
    }

    @BindingAdapter("viewWidth")
    public static void setViewWidth(View view, int width) {
        // This edits the view's existing layout params, so the view must already have them, for
        // example from inflation.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Setting the params back makes the view lay out again with the new width.
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("viewHeight")
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(TextView textView, String text) {
        // The string is parsed as HTML, so tags become styled spans instead of literal text.
        textView.setText(Html.fromHtml(text));
    }
}
