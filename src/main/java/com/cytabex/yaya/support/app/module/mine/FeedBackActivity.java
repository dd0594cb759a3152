/*
 * Collects a feedback text and an optional contact and sends them through the account API, with
 * this activity as the HTTP callback. onCreate builds the form in code under the title bar. submit
 * reads the fields, disables the button and starts the request. onSuccess closes the screen, while
 * onFailure re-enables the button and shows a toast, so the button stays disabled until one of
 * them runs.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;

import app.binding.FeedBackBinding;
import app.notify.ServiceHolder;
import app.notify.SessionManager;

/**
 * Feedback screen: the user writes a suggestion and an optional contact, and it is sent as a
 * feedback report (jz.common.userfeedback.report).
 */
public class FeedBackActivity extends CommonDialogActivity implements HttpTask.HttpTaskCallback {

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    private FeedBackBinding binding;
    private EditText contentEt;
    private EditText contactEt;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_feed_back);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The layout holds only the title bar, so the form rows are added below it here.
        LinearLayout root = (LinearLayout) binding.getRoot();
        // The content field shows at least five lines; the contact field below it stays on one
        // line.
        contentEt = new EditText(this);
        contentEt.setMinLines(5);
        contentEt.setHint(R.string.feedback_content_hint);
        root.addView(contentEt);
        contactEt = new EditText(this);
        contactEt.setSingleLine(true);
        contactEt.setHint(R.string.feedback_contact_hint);
        root.addView(contactEt);
        submitBtn = new Button(this);
        submitBtn.setText(R.string.submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submitBtn);
    }

    private void submit() {
        // Both fields are trimmed, so a text of only spaces counts as empty and submit returns
        // without any message.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        User user = SessionManager.getInstance().getCurrentUser();
        // With no signed-in user, the nickname is sent as an empty string.
        String nickName = null != user ? user.getNickName() : "";
        // Disabled so a second tap cannot start another request before this one ends; onSuccess
        // and onFailure enable it again.
        submitBtn.setEnabled(false);
        // feedbackType 1 and businessType 1: a suggestion from this app; the contact goes in the
        // mobile slot.
        ServiceHolder.getInstance().getAccountApi().updateProfile(1, content,
                contactEt.getText().toString().trim(), 1, nickName, "", "", this);
    }

    @Override
    public void onStart(HttpTask<?> task) {
    }

    @Override
    public void onSuccess(HttpTask<?> task, Object data) {
        // On success the screen closes without a message.
        submitBtn.setEnabled(true);
        finish();
    }

    @Override
    public void onFailure(HttpTask<?> task, int errorCode, String errorMessage) {
        submitBtn.setEnabled(true);
        // A server message is shown as it is; an empty one falls back to the generic server error
        // text.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showShortToast(this, errorMessage);
        } else {
            ToastUtil.showShortToastRes(this, R.string.server_err);
        }
    }
}
