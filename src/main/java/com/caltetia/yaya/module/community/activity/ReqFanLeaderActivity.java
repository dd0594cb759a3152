/*
 * Shows a data-bound form. Its click listener, text watcher and text length are handed to the
 * binding through observable fields. Each edit sets textLength to the full text length. The submit
 * listener only logs and finishes, and the title's left button also finishes.
 */
package com.caltetia.yaya.module.community.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import binding.ReqFanLeaderBinding;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.view.CommonTitle;

@Deprecated
public class ReqFanLeaderActivity extends BaseActivity implements CommonTitle.LegacyTitleListener {

    @Override
    public void initLayout() {
        ReqFanLeaderBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_req_fanleader);
        binding.titleView.setListener(this);

        // Field initializers run at construction, so submitClickListener and textWatcher are
        // already non-null here. They are wrapped in the observable fields before the fields go to
        // the binding.
        clickListenerField.set(submitClickListener);
        textWatcherField.set(textWatcher);
        binding.setClickListener(clickListenerField);
        binding.setTextWatcher(textWatcherField);
        binding.setTextLength(textLength);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    protected ObservableField<View.OnClickListener> clickListenerField = new ObservableField<>();
    protected ObservableField<TextWatcher> textWatcherField = new ObservableField<>();
    protected ObservableInt textLength = new ObservableInt();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This is the length in chars of the whole text after each edit, not just the changed
            // part.
            textLength.set(s.toString().length());
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submitting sends nothing; it logs and closes the screen.
            Logger.d("click sbmit");
            finish();
        }
    };

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {

    }
}
