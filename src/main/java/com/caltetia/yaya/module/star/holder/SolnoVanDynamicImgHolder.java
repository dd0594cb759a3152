/*
 * A grid cell holder for picking images for a star's new dynamic post. Each cell shows either an
 * "add image" tile or a local image loaded from a file path, and forwards taps to an
 * ImageActionListener. bindData casts the item to BaseBean and hands it to bindImage, which
 * records the cell's type. onClick later reads that type to choose the callback, so a click only
 * routes correctly after a bind. Image cells also keep their adapter position in the view tag, and
 * onImageClick receives that position.
 */
package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.module.common.adapter.BaseImageHolder;

import app.image.ImageLoader;
/**
 * 偶像主页 -  添加偶像动态 图片选择 Holder
 */
public class SolnoVanDynamicImgHolder extends BaseImageHolder implements View.OnClickListener {

    /**
     * Copied from the bound ImageBean on each bind; onClick switches on it to choose between
     * onAddClick and onImageClick.
     */
    private int type;
    private ImageView imageView;

    private ImageActionListener listener;


    @Override
    public void bindData(Object obj, int position) {
        bindImage((BaseBean) obj, position);
    }

    public SolnoVanDynamicImgHolder(Context context, LayoutInflater inflater, ViewGroup parent, ImageActionListener listener) {
        super(R.layout.adapter_img_gv1, context, inflater, parent);
        this.listener = listener;
    }

    @Override
    public void initView() {
        super.initView();
        imageView = (ImageView) rootView.findViewById(R.id.img);
    }

    /**
     * Only ImageBean items get a click listener; any other BaseBean clears it, so a reused cell
     * cannot fire a callback left over from its earlier item.
     */
    public void bindImage(BaseBean baseBean, int position) {
        super.bindData(baseBean, position);

        if (baseBean instanceof ImageBean) {
            ImageBean data = ((ImageBean) baseBean);

            type = data.type;
            switch (type) {
                case ImageBean.TYPE_ADD: // 添加图片
                    imageView.setImageResource(R.drawable.icon_add_image);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(this);
                    break;
                case ImageBean.TYPE_IMG: // 显示图片
                    // The position is stored only for image cells, and onClick reads it back with
                    // an Integer cast; add tiles never read the tag.
                    imageView.setTag(position);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.loadImage(imageView, "file://" + data.imagePath);
                    imageView.setOnClickListener(this);
                    break;
            }
        } else {
            imageView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener was given, and repeated taps on the same view id are
        // filtered out by ClickUtils.isFastClick.
        if (listener != null && !ClickUtils.isFastClick(v.getId())) {
            switch (type) {
                case ImageBean.TYPE_ADD:
                    listener.onAddClick();
                    break;
                case ImageBean.TYPE_IMG:
                    listener.onImageClick((Integer) v.getTag());
                    break;
            }
        }
    }


    public interface ImageActionListener {
        /** 添加图片 */
        void onAddClick();

        /** 点击图片 */
        void onImageClick(int position);
    }

    public static class ImageBean extends BaseBean {

        /** 图片 */
        public static final int TYPE_IMG = 1;
        /** 添加图片 */
        public static final int TYPE_ADD = 2;

        /** 图片路径 */
        public String imagePath;
        /** 显示类型 {@link #TYPE_ADD} {@link #TYPE_IMG} */
        public int type;

        public ImageBean(String imagePath, int type) {
            this.imagePath = imagePath;
            this.type = type;
        }
    }

}
