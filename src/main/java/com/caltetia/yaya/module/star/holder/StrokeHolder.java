package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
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
public class StrokeHolder extends BaseViewHolder2<BaseBean> implements View.OnClickListener {

    /**
     * Gives the holder the star the list belongs to.
     */
    public interface Callback {
        BaseStarAdapter.Param getHeaderModel();
    }

    private final Callback mCallback;
    private TextView titleView;
    private TextView contentView;
    /** cursor of the stroke shown, where its stroke list starts */
    private long mStartIndex = -1;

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

    /**
     * Binds a stroke, or a dynamic of the stroke kind (type 6), which carries the same time and
     * place.
     */
    @Override
    public void bindItem(BaseBean item, int position) {
        String title;
        long time;
        String address;
        if (item instanceof Stroke) {
            Stroke stroke = (Stroke) item;
            title = stroke.routerTitle;
            time = stroke.routerTime;
            address = stroke.routerAddress;
            mStartIndex = stroke.startIndex;
        } else if (item instanceof Dynamic) {
            Dynamic dynamic = (Dynamic) item;
            title = dynamic.dynamicTitle != null ? dynamic.dynamicTitle : dynamic.content;
            time = dynamic.routerTime;
            address = dynamic.routerAddress;
            mStartIndex = dynamic.startIndex;
        } else {
            mStartIndex = -1;
            return;
        }
        titleView.setText(title);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        contentView.setText(address == null ? date : date + "  " + address);
    }

    @Override
    public void onClick(View v) {
        if (mStartIndex < 0 || mCallback == null) return;
        BaseStarAdapter.Param param = mCallback.getHeaderModel();
        if (param == null) return;
        StarStrokeActivity.start(mContext, param.getStarId(), param.getStarName(), mStartIndex);
    }
}
