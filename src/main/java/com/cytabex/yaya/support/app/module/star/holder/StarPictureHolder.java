package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One cell of a picture grid: the image and its like count. A click hands the adapter position,
 * the image view and the picture to the context when it is an OnPictureClickListener.
 */
public class StarPictureHolder extends BaseViewHolder<Picture, android.databinding.ViewDataBinding> {

    /**
     * The image's transition name is this prefix plus the picture id, so the picture viewer and
     * the returning screen can match the same element.
     */
    public static final String TRANSITION_NAME_PREFIX = "picture_";

    private SimpleDraweeView imageView;
    private TextView likeCountView;

    public StarPictureHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_picture, parent, false));
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        likeCountView = (TextView) itemView.findViewById(R.id.praise_num_txt);
    }

    @Override
    public void bindItem(final int pos, final Picture item) {
        if (item == null) {
            return;
        }
        // A known size keeps the cell's shape before the image arrives.
        if (item.getWidth() > 0 && item.getLength() > 0) {
            imageView.setAspectRatio((float) item.getWidth() / item.getLength());
        }
        if (!TextUtils.isEmpty(item.getUrl())) {
            imageView.setImageURI(Uri.parse(item.getUrl()));
        }
        ViewCompat.setTransitionName(imageView, TRANSITION_NAME_PREFIX + item.getId());
        likeCountView.setText(String.valueOf(item.getLikeCount()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof OnPictureClickListener) {
                    ((OnPictureClickListener) mContext).onPictureClick(getAdapterPosition(), imageView, item);
                }
            }
        });
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public interface OnPictureClickListener {
        /**
         * @param pos the adapter position of the clicked cell
         */
        void onPictureClick(int pos, View view, Picture picture);
    }

    /**
     * Buttons of the album header above the grid.
     */
    public interface OnSelectionListener {
        void onAddPictureClick();

        void onUploadClick();
    }
}
