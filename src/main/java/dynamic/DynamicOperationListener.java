package dynamic;

import com.caltetia.yaya.common.bean.Dynamic;

/**
 * Hears the operations chosen from a dynamic's menu; deleting asks for confirmation first.
 */
public interface DynamicOperationListener {
    void confirmDelete(Dynamic dynamic);
}
