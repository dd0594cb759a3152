/*
 * Shows one question and its answers in a pull-to-refresh list. A refresh first requests the
 * question detail. If the response says the question is answered, the answer list is requested
 * from offset 0; otherwise the refresh ends with only the question shown. Later pages are appended
 * by pulling up, using the adapter's offset and a page size of 10, and onAnswersLoaded switches
 * the pull mode and marks the end of data. A missing detail or a failed detail request clears the
 * list and shows the error view, whose retry runs the refresh again.
 */
package com.caltetia.yaya.module.star.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.parser.QuestionAnswerResponse;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonProgressLayoutActivity;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.adapter.AnswerAdapter;

import app.AppManager;

import app.ui.divider.ItemDivider;

/**
 * 问答详情界面
 */
public class SolnoVanAskDetailActivity extends CommonProgressLayoutActivity implements PullToRefreshBase.OnRefreshListener, ServiceListener,LoginStateListener, CommonTitle.LegacyTitleListener, HolderHelper.HolderListener, AnswerAdapter.AdapterListener {

    /** 问题ID */
    public static final String EXTRA_QUESTION_ID = "KEY_QUESTION_ID";

    private CommonTitle titleBar;
    private PullToRefreshRecyclerView refreshView;

    private AnswerAdapter adapter;
    private HolderHelper errorHolder;

    private long questionId;

    /**
     * Starting an activity from a non-Activity context, such as the application context, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void startWithQuestionId(Context context, long questionId) {
        Intent intent = new Intent(context, SolnoVanAskDetailActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate and unregistered before super.onDestroy, so the
        // event bus holds this activity only while it is alive.
        appContext.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        appContext.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_ask_detail);
    }

    @Override
    public void initViews() {
        super.initViews();

        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setListener(this);

        refreshView = (PullToRefreshRecyclerView)findViewById(R.id.pull_to_refresh_recyclerview);
        // Starts in pull-down mode so a gesture reloads the detail; onAnswersLoaded later switches
        // it to pull-up for paging.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnswerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        recyclerView.addItemDecoration(new ItemDivider());


        // The error view is bound once to a fresh ErrorTipBean; afterwards it is only driven
        // through showError and reset.
        errorHolder = new HolderHelper(this, findViewById(R.id.error_item));
        errorHolder.bind(new ErrorTipBean(), 0);
        errorHolder.setListener(this);
        errorHolder.reset();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra gives questionId 0, which is still sent to the service. The refresh
            // runs only when an intent exists.
            questionId = intent.getLongExtra(EXTRA_QUESTION_ID, 0);
            refreshView.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionTypes, Object object) {
        switch (actionTypes) {
            default:
                break;
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionTypes, final Object in, Object out) {
        switch (actionTypes) {
            case TYPE_SOLNOVAN_QUESTION_DETAIL:
                {
                    final QuestionAnswerResponse response = (QuestionAnswerResponse)out;

                    if(response.questionDetail != null) {
                        // The detail is stamped with the id this screen was opened with before the
                        // adapter receives it.
                        response.questionDetail.questionId = questionId;
                        adapter.setQuestion(response.questionDetail, response.questionDetail.isAnswered());

                        // For an answered question the refresh stays open until the answer request
                        // reports back, where onRefreshComplete is called; otherwise it is closed
                        // here.
                        if (response.questionDetail.isAnswered()) {
                            loadAnswers(true);
                        } else {
                            refreshView.onRefreshComplete();
                        }
                    } else {
                        refreshView.onRefreshComplete();
                        adapter.removeAll();
                        // A response without questionDetail is handled like a failed load, with
                        // the fixed code 9001.
                        errorHolder.showError(9001, 0);
                    }
                }

                break;
            case TYPE_SOLNOVAN_QUESTION_ANSWER:
                refreshView.onRefreshComplete();
                QuestionAnswerResponse response = (QuestionAnswerResponse)out;
                // Answers are applied only when the request input comes back as a Boolean, which
                // setAnswers receives as byRefresh.
                if(response != null && in instanceof Boolean) {
                    boolean byRefresh = (Boolean)in;
                    adapter.setAnswers(response.answerList, byRefresh);
                }

            default:
                break;
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionTypes, int errorCode, String errorString, Object in) {
        // Every failure ends the refresh. Only a detail failure replaces the list with the error
        // view; a failed answer page leaves the loaded answers in place.
        refreshView.stopRefresh();
        if (errorCode == 9000) { // no network
            showToastRes(R.string.no_network_to_remind);
        }

        switch (actionTypes) {
            case TYPE_SOLNOVAN_QUESTION_DETAIL:
                adapter.removeAll();
                errorHolder.showError(errorCode, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnswersLoaded(int count) {
        // Once any answers exist, pull-down is replaced by pull-up, so gestures page answers
        // instead of reloading the detail. Fewer results than the page size of 10 mean the last
        // page: 7 answers set no-more-data, 10 do not.
        if (count > 0) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        refreshView.setNoMoreData(count < 10);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadQuestionDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadAnswers(false);
    }

    private void loadQuestionDetail() {
        appContext.getSettingManager().getServiceStore().loadQuestionRecommend(questionId, this);
    }

    private void loadAnswers(boolean reset) {
        // reset=true asks from offset 0 with mode 1, as used after a detail load; reset=false
        // continues from adapter.getOffset() with mode 2. The page size 10 must match the check in
        // onAnswersLoaded.
        AppManager.getInstance().getSettingManager().getServiceStore().answerQuestion(questionId, "", reset? 0 : adapter.getOffset(), 10, reset? 1 : 2, this);
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // After login the detail is requested again directly, without the pull animation.
        loadQuestionDetail();
    }

    @Override
    public void onLogout(LoginUser loginUser) {

    }

    @Override
    public void onRetry() {
        // Clears the error view, then reruns the same refresh path that initData starts.
        errorHolder.reset();
        refreshView.autoRefresh();
    }
}
