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
import com.cytabex.yaya.support.app.model.Region;
import com.cytabex.yaya.support.app.module.mine.view.RegionPicker;
import com.cytabex.yaya.support.core.base.BaseDialog;

import app.binding.DialogRegionPickerBinding;

import java.util.List;

/**
 * Bottom panel that picks a region and a state from the given list. On ok the listener receives
 * indexes, not names.
 */
public class RegionPickerDialog extends BaseDialog<DialogRegionPickerBinding> implements View.OnClickListener,
        RegionPicker.OnRegionChangedListener {

    private static final String REGION = "region";
    private static final String STATE = "state";
    private static final String CITY = "city";

    /**
     * The callback used to indicate the user is done selecting the region.
     */
    public interface OnRegionSelectedListener {
        /**
         * @param view The view associated with this listener.
         * @param regionIndex The selected region index.
         * @param stateIndex The selected state index.
         */
        public void onRegionSelected(RegionPicker view, int regionIndex, int stateIndex);
    }

    private Context context;
    private List<Region> regions;
    private String selectedRegion;
    private String selectedState;
    private OnRegionSelectedListener listener;

    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param callback How the parent is notified that the region is selected.
     * @param regions the regions to choose from.
     * @param selectedRegion selected region.
     * @param selectedState selected state.
     */
    public RegionPickerDialog(Context context, int theme, OnRegionSelectedListener callback,
            List<Region> regions, String selectedRegion, String selectedState) {
        super(context, theme);
        this.context = context;
        listener = callback;
        this.regions = regions;
        this.selectedRegion = selectedRegion;
        this.selectedState = selectedState;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_region_picker;
    }

    @Override
    protected void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        // Preselection is by name, while the result is reported by index, so callers map the
        // indexes back through the same regions list.
        binding.regionPicker.init(regions, selectedRegion, selectedState, this);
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
            // The selection is reported before dismiss. Cancel dismisses without calling the
            // listener.
            case R.id.ok_txt:// 点击确定按钮
                confirmSelection();
                dismiss();
                break;
            case R.id.cancel_txt:// 取消
                dismiss();
                break;
        }
    }

    @Override
    public void onRegionChanged(RegionPicker view, int stageIndex, int cityIndex) {
        
    }

    public RegionPicker getRegionPicker() {
        return binding.regionPicker;
    }

    private void confirmSelection() {
        // Without a listener ok just closes the dialog.
        if (listener != null) {
            binding.regionPicker.clearFocus();
            // The second index comes from getStateIndex.
            listener.onRegionSelected(binding.regionPicker, binding.regionPicker.getRegionIndex(),
                    binding.regionPicker.getStateIndex());
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Keeps only what the base class saves. The picker selection is not written to the bundle.
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
