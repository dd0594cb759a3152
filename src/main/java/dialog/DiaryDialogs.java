package dialog;

import android.content.Context;

import com.cytabex.util.DateUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.module.star.holder.MonthHolder;
import com.jaltato.util.xlistener.EventBus;

import event.UpdateEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialogs of the diary calendar.
 */
public class DiaryDialogs {

    public static final String PATCH_API = "jz.reinforce.integral.receive.pathch";

    /**
     * Asks whether to patch the sign-in of a calendar day that is too far back to write directly.
     * On confirm it sends the patch for that day; a successful answer is posted on the EventBus
     * tagged with the method name, once with an UpdateEvent holding the day's time (for the
     * calendar cells) and once with the answer itself (for the watch record).
     */
    public static class PatchDiaryDialog implements ConfirmDialog.OnConfirmListener, HttpTask.HttpTaskCallback {

        private final Context context;
        private ConfirmDialog dialog;
        private MonthHolder.MonthModel monthModel;
        private HttpTask task;

        public PatchDiaryDialog(Context context) {
            this.context = context;
        }

        public void setMonthModel(MonthHolder.MonthModel monthModel) {
            this.monthModel = monthModel;
        }

        public void showDialog() {
            if (dialog == null) {
                dialog = new ConfirmDialog(context);
                dialog.setTitle(context.getString(R.string.diary_patch_title));
                dialog.hideContent();
                dialog.setupButtons();
                dialog.setCancelText(context.getString(R.string.cancel));
                dialog.setConfirmText(context.getString(R.string.ok));
                dialog.setOnConfirmListener(this);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        /**
         * @param cancelTask also cancel a patch still waiting for its answer
         */
        public void dismissDialog(boolean cancelTask) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (cancelTask && task != null) {
                task.cancel();
                task = null;
            }
        }

        @Override
        public void onDialogConfirm() {
            dismissDialog(false);
            if (monthModel == null) {
                return;
            }
            long time = DateUtils.parseDate(DateUtils.getDate(monthModel.getYear(), monthModel.getMonth(),
                    monthModel.getDay())).getTime();
            Map<String, String> params = new HashMap<String, String>();
            params.put("date", String.valueOf(time));
            task = HttpTask.create(PATCH_API, params, ResultModel.AddStarSign.class, time, this, null).submit();
        }

        @Override
        public void onDialogCancel() {
            dismissDialog(false);
        }

        @Override
        public void onStart(HttpTask<?> task) {
        }

        @Override
        public void onSuccess(HttpTask<?> task, Object result) {
            this.task = null;
            ResultModel.AddStarSign sign = (ResultModel.AddStarSign) result;
            if (sign == null) {
                return;
            }
            ToastUtil.showShortToast(context, sign.getPrompt());
            if (!sign.isSuccess()) {
                return;
            }
            EventBus.getInstance().post(PATCH_API, new UpdateEvent(task.getTag()));
            EventBus.getInstance().post(PATCH_API, sign);
        }

        @Override
        public void onFailure(HttpTask<?> task, int code, String message) {
            this.task = null;
            ToastUtil.showShortToast(context, message);
        }
    }
}
