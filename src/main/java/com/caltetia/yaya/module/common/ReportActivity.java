/*
 * Collects a report against one piece of content, identified by bussinessId, and sends it through
 * the setting manager's cache store. reportType INFO keeps the article reasons and hides the video
 * ones; any other value does the reverse. The checked radio button controls which input fields are
 * shown and when submit is enabled. The text watcher keeps a remaining-character counter and
 * re-checks submit. submitReport maps the checked button to a numeric type, shows a loading dialog
 * and passes this activity as the ServiceListener, whose onAction overloads close the dialog,
 * toast and usually finish.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.listener.ServiceListener;

public class ReportActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ServiceListener {
    /**
     * Any reportType other than INFO, not just REPORT_VIDEO, is treated as a video report in
     * initData.
     */
    public static final int INFO = 0;
    public static final int REPORT_VIDEO = 1;

    private TextView titleText;
    private RadioGroup radioGroup;
    private RadioButton adRadio;
    private RadioButton yellowRadio;
    private RadioButton errorRadio;
    private RadioButton unfactRadio;
    private RadioButton cannotPlayRadio;
    private RadioButton noSoundRadio;
    private RadioButton disgustedRadio;
    private RadioButton copyArticleRadio;
    private LinearLayout inputLayout;
    private EditText originArticleEdit;
    private EditText questionDescriptionEdit;
    private TextView descriptionTipsText;
    private Button submitButton;

    private static final String KEY_REPORT_TYPE = "report_type";
    private static final String KEY_BUSSINESS_ID = "bussinessId";

    private int reportType = INFO;
    private long bussinessId;//举报的内容id，资讯或者视频

    public static void start(Context context, int reportType, long bussinessId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(KEY_REPORT_TYPE, reportType);
        intent.putExtra(KEY_BUSSINESS_ID, bussinessId);
        // NEW_TASK is added for every caller, Activity context or not.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_report);
        if (getIntent() != null) {
            // A missing extra reads as 0, which is INFO, and a missing content id as 0.
            reportType = getIntent().getIntExtra(KEY_REPORT_TYPE, 0);
            bussinessId = getIntent().getLongExtra(KEY_BUSSINESS_ID, 0);
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.left_btn).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_txt);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        adRadio = (RadioButton) findViewById(R.id.ad);
        yellowRadio = (RadioButton) findViewById(R.id.yellow);
        errorRadio = (RadioButton) findViewById(R.id.error_txt);
        unfactRadio = (RadioButton) findViewById(R.id.unfact);
        copyArticleRadio = (RadioButton) findViewById(R.id.copy_article);
        cannotPlayRadio = (RadioButton) findViewById(R.id.cannot_play);
        noSoundRadio = (RadioButton) findViewById(R.id.no_sound);
        disgustedRadio = (RadioButton) findViewById(R.id.disgusted);

        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        originArticleEdit = (EditText) findViewById(R.id.origin_article_et);
        originArticleEdit.addTextChangedListener(textWatcher);
        questionDescriptionEdit = (EditText) findViewById(R.id.question_description_et);
        descriptionTipsText = (TextView) findViewById(R.id.question_description_tips_txt);
        questionDescriptionEdit.addTextChangedListener(textWatcher);

        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        if (reportType == INFO) {
            titleText.setText(R.string.report_article);
            cannotPlayRadio.setVisibility(View.GONE);
            noSoundRadio.setVisibility(View.GONE);
            disgustedRadio.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.report_video);
            errorRadio.setVisibility(View.GONE);
            unfactRadio.setVisibility(View.GONE);
            copyArticleRadio.setVisibility(View.GONE);
        }
    }

    /**
     * Both edit texts share this watcher. Whichever one changed, it reads the description field
     * for the counter.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = questionDescriptionEdit.getText().toString();
            // The counter is 200 minus the description length: 35 characters show "165". It is not
            // clamped here, so more than 200 characters would show a negative number.
            descriptionTipsText.setText(String.valueOf(200 - content.length()));
            updateSubmitState();
        }

    };

    private void updateSubmitState() {
        final String content = questionDescriptionEdit.getText().toString();
        // Only the error, untrue and copied-article reasons can disable submit. Every other
        // reason, and no selection at all, which reads as -1, leaves it enabled.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.error_txt:
            case R.id.unfact:
                if (TextUtils.isEmpty(content)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
                break;
            case R.id.copy_article:
                String originArticle = originArticleEdit.getText().toString();
                // A copied-article report needs both the original-article field and the
                // description filled in.
                if (TextUtils.isEmpty(originArticle) || TextUtils.isEmpty(content)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
                break;
            default:
                submitButton.setEnabled(true);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.submit_btn:
                submitReport();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The error and untrue reasons show only the description field. The copied-article reason
        // also shows the original-article field, and every other reason hides the whole input
        // area.
        switch (id) {
            case R.id.error_txt:
                inputLayout.setVisibility(View.VISIBLE);
                originArticleEdit.setVisibility(View.GONE);
                break;
            case R.id.unfact:
                inputLayout.setVisibility(View.VISIBLE);
                originArticleEdit.setVisibility(View.GONE);
                break;
            case R.id.copy_article:
                inputLayout.setVisibility(View.VISIBLE);
                originArticleEdit.setVisibility(View.VISIBLE);
                break;
            default:
                inputLayout.setVisibility(View.GONE);
                originArticleEdit.setVisibility(View.GONE);
                break;

        }
        // Re-checked after each change of reason, so moving from an empty "error" report to "ad"
        // enables submit again.
        updateSubmitState();

    }

    private void submitReport() {
        // 举报类型
        int type = 1;
        String content = "";
        // Filled only for a copied-article report, from the original-article field; every other
        // reason sends an empty string, as content does for reasons without text.
        String port = "";
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.yellow:
                type = 2;
                break;
            case R.id.cannot_play:
                type = 3;
                break;
            case R.id.no_sound:
                type = 4;
                break;
            case R.id.disgusted:
                type = 5;
                break;
            case R.id.error_txt:
                type = 6;
                content = questionDescriptionEdit.getText().toString();
                break;
            case R.id.unfact:
                type = 7;
                content = questionDescriptionEdit.getText().toString();
                break;
            case R.id.copy_article:
                type = 8;
                port = originArticleEdit.getText().toString();
                content = questionDescriptionEdit.getText().toString();
                break;
        }

        showLoadingDialog();

        // The result comes back through this activity's onAction overloads, which dismiss the
        // loading dialog shown just above.
        appContext.getSettingManager().getCacheStore().request(bussinessId, type, content, port, this);
    }

    /**
     * Left empty; results arrive through the three- and four-argument overloads.
     */
    @Override
    public void onAction(ActionTypes type, Object obj) {

    }

    @Override
    public void onAction(ActionTypes type, Object obj, Object receiver) {
        if (!isFinishing()) {
            dismissLoadingDialog();
            // receiver is cast to String, so a non-String value would throw here. An empty or null
            // message falls back to the fixed success text.
            String msg = (String) receiver;
            showToast(TextUtils.isEmpty(msg) ? "举报成功" : msg);
            finish();
        }
    }

    @Override
    public void onAction(ActionTypes type, int errorCode, String error, Object obj) {
        if (!isFinishing()) {
            dismissLoadingDialog();
            // Code 9000 shows the no-network message and keeps the screen open so the user can
            // retry. Any other code shows the server error text or a default, and only -2 also
            // closes the screen.
            if (errorCode == 9000) {
                showToast(getString(R.string.no_network_to_remind));
            } else {
                showToast(TextUtils.isEmpty(error) ? getString(R.string.server_err) : error);
                if (errorCode == -2) {
                    finish();
                }
            }
        }
    }
}
