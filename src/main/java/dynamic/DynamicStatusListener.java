package dynamic;

import com.caltetia.yaya.common.bean.Dynamic;

/**
 * Hears a dynamic whose content or whose status (top, cream, ...) changed.
 */
public interface DynamicStatusListener {
    void onDynamicChanged(Dynamic dynamic);

    void onStatusChanged(Dynamic dynamic);
}
