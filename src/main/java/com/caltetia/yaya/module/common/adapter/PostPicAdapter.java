/*
 * Lists post images, sizing each row from the image's width and height before the image loader
 * fetches its URL. getView reuses rows through a tag-held PicViewHolder, toggles the GIF mark, and
 * calls bindImageSize to set the row height and the long-image mark.
 */
package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import com.framework.common.base.BaseListAdapter;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.star.view.richeditor.ImageItem;

import java.util.List;

/**
 * 帖子图片列表适配器
 *
 */
public class PostPicAdapter extends BaseListAdapter<ImageItem> {
    /**
     * Read once in the constructor; every row height is derived from it.
     */
    int screenWidth;

    public PostPicAdapter(Context context, List<ImageItem> datas) {
        super(context);
        screenWidth = ScreenUtil.getScreenWidth(context);
        setList(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder;
        // A new row is inflated and its views are cached in the tag once; recycled rows read that
        // cache back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_posts_pic_view, parent, false);
            holder = new PicViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image);
            holder.gifMarkLayout = convertView.findViewById(R.id.gif_mark_layout);
            holder.gifMarkIcon = convertView.findViewById(R.id.gif_mark_icon);
            holder.gifProgressMark = convertView.findViewById(R.id.gif_progress_mark);
            holder.gifProgressText = (TextView) convertView.findViewById(R.id.gif_progress_text);
            holder.mainLayout = convertView.findViewById(R.id.main_layout);
            holder.longImgMark = (TextView) convertView.findViewById(R.id.long_img_mark);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        ImageItem imageItem = getItem(position);
        holder.gifMarkLayout.setVisibility(imageItem.hasGifUrl() ? View.VISIBLE : View.GONE);
        bindImageSize(imageItem, holder.longImgMark, holder.imageView, holder.mainLayout);
        ImageLoader.loadImage(holder.imageView, imageItem.imageUrl);
        return convertView;
    }

    private boolean bindImageSize(ImageItem imageItem, View imgLongMark, ImageView imageView,
                                  View mainLayout) {
        boolean isLongmage = false;
        // Integer division runs first, e.g. a 1080 screen gives 360 * 2 = 720 as the fallback
        // height.
        int height = screenWidth / 3 * 2;
        if (imageItem.width > 0 && imageItem.height > 0) {// 按比例宽度计算
            // Scales to full width, e.g. an 800x600 image on a 1080 screen gets 1080 * 600 / 800 =
            // 810.
            height = (int) ((float) (screenWidth * imageItem.height) / imageItem.width);
        } else {
            // Missing sizes are written back into the item, so later binds see the fallback ratio
            // as its real dimensions.
            imageItem.width = screenWidth;
            imageItem.height = height;// 设置一个默认的比例
        }
        if (imageItem.width > 0 && imageItem.height > 0
                && imageItem.height / imageItem.width >= 2) {
            imgLongMark.setVisibility(View.VISIBLE);
            height = screenWidth / 2 * 3;
            isLongmage = true;
        } else {
            imgLongMark.setVisibility(View.GONE);
        }
        // Sets the height on the row's existing layout params.
        mainLayout.getLayoutParams().height = height;
        return isLongmage;
    }

    private void bindPlaceholder(ImageView imageView, View mainLayout, ImageItem imageItem) {

    }

    private class PicViewHolder {
        ImageView imageView;
        View gifMarkLayout;
        View gifMarkIcon;
        View gifProgressMark;
        TextView gifProgressText;
        TextView longImgMark;
        View mainLayout;
    }
}
