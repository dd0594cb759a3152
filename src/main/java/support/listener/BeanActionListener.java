/*
 * Callback for an action on a list bean together with its index.
 */
package support.listener;

import com.caltetia.yaya.common.bean.BaseBean;

/**
 * 对Bean的动作
 *
 */
public interface BeanActionListener {
    void onItemAction(BaseBean item, int index);
}
