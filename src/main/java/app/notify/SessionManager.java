/*
 * Tracks the signed-in user and the stored accounts in the greenDAO User table. getCurrentUser
 * caches the row marked as logged in, or an empty User when there is none. The logout and star
 * methods write that object back through saveUser, which matches rows by uid. logout then clears
 * the cache and notifies the user-change and tab notifiers and push settings, so those callbacks
 * run after the stored flag is already false.
 */
package app.notify;

import android.os.Handler;

import app.integral.UserIdSet;
import org.greenrobot.greendao.query.QueryBuilder;

import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.core.greendao.DaoSessionHolder;
import com.cytabex.yaya.support.core.greendao.UserDao;
import com.cytabex.yaya.support.core.jpush.PushManager.PushSettings;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.greendao.Property;

import java.util.List;

public class SessionManager {

    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private User currentUser;

    private UserIdSet dataCache;

    private SessionManager() {
        dataCache = new UserIdSet();
    }

    /**
     * Sorts newest login first; unique() returns null when no row has IsLogin set.
     */
    public User queryLoggedInUser() {
        QueryBuilder<User> q = DaoSessionHolder.getDaoSession().getUserDao().queryBuilder();
        q.where(UserDao.Properties.IsLogin.eq(true));
        q.orderDesc(new Property[]{UserDao.Properties.LoginTime});
        return q.unique();
    }

    /**
     * Upserts by uid with a linear scan of all rows. If a row with the same uid exists, its _id is
     * copied into model so that update overwrites that row; otherwise a new row is inserted.
     * Saving uid 42 twice leaves one row.
     */
    public void saveUser(User model) {
        UserDao dao = DaoSessionHolder.getDaoSession().getUserDao();
        List<User> items = dao.loadAll();
        User existedItem = null;
        int size = items == null ? 0 : items.size();
        for (int i = 0; i < size; i++) {
            if (model.getUid() == items.get(i).getUid()) {
                existedItem = items.get(i);
                break;
            }
        }
        if (existedItem != null) {
            model.set_id(existedItem.get_id());
            dao.update(model);
        } else {
            dao.insert(model);
        }
    }

    public void persistUser(User model) {
        saveUser(model);
    }

    public void markLoggedOut(User model) {
        if (model != null) {
            model.setLogin(false);
            persistUser(model);
        }
    }

    /**
     * Picks the most recent login among rows with LoginType 0 by sorting ascending and taking the
     * last element. Returns null when there are none or when the query throws.
     */
    public User getLastUser() {
        try {
            QueryBuilder<User> q = DaoSessionHolder.getDaoSession().getUserDao().queryBuilder();
            q.where(UserDao.Properties.LoginType.eq(0));
            q.orderAsc(new Property[]{UserDao.Properties.LoginTime});
            List<User> models = q.list();
            if (models != null && !models.isEmpty()) {
                return models.get(models.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every stored account, oldest login first. Returns null on any error.
     */
    public List<User> getUsers() {
        try {
            QueryBuilder<User> q = DaoSessionHolder.getDaoSession().getUserDao().queryBuilder();
            q.orderAsc(new Property[]{UserDao.Properties.LoginTime});
            return q.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public User findUserByAccount(String account) {
        try {
            QueryBuilder<User> q = DaoSessionHolder.getDaoSession().getUserDao().queryBuilder();
            q.where(UserDao.Properties.Session.eq(account));
            return q.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null. With no logged-in row it caches a fresh User, and no new query runs
     * until setCurrentUser(null) clears the cache.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            currentUser = SessionManager.getInstance().queryLoggedInUser();
        }
        if (currentUser == null) {
            currentUser = new User();
        }
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public boolean isLogin() {
        return getCurrentUser() != null && getCurrentUser().isLogin();
    }


    /**
     * Only a logged-in user with a non-zero uid is passed on, with the uid as a decimal string.
     */
    public void reportUserToAnalytics() {
        User currentUser = getCurrentUser();
        if (currentUser.isLogin() && currentUser.getUid() != 0) {
            UmsAgent.y(SupportApplication.getInstance(), String.valueOf(currentUser.getUid()));
        }
    }


    /**
     * The stored row is marked logged out before the cache is cleared, so listeners that call
     * getCurrentUser reload from the database and find no logged-in row.
     */
    public void logout() {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        if (currentUser.isLogin()) {
            markLoggedOut(currentUser);
        }
        setCurrentUser(null);
        UserChangeNotifier.getInstance().notifyUserLogout();
        TabNotifier.getInstance().notifyTabSelected(0);
        PushSettings.getInstance().resetToVisitor();
    }

    public void logoutAndRedirectToLogin() {
        logout();
        // new Handler() needs a looper on the calling thread. The login screen starts 50 ms later,
        // after logout and its synchronous callbacks have returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.start(SupportApplication.getInstance());
            }
        }, 50);
    }

    /**
     * A null star clears the selection to id 0 and an empty name. In both cases the current user
     * is saved at once.
     */
    public void updateStarInfo(Star model) {
        if (model == null) {
            SessionManager.getInstance().getCurrentUser().setStarId(0);
            SessionManager.getInstance().getCurrentUser().setStarName("");
        } else {
            SessionManager.getInstance().getCurrentUser().setStarId(model.getStarId());
            SessionManager.getInstance().getCurrentUser().setStarName(model.getStarName());
        }
        SessionManager.getInstance().persistUser(SessionManager.getInstance().getCurrentUser());
    }

    public UserIdSet getDataCache() {
        return dataCache;
    }
}
