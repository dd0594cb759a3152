/*
 * Shows one support's detail page: a top group, header items built from the detail response, an
 * optional personal-rank header, and users paged into group 0. A fund button slides as the list
 * scrolls. supportId is restored from the launch extras before anything loads. onRefresh asks for
 * details, the pay result when logged in, and page 0 of users, and each SupportInfoTask callback
 * rebinds its own part of the adapter. Minute timestamp ticks and logins rerun onRefresh. Both
 * notifier registrations are undone in onDestroy.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import android.databinding.DataBindingUtil;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.SupportUser;
import com.cytabex.yaya.support.app.model.SupportUserRank;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.support.dialog.CrowdfundingMoneyDialog;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.share.ShareDialog;

import app.support.adapter.SupportRefreshAdapter;
import app.annotation.FieldBinding;
import app.recycler.RecyclerViewUtils;
import app.binding.SupportDetailActivityBinding;
import app.image.ScrollPauseListener;
import app.notify.SessionManager;
import app.notify.TimestampNotifier;
import app.notify.UserChangeNotifier;
import app.page.PageFactory;
import app.reinforce.view.SupportInfoTask;

import java.lang.ref.WeakReference;

public class SupportDetailActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        UserChangeNotifier.UserChangeListener,
        TimestampNotifier.TimestampListener,
        RefreshLoadLayout.LoadMoreListener,
        RefreshLoadLayout.RetryListener,
        TitleBar.TitleBarListener,
        SupportInfoTask.DetailCallback, SupportInfoTask.RankCallback, SupportInfoTask.UserListCallback {

    private final int initialOffset = 0;
    private SupportDetailActivityBinding binding;

    @FieldBinding
    long supportId;
    private SupportInfoTask presenter;
    private SupportRefreshAdapter adapter;
    /**
     * Zero-based user page for the next load-more. Reset on refresh and raised only after a full
     * page of 10 or more users.
     */
    private int pageIndex = 0;

    private ShareDialog shareDialog2;
    private CrowdfundingMoneyDialog fundDialog;

    /**
     * Moving down with more content below calls hideFundButton and cancels any running slide. At
     * the bottom of the list it calls showFundButton. Moving up calls hideFundButton without
     * forcing, so a running slide is left to finish.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                if (RecyclerViewUtils.canScrollDown(binding.recyclerView)) {
                    hideFundButton(true);
                } else {
                    showFundButton();
                }
            } else if (dy < 0) {
                hideFundButton(false);
            }
        }
    };

    @Override
    public void refresh() {
        com.jaltato.bar.StatusBarUtil.setStatusBarAndNavTint(this, true, android.R.color.transparent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // supportId must be filled here, before onRefresh sends it with every request.
        PageFactory.newSupportDetailPage().restore(this, getIntent() != null ? getIntent().getExtras() : null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_support_detail);

        binding.titleBar.adjustForStatusBar();
        binding.titleBar.setListener(this);

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);

        binding.recyclerView.addItemDecoration(new SupportItemDecoration());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(SupportApplication.getInstance()));

        adapter = new SupportRefreshAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());
        binding.recyclerView.addOnScrollListener(scrollListener);

        presenter = new SupportInfoTask(this);

        // Binding null first inserts placeholder headers and the top group, so later responses
        // update them in place instead of inserting again.
        bindReinforceItems((SupportDetail.Response) null);
        bindTopItem((SupportDetail.Response) null);

        // Until the first layout pass runs the measuring listeners, topY and bottomY are 0.
        helper = new ScrollAnimHelper();
        helper.measure(binding);
        scrollAnimHelper = new ButtonYUpdateListener(this);

        binding.statusText.setOnClickListener(fundClickListener);
        binding.refreshLayout.setRefreshing(true);

        // Registered here and removed in onDestroy; otherwise the notifiers would keep calling
        // this activity.
        TimestampNotifier.getInstance().addItem(this);
        UserChangeNotifier.getInstance().addItem(this);
    }

    /**
     * Finds the group of view type 12 and replaces its data. If there is none yet (-1), adds it as
     * group 0.
     */
    private void bindTopItem(SupportDetail.Response result) {
        int groupPosition = adapter.findGroupPositionByViewType(12);
        ViewType viewType = new ViewType(12, result);
        if (groupPosition == -1) {
            adapter.addGroup(0, viewType);
        } else {
            adapter.updateGroup(groupPosition, viewType);
        }
    }

    /**
     * Binds header types 6 to 9 to the nested SupportDetail at header positions 0 to 3, and type
     * 10 to the whole response at position 4. The nested object is null when result is null, and
     * the same object is handed to the layout binding.
     */
    private void bindReinforceItems(SupportDetail.Response result) {
        SupportDetail crd = null;
        if (result != null) {
            crd = result.getReinforce();
        }
        setItem(6, crd, 0);
        setItem(7, crd, 1);
        setItem(8, crd, 2);
        setItem(9, crd, 3);
        setItem(10, result, 4);
        binding.setSupportDetail(crd);
    }

    /**
     * The rank header (type 11, position 5) is kept only for a logged-in user with a positive pay
     * amount. A pay amount of 0 removes it.
     */
    private void bindMyRank(MyRank myRank) {
        if (myRank == null) {
            com.jaltato.log.AppLog.error("myRank == null");
            return;
        }
        if (SessionManager.getInstance().isLogin() && myRank.getPayAmount() > 0) {
            setItem(11, myRank, 5);
        } else {
            removeItem(11);
        }
    }

    private void setItem(int itemType, Object o, int pos) {
        setItemAt(itemType, o, pos, false);
    }

    private void removeItem(int itemType) {
        setItemAt(itemType, null, 0, true);
    }

    /**
     * Looks up the existing header of itemType and updates it in place, or inserts it at pos when
     * the lookup gives -1. pos matters only for inserts, which is why type 11 goes in at 5, after
     * the five headers bound in bindReinforceItems.
     */
    private void setItemAt(int itemType, Object o, int pos, boolean remove) {
        int index = adapter.findItemPositionByViewType(itemType);
        if (remove) {
            adapter.removeItem(index);
        } else {
            ViewType viewType = new ViewType(itemType, o);
            if (index == -1)
                adapter.insertHeader(pos, viewType);
            else
                adapter.updateHeader(index, viewType);
        }
    }

    @Override
    public void onRefresh() {
        // Starting again from page 0 means the user response below clears group 0 before
        // appending.
        pageIndex = 0;
        presenter.loadInfo(supportId);
        // The pay-result request is sent only for a logged-in user.
        if (SessionManager.getInstance().isLogin()) {
            presenter.loadPayResult(supportId);
        }
        presenter.loadUsers(true, pageIndex, supportId);
    }

    @Override
    public void onLoadMore() {
        presenter.loadUsers(false, pageIndex, supportId);
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // shareDialog2 exists only after a successful detail response that has a nested
        // SupportDetail, so before that this click does nothing.
        if (shareDialog2 != null && !shareDialog2.isShowing()) {
            shareDialog2.show();
        }
    }

    @Override
    public void onDetail(int tag, String msg, SupportDetail.Response result) {
        if (tag == 0) {
            // 获取数据成功
            {
                bindReinforceItems(result);
                bindTopItem(result);

                // Any open dialogs are dismissed before they are rebuilt with the new response. If
                // getReinforce is null, they stay dismissed and are not replaced.
                if (null != shareDialog2) {
                    shareDialog2.dismiss();
                }
                if (null != fundDialog) {
                    fundDialog.dismiss();
                }

                SupportDetail crf = result.getReinforce();

                if (crf != null) {
                    shareDialog2 =
                            new ShareDialog(this,
                                    crf.getTitle(),
                                    result.getReinforceShareTitle(),
                                    result.getReinforceShareUrl(),
                                    crf.getShareImageUrl(),
                                    1, result.getReinforce().getId(), null);
                    fundDialog = new CrowdfundingMoneyDialog(this, result);
                    // The amount field starts at the minimum value, converted to text by
                    // concatenating it with an empty string.
                    fundDialog.getInputModel().setMoney(crf.getMinValue() + "");
                }
            }
        }
        // Called on success and failure alike, always with true.
        binding.refreshLayout.setRefreshingDefault(true);
    }

    @Override
    public void onDetail(int tag, String msg, SupportUserRank.Response result) {
    }

    @Override
    public void onMyRank(int tag, String msg, MyRank result) {
        // A failed rank load leaves the current rank header as it was.
        if (tag == 0) {
            bindMyRank(result);
        }
    }

    @Override
    public void onUserList(boolean refresh, int tag, String msg, SupportUser.Response result) {
        if (tag == 0) {
            // 获取数据成功
            {
                // Group 0 is cleared only when the refresh returns users. An empty refresh result
                // keeps the old users.
                if (!result.isEmpty()) {
                    if (refresh) {
                        adapter.clearChildren(0);
                    }
                    adapter.addChildren(0, result.getTs());
                }

                // Same 10-item rule as a full page: under 10 marks no more data, 10 or more raises
                // pageIndex and keeps loading on.
                if (result.size() < 10) {
                    binding.refreshLayout.setStatusNoMoreData(refresh ? false : true);
                } else {
                    pageIndex += 1;
                    binding.refreshLayout.setStatusLoading(true);
                }
            }
        } else {
            // 获取数据失败
            {
                // Only load-more failures show the failed footer, which onRetry answers by loading
                // the same page again.
                if (!refresh) {
                    binding.refreshLayout.setStatusFailed(true);
                }
            }
        }
        if (adapter.getChildCount(0) <= 0) {
            // The empty view here also gets a 100dp height, converted to pixels.
            adapter.showEmpty(new Empty(tag, 6, ScreenUtil.dpToPx(getApplicationContext(), 100)));
        } else {
            adapter.removeEmpty();
        }

        binding.refreshLayout.setRefreshingDefault(refresh);
    }

    @Override
    public void onTimestamp(long timeMillis, boolean isMinute) {
        // Only minute ticks reload, and each reload resets the user list to page 0.
        if (isMinute) {
            onRefresh();
        }
    }

    @Override
    public void onUserChanged(User user) {
        // A login reloads the page, so the pay result and rank header are requested for the now
        // logged-in user.
        if (user != null && user.isLogin()) {
            onRefresh();
        }
    }

    @Override
    public void onUserLogout() {

    }

    private ValueAnimator animator;
    private ScrollAnimHelper helper;
    private ButtonYUpdateListener scrollAnimHelper;

    private View.OnClickListener fundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SessionManager.getInstance().isLogin()) {
                LoginActivity.start(SupportDetailActivity.this);
            } else {
                if (null != fundDialog && !fundDialog.isShowing()) {
                    fundDialog.show();
                }
            }
        }
    };

    /**
     * Animates the button from its current Y to bottomY, the root's height. Does nothing while
     * another slide is running or the button is not visible.
     */
    private void showFundButton() {
        if (binding.statusText.getVisibility() == View.VISIBLE) {
            if (animator == null || !animator.isStarted()) {
                float from = binding.statusText.getY();
                animator = ValueAnimator.ofFloat(from, helper.bottomY);
                animator.setDuration(helper.durationFor(helper.bottomY - from));
                animator.addUpdateListener(scrollAnimHelper);
                animator.start();
            }
        }
    }

    /**
     * With forceExecute, a running slide is cancelled and a new one runs from the current Y to
     * topY. Without it, a running slide is left alone.
     */
    private void hideFundButton(boolean forceExecute) {
        if (binding.statusText.getVisibility() == View.VISIBLE) {
            if (animator != null && animator.isStarted()) {
                if (forceExecute) {
                    animator.cancel();
                } else {
                    return;
                }
            }
            float from = binding.statusText.getY();
            animator = ValueAnimator.ofFloat(from, helper.topY);
            animator.setDuration(helper.durationFor(helper.topY - from));
            animator.addUpdateListener(scrollAnimHelper);
            animator.start();
        }
    }

    @Override
    protected void onDestroy() {
        TimestampNotifier.getInstance().removeItem(this);
        UserChangeNotifier.getInstance().removeItem(this);
        super.onDestroy();
    }

    /**
     * Holds the button's two Y targets, each measured once on its first global layout, and scales
     * slide durations by distance.
     */
    private static class ScrollAnimHelper {
        private float topY;
        private float bottomY;
        private final int animDuration = 300;

        private void measure(SupportDetailActivityBinding binding) {
            binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so bottomY is read only once, from the first
                    // layout.
                    binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    bottomY = binding.getRoot().getHeight();
                }
            });
            binding.statusText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.statusText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    topY = binding.statusText.getY();
                }
            });
        }

        /**
         * The duration is proportional to distance over the full topY-to-bottomY span. With topY
         * 1500 and bottomY 1800, a 150px move gives 150 / 300 * 300 = 150 ms.
         */
        private int durationFor(float offset) {
            offset = Math.abs(offset);
            float height = bottomY - topY;
            return (int) ((offset / height) * animDuration);
        }
    }

    /**
     * Holds the activity through a WeakReference and skips updates once it is finishing, so a
     * running animator does not keep a finished screen in memory.
     */
    private static class ButtonYUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<SupportDetailActivity> activityRef;

        public ButtonYUpdateListener(SupportDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            SupportDetailActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                float v = (float) animation.getAnimatedValue();
                activity.binding.statusText.setY(v);
            }
        }
    }

    /**
     * Adds a 10dp top gap to each item. Position 0 and any item directly after a view type 12 item
     * get no gap.
     */
    private static class SupportItemDecoration extends RecyclerView.ItemDecoration {
        private int topOffset;

        {
            topOffset = ScreenUtil.dpToPx(SupportApplication.getInstance(), 10);
        }

        public SupportItemDecoration() {
            super();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            int itemType = -1;
            final int prev = pos - 1;
            if (prev >= 0) {
                itemType = parent.getAdapter().getItemViewType(prev);
            }
            if (itemType == 12) {
                outRect.top = 0;
            } else if (pos != 0) {
                outRect.top = topOffset;
            }
        }

    }

}
