/*
 * Fills a GridView with image URLs, at most three columns wide. The constructor fixes the column
 * count from the item count. The first cell inflated for a column count that has no stored size
 * registers a one-shot layout listener that records that cell's measured size in a static cache
 * shared by every instance. Later bindings pass the stored size to the image loader, and pass zero
 * until it is known. A tap opens the full-screen viewer at that position.
 */
package com.cytabex.yaya.support.app.module.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.utils.IImageUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.ThumbOption;
import com.caltetia.yaya.module.common.ImageShowActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseListAdapter<String> {

    private Context mContext;
    private LayoutInflater inflater;
    private GridView gridView;
    // 按列数缓存的图片尺寸
    private static SparseArray<Point> sizeCache = new SparseArray<Point>();
	/**
	 * Stands in for a column count whose cell has not been measured yet, so the loader gets 0 by
	 * 0.
	 */
	private static final Point ZERO_POINT = new Point(0, 0);
    private boolean preferWideRatio;

    public GridImageAdapter(Context mContext, List<String> items, GridView gridView, boolean isLast) {
        this.mContext = mContext;
        this.items = items;
        this.inflater = LayoutInflater.from(mContext);
        this.gridView = gridView;
        this.preferWideRatio = isLast;
        // With preferWideRatio and fewer than three images, the columns match the image count: 2
        // images give 2 columns. Otherwise there are 3.
        this.gridView.setNumColumns(getCount() < 3 && preferWideRatio ? getCount() : 3);
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String item = getItem(position);
        ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_gv_image, parent, false);
			holder = new ViewHolder(convertView);
            final ViewHolder finalHolder = holder;
			convertView.setTag(holder);

            // Only a freshly inflated view can register, and only while this column count has no
            // size yet.
            if (sizeCache.indexOfKey(gridView.getNumColumns()) < 0) {
                holder.image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
                    public void onGlobalLayout() {
                        // Removed on the first pass so the size is stored once per listener.
                        finalHolder.image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        sizeCache.put(gridView.getNumColumns(), new Point(finalHolder.image.getMeasuredWidth(),
                                finalHolder.image.getMeasuredHeight()));
                    }
                });
            }

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        boolean showGif   = ThumbOption.isGifUrl(item) || IImageUtil.isGif(item);
		holder.gifTag.setVisibility(showGif ? View.VISIBLE : View.GONE);
		Point size = sizeCache.get(gridView.getNumColumns(), ZERO_POINT);
        ImageLoader.loadImage(holder.image, ThumbOption.getDynamicThumbUrl(item), size.x, size.y);
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer is started only when the adapter was built with an Activity context.
				if (mContext != null && mContext instanceof Activity) {
					com.jaltato.log.AppLog.i("onClickImage clicked position=" + position);
					// Hands the viewer a copy of the URL list and the tapped position.
					ImageShowActivity.startWithOption((Activity) mContext, new ArrayList<String>(items), position, true, ThumbOption.getDynamicThumbOption());
				}
			}
		});

        // A single image with preferWideRatio is drawn at 1.33 to 1; every other case is square.
        holder.image.setAspectRatio(getCount() == 1 && preferWideRatio ? 1.33f : 1f);
        return convertView;
	}

	private static class ViewHolder {
		private SimpleDraweeView image;
		private TextView gifTag;

		public ViewHolder(View view) {
			image = (SimpleDraweeView) view.findViewById(R.id.sdv_img);
			gifTag = (TextView) view.findViewById(R.id.txt_gif);
		}
	}

}
