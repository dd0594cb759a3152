package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.WelfareHonorBean;
import com.caltetia.yaya.module.welfare.WelfareUtil;

import app.image.ImageLoader;

/**
 * Rows of a welfare honor list: rank, avatar, name and love value. Ranks count from
 * startRank + 1 (0 gives 1 for the first row).
 */
public class AdapterWrapper extends BaseListAdapter<WelfareHonorBean> {

    private final int startRank;

    public AdapterWrapper(Context context, int startRank) {
        super(context);
        this.startRank = startRank;
    }

    /**
     * The rows open no page for a result, so there is nothing to take back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_welfare_honor_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WelfareHonorBean honor = getItem(position);
        View view = holder.itemView;
        WelfareUtil.setRankText((TextView) view.findViewById(R.id.rank_num), startRank + position + 1);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.header_icon), honor.userImg);
        ((TextView) view.findViewById(R.id.user_name)).setText(StringUtils.toString(honor.nickName));
        ((TextView) view.findViewById(R.id.love_num)).setText(String.valueOf(honor.loveIndex));
    }
}
