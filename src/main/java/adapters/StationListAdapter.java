/*
 * Shows stations in a RecyclerView that grows page by page. addAll appends a page and notifies
 * only the inserted range, clear drops every row, and getLastId gives the paging key of the last
 * row so the caller can ask for the next page. Each holder keeps the station it was last bound to,
 * so a tap opens the detail screen for the row now shown.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.module.station.activity.StationDetailActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a star's station list: logo, name and description. A tap opens the station's page.
 */
public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Changed only through addAll and clear, so every change is matched by a notification to the
     * RecyclerView.
     */
    private final List<Station> stations = new ArrayList<Station>();

    public StationListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addAll(List<Station> list) {
        // A null or empty page adds nothing and sends no notification.
        if (list != null && !list.isEmpty()) {
            // The old size is where the new rows begin: 3 rows plus a page of 2 notifies the range
            // (3, 2).
            int start = stations.size();
            stations.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clear() {
        stations.clear();
        // Every row is gone, so the whole set is reported as changed.
        notifyDataSetChanged();
    }

    /**
     * Paging index (startIndex) of the last station shown, 0 when the list is empty.
     */
    public long getLastId() {
        return stations.isEmpty() ? 0 : stations.get(stations.size() - 1).startIndex;
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params resolve against it.
        return new StationHolder(inflater.inflate(R.layout.adapter_station_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StationHolder holder, int position) {
        Station station = stations.get(position);
        // The holder is reused for other positions, so it keeps the station bound now for onClick.
        holder.station = station;
        ImageLoader.loadImage(holder.logoImg, station.logo);
        holder.nameTxt.setText(StringUtils.toString(station.stationName));
        holder.descTxt.setText(StringUtils.toString(station.stationDesc));
    }

    class StationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView logoImg;
        final TextView nameTxt;
        final TextView descTxt;
        Station station;

        StationHolder(View itemView) {
            super(itemView);
            logoImg = (ImageView) itemView.findViewById(R.id.logo_img);
            nameTxt = (TextView) itemView.findViewById(R.id.station_name);
            descTxt = (TextView) itemView.findViewById(R.id.desc_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The station is null until the holder's first bind.
            if (station != null) {
                // Uses the adapter's context, the one passed to the constructor.
                StationDetailActivity.launch(context, station);
            }
        }
    }
}
