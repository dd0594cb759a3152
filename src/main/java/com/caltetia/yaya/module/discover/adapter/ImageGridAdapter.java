package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.caltetia.yaya.module.common.ImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a dynamic in its image grid: square cells; a tap opens the image viewer at that
 * picture, with the large images when given, else the grid's own.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> images;
    /** Large versions shown by the viewer, in the same order; null to show the grid's images. */
    private final List<String> largeImages;
    /** Grid whose column width sizes the cells; null to let cells take their column width. */
    private final GridView gridView;
    /** Cells keep the grid's column width as their height (square cells). */
    private final boolean squareCells;

    public ImageGridAdapter(List<String> images, List<String> largeImages, Context context) {
        this(context, images, largeImages, null, true);
    }

    public ImageGridAdapter(Context context, List<String> images, List<String> largeImages, GridView gridView,
                            boolean squareCells) {
        this.context = context;
        this.images = images;
        this.largeImages = largeImages;
        this.gridView = gridView;
        this.squareCells = squareCells;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView = (SimpleDraweeView) convertView;
        if (imageView == null) {
            imageView = new SimpleDraweeView(context);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (gridView != null && gridView.getColumnWidth() > 0) {
                width = gridView.getColumnWidth();
            }
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (squareCells) {
                imageView.setAspectRatio(1f);
            }
        }
        String url = getItem(position);
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> shown = largeImages != null ? largeImages : images;
                ImageShowActivity.startFromContext(context, new ArrayList<String>(shown), position);
            }
        });
        return imageView;
    }
}
