/*
 * Keeps an in-memory map from collect type to collected ids for the logged-in user, and toggles
 * collection through the app's network store. collect checks login and connectivity first. It then
 * picks add or remove from an explicit flag or the cached map. The shared result listener updates
 * the map on success before telling the caller. parseCollectJson replaces the whole map from a
 * JSON payload and broadcasts a refresh, while per-user preference entries hold a raw string.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.text.TextUtils;

import app.AppManager;
import app.notify.SessionManager;

import com.framework.common.utils.NetworkUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.CollectAllID;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ToastHelper;
import com.caltetia.yaya.logic.manager.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectManager {

	public static CollectManager instance;

	/**
	 * Creates the single instance lazily under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static CollectManager getInstance() {
		synchronized (CollectManager.class) {
			if (instance == null)
				instance = new CollectManager();
		}
		return instance;
	}

	/**
	 * Names the preferences store; KEY plus a user id forms each entry key, e.g. uid 42 gives
	 * "collect_42".
	 */
	private static final String ALL_COLLECT_KEY = "collect_all";
	private static final String KEY = "collect_";

	/**
	 * Held by isCollected, addCollectId, removeCollectId and parseCollectJson while they read or
	 * change the map and its lists.
	 */
	private final Object lock = new Object();

	public Map<Integer, List<Long>> collectIdMap = new HashMap<Integer, List<Long>>();
	
	public AppPreferences cache;

	private CollectManager() {
		cache = new AppPreferences(ALL_COLLECT_KEY);
	}

	/**
	 * Logged-in users get a fresh server request; otherwise only the in-memory map is emptied and
	 * the per-user preference entries stay.
	 */
	public void refreshCollects() {
		if (getCurrentUser().isLogin()) {
			onRefresh();
		} else {
			clear();
		}
	}

	public void clear() {
		if (collectIdMap != null) {
			collectIdMap.clear();
		}
	}

	/**
	 * Linear search of the type's list; an unknown type or an empty list answers false.
	 */
	public boolean isCollected(int type, long id) {
		if (collectIdMap != null) {
			synchronized (lock) {
				List<Long> idList = collectIdMap.get(type);
				if (idList != null && !idList.isEmpty() && idList.contains(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the list for a type on first use; there is no duplicate check, so adding an id twice
	 * stores it twice.
	 */
	private void addCollectId(int type, Long id) {
		if (collectIdMap != null) {
			synchronized (lock) {
				List<Long> idList = collectIdMap.get(type);
				if (idList == null) {
					idList = new ArrayList<Long>();
					idList.add(id);
					collectIdMap.put(type, idList);
				} else {
					idList.add(id);
				}

			}
		}
	}

	private void removeCollectId(int type, Long id) {
		if (collectIdMap != null) {
			synchronized (lock) {
				List<Long> idList = collectIdMap.get(type);
				if (idList != null && idList.contains(id)) {
					// The boxed Long selects List.remove(Object), so this drops the first element
					// equal to id rather than an element at an index.
					idList.remove(id);
				}
			}
		}
	}

	public static User getCurrentUser() {
		return SessionManager.getInstance().getCurrentUser();
	}

	private void showToast(Context ctx, int resId) {
		ToastHelper.makeTextFromResource(ctx.getApplicationContext(), resId,
				1500).show();
	}

	private void showToast(Context ctx, String ResString) {
		ToastHelper.makeText(ctx.getApplicationContext(), ResString,
				1500).show();
	}

	public interface CollectListener {
		void onResult(ServiceListener.ActionTypes type, boolean flag);
	}

	/**
	 * 按当前缓存的收藏状态切换收藏
	 */
	public void collect(Context ctx, int type, long id, CollectListener listener) {
		collect(ctx, type, id, null, listener);
	}

	/**
	 * addCollect 表示当前是否已收藏，为 null 时按缓存的收藏状态判断
	 */
	public void collect(Context ctx, int type, long id, Boolean addCollect,
			CollectListener collectListener) {
		// 未登录的
		if (!getCurrentUser().isLogin()) {
			// Login is checked before connectivity, so a logged-out user is sent to login even
			// while offline, and no request is made.
			LoginActivity.start(ctx);
			return;
		}

		if (!NetworkUtils.getInstance().isNetworkAvailable()) {
			showToast(ctx, R.string.no_network);
			return;
		}

		// Example: with addCollect null and id 7 cached under the type, collected is true and an
		// uncollect request is sent; passing Boolean.FALSE forces a collect request whatever the
		// cache holds.
		boolean collected = false;
		if (addCollect != null) {
			collected = addCollect;
		} else {
			collected = isCollected(type, id);
		}

		if (collected) {
			doUncollect(ctx, type, id, collectListener);
		} else {
			doCollect(ctx, type, id, collectListener);
		}
	}

	private void hideLoading(Context ctx) {
		if (ctx instanceof BaseActivity) {
			((BaseActivity) ctx).showLoadingDialog();
		} else if (ctx instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) ctx).showLoadingDialog();
		}
	}

	/**
	 * Contexts of other kinds count as not finishing, so their listeners are still called.
	 */
	private boolean isContextFinishing(Context ctx) {
		if (ctx instanceof BaseActivity) {
			return ((BaseActivity) ctx).isFinishing();
		} else if (ctx instanceof BaseFragmentActivity) {
			return ((BaseFragmentActivity) ctx).isFinishing();
		}
		return false;
	}

	private void doUncollect(final Context context, final int collectType,
			final long collectId, final CollectListener collectListener) {
		AppManager.getInstance().getSettingManager().getNetworkStore()
				.removeCollect(collectType, collectId, resultListener(context, collectType, collectId, collectListener));
	}


	private void doCollect(final Context context, final int collectType,
			final long collectId, final CollectListener collectListener) {
		// The add request takes the id as a string plus the current time in milliseconds, while
		// the remove request takes the numeric id.
		AppManager.getInstance().getSettingManager().getNetworkStore()
				.addCollect(collectType, String.valueOf(collectId), System.currentTimeMillis(),
						resultListener(context, collectType, collectId, collectListener));
	}

	/**
	 * A stored collect or uncollect updates the cached ids, then the caller's listener hears the
	 * result with the request's type; a refused one shows the server's message.
	 */
	private ServiceListener resultListener(final Context context, final int collectType,
			final long collectId, final CollectListener collectListener) {
		return new DefaultServiceListener() {
			@Override
			public void onAction(ActionTypes types, Object obj, Object extra) {
				// Any success type other than TYPE_COLLECT_REPORT removes the id from the cached
				// list.
				if (types == ActionTypes.TYPE_COLLECT_REPORT) {
					addCollectId(collectType, collectId);
				} else {
					removeCollectId(collectType, collectId);
				}
				if (!isContextFinishing(context)) {
					collectListener.onResult(types, true);
				}
			}

			@Override
			public void onAction(ActionTypes types, int resultStatus, String failMsg, Object obj) {
				// The base call logs the failure and may show the network reminder toast besides
				// the server message; the cached ids are left unchanged.
				super.onAction(types, resultStatus, failMsg, obj);
				if (!TextUtils.isEmpty(failMsg)) {
					showToast(context, failMsg);
				}
				if (!isContextFinishing(context)) {
					collectListener.onResult(types, false);
				}
			}
		};
	}

	public void onRefresh() {
		// No listener is passed, so nothing in this class sees the reply.
		AppManager.getInstance().getSettingManager().getNetworkStore().getCollectIds(null);
	}

	public String loadCollectCache(){
		return cache.getString(KEY+getCurrentUser().getUid(),"");
	}

	public void saveCollectCache(String cache) {
		this.cache.putString(KEY + getCurrentUser().getUid(), cache);
	}

	/**
	 * Expects an object whose "idList" array holds CollectAllID entries; each entry's collectIds
	 * list becomes the map value for its collectType, a later entry with the same type replacing
	 * an earlier one. Empty input returns early and leaves the map as is.
	 */
	public void parseCollectJson(String json) {
		if (TextUtils.isEmpty(json))
			return;
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);

			// A missing or non-array "idList" throws before the lock is taken, so a bad payload is
			// only logged and the old map survives.
			List<CollectAllID> list = new BeanListParser<CollectAllID>()
					.parseArray(CollectAllID.class, obj.getJSONArray("idList"));
			synchronized (lock) {
				if (collectIdMap == null)
					collectIdMap = new HashMap<Integer, List<Long>>();
				clear();

				if (list != null) {
					for (CollectAllID collect : list) {
						collectIdMap.put(collect.collectType,
								collect.collectIds);
					}
				}

				AppManager.getInstance()
						.getUserManager()
						.notifyData("ACTION_REFRESH_COLLECT",
								null, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
