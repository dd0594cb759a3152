package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caltetia.yaya.module.MainActivity;

/**
 * Opens the home screen of the old version (com.caltetia.yaya.module.MainActivity), which its
 * splash (com.caltetia.yaya.LaunchActivity) moves on to: MainRouter.getInstance().from(context)
 * .openMain().
 */
public class MainRouter {

    private static final MainRouter INSTANCE = new MainRouter();

    public static MainRouter getInstance() {
        return INSTANCE;
    }

    private MainRouter() {
    }

    /**
     * A navigator starting from that context.
     */
    public Navigator from(Context context) {
        return new Navigator(context);
    }

    public static class Navigator {
        private final Context context;

        Navigator(Context context) {
            this.context = context;
        }

        public void openMain() {
            Intent intent = new Intent(context, MainActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
