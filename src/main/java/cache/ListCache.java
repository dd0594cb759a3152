package cache;

import com.caltetia.yaya.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home recommend list of the last load, kept in memory: the recommend fragment saves the
 * first items after each load and filters a
 * cached list through it before showing it.
 */
public class ListCache {

    private static List<BaseBean> items = new ArrayList<>();

    /**
     * Replaces what is kept with a copy of the list, whichever the request type; null keeps
     * nothing.
     */
    public static synchronized void save(List<BaseBean> list, int requestType) {
        items = list == null ? new ArrayList<BaseBean>() : new ArrayList<>(list);
    }

    /**
     * The items of the list that the last save still holds, in the list's order; null gives an
     * empty list.
     */
    public static synchronized List<BaseBean> filterCached(List<BaseBean> list) {
        List<BaseBean> result = new ArrayList<>();
        if (list != null) {
            for (BaseBean item : list) {
                if (items.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
