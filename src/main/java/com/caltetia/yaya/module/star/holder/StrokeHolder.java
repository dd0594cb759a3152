package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.module.star.activity.StarStrokeActivity;
import com.caltetia.yaya.module.star.adapter.BaseStarAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One stroke (schedule point) of a star: title, time and place. A tap opens the star's stroke list
 * starting from this stroke.
 */
public class StrokeHolder extends BaseViewHolder2<Stroke> implements View.OnClickListener {

    /**
     * Gives the holder the star the list belongs to.
     */
    public interface Callback {
        BaseStarAdapter.Param getHeaderModel();
    }

    private final Callback mCallback;
    private TextView titleView;
    private TextView contentView;
    private Stroke mStroke;

    public StrokeHolder(Context context, ViewGroup parent, Callback callback) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        mCallback = callback;
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        itemView.findViewById(R.id.icon).setVisibility(View.GONE);
        itemView.setOnClickListener(this);
    }

    /** Views are looked up in the constructor. */
    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(Stroke stroke, int position) {
        mStroke = stroke;
        titleView.setText(stroke.routerTitle);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(stroke.routerTime));
        contentView.setText(stroke.routerAddress == null ? time : time + "  " + stroke.routerAddress);
    }

    @Override
    public void onClick(View v) {
        if (mStroke == null || mCallback == null) return;
        BaseStarAdapter.Param param = mCallback.getHeaderModel();
        if (param == null) return;
        StarStrokeActivity.start(mContext, param.getStarId(), param.getStarName(), mStroke.startIndex);
    }
}
