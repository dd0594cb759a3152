/*
 * Shows a support target's progress (target, collected count, participant count and an animated
 * ProgressWidthNumber bar) and submits support through the storage's requestSupportTakePart, with
 * this layout as the ServiceListener callback. There are two entry paths: startSupport sends a
 * fixed 1-point request at once, while prepareSupport opens the inner ScoreDialog, whose confirm
 * button checks the typed score and sends it 200 ms after dismissing. Both paths set the shared
 * pendingScore before sending. On success the three-argument onAction calls takePartListener,
 * which adds pendingScore to the detail, re-renders it and, for type 1, updates and re-sorts the
 * board, shows the dialog's result page and reports to supportListener. The dialog exists only
 * after updateDetail has run with type 1 and the context is a BaseActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppManager;
import app.notify.SessionManager;

import com.framework.common.base.BaseDialog;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.util.InputUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.SupportDetail;
import com.caltetia.yaya.common.bean.SupportVotedUser;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.wbtech.ums.UmsAgent;

import support.listener.IdActionListener;
import support.listener.SupportVoteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 点赞积分应援控件
 *
 */
public class PraiseScoreLayout extends LinearLayout implements ServiceListener {

    ///////// 分值输入对话框 ///////////////

    private class ScoreDialog extends BaseDialog {

        /**
         * Input-page views. The result-page views below come from the same content layout,
         * showContent makes only one of the two layouts visible, and confirmButton is reused by
         * both pages.
         */
        private TextView dialogTitle;
        private TextView myScoreText;
        private EditText scoreInput;
        private ImageView closeImage;
        private LinearLayout inputLayout;
        private Button confirmButton;

        private LinearLayout resultLayout;
        private TextView resultTitle;
        private TextView resultTip;

        /**
         * Inclusive bounds for a typed score, fixed at construction from the detail's maxValue and
         * minValue. The dialog is built only once, so later details with other limits do not
         * change them.
         */
        private int maxScore;
        private int minScore;

        protected ScoreDialog(Context context, int max, int min) {
            super(context, R.style.BaseDialog);
            maxScore = max;
            minScore = min;
        }

        @Override
        public void initViews() {
            setContentView(R.layout.dialog_support_score);
        }

        @Override
        public void initListeners() {
            // These findViewById calls rely on setContentView in initViews having already run.
            inputLayout = (LinearLayout)findViewById(R.id.input_layout_type);
            dialogTitle = (TextView)findViewById(R.id.dialog_title);
            myScoreText = (TextView)findViewById(R.id.my_score);
            closeImage = (ImageView) findViewById(R.id.close_img);
            scoreInput = (EditText) findViewById(R.id.edit_input);
            confirmButton = (Button)findViewById(R.id.sure_btn);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // scoreDialog is this same dialog. Clearing the field first means the next
                    // input page opens empty, and dismiss also queues the keyboard hide.
                    if (null != scoreDialog) {
                        scoreInput.setText("");
                        scoreDialog.dismiss();
                        UmsAgent.b(mContext, "s_supporting", "3", 0);
                    }
                }
            });

            resultLayout = (LinearLayout)findViewById(R.id.result_layout_type);
            resultTitle = (TextView)findViewById(R.id.result_title);
            resultTip = (TextView)findViewById(R.id.result_tip);
        }

        @Override
        public void initData() {
            Window win = getWindow();// 获得窗口对象
            win.setGravity(Gravity.CENTER);// 设置窗口对齐方式
            win.setWindowAnimations(R.style.DialogPopupAnimation);// 添加动画
            WindowManager.LayoutParams wl = win.getAttributes();// 获得窗口属性
            // The width is set to the full screen width; the height keeps the window's existing
            // value.
            wl.width = ScreenUtil.getScreenWidth(mContext);
            win.setAttributes(wl);
        }

        /**
         * 显示对话框
         * @param isResult: 是否是结果界面
         * @param title: 结果界面的标题
         * @param tip: 结果界面的提示
         * @param myIntegral: 当前的积分
         */
        public void showContent(boolean isResult, String title, String tip, int myIntegral) {
            if (isResult) {
                // 显示结果界面
                resultLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);

                resultTitle.setText(title);
                // An empty tip is built when the user's top-three rank is unchanged or no gap can
                // be computed. In that case the line is hidden instead of left blank.
                if (TextUtils.isEmpty(tip)) {
                    resultTip.setVisibility(GONE);
                } else {
                    resultTip.setVisibility(VISIBLE);
                    resultTip.setText(tip);
                }

                confirmButton.setText(getContext().getResources().getString(R.string.i_know));
                // Each showContent call replaces the button's listener. On the result page the
                // button only closes; on the input page it submits.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != scoreDialog) {
                            scoreInput.setText("");
                            scoreDialog.dismiss();
                        }
                    }
                });
            } else {
                UmsAgent.b(mContext, "s_supporting", "1", 0);

                // 显示输入界面
                resultLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);

                // Title and balance are refilled on every show, because myIntegral is passed per
                // call and may have dropped after an earlier support.
                dialogTitle.setText(String.format(
                        getContext().getResources().getString(R.string.input_range),
                        minScore, maxScore));

                myScoreText.setText(String.format(
                        getContext().getResources().getString(R.string.you_has_score),
                        myIntegral));

                confirmButton.setText(getContext().getResources().getString(R.string.iwant_support));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns at once when InputUtil.isRepeatClick reports this button id, so
                        // a quick second tap does not run the checks or send again.
                        if (InputUtil.isRepeatClick(v.getId()))
                            return;

                        if (null != scoreDialog) {
                            String scoreStr = scoreInput.getText().toString().trim();
                            if (TextUtils.isEmpty(scoreStr)) {
                                showToastWithDuration(getContext().getResources().getString(R.string.please_input_score), 3000);
                                return;
                            }

                            int score = Integer.parseInt(scoreStr);
                            // The checks run in order: range, then balance. For example, with min
                            // 10, max 500 and balance 300, input 600 fails the range toast, 400
                            // passes the range but fails the balance toast, and 200 goes on.
                            if (score > maxScore || score < minScore) {
                                showToastWithDuration(getContext().getResources().getString(R.string.input_range_score), 3000);
                                return;
                            }
                            if (score > myIntegral) {
                                showToastWithDuration(getContext().getResources().getString(R.string.to_more_input), 3000);
                                return;
                            }

                            // With no supportDetail nothing is sent and the dialog stays open.
                            if (null != supportDetail) {
                                // The request runs 200 ms later, after the 80 ms keyboard hide
                                // queued by dismiss. The confirmed score is captured here and
                                // copied into pendingScore only when the request is sent.
                                final int confirmedScore = score;
                                scoreDialog.dismiss();

                                AppManager.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                        pendingScore = confirmedScore;
                                        // Passing this layout as the listener routes the outcome
                                        // to the onAction overloads below.
                                        AppManager.getInstance().getSettingManager().getStorage().requestSupportTakePart(supportDetail.id, 0, confirmedScore, PraiseScoreLayout.this);
                                    }
                                }, 200);

                                UmsAgent.b(mContext, "s_supporting", "2", 0);
                            }
                        }
                    }});

                // Posted before show() below but run 200 ms later, so the keyboard request comes
                // after the dialog window is shown.
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != activity && !activity.isFinishing()) {
                            InputUtil.showKeyboard(activity, scoreInput);
                        }
                    }
                }, 200);
            }

            show();
        }

        @Override
        public void show() {
            // Show is skipped once the host activity is finishing, so a late showContent opens no
            // window.
            if (null != activity && !activity.isFinishing()) {
                super.show();
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();

            // The 80 ms keyboard hide runs before the 200 ms submission posted by the confirm
            // button.
            AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != activity && !activity.isFinishing()) {
                        InputUtil.hideKeyboard(activity);
                    }
                }
            }, 80);
        }
    }


    /**
     * Non-null only when the context is a BaseActivity. It gates dialog creation, the loading
     * dialog and keyboard handling.
     */
    private BaseActivity activity;
    /**
     * The last detail given to updateDetail. On success it is changed in place and rendered again.
     */
    private SupportDetail supportDetail;
    /**
     * Replaced by each startSupport or prepareSupport call; it receives onVoted after a success.
     */
    private SupportVoteListener supportListener;

    // 进度条
    ProgressWidthNumber progressWidthNumber;

    // 目标
    LinearLayout targetLayout;
    TextView targetCount;

    LinearLayout collectedLayout;
    TextView collectedCount;

    // 应援数
    LinearLayout supportLayout;
    TextView supportCount;

    // 【应援弹出框】
    private ScoreDialog scoreDialog;

    // 应援榜
    private List<SupportVotedUser> votedUsers;
    // 应援基数
    private int contributionBase;

    // 待提交积分
    public int pendingScore;
    /**
     * True after a successful request and false after a failed one.
     */
    public boolean supportDone;
    /**
     * Set when the two-argument onAction reports a start and cleared by either outcome. canSupport
     * reads it.
     */
    private boolean submitting = false;

    private IdActionListener takePartListener;

    public PraiseScoreLayout(Context context) {
        super(context);
        init(context);
    }

    public PraiseScoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PraiseScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null root drops the root's own layout attributes; addView then gives it
        // match-parent width and wrap-content height.
        View v = LayoutInflater.from(context).inflate(R.layout.wesupport_for_score_praise, null);

        progressWidthNumber = (ProgressWidthNumber)v.findViewById(R.id.progress_width_num);

        targetLayout = (LinearLayout)v.findViewById(R.id.layout_target);
        collectedLayout = (LinearLayout)v.findViewById(R.id.layout_collected);
        supportLayout = (LinearLayout)v.findViewById(R.id.layout_support);

        targetCount = (TextView)v.findViewById(R.id.target_count);
        collectedCount = (TextView)v.findViewById(R.id.collected_count);
        supportCount = (TextView)v.findViewById(R.id.support_count);

        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (context instanceof BaseActivity) {
            activity = (BaseActivity)context;
        }

        takePartListener = new IdActionListener() {
            @Override
            public void onIdSelected(long id) {
                if (null != supportDetail) {
                    User user = SessionManager.getInstance().getCurrentUser();

                    // 更新参与者和当前值
                    supportDetail.currentCount += pendingScore;
                    supportDetail.participantCount++;
                    // Re-renders from the same object, so the progress bar animates again from 0.
                    updateDetail(supportDetail.type, supportDetail);

                    if (null != supportListener) {
                        if (supportDetail.type == 1) {
                            // pos is the user's index before sorting, or -1 if absent. It is
                            // compared with the new rank to decide whether a rank tip is shown.
                            int pos = -1;
                            boolean exist = false;
                            if (null != votedUsers) {
                                // 找到并更新应援分数
                                for (int i = 0; i < votedUsers.size(); i++) {
                                    SupportVotedUser u = votedUsers.get(i);
                                    if (u.memberId == user.getUid()) {
                                        pos = i;
                                        // An existing entry gains only pendingScore;
                                        // contributionBase is not added again.
                                        u.contributionValue += pendingScore;
                                        exist = true;
                                        break;
                                    }
                                }

                                if (!exist) {
                                    // 添加自己进去
                                    SupportVotedUser u = new SupportVotedUser();
                                    u.memberId = user.getUid();
                                    u.nickName = user.getNickName();
                                    u.portrait = user.getHeadUrl();
                                    // For example, with base 10 and score 50 a new entry starts at
                                    // 60, while an entry in a board created below starts at 50.
                                    u.contributionValue = pendingScore + contributionBase;

                                    votedUsers.add(u);
                                }
                            } else {
                                // 创建应援榜
                                votedUsers = new ArrayList<>();

                                SupportVotedUser u = new SupportVotedUser();
                                u.memberId = user.getUid();
                                u.nickName = user.getNickName();
                                u.portrait = user.getHeadUrl();
                                u.contributionValue = pendingScore;

                                votedUsers.add(u);
                            }

                            // 先排序
                            if (votedUsers.size() > 1)
                                Collections.sort(votedUsers);

                            // 重新查找自己的排名
                            int contrib = 0;
                            int rank = 0;
                            for (int i = 0; i < votedUsers.size(); i++) {
                                if (votedUsers.get(i).memberId == user.getUid()) {
                                    contrib = votedUsers.get(i).contributionValue;
                                    rank = i;
                                    break;
                                }
                            }

                            String countInt = String.format(getContext().getResources().getString(R.string.my_current_count_integral), contrib);

                            String tip = "";
                            // A top-three tip appears only if the index changed. For example,
                            // moving from index 4 to 1 gives the second-place text, staying at 1
                            // gives none, and a new entry (pos -1) landing in the top three always
                            // gets one.
                            if (rank < 3) {
                                if (rank != pos) {
                                    switch (rank) {
                                        case 0:
                                            tip = "荣登应援榜第一位!";
                                            break;
                                        case 1:
                                            tip = "荣登应援榜第二位!";
                                            break;
                                        case 2:
                                            tip = "荣登应援榜第三位!";
                                            break;
                                    }
                                }

                            } else {
                                // Outside the top three, the tip gives the gap to the third entry.
                                // For example, third has 800 and the user has 650, so 150 is
                                // shown; a gap of 0 or less gives no tip.
                                int maxIndex = -1;
                                int distance = 0;
                                if (votedUsers.size() > 2) {
                                    maxIndex = 2;
                                    distance = votedUsers.get(maxIndex).contributionValue - contrib;
                                }

                                if (distance > 0) {
                                    tip = String.format(getContext().getResources().getString(R.string.need_more_integral_to_rank), distance);
                                }
                            }

                            // On the result page myIntegral is not used; title and tip carry the
                            // content.
                            scoreDialog.showContent(true, countInt, tip,
                                    SessionManager.getInstance().getCurrentUser().getIntegralNum());

                            // The listener gets the board after sorting, before the local balance
                            // is reduced.
                            supportListener.onVoted(supportDetail, pendingScore, votedUsers);

                            user = SessionManager.getInstance().getCurrentUser();
                            // Only type-1 success lowers the cached balance, for example 300 - 50
                            // = 250. startSupport and other types leave it unchanged.
                            user.setIntegralNum(user.getIntegralNum() - pendingScore);


                        } else {
                            // Other types get no board, no result dialog and no balance change.
                            supportListener.onVoted(supportDetail, pendingScore, null);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * 更新控件显示
     * @param detail
     */
    public void updateDetail(int voteType, SupportDetail detail) {
        int target = detail.targetCount;
        int current = detail.currentCount;

        supportDetail = detail;

        targetCount.setText(String.valueOf(target));
        collectedCount.setText(String.valueOf(current));
        // A zero or negative target skips the division and shows 0%.
        if (target > 0) {
            // For example, target 1000 with current 5 gives 0.5%, shown as 1. Current 2500 gives
            // 250, which ProgressWidthNumber draws as a full bar with the text 250%.
            float percent = current * 100f / target;

            // 不足1%时按1%显示
            if (percent > 0 && percent < 1) {
                progressWidthNumber.setProgressSmooth(1);
            } else
                progressWidthNumber.setProgressSmooth((int)percent);

        } else
            progressWidthNumber.setProgressSmooth(0);

        // Type 1 shows the participant count and creates the dialog once. Type 3 hides that row.
        // Other values leave its visibility as it was.
        switch (voteType) {
            case 1:
                supportLayout.setVisibility(VISIBLE);
                supportCount.setText(String.valueOf(detail.participantCount));

                if (null != activity && null == scoreDialog) {
                    scoreDialog = new ScoreDialog(activity, detail.maxValue, detail.minValue);
                }
                break;

            case 3:
                supportLayout.setVisibility(GONE);

                break;
        }
    }


    /**
     * 点赞应援
     * @param listener
     */
    public void startSupport(SupportVoteListener listener) {
        // Sends a fixed 1 point with no dialog and no balance check. Nothing is sent until
        // updateDetail has set supportDetail.
        supportListener = listener;

        if (null != supportDetail) {
            showLoading();

            pendingScore = 1;
            AppManager.getInstance().getSettingManager().getStorage().requestSupportTakePart(supportDetail.id, 0, pendingScore, this);
            UmsAgent.b(getContext(), "p_like", "1", supportDetail.id);
        }
    }


    /**
     * 弹出积分输入对话框
     * @param listener
     * @param votedUsers：当前应援总榜数据
     * @param contributionBase: 默认贡献度值
     */
    public void prepareSupport(SupportVoteListener listener, List<SupportVotedUser> votedUsers, int contributionBase) {
        supportListener = listener;
        this.votedUsers = votedUsers;
        this.contributionBase = contributionBase;

        // Resets the amount so no earlier value is counted before the dialog sets a new one. The
        // dialog opens only if updateDetail created it and it is not already showing.
        pendingScore = 0;
        if (null != scoreDialog && !scoreDialog.isShowing()) {
            scoreDialog.showContent(false, "", "",
                    SessionManager.getInstance().getCurrentUser().getIntegralNum());
        }
    }


    public void showToast(final String hint, int duration) {
        // An empty hint shows no toast.
        if (!StringUtils.isEmpty(hint)) {
            ToastUtil.showToast(getContext(), hint, duration);
        }
    }

    public void showLoading() {
        if (null != activity && !activity.isFinishing()) {
            activity.showLoadingDialog();
        }
    }

    public void hideLoading() {
        if (null != activity && !activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public void onAction(com.caltetia.yaya.common.listener.ServiceListener.ActionTypes actionType, Object caller) {
        // Any action type marks a request as in progress.
        submitting = true;
    }

    @Override
    public void onAction(com.caltetia.yaya.common.listener.ServiceListener.ActionTypes actionType, Object caller, Object data) {
        switch (actionType) {
            case TYPE_SUPPORT_TAKEPART:
                submitting = false;
                supportDone = true;

                long actId = 0;
                // The success handling runs only when caller is a Long. Otherwise only the loading
                // dialog is hidden.
                if (caller instanceof Long) {
                    actId = (long)caller;

                    if (null != takePartListener && null != caller) {
                        takePartListener.onIdSelected(actId);

                        if (null != supportDetail && supportDetail.type == 3)
                            showToast("支持成功", 3000);
                    }
                }
                hideLoading();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAction(com.caltetia.yaya.common.listener.ServiceListener.ActionTypes actionType, int code, String description, Object caller) {
        switch (actionType) {
            case TYPE_SUPPORT_TAKEPART:
                submitting = false;
                // On failure the amount is reset and the default message depends on the type: like
                // for type 3, support otherwise.
                supportDone = false;
                pendingScore = 0;
                hideLoading();

                if (null != supportDetail && supportDetail.type == 3) {
                    description = TextUtils.isEmpty(description) ? "点赞失败" : description;
                } else {
                    description = TextUtils.isEmpty(description) ? "应援失败" : description;
                }
                showToast(description, 3000);
                break;
        }
    }

    /**
     * 弹出对话框正在显示
     */
    public boolean isDialogShowing() {
        return (null != scoreDialog && scoreDialog.isShowing());
    }

    public boolean canSupport() {
        // False while the dialog is open or a request is in flight.
        return !isDialogShowing() && !submitting;
    }
}
