/*
 * Shows a dialog with the user's sign-in scores for five days, built from a list of UserIntegral
 * entries. showSignInfo stores the data, shows the dialog and only then fills the views from it.
 * Pressing the OK button calls the account API's refreshToken with no callback, logs an "s_reward"
 * event through UmsAgent and dismisses the dialog.
 */
package app.sign;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.binding.SignLayoutBinding;
import app.config.ViewBindings;
import app.datetime.ResourceUtils;
import app.notify.ServiceHolder;
import app.notify.SessionManager;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.UserIntegral;
import com.cytabex.yaya.support.core.base.BaseDialog;
import com.wbtech.ums.UmsAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Dialog of sign information.
 */
public class SignDialog extends BaseDialog<SignLayoutBinding> {

    private ServiceHolder apiManager = ServiceHolder.getInstance();

    /**
     * Sign data for the current dialog, set by showSignInfo and read by update.
     */
    private UserIntegral.Response signInfo;

    public SignDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_sign;
    }

    /**
     * Shows the dialog with the given sign information.
     */
    public void showSignInfo(UserIntegral.Response result) {
        signInfo = result;
        super.show();
        update();
    }

    @Override
    protected void initViews() {
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRewardClicked();
                dismiss();
            }
        });
    }

    @Override
    protected Animation createShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_order_dynamic_in);
    }

    @Override
    protected Animation createHideAnimation() {
        return null;
    }

    private void onRewardClicked() {
        apiManager.getAccountApi().refreshToken(null);
        UmsAgent.w(getContext(), "s_reward");
    }

    /**
     * Update the dialog view.
     */
    private void update() {
        // At least five entries are needed, since indexes 0 to 4 are read below. With null or
        // fewer entries the views are left untouched.
        if (signInfo == null || signInfo.size() < 5) {
            return;
        }

        User user = SessionManager.getInstance().getCurrentUser();
        ViewBindings.setSrc60(binding.portraitImage, user.getHeadUrl());

        // MM.dd gives month and day, e.g. March 7 as 03.07. Each entry's getDate() is passed to
        // new Date as milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        List<UserIntegral> signList = signInfo.getTs();
        // Entry 0 is shown as yesterday: its score in 15sp text if it was signed, or else the
        // not_login string in smaller 10sp text. Both sizes are set in pixel units with the
        // dimension read as pixels.
        if (signList.get(0).isIsSign()) {
            binding.yesterdayText.setText("+" + signList.get(0).getScore());
            binding.yesterdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimensionPixels(R.dimen.sp_15));
        } else {
            binding.yesterdayText.setText(R.string.not_login);
            binding.yesterdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimensionPixels(R.dimen.sp_10));
        }

        binding.yesterdayDateText.setText(dateFormat.format(new Date(signList.get(0).getDate())));

        // Entry 1 is today and gets the today label instead of a date. Entries 2 to 4 fill the
        // next three day slots in order.
        binding.todayText.setText("+" + signList.get(1).getScore());
        binding.todayDateText.setText(R.string.today);

        binding.day1Text.setText("+" + signList.get(2).getScore());
        binding.day1DateText.setText(dateFormat.format(new Date(signList.get(2).getDate())));

        binding.day2Text.setText("+" + signList.get(3).getScore());
        binding.day2DateText.setText(dateFormat.format(new Date(signList.get(3).getDate())));

        binding.day3Text.setText("+" + signList.get(4).getScore());
        binding.day3DateText.setText(dateFormat.format(new Date(signList.get(4).getDate())));
    }
}
