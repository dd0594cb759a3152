package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.module.station.activity.StationApplyListActivity;
import com.caltetia.yaya.module.station.activity.StationDetailActivity;
import com.caltetia.yaya.module.station.activity.StationManagerActivity;
import com.caltetia.yaya.module.station.activity.StationReqMemberActivity;

import app.AppManager;

/**
 * The station page's menu, opened from the title's right button. Its rows follow the caller's
 * role in the station when it is shown: a manager gets "manage station" and the join
 * applications (opening them stores the latest application time, so the page no longer marks it
 * as new); anyone not yet in the station gets "join". Each row closes the menu.
 */
public class StationDetailDialog extends Dialog {

    private final Activity activity;
    private Station station;
    private final LinearLayout rows;

    public StationDetailDialog(Activity activity, Station station) {
        super(activity);
        this.activity = activity;
        this.station = station;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
    }

    public void setStation(Station station) {
        this.station = station;
    }

    @Override
    public void show() {
        rows.removeAllViews();
        int role = station.userRole == null ? -1 : station.userRole.getRole();
        if (Station.Role.isManager(role)) {
            addRow(R.string.station_manage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StationManagerActivity.start(activity, station);
                }
            });
            addRow(R.string.station_apply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = String.format(StationDetailActivity.NEW_REQUEST_KEY_FORMAT, station.id);
                    AppManager.getInstance().getCacheManager().getPrefs().putLong(key, station.newRequestTime);
                    station.setHasNewRequest(false);
                    StationApplyListActivity.start(activity, station);
                }
            });
        } else if (Station.Role.isOutsider(role)) {
            addRow(R.string.station_join, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StationReqMemberActivity.start(activity, station);
                }
            });
        }
        super.show();
    }

    private void addRow(int textRes, final View.OnClickListener action) {
        TextView row = new TextView(activity);
        row.setText(textRes);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.onClick(v);
            }
        });
        rows.addView(row);
    }
}
