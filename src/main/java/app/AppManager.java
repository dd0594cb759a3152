package app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import app.audio.ActivityManager;
import app.audio.PlayerManager;

import com.framework.library.location.LocationManager;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.caltetia.yaya.logic.manager.ListenerHub;
import com.caltetia.yaya.logic.manager.StoreProvider;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.search.EventManager;

import support.state.MaxStartIndexManager;

import presenter.DynamicManager;
import presenter.StarLogic;

import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;

/**
 * getInstance creates the shared instance lazily. The constructor builds a fresh set of managers
 * each time it runs.
 */
@Deprecated
public class AppManager {
	
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
	 * posts it.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public Map<String, Handler> handlers = new HashMap<String, Handler>();
	
	public int adApart = 0;//广告间隔，取自 AdSystem.apart
	
	private StoreProvider settingManager;
	
	private CacheManager cacheManager;
	
	/*
	 * ActivityManager handles the activity business in terminal 
	 */
	private ActivityManager activityManager;
	
	private ListenerHub userManager;
	
	private LocationManager locationManager;
	
	private PlayerManager playerManager;
	
	private AppStatistics statistics;
	
	private static AppManager instance;
	
	private boolean shortcut;
	
	private boolean versionChanged;


	@Deprecated
	public static synchronized AppManager getInstance() {
		if (instance == null)
            instance = new AppManager();
		return instance;
	}
	
	public AppManager() {
		settingManager = new StoreProvider();
		cacheManager = new CacheManager();
		activityManager = new ActivityManager();
		userManager = new ListenerHub();
		locationManager = new LocationManager();
		playerManager = new PlayerManager();
		statistics = new AppStatistics();
	}

	public StoreProvider getSettingManager() {
		return settingManager;
	}

	/**
	 * The old screens' name for the same store of legacy services (see ServiceLocator).
	 */
	public StoreProvider getServiceManager() {
		return settingManager;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}
	
	@Deprecated
	public ListenerHub getUserManager() {
		return userManager;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}
	
	/**
	 * The star hall, star focus, fans ranking and show map calls of the old star screens.
	 */
	public StarLogic getStarLogic() {
		return StarLogic.getInstance();
	}
	
	/**
	 * The red spot times of the stars, behind the new dynamics spot of the star title bar.
	 */
	public DynamicManager getDynamicManager() {
		return DynamicManager.getInstance();
	}
	
	/**
	 * Whether the app was started only to create its home screen shortcut; the old splash then
	 * finishes at once. Nothing sets it yet, so it stays false.
	 */
	public boolean isShortcut() {
		return shortcut;
	}
	
	/**
	 * Set by the old splash when the stored version name differs from the installed one.
	 */
	public void setVersionChanged(boolean versionChanged) {
		this.versionChanged = versionChanged;
	}
	
	public Handler getHandler(String key) {
		return handlers.get(key);
	}
	
	public PlayerManager getPlayerManager() {
		return playerManager;
	}
	
	public AppStatistics statistics() {
		return statistics;
	}
	
	public LocationManager getLocationManager() {
		return locationManager;
	}
	
	/**
	 * The bus of the old screens' actions ("ACTION_*" with two arguments, to ActionListener).
	 */
	public EventManager getEventBus() {
		return EventManager.getInstance();
	}
	
	/**
	 * Reads the cached ad interval only while adApart is still 0, so a stored apart of 0 makes
	 * every call read it again. Any exception is printed and leaves adApart unchanged.
	 */
	public void loadAdApart(Context context)  {
		try {
			if(adApart == 0) {
				AdSystem system = getCacheManager().getPrefs().getSplashAd();
				if(null != system) {
					adApart = system.apart;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void init() {
	}
	
	public void logout() {
		getUserManager().onAppStop();
		CollectManager.getInstance().clear();
	}
	
	public void clear() {
		activityManager.reset();
		handlers.clear();
		cacheManager.setPromptEnabled(true);
	}
	
	/**
	 * Removes through the list iterator, so the stack can shrink during the loop without a
	 * ConcurrentModificationException. MainActivity entries and anything that is not an Activity
	 * stay on the stack.
	 */
	public void finishActivitiesExceptMain() {
    	Stack<Object> stack = getActivityManager().getStack();
    	if (stack != null && !stack.isEmpty()) {
    		ListIterator<Object> iter = stack.listIterator();
    		while(iter.hasNext()) {
    			Object oo = iter.next();
    			if (!(oo instanceof MainActivity)) {
			    	if (oo instanceof Activity) {
			    		Activity activity = (Activity) oo;			    		
		    			activity.finish();
		    			iter.remove();
			    	} else if (oo instanceof FragmentActivity) {
			    		FragmentActivity activity = (FragmentActivity)oo;
		    			activity.finish();
		    			iter.remove();
			    	}
    			}
    		}
    	}
    }
	
	/**
	 * Skips the refresh when either manager or the context is null. 1000 * 60 * 60 * 12 =
	 * 43,200,000 ms, so a location older than 12 hours is refreshed; the product fits in an int.
	 */
	public void refreshLocationIfStale(Context context) {
		// 12小时刷新一次
		if (locationManager != null && cacheManager != null && context != null
				&& System.currentTimeMillis() - cacheManager.locationTime > 1000 * 60 * 60 * 12) {
			locationManager.refresh(context, null);
		}
	}
	
	/**
	 * Goes further than clear(): it also drops the award, the string list map, both max-start
	 * indices and the stored home channel string.
	 */
	public void resetAll() {
		activityManager.clearStack(true);
		handlers.clear();
		cacheManager.setPromptEnabled(true);
		cacheManager.getPrefs().commit();
		cacheManager.setMyAward(null);
		cacheManager.stringListMap = null;
		MaxStartIndexManager.getInstance().clearChannelMax();
		MaxStartIndexManager.getInstance().clearVideoMax();
		getInstance().getCacheManager().getPrefs().putString("KEY_HOME_CHANNEL_NEWS_OTHER", "");
	}

}
