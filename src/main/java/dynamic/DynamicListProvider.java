package dynamic;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;

/**
 * The list of dynamics a screen shows, for a detail page that keeps it in step: the detail page
 * reads entries by position and reports a changed or removed dynamic back.
 */
public interface DynamicListProvider {
    int getDynamicCount();

    BaseBean getDynamic(int position);

    void updateDynamic(int position, Dynamic dynamic);

    void onDynamicRemoved(int position);
}
