/*
 * Declares how a station page receives its load results, with one method per kind of data.
 * Failures come through onRequestFailed, onLoadError and onEmpty; onLoadError carries a reset
 * flag, as onPostsLoaded does. A separate pair reports reading a request time and receiving a new
 * one.
 */
package callbacks;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import java.util.List;

/**
 * Results of loading a station's page: the station, the user's role, members, dynamics and posts.
 */
public interface StationDetailCallback {
    void onDynamicsLoaded(List<Dynamic> result);

    void onRequestFailed(int code, String error);

    void onPostsLoaded(boolean reset, List<BaseBean> result, boolean noMoreData);

    void onMembersLoaded(List<StationMember> result);

    void onRoleLoaded(Station.Role result);

    void onStationLoaded(Station result);

    void onReadNewRequestTime();

    void onNewRequestTime(long newRequestTime);

    void onLoadError(boolean reset, int error, String msg);

    void onEmpty();
}
