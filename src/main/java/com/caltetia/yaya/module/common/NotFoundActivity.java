/*
 * Placeholder screen shown when requested content cannot be found. Each start method adds
 * FLAG_ACTIVITY_NEW_TASK, so it can be launched from any Context, and can pass a title or a text
 * to replace the default tip. initListeners makes the left button visible as a close control and
 * sets the default tip. It then applies the title and tip extras only when they are present and
 * non-empty, so an empty extra keeps the layout title or the default tip.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;

/**
 * 页面不存在
 * 
 */
public class NotFoundActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTextView;
    private TextView noDataTextView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_not_found);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.left_btn).setOnClickListener(this);
        noDataTextView = (TextView) findViewById(R.id.no_data_txt);
        // The default tip is set before the extras are read, so a missing or empty "nodataTxt"
        // leaves it in place.
        noDataTextView.setText(getString(R.string.no_resource_find_tip));
        // This title view is looked up through com.example.pay.R, not the module's own R class.
        titleTextView = (TextView) findViewById(com.example.pay.R.id.title_txt);

        Intent intent = getIntent();
        if (null != intent) {
            // An empty title extra is skipped, leaving whatever title the layout already shows.
            if (intent.hasExtra("title")) {
                String title = intent.getStringExtra("title");
                if (!TextUtils.isEmpty(title)) {
                    titleTextView.setText(title);
                }
            }
            if (intent.hasExtra("nodataTxt")) {
                String nodataTxt = intent.getStringExtra("nodataTxt");
                if (!TextUtils.isEmpty(nodataTxt)) {
                    noDataTextView.setText(nodataTxt);
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotFoundActivity.class);
        // The flag is added even when the context is an Activity, so each start method behaves the
        // same from any caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String title) {
        Intent intent = new Intent(context, NotFoundActivity.class);
        // Only the title extra is set; the tip stays at the default.
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithNoDataText(Context context, String noDataText) {
        Intent intent = new Intent(context, NotFoundActivity.class);
        // Only the tip extra is set; the title is left as the layout defines it.
        intent.putExtra("nodataTxt", noDataText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            // The left button just closes this screen; no result is set.
            finish();
            break;

        default:
            break;
        }
    }
}
