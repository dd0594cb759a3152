package presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import adapter.SearchAdapter;
import datasource.StarDataSource;
import hall.HallPresenter;
import manager.MessageManager;

/**
 * Star search by keyword (jz.reinforce.star.list.search, pages of 40). It serves two screens:
 * the star hall, whose SearchView gets the results next to the hall's hot list, and the search
 * screen, whose list (a SearchAdapter) it fills itself with the search history, the hot stars'
 * names as hot words, and the results.
 */
public class SearchPresenter extends HallPresenter {

    public interface SearchView extends HallPresenter.HallView {
        void onStarsLoaded(String title, List<Star> stars, int total, boolean hasMore);

        void onLoadMoreStarted(String fetchId, int sort, String message);

        void onMoreStarsLoaded(String fetchId, List<Star> stars, int sort, boolean hasMore);

        void onLoadMoreFailed(String keyword, int total, String error);
    }

    /**
     * The search screen, whose list the presenter fills.
     */
    public interface Callback {
        RefreshLoadLayout getRefreshLoadLayout();

        RecyclerView getRecyclerView();
    }

    /** Stars per page, as the star lists send it. */
    public static final int PAGE_SIZE = StarDataSource.HOT_SIZE;
    /** The only order of the results: hot. */
    private static final int SORT_HOT = 1;

    private static final String PREFS = "star_search";
    private static final String KEY_HISTORY = "history";

    private SearchView searchView;
    private Callback callback;
    private String keyword;
    private int pageNo;
    private int total;
    private boolean hasMore;
    /** Bumped on each new search or reset, so replies of an older search are dropped. */
    private int generation;

    public SearchPresenter(SearchView view) {
        super(view);
        this.searchView = view;
    }

    public SearchPresenter(Callback callback) {
        super(null);
        this.callback = callback;
    }

    // ---------------------------------------------------------------- search

    /**
     * Searches the first page for word (an empty word lists every star) and remembers it in the
     * search history.
     */
    public void search(String word) {
        keyword = word == null ? "" : word;
        pageNo = 1;
        total = 0;
        hasMore = false;
        final int current = ++generation;
        if (callback != null) {
            addHistory(keyword);
        }
        request(new Result() {
            @Override
            void onStars(List<Star> stars) {
                if (current != generation) {
                    return;
                }
                total = stars.size();
                hasMore = stars.size() >= PAGE_SIZE;
                if (searchView != null) {
                    searchView.onStarsLoaded(keyword, stars, total, hasMore);
                    searchView.onLoadFinished(true);
                } else {
                    SearchAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.showResults(stars);
                    }
                    finishLoadMore();
                }
            }

            @Override
            void onError(int code, String message) {
                if (current != generation) {
                    return;
                }
                if (searchView != null) {
                    searchView.onLoadError(code, message);
                    searchView.onLoadFinished(true);
                } else {
                    SearchAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.showResults(new ArrayList<Star>());
                    }
                    finishLoadMore();
                }
            }
        });
    }

    /**
     * The next page of the current search; nothing without a search or when the last page was not
     * full.
     */
    public void loadMore() {
        if (keyword == null || !hasMore) {
            finishLoadMore();
            return;
        }
        pageNo++;
        final int current = generation;
        if (searchView != null) {
            searchView.onLoadMoreStarted(keyword, SORT_HOT, null);
        }
        request(new Result() {
            @Override
            void onStars(List<Star> stars) {
                if (current != generation) {
                    return;
                }
                total += stars.size();
                hasMore = stars.size() >= PAGE_SIZE;
                if (searchView != null) {
                    searchView.onMoreStarsLoaded(keyword, stars, SORT_HOT, hasMore);
                } else {
                    SearchAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.addResults(stars);
                    }
                }
                finishLoadMore();
            }

            @Override
            void onError(int code, String message) {
                if (current != generation) {
                    return;
                }
                // The page is asked for again on the next load.
                pageNo--;
                if (searchView != null) {
                    searchView.onLoadMoreFailed(keyword, total, message);
                }
                finishLoadMore();
            }
        });
    }

    /**
     * Leaves the search: the star hall reloads its hot list, the search screen shows its history
     * and hot words again.
     */
    public void resetSearch() {
        keyword = null;
        pageNo = 0;
        total = 0;
        hasMore = false;
        generation++;
        if (searchView != null) {
            searchView.onLoadStarted();
            MessageManager.getInstance().getStarDataSource().loadHot(null);
        } else {
            SearchAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.clearResults();
            }
            loadSearchHistory();
            loadHotSearch();
        }
    }

    /**
     * Drops the results shown, keeping the keyword; the star hall shows its hot list again.
     */
    public void clearResults() {
        generation++;
        if (searchView != null) {
            searchView.onLoadStarted();
            MessageManager.getInstance().getStarDataSource().loadHot(null);
        } else {
            SearchAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.clearResults();
            }
        }
    }

    private void request(final Result result) {
        ServiceHolder.getInstance().getSupportRecordApi().searchSupportRecords(true, pageNo, PAGE_SIZE, keyword,
                new HttpTask.HttpTaskCallback() {
                    @Override
                    public void onStart(HttpTask<?> task) {
                    }

                    @Override
                    public void onSuccess(HttpTask<?> task, Object data) {
                        Star.Response response = data instanceof Star.Response ? (Star.Response) data : null;
                        result.onStars(response == null || response.isEmpty() ? new ArrayList<Star>() : response.getTs());
                    }

                    @Override
                    public void onFailure(HttpTask<?> task, int code, String message) {
                        result.onError(code, message);
                    }
                });
    }

    private abstract static class Result {
        abstract void onStars(List<Star> stars);

        abstract void onError(int code, String message);
    }

    // ---------------------------------------------------------------- search screen

    /**
     * Shows the saved search history, newest first.
     */
    public void loadSearchHistory() {
        SearchAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setHistory(readHistory());
        }
    }

    /**
     * Hot words are the names of the hot stars (StarDataSource.loadHot), in their heat order.
     */
    public void loadHotSearch() {
        final int current = generation;
        MessageManager.getInstance().getStarDataSource().loadHot(new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object data) {
                SearchAdapter adapter = getAdapter();
                if (adapter == null || current != generation || !(data instanceof Star.Response)
                        || ((Star.Response) data).isEmpty()) {
                    return;
                }
                List<String> words = new ArrayList<>();
                for (Star star : ((Star.Response) data).getTs()) {
                    if (!TextUtils.isEmpty(star.getStarName())) {
                        words.add(star.getStarName());
                    }
                }
                adapter.setHotWords(words);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
            }
        });
    }

    public void clearHistory() {
        writeHistory(new ArrayList<String>());
        loadSearchHistory();
    }

    public void deleteHistory(String word) {
        List<String> history = readHistory();
        history.remove(word);
        writeHistory(history);
        loadSearchHistory();
    }

    /**
     * The search finds stars only, so there is no user row to follow.
     */
    public void followUser(boolean follow) {
    }

    /**
     * Makes the first star found the user's guarded (destiny) star, or gives it up
     * (jz.reinforce.user.lovebeans.set, type 1 or 2).
     */
    public void guardStar(boolean guard) {
        SearchAdapter adapter = getAdapter();
        Star star = adapter == null ? null : adapter.getFirstStar();
        if (star != null) {
            ServiceHolder.getInstance().getSupportRecordApi().getSupportNotice(star.getStarId(), star.getStarName(),
                    guard ? 1 : 2, null);
        }
    }

    private SearchAdapter getAdapter() {
        if (callback == null || callback.getRecyclerView() == null) {
            return null;
        }
        RecyclerView.Adapter adapter = callback.getRecyclerView().getAdapter();
        return adapter instanceof SearchAdapter ? (SearchAdapter) adapter : null;
    }

    /**
     * Ends a load-more of the search screen or the star hall; without more pages the list stops
     * asking.
     */
    private void finishLoadMore() {
        if (searchView != null) {
            searchView.onLoadFinished(false);
        }
        RefreshLoadLayout layout = callback == null ? null : callback.getRefreshLoadLayout();
        if (layout != null) {
            layout.setRefreshingWithDelay(false, 0);
            if (!hasMore) {
                layout.setStatusNoMoreData(false);
            } else {
                layout.setStatusLoading(false);
            }
        }
    }

    // ---------------------------------------------------------------- history store

    /**
     * A searched word moves to the front of the history; an empty word is not kept.
     */
    private void addHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> history = readHistory();
        history.remove(word);
        history.add(0, word);
        writeHistory(history);
    }

    private static SharedPreferences prefs() {
        return SupportApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> readHistory() {
        List<String> history = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (org.json.JSONException e) {
            // A damaged entry counts as no history.
        }
        return history;
    }

    private static void writeHistory(List<String> history) {
        prefs().edit().putString(KEY_HISTORY, new JSONArray(history).toString()).apply();
    }
}
