package circlecallback;

import com.cytabex.yaya.support.app.model.CircleSisterActive;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import java.util.List;

/**
 * What the circle sister home screen gets back from CircleSisterLoader: one page of its
 * activities or of its dynamics. code 0 is success; any other code comes with a null list.
 */
public interface CircleSisterCallback {

    void onCircleSisterActivity(boolean isRefresh, int code, String message, List<CircleSisterActive> modelList);

    void onCircleSisterDynamic(boolean isRefresh, int code, String message, List<WeiboDynamic> modelList);
}
