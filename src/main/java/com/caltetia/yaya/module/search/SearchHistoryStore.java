/*
 * Keeps search keywords in the app preferences under one key, as a JSON array of objects holding
 * keyword and time. Each change reads the whole list with load, edits it in memory and writes it
 * all back with save. Because of this, add and remove always start from the last write. add drops
 * every earlier entry with the same keyword before putting the new one at index 0, so a keyword is
 * listed once and the newest comes first.
 */
package com.caltetia.yaya.module.search;

import com.caltetia.yaya.common.bean.SearchHistory;

import app.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keywords searched on the search screen, newest first, kept in the preferences as a JSON
 * array of keyword and time. A keyword searched again moves to the front.
 */
public class SearchHistoryStore {

    private static final String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";

    public static List<SearchHistory> load() {
        List<SearchHistory> histories = new ArrayList<>();
        try {
            // An absent key reads as "[]", which gives an empty list rather than an exception.
            JSONArray array = new JSONArray(AppManager.getInstance().getCacheManager().getPrefs().getString(KEY_SEARCH_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                SearchHistory history = new SearchHistory();
                history.parse(array.getJSONObject(i));
                histories.add(history);
            }
        } catch (JSONException e) {
            // A damaged entry counts as no history.
            e.printStackTrace();
        }
        return histories;
    }

    public static void add(String keyword) {
        List<SearchHistory> histories = load();
        remove(histories, keyword);
        // save writes only keyword and time, so the other constructor value is not kept across a
        // reload.
        histories.add(0, new SearchHistory(keyword, 1, System.currentTimeMillis()));
        save(histories);
    }

    public static void remove(String keyword) {
        List<SearchHistory> histories = load();
        remove(histories, keyword);
        save(histories);
    }

    public static void clear() {
        // Writes an empty array, which load reads back as an empty list.
        save(new ArrayList<SearchHistory>());
    }

    private static void remove(List<SearchHistory> histories, String keyword) {
        // Walks from the end so that removing at i does not shift entries still to be checked.
        // With [a, b, a] and keyword a, index 2 and then index 0 are removed, leaving [b].
        for (int i = histories.size() - 1; i >= 0; i--) {
            if (histories.get(i).keyword.equals(keyword)) {
                histories.remove(i);
            }
        }
    }

    private static void save(List<SearchHistory> histories) {
        JSONArray array = new JSONArray();
        try {
            for (SearchHistory history : histories) {
                array.put(new JSONObject().put("keyword", history.keyword).put("time", history.time));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The write goes ahead even if building an entry failed, so the stored array then holds
        // only the entries put before the failure.
        AppManager.getInstance().getCacheManager().getPrefs().putString(KEY_SEARCH_HISTORY, array.toString());
    }
}
