/*
 * Shows a dialog asking the user to turn push back on, and decides through WeekState whether it
 * should appear this week. The resume button calls PushManager.resume, then enables messages
 * through a MessagePresenter, then dismisses; the close button only dismisses. WeekState is one
 * static instance whose fields WeekStatePersister fills and writes back. shouldShowThisWeek loads
 * it, updates the week list for the current mode and saves all three fields, while setOffAfterOn
 * saves the flag and seeds a week list.
 */
package pushdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.jpush.android.api.JPushInterface;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.core.base.BaseDialog;
import com.cytabex.yaya.support.core.jpush.PushManager;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;

import app.binding.DialogPushBinding;
import app.preference.PreferenceKey;
import presenter.MessagePresenter;

import java.util.Calendar;

public class PushReminderDialog extends BaseDialog<DialogPushBinding> {

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener resumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PushManager.resume();
            new MessagePresenter(null).enableMessage();
            dismiss();
        }
    };

    public PushReminderDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_push;
    }

    @Override
    protected void initViews() {
        binding.sdvClose.setOnClickListener(closeListener);
        binding.btnPush.setOnClickListener(resumeClickListener);
    }

    @Override
    protected Animation createShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.default_dialog_in);
    }

    @Override
    protected Animation createHideAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.default_dialog_out);
    }

    private static WeekState stateHolder = new WeekState();

    public static WeekState getState() {
        return stateHolder;
    }

    public static class WeekState {

        @PreferenceKey boolean offAfterOn;
        @PreferenceKey String weekOfYearsFalse;
        @PreferenceKey String weekOfYearsTrue;
        private final String separator = ",";

        /**
         * Returns false without touching storage unless JPush reports push as stopped. The mode
         * flag picks which comma-separated week list is used. An empty list shows and records this
         * week; a list of fewer than four entries shows only if this week is absent; a list of
         * four or more never shows again.
         */
        public boolean shouldShowThisWeek() {
            boolean show = false;

            if (JPushInterface.isPushStopped(SupportApplication.getInstance())) {
                ComponentFactory.getWeekStatePersister().load(this);

                boolean duplicated = false;
                String weeksRecorded = null;
                int week = getCurrentWeekOfYear();
                String weekStr = week + "";
                if (offAfterOn) {
                    weeksRecorded = weekOfYearsTrue;
                } else {
                    weeksRecorded = weekOfYearsFalse;
                }
                if (TextUtils.isEmpty(weeksRecorded)) {
                    weeksRecorded = weekStr;
                    show = true;
                } else {
                    String[] arrays = weeksRecorded.split(separator);
                    // 已记录满4周则不再弹出
                    if (arrays != null && arrays.length < 4) {
                        for (String it : arrays) {
                            if (week == Integer.parseInt(it)) {
                                AppLog.info("第%1$d周已经弹出过对话框了(或者需要忽略这周)", week);
                                duplicated = true;
                                break;
                            }
                        }
                        if (!duplicated) {
                            weeksRecorded += (separator + weekStr); // 当周记录一次，将来忽略它
                        }
                        show = !duplicated;
                    }
                }
                // With the flag set, a shown week also records the following week, which spaces
                // out the shows. A list "20" seeded at week 20 shows at week 21 and stores
                // "20,21,22". It skips week 22, shows at week 23 storing "20,21,22,23,24", and
                // then stops at five entries.
                if (offAfterOn) {
                    if (show) { // 同时忽略下一周
                        weekOfYearsTrue = weeksRecorded + separator + (week + 1);
                    } else {
                        weekOfYearsTrue = weeksRecorded;
                    }
                } else {
                    weekOfYearsFalse = weeksRecorded;
                }
                ComponentFactory.getWeekStatePersister().save(this);
            }

            return show;
        }

        /**
         * Saves only the flag. Turning it on also seeds the true-mode week list, while turning it
         * off leaves both lists as they were.
         */
        public void setOffAfterOn(boolean mOffAfterOn) {
            this.offAfterOn = mOffAfterOn;
            ComponentFactory.getWeekStatePersister().saveOffAfterOn(this);
            if (offAfterOn) {
                recordCurrentWeek();
            }
        }

        private void recordCurrentWeek() {
            ComponentFactory.getWeekStatePersister().loadWeekOfYearsTrue(this);
            // An existing list is kept, so only a switch-on that finds the list empty records the
            // current week as one to skip; the list is saved either way.
            if (TextUtils.isEmpty(this.weekOfYearsTrue)) {
                int week = getCurrentWeekOfYear();
                weekOfYearsTrue = week + "";

                AppLog.info("打开又关闭之后,第%1$d周忽略，从下周开始弹框", week);
            }
            ComponentFactory.getWeekStatePersister().saveWeekOfYearsTrue(this);
        }

        private int getCurrentWeekOfYear() {
            Calendar calendar = Calendar.getInstance();
            // Weeks start on Monday, so a Sunday counts in the week that began the previous
            // Monday.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        }
    }
}
