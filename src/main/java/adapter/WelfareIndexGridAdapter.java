/*
 * Shows a grid of fans from the list handed to setData, inflating a cell only when the grid offers
 * no convertView to reuse. Each bind sets the avatar and the love value and sets the value's
 * visibility from the flag fixed at construction, so one adapter shows either every value or none.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WelfareIndexLove;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the welfare index's loving fans: avatar and, when showLoveIndex is set, the fan's
 * love value.
 */
public class WelfareIndexGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final boolean showLoveIndex;
    private List<WelfareIndexLove> data = new ArrayList<WelfareIndexLove>();

    public WelfareIndexGridAdapter(Context context, boolean showLoveIndex) {
        this.inflater = LayoutInflater.from(context);
        this.showLoveIndex = showLoveIndex;
    }

    /**
     * Keeps the given list itself rather than a copy, and null becomes an empty list so getCount
     * never fails; no change notice is sent here.
     */
    public void setData(List<WelfareIndexLove> list) {
        data = list != null ? list : new ArrayList<WelfareIndexLove>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WelfareIndexLove getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The fan's id serves as the row id.
        return getItem(position).fanId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_welfare_grid_item, parent, false);
        WelfareIndexLove love = getItem(position);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.header_icon), love.userImg);
        TextView loveNum = (TextView) view.findViewById(R.id.love_num);
        // The text is set even when hidden; as the flag never changes, every cell gets the same
        // visibility.
        loveNum.setVisibility(showLoveIndex ? View.VISIBLE : View.GONE);
        loveNum.setText(String.valueOf(love.loveIndex));
        return view;
    }
}
