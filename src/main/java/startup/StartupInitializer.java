package startup;

import android.content.Context;

import app.notify.SessionManager;

import com.caltetia.yaya.module.common.CollectManager;

/**
 * The last start step of the application: the user who was logged in when the app last ran is
 * restored from storage, analytics is told who is using the app and the user's collected ids are
 * loaded, as a fresh login does.
 */
public class StartupInitializer {

    public static void init(Context context) {
        // A failing database must not stop the application from starting; the user then stays a
        // visitor until the next login.
        try {
            SessionManager.getInstance().getCurrentUser();
            SessionManager.getInstance().reportUserToAnalytics();
            CollectManager.getInstance().refreshCollects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
