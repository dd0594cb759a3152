/*
 * Loads a star's profile and its three paged lists (fan groups, dynamics and supports) through
 * TaskManager, and hands the results to the host object if it is still available. Each load method
 * cancels the previous request of its kind before starting a new one, so this presenter has at
 * most one request of each kind in flight. Responses arrive in onSuccess or onFailure and are
 * routed by the task's method string. Each one updates the matching PageState in tabs and then
 * calls the host's StarInfoListener or StarListListener. onRefresh only rewinds page numbers;
 * stored items are replaced when a refresh response arrives.
 */
package app.solnovan.data;

import app.reinforce.TaskManager;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import java.util.ArrayList;
import java.util.List;

public class StarDataPresenter extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    /**
     * Indexes into tabs. The constructor adds three PageState entries in this order, so these
     * values must stay 0 to 2.
     */
    public static final int TAB_FANS = 0;
    public static final int TAB_DYNAMIC = 1;
    public static final int TAB_SUPPORT = 2;

    /**
     * The latest task of each kind, kept so the next load of that kind can cancel it.
     */
    private HttpTask starInfoTask;
    private HttpTask fanGroupsTask;
    private HttpTask supportsTask;
    private HttpTask dynamicsTask;

    /**
     * 明星主页列表分页状态
     */
    private List<PageState> tabs = new ArrayList<>();
    private int currentTab;

    /**
     * Callbacks look the host up through getActiveHost and do nothing when it returns null.
     */
    public StarDataPresenter(Object context) {
        super(context);
        tabs.add(new PageState());
        tabs.add(new PageState());
        tabs.add(new PageState());
    }

    /**
     * Rewinds all three tabs to page 0 but leaves their items in place. A list is cleared only
     * when a refresh response with at least one item arrives.
     */
    public void onRefresh() {
        tabs.get(TAB_FANS).setPage(0);
        tabs.get(TAB_DYNAMIC).setPage(0);
        tabs.get(TAB_SUPPORT).setPage(0);
    }

    /**
     * Cancelling first means a late response from the replaced request is dropped, because both
     * callbacks ignore canceled tasks.
     */
    public void loadStarInfo(long starId) {
        if (starInfoTask != null) {
            starInfoTask.cancel();
        }
        starInfoTask = TaskManager.getInstance().requestStarInfo(starId, this);
    }

    public void loadFanGroups(boolean isRefresh, long starId, int page) {
        if (fanGroupsTask != null) {
            fanGroupsTask.cancel();
        }
        fanGroupsTask = TaskManager.getInstance().requestFanGroups(isRefresh, starId, page, this);
    }

    public void loadSupports(boolean isRefresh, long starId, int page) {
        if (supportsTask != null) {
            supportsTask.cancel();
        }
        supportsTask = TaskManager.getInstance().requestSupports(isRefresh, starId, page, this);
    }

    /**
     * lastId is passed to the request along with page; PageState does not track it, so the caller
     * must supply it.
     */
    public void loadDynamics(boolean isRefresh, long starId, int page, long lastId) {
        if (dynamicsTask != null) {
            dynamicsTask.cancel();
        }
        dynamicsTask = TaskManager.getInstance().requestDynamics(isRefresh, starId, page, lastId, this);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object result) {
        // A task canceled by a newer load is ignored here, so its result cannot overwrite the
        // newer one.
        if (!task.isCanceled()) {
            Object activeHost = getActiveHost();
            if (activeHost != null) {
                // Routing depends on the method string set on the task. A string that matches no
                // case is dropped without any callback.
                switch (task.getMethod()) {
                    case "jz.reinforce.star.info":
                        if (activeHost instanceof StarInfoListener) {
                            // The info call does not touch tabs. Success is reported with code 0
                            // and an empty message.
                            Star.InfoResponse response = (Star.InfoResponse) result;
                            ((StarInfoListener) activeHost).onStarInfo(0, "", response.getStar());
                        }
                        break;
                    case "jz.reinforce.reinforce.star.list":
                        if (activeHost instanceof StarListListener) {
                            Support.Response response = (Support.Response) result;
                            // An empty page changes nothing: on a refresh the old items stay and
                            // the page is not advanced. The host is still told about the empty
                            // result.
                            if (!response.isEmpty()) {
                                if (task.isRefresh()) {
                                    tabs.get(TAB_SUPPORT).getItems().clear();
                                }
                                tabs.get(TAB_SUPPORT).getItems().addAll(response.getTs());
                                // Only a page of 10 or more items advances the page number. For
                                // example, page 0 with 10 items becomes 1, while a short page of 7
                                // leaves it at 0.
                                if (response.size() >= 10) {
                                    tabs.get(TAB_SUPPORT).nextPage();
                                }
                            }
                            ((StarListListener) activeHost).onSupports(task.isRefresh(), 0, "", ((Support.Response) result).getTs());
                        }
                        break;
                    case "jz.reinforce.fans.star.list":
                        if (activeHost instanceof StarListListener) {
                            FanGroup.Response response = (FanGroup.Response) result;
                            if (!response.isEmpty()) {
                                if (task.isRefresh()) {
                                    tabs.get(TAB_FANS).getItems().clear();
                                }
                                tabs.get(TAB_FANS).getItems().addAll(response.getTs());
                                // Same rule as for supports: only a page of at least 10 items
                                // moves the fan-group tab forward.
                                if (response.size() >= 10) {
                                    tabs.get(TAB_FANS).nextPage();
                                }
                            }
                            ((StarListListener) activeHost).onFanGroups(task.isRefresh(), 0, "", response.getTs());
                        }
                        break;
                    case "jz.reinforce.social.dynamic.list.star":
                        if (activeHost instanceof StarListListener) {
                            WeiboDynamic.Response response = (WeiboDynamic.Response) result;
                            if (!response.isEmpty()) {
                                if (task.isRefresh()) {
                                    tabs.get(TAB_DYNAMIC).getItems().clear();
                                }
                                tabs.get(TAB_DYNAMIC).getItems().addAll(response.getTs());
                                // Same rule again for the dynamics tab: fewer than 10 items leave
                                // its page number unchanged.
                                if (response.size() >= 10) {
                                    tabs.get(TAB_DYNAMIC).nextPage();
                                }
                            }
                            ((StarListListener) activeHost).onDynamics(task.isRefresh(), 0, "", response.getTs());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(HttpTask task, int code, String message) {
        // Failures pass the server code and message through with a null list or null star. They
        // never change any PageState.
        if (!task.isCanceled()) {
            Object activeHost = getActiveHost();
            if (activeHost != null) {
                switch (task.getMethod()) {
                    case "jz.reinforce.star.info":
                        if (activeHost instanceof StarInfoListener) {
                            ((StarInfoListener) activeHost).onStarInfo(code, message, null);
                        }
                        break;
                    case "jz.reinforce.reinforce.star.list":
                        if (activeHost instanceof StarListListener) {
                            ((StarListListener) activeHost).onSupports(task.isRefresh(), code, message, null);
                        }
                        break;
                    case "jz.reinforce.fans.star.list":
                        if (activeHost instanceof StarListListener) {
                            ((StarListListener) activeHost).onFanGroups(task.isRefresh(), code, message, null);
                        }
                        break;
                    case "jz.reinforce.social.dynamic.list.star":
                        if (activeHost instanceof StarListListener) {
                            ((StarListListener) activeHost).onDynamics(task.isRefresh(), code, message, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 明星详情接口回调
     */
    public interface StarInfoListener {
        void onStarInfo(int code, String message, Star star);
    }

    /**
     * Returns the live list, so callers see, and can change, the same PageState objects the
     * callbacks fill.
     */
    public List<PageState> getTabs() {
        return tabs;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int tab) {
        this.currentTab = tab;
    }

    /**
     * 明星详情列表接口回调
     */
    public interface StarListListener {

        /**
         * 粉丝团接口回调
         */
        void onFanGroups(boolean isRefresh, int code, String message, List<FanGroup> result);

        /**
         * 动态接口回调
         */
        void onDynamics(boolean isRefresh, int code, String message, List<WeiboDynamic> result);

        /**
         * 主力应援接口回调
         */
        void onSupports(boolean isRefresh, int code, String message, List<Support> result);

    }

    /**
     * 分页状态
     */
    public static class PageState {
        /**
         * Starts at 0 and only rises through nextPage, until setPage or onRefresh resets it.
         */
        private int page;
        private int mCode = 0;
        /**
         * Untyped list. Depending on its index in tabs it holds FanGroup, WeiboDynamic or Support
         * objects.
         */
        private List items = new ArrayList();

        public List getItems() {
            return items;
        }

        /**
         * Replaces the list object itself, so later clear and addAll calls from the presenter act
         * on the new list.
         */
        public void setItems(List items) {
            this.items = items;
        }

        public int getCode() {
            return mCode;
        }

        public void setCode(int code) {
            this.mCode = code;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void nextPage() {
            page++;
        }
    }
}
