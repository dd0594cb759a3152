package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.InteractIndexModule;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的模块列表：每个模块一行，显示标题、描述和模块的第一张图。indexStyle and indexOption are
 * the page settings from the discovery index, kept for the rows.
 */
public class DiscoverAdapter extends BaseAdapter {

    public int indexStyle;
    public int indexOption;

    private Context context;
    private List<InteractIndexModule> modules = new ArrayList<>();

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    /** A null list empties the adapter. */
    public void setData(List<InteractIndexModule> list) {
        modules.clear();
        if (list != null) {
            modules.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public InteractIndexModule getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return modules.get(position).id;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        InteractIndexModule module = getItem(position);
        holder.titleText.setText(TextUtils.isEmpty(module.moduleTitle) ? module.moduleName : module.moduleTitle);
        holder.descText.setText(module.moduleDesc);
        holder.descText.setVisibility(TextUtils.isEmpty(module.moduleDesc) ? View.GONE : View.VISIBLE);
        String image = module.moduleImg == null || module.moduleImg.isEmpty() ? null : module.moduleImg.get(0);
        if (TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(Uri.parse(image));
        }
        return convertView;
    }

    static class RowHolder {
        final LinearLayout rootView;
        final TextView titleText;
        final TextView descText;
        final SimpleDraweeView image;

        RowHolder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setBackgroundColor(Color.WHITE);
            rootView.setPadding(padding, padding, padding, padding);
            titleText = new TextView(context);
            titleText.setTextColor(Color.BLACK);
            rootView.addView(titleText);
            descText = new TextView(context);
            descText.setTextColor(Color.GRAY);
            rootView.addView(descText);
            image = new SimpleDraweeView(context);
            rootView.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (120 * density)));
        }
    }
}
