/*
 * Declares the notifications a fan-area loader sends to its screen. Every method except hasItems
 * returns nothing, so results flow one way. Two start and end pairs bracket the dynamic load and
 * the show map load. Failures arrive through onLoadFailed, onRingError, onShowMapError and the
 * error code of onConfessLoaded.
 */
package callback;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.common.bean.User;
import java.util.List;

/**
 * Results of loading a fan area: dynamic pages and lists, confessions, and the start and end of each load.
 */
public interface LoadCallback {
    void onPageLoaded(boolean pageTop, List<BaseBean> upDynamics, List<BaseBean> moreDynamics, boolean isEnd);

    void onLoadFailed(boolean refresh, int status, String errdesc);

    void onListsLoaded(List<BaseBean> hotDynamics, List<BaseBean> allDynamics);

    void onConfessLoaded(int errcode, String errStr, List<ConfessDetail> beanList);

    void onDynamicLoadStart();

    void onDynamicLoadEnd();

    void onShowMapLoadStart();

    void onShowMapLoadEnd();

    /**
     * The only method that returns a value, so the implementer reports its own state back instead
     * of receiving a result.
     */
    boolean hasItems();

    void clearSections();

    void onUserLoaded(User user_);

    void onRingInfoLoaded(HotRing.HotRingInfo ringInfo_);

    void onRingError(int errcode, String errStr);

    void onSkinLoaded(RingSkinBean bean);

    void onShowMapError(int errcode, String errStr);
}
