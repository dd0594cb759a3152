/*
 * Builds one reward view per RewardBean from the list replaced by setData, reusing convertView
 * when one is given. Each view is made and filled only inside getView, so the adapter can serve as
 * a view factory for callers that place the views themselves, not just for list widgets.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.RewardBean;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Views of a welfare activity's rewards: picture and name. A null parent is allowed, as the love
 * list adds the views to its own row.
 */
public class RewardAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<RewardBean> data = new ArrayList<RewardBean>();

    public RewardAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<RewardBean> list) {
        // The given list is kept itself, not copied; null becomes an empty list, and no change
        // notice is sent here.
        data = list != null ? list : new ArrayList<RewardBean>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RewardBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The reward's id serves as the row id.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without attaching, so the view is returned for the caller to place.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_welfare_reward_item, parent, false);
        RewardBean reward = getItem(position);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.image), reward.praiseImage);
        ((TextView) view.findViewById(R.id.reward_name)).setText(StringUtils.toString(reward.praiseName));
        return view;
    }
}
