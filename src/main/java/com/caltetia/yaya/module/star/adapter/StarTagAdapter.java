package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.StarTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of star tags on the hall page. One tag is selected at a time; a tap on another tag
 * selects it and tells the listener its position.
 */
public class StarTagAdapter extends RecyclerView.Adapter<StarTagAdapter.TagHolder> {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final Context mContext;
    private final List<StarTag> mTags = new ArrayList<StarTag>();
    private OnTagClickListener mListener;

    public StarTagAdapter(Context context) {
        mContext = context;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /**
     * The tag marked selected in the list keeps the selection; with none marked the first one is
     * selected.
     */
    public void setData(List<StarTag> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        boolean hasSelected = false;
        for (StarTag tag : mTags) {
            if (tag.isSelected) {
                if (hasSelected) tag.isSelected = false;
                hasSelected = true;
            }
        }
        if (!hasSelected && !mTags.isEmpty()) {
            mTags.get(0).isSelected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * @return the type of the selected tag (-1 for the local hot tag), or -1 when there is none
     */
    public int getSelectedTagId() {
        for (StarTag tag : mTags) {
            if (tag.isSelected) return tag.type;
        }
        return StarTag.TYPE_HOT;
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        final int padding = (int) (mContext.getResources().getDisplayMetrics().density * 14);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        StarTag tag = mTags.get(position);
        holder.textView.setText(tag.value != null ? tag.value : tag.name);
        holder.textView.setSelected(tag.isSelected);
    }

    class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textView;

        TagHolder(TextView view) {
            super(view);
            textView = view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0 || position >= mTags.size() || mTags.get(position).isSelected) return;
            for (int i = 0; i < mTags.size(); i++) {
                mTags.get(i).isSelected = i == position;
            }
            notifyDataSetChanged();
            if (mListener != null) mListener.onTagClick(position);
        }
    }
}
