/*
 * A voting panel that shows a topic's options either as a picture grid or as a list with
 * percentage bars, and sends the user's choice to the server. bindVoteData picks the layout and
 * fills the adapters from the detail and the option list. Tapping an option opens a confirm
 * dialog, whose confirm button sends the request with this view as the listener. The result
 * callbacks then update the shared detail, option list and totalVotes locally and redraw, while
 * the voting flag and the dialog state gate canVote.
 */
package com.caltetia.yaya.module.recreation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.AppManager;
import app.image.ImageLoader;
import app.notify.SessionManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.base.BaseDialog;
import com.framework.common.base.BaseListAdapter;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.SupportDetail;
import com.caltetia.yaya.common.bean.SupportVote;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.NoScrollGridView;
import com.caltetia.yaya.common.view.NoScrollListView;
import com.caltetia.yaya.common.view.ToastHelper;

import support.listener.IdActionListener;
import support.listener.SupportVoteListener;

import java.util.List;

/**
 * 投票
 */
public class VoteLinearLayout extends LinearLayout implements ServiceListener {

    private TextView guideText;
    private NoScrollListView listView;
    private NoScrollListView resultListView;
    private NoScrollGridView gridView;
    /**
     * Topic bound by bindVoteData; the click handlers and vote callbacks read and change its
     * status, isParticipant, topicType and id.
     */
    private SupportDetail detail;
    private BaseActivity activity;
    private VoteConfirmDialog voteDialog;
    /**
     * The same list object passed to bindVoteData, so vote counts raised here also change the
     * caller's list.
     */
    private List<SupportVote> voteList;
    /**
     * Sum of voteCount over voteList, recomputed in bindVoteData and raised by one after each
     * successful vote; the list adapters divide by it.
     */
    int totalVotes;
    private IdActionListener voteListener;
    private SupportVoteListener callback;
    /**
     * Set when the request callback without a result fires and cleared on success or failure, so
     * canVote reports false in between.
     */
    private boolean voting = false;

    public VoteLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public VoteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoteLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the view tree once per instance; the three option views start hidden until
     * bindVoteData shows one of them.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wesupport_for_vote, null);

        guideText = (TextView) view.findViewById(R.id.guide_txt);

        // 填写选项
        listView = (NoScrollListView) view.findViewById(R.id.listview);
        listView.setVisibility(GONE);
        // 已投票后填写选项
        resultListView = (NoScrollListView) view.findViewById(R.id.result_listview);
        resultListView.setVisibility(GONE);
        // 投票选项
        gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
        gridView.setVisibility(GONE);

        this.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // The dialog and loading helpers need a BaseActivity; with any other context, activity and
        // voteDialog stay null and taps never open a dialog.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            voteDialog = new VoteConfirmDialog(context);
        }

        // Runs only after the server confirms a vote, with the voted option id taken from the
        // response data.
        voteListener = new IdActionListener() {

            @Override
            public void onIdSelected(long selectedId) {
                // Marks the user as having voted, so later grid taps fail the isParticipant check
                // and cannot open the dialog again.
                detail.isParticipant = 1;
                totalVotes ++;
                String selectCode = null;

                // Finds the voted option by id and bumps its count; if no id matches, selectCode
                // stays null and only totalVotes grows.
                for (SupportVote vote : voteList) {
                    if (vote.id == selectedId) {
                        vote.voteCount++;
                        selectCode = vote.context;
                        break;
                    }
                }

                // 更新为已投票后的list
                if (detail.topicType == 2 && gridView.getAdapter() != null) {
                    ((VoteGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
                } else if (listView.getAdapter() != null){
                    // In list mode the input list is emptied and hidden, and a result list is
                    // shown; with a null adapter on listView this branch is skipped on any later
                    // vote.
                    listView.setAdapter(null);
                    listView.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    VoteListAdapter adapter = new VoteListAdapter(getContext(), true);
                    adapter.setTotalVotes(totalVotes);
                    adapter.setList(voteList);
                    resultListView.setAdapter(adapter);
                }
                // Reports the chosen option text to the caller; the other two arguments are always
                // null here.
                if (callback != null) {
                    callback.onVoted(null, selectCode, null);
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }


    /**
     * Must be called before any tap, since the click handlers read detail without a null check.
     */
    public void bindVoteData(SupportDetail detail, List<SupportVote> votes, SupportVoteListener callback){
        this.callback = callback;
        if (TextUtils.isEmpty(detail.guideWord)) {
            guideText.setVisibility(View.GONE);
        } else {
            guideText.setVisibility(View.VISIBLE);
            guideText.setText(detail.guideWord);
        }

        // With an empty or null list it returns after setting the guide text, leaving detail,
        // voteList and the shown views from any earlier call.
        if (votes == null || votes.size() == 0) {
            return;
        }
        this.detail = detail;
        voteList = votes;

        // Example: options with 3, 5 and 0 votes give totalVotes = 8.
        totalVotes = 0;
        for (int i = 0; i < voteList.size(); i++) {
            totalVotes += voteList.get(i).voteCount;
        }
        // Clears a result list left from an earlier vote so that rebinding starts from the main
        // list.
        if (resultListView.getAdapter() != null) {
            resultListView.setAdapter(null);
        }
        resultListView.setVisibility(GONE);

        if (detail.topicType == 2) {
            // 投票选项
            gridView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
            // topicType 2 always uses the grid, whatever the status; tapping only works while
            // status is 1 and the user has not voted.
            VoteGridAdapter adapter = new VoteGridAdapter(getContext());
            adapter.setList(voteList);
            gridView.setAdapter(adapter);

        } else {
            // 填写选项
            if (detail.status == 1) {
                // 进行中, 是否参与
                if (detail.isParticipant == 0) {
                    // 未参与
                    gridView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                    // status 1 and not yet voted is the only case where the list shows vote
                    // buttons (showResult false).
                    VoteListAdapter adapter = new VoteListAdapter(getContext(), false);
                    adapter.setTotalVotes(totalVotes);
                    adapter.setList(voteList);
                    listView.setAdapter(adapter);
                } else {
                    // 已参与
                    gridView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                    // Already voted: the same list but in result mode, with counts and no vote
                    // button.
                    VoteListAdapter adapter = new VoteListAdapter(getContext(), true);
                    adapter.setTotalVotes(totalVotes);
                    adapter.setList(voteList);
                    listView.setAdapter(adapter);
                }

            } else {
                // 已结束
                gridView.setVisibility(GONE);
                // Any status other than 1 counts as ended and shows results only.
                listView.setVisibility(VISIBLE);
                VoteListAdapter adapter = new VoteListAdapter(getContext(), true);
                adapter.setTotalVotes(totalVotes);
                adapter.setList(voteList);
                listView.setAdapter(adapter);
            }
        }
    }

    private class VoteGridAdapter extends BaseListAdapter<SupportVote> {

        public VoteGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SupportVote vote = mList.get(position);
            // Inflates a new item for every position and ignores convertView, so each row gets its
            // own click listener bound to its vote.
            convertView = mInflater.inflate(R.layout.wesupport_item_vote_grid, parent, false);

            SimpleDraweeView iconImage = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            ImageLoader.loadImage(iconImage, vote.imageUrl);

            TextView rewardName = (TextView) convertView.findViewById(R.id.reward_name);
            TextView votedNum = (TextView) convertView.findViewById(R.id.voted_num);

            rewardName.setText(StringUtils.toString(vote.context));
            // Shows the count in brackets, such as "(12票)".
            votedNum.setText("(" + vote.voteCount + "票" + ")");

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps act only on an ongoing topic the user has not voted in; otherwise they
                    // are ignored.
                    if (detail.status == 1 && detail.isParticipant == 0) {
                        User user = SessionManager.getInstance().getCurrentUser();
                        // Users not logged in are sent to the login screen instead of the confirm
                        // dialog.
                        if (user == null || !user.isLogin()) {
                            LoginActivity.start(getContext());
                        } else {
                            // The isShowing check stops a second tap from reopening or changing
                            // the selection of a dialog already on screen.
                            if (null != voteDialog && !voteDialog.isShowing()) {
                                voteDialog.setSelection(vote.id, vote.context);
                                voteDialog.show();
                            }
                        }

                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Rows show each option's share as a progress bar, with a vote button or the plain count
     * depending on showResult.
     */
    private class VoteListAdapter extends BaseListAdapter<SupportVote> {
        private boolean showResult = false;
        /**
         * Copy of the outer total, set by the caller before setList; it stays 0 unless set.
         */
        private int totalVotes;

        public VoteListAdapter(Context context, boolean showResult) {
            super(context);
            this.showResult = showResult;
        }

        public void setTotalVotes(int totalVotes) {
            this.totalVotes = totalVotes;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final SupportVote vote = mList.get(position);

            convertView = mInflater.inflate(R.layout.wesupport_item_vote_list, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            ProgressBar progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            // Even and odd rows use light and dark bar drawables in turn.
            if (position % 2 == 0) {
                progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_whitebg_light));
            } else {
                progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_whitebg_dark));
            }

            TextView votedNum = (TextView) convertView.findViewById(R.id.voted_num);
            TextView resultVoteNum = (TextView) convertView.findViewById(R.id.result_vote_num);
            TextView gotoVote = (TextView) convertView.findViewById(R.id.goto_vote);

            title.setText(StringUtils.toString(vote.context));
            // Integer percent, rounded down: 3 of 200 votes gives 1, which is drawn as 2; 1 of 300
            // gives 0. A zero total skips the division and shows an empty bar.
            if (totalVotes != 0) {
                int progess = vote.voteCount * 100 / totalVotes;
                if (progess == 1) {
                    progressbar.setProgress(2);
                } else {
                    progressbar.setProgress(progess);
                }
            } else {
                progressbar.setProgress(0);
            }

            // Result mode shows resultVoteNum; input mode shows votedNum and the vote button
            // instead.
            if (showResult) {
                votedNum.setVisibility(View.GONE);
                resultVoteNum.setVisibility(View.VISIBLE);
                gotoVote.setVisibility(View.GONE);
                resultVoteNum.setText(vote.voteCount + "票");

            } else {
                votedNum.setVisibility(View.VISIBLE);
                resultVoteNum.setVisibility(View.GONE);
                gotoVote.setVisibility(View.VISIBLE);
                votedNum.setText(vote.voteCount + "票");

                gotoVote.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same login check as the grid, but with no status or isParticipant check,
                        // since only input mode shows this button.
                        User user = SessionManager.getInstance().getCurrentUser();
                        if (user == null || !user.isLogin()) {
                            LoginActivity.start(getContext());
                        } else {
                            if (null != voteDialog && !voteDialog.isShowing()) {
                                voteDialog.setSelection(vote.id, vote.context);
                                voteDialog.show();
                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds the chosen option between the tap and the confirm; one instance is reused for every
     * option.
     */
    private class VoteConfirmDialog extends BaseDialog {
        private Button cancelButton;
        private Button sureButton;

        private long selectId;
        private String selectName;

        protected VoteConfirmDialog(Context context) {
            super(context, R.style.BaseDialog);
        }

        /**
         * Must be called before show, since the confirm button sends whatever id is stored here.
         */
        public void setSelection(long selectId, String selectName) {
            this.selectId = selectId;
            this.selectName = selectName;
        }

        @Override
        public void initViews() {
            setContentView(R.layout.dialog_support_sure);

        }

        @Override
        public void initListeners() {
            cancelButton = (Button) findViewById(R.id.cancle_btn);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // voteDialog is this same dialog, so this simply closes it.
                    if (null != voteDialog) {
                        voteDialog.dismiss();
                    }
                }
            });

            sureButton = (Button) findViewById(R.id.sure_btn);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != voteDialog) {
                        // The loading dialog stays up until one of the result callbacks calls
                        // hideLoading.
                        showLoading();
                        // Sends the topic id (0 if no topic is bound), the chosen option id, and
                        // the number 1, with this view receiving the result callbacks.
                        AppManager.getInstance().getSettingManager().getStorage().requestSupportTakePart(detail == null ? 0L : detail.id, selectId, 1, VoteLinearLayout.this);
                        voteDialog.dismiss();
                    }
                }
            });

        }

        @Override
        public void initData() {
            // Centers the dialog and makes it as wide as the screen.
            Window window = this.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogPopupAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth(mContext);
            window.setAttributes(params);

        }

        @Override
        public void show() {
            // Skips showing when there is no activity or it is finishing, which avoids showing a
            // dialog on a closing window.
            if (activity != null && !activity.isFinishing()) {
                super.show();
            }
        }
    }

    /**
     * Empty or null text shows nothing.
     */
    public void showToast(String text, int duration) {
        if (!StringUtils.isEmpty(text)) {
            ToastHelper.makeText(getContext(), text, duration).show();
        }
    }

    public void showLoading() {
        if (activity != null && !activity.isFinishing()) {
            activity.showLoadingDialog();
        }
    }

    public void hideLoading() {
        if (activity != null && !activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Marks a request as running; the two other callbacks clear the flag.
     */
    @Override
    public void onAction(ActionTypes action, Object bindObject) {
        voting = true;
    }

    /**
     * On success the response data must be a Long option id for the local counts and views to
     * update; the loading dialog is hidden either way.
     */
    @Override
    public void onAction(ActionTypes action, Object data, Object bindObject) {
        switch (action) {
            case TYPE_SUPPORT_TAKEPART:
                voting = false;
                if (voteListener != null && data != null && data instanceof Long) {
                    voteListener.onIdSelected((Long) data);
                }
                hideLoading();
                break;
        }
    }

    /**
     * On failure, shows the server message or a default one for 3000 and clears the loading state;
     * counts stay as they are.
     */
    @Override
    public void onAction(ActionTypes action, int resultCode, String msg, Object bindObject) {
        switch (action) {
            case TYPE_SUPPORT_TAKEPART:
                voting = false;
                showToast(TextUtils.isEmpty(msg) ? "投票失败" : msg, 3000);
                hideLoading();
                break;
        }
    }

    public boolean isDialogShowing() {
        return voteDialog != null && voteDialog.isShowing();
    }

    /**
     * False while the confirm dialog is open or a vote request is running.
     */
    public boolean canVote() {
        return !isDialogShowing() && !voting;
    }

}
