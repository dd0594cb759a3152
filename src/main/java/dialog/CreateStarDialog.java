package dialog;

import android.app.Activity;

import com.caltetia.yaya.common.view.MessageDialog;
import com.cytabex.yaya.support.R;

/**
 * Opened from the star square's "create a star" button: tells the user how a star missing from
 * the hall gets added. The square has no request of its own for a new star.
 */
public class CreateStarDialog extends MessageDialog {

    public CreateStarDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
    }

    /**
     * Builds the dialog on the first showDialog and reuses it.
     */
    public static class Helper {
        private Activity activity;
        private CreateStarDialog dialog;

        public Helper(Activity activity) {
            this.activity = activity;
        }

        public void showDialog() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (dialog == null) {
                dialog = new CreateStarDialog(activity);
                dialog.showSingle(activity, null, activity.getString(R.string.create_star_tip), null);
            }
            dialog.show();
        }

        public CreateStarDialog getDialog() {
            return dialog;
        }

        /**
         * Closes the dialog; with clear the activity is let go too.
         */
        public void destroy(boolean clear) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (clear) {
                dialog = null;
                activity = null;
            }
        }
    }
}
