package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.view.DatePicker;
import com.cytabex.yaya.support.core.base.BaseDialog;

import app.binding.DialogDatePickerBinding;

import java.util.Calendar;

/**
 * Bottom panel with a DatePicker plus ok and cancel buttons. The listener hears the date only on
 * ok.
 */
public class DatePickerDialog extends BaseDialog<DialogDatePickerBinding> implements View.OnClickListener,
        DatePicker.OnDateChangedListener {

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {
        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set.
         * @param dayOfMonth The day of the month that was set.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private Context context;
    private int year;
    private int month;
    private int dayOfMonth;
    private OnDateSetListener listener;
    private Calendar calendar;

    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param callback How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialog(Context context, int theme, OnDateSetListener callback,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        this.context = context;
        listener = callback;
        this.year = year;
        month = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        calendar = Calendar.getInstance();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        // Full width, content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    protected void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        // Starts from the constructor's date, with this dialog receiving every change.
        binding.datePicker.init(year, month, dayOfMonth, this);
        binding.cancelTxt.setOnClickListener(this);
        binding.okTxt.setOnClickListener(this);
    }

    @Override
    protected Animation createShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), com.example.pay.R.anim.dialog_panel_in);
    }

    @Override
    protected Animation createHideAnimation() {
        return AnimationUtils.loadAnimation(getContext(), com.example.pay.R.anim.dialog_panel_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The date is read before dismiss, while the picker still holds the selection.
            case R.id.ok_txt:// 点击确定按钮
                confirmSelection();
                dismiss();
                break;
            // Cancel only dismisses. The listener is never called.
            case R.id.cancel_txt:// 取消
                dismiss();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Feeds the changed date back into the picker, keeping this dialog as its listener.
        binding.datePicker.init(year, month, day, this);
        
    }

    public DatePicker getDatePicker() {
        return binding.datePicker;
    }

    /**
     * Sets the current date.
     *
     * @param year The current year.
     * @param month The current month.
     * @param dayOfMonth The current dayOfMonth.
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        // Changes only the picker. The listener is not called until ok.
        binding.datePicker.updateDate(year, month, dayOfMonth);
    }

    private void confirmSelection() {
        // Without a listener the selection is discarded, though ok still closes the dialog.
        if (listener != null) {
            binding.datePicker.clearFocus();
            listener.onDateSet(binding.datePicker, binding.datePicker.getYear(),
                    binding.datePicker.getMonth(), binding.datePicker.getDayOfMonth());
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The YEAR, MONTH and DAY keys must match onRestoreInstanceState.
        state.putInt(YEAR, binding.datePicker.getYear());
        state.putInt(MONTH, binding.datePicker.getMonth());
        state.putInt(DAY, binding.datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0 from Bundle.getInt.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // Re-init rather than updateDate, so the restored picker reports changes to this dialog
        // again.
        binding.datePicker.init(year, month, day, this);
    }

}
