package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a star dynamic in its image grid. A tap hands the picture's position and the whole
 * list to the OnImageClickListener.
 */
public class ImagesAdapter extends BaseAdapter {

    public interface OnImageClickListener {
        void onImagesClick(int position, ArrayList<String> images);
    }

    private final ArrayList<String> images;
    private final OnImageClickListener listener;
    private final Context context;

    public ImagesAdapter(List<String> images, OnImageClickListener listener, Context context) {
        this.images = images == null ? new ArrayList<String>() : new ArrayList<String>(images);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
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
        SimpleDraweeView imageView;
        if (convertView instanceof SimpleDraweeView) {
            imageView = (SimpleDraweeView) convertView;
        } else {
            imageView = new SimpleDraweeView(context);
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        String url = getItem(position);
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImagesClick(position, images);
                }
            }
        });
        return imageView;
    }
}
