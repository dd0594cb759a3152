/*
 * Shows the current user's diary entries as a list grouped by month, with a totals header on top.
 * onRefresh resets to the first page and, when the user has a star id, requests the total and a
 * page of details. onEvent handles both replies: the total is added as the header or updates it in
 * place, and the details are grouped by month and added to the adapter. Update and delete events
 * for a diary request the total again, so the header stays current.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.star.activity.MyStarWatchRecordActivity;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import manager.MessageCenter;
import manager.MessageManager;
import app.notify.SessionManager;

import event.DeleteEvent;
import event.UpdateEvent;

import adapter.NoteAdapter;

import binding.ActivityMyNoteBinding;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

import java.util.List;

public class MyNoteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLoadLayout.OnRefreshListener, TitleBar.TitleBarListener, EventBus.EventListener, MessageCenter.Observer {

    @FieldBinding
    char sortKey;

    private ActivityMyNoteBinding binding;
    /**
     * The page sent with the details request. onRefresh resets it to 0, and the first-page
     * handling in onEvent checks it.
     */
    private int pageIndex = 0;

    private NoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UmsAgent.b(this, "my_daily", "1", 0L);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_note);
        binding.titleBar.setListener(this);

        binding.refreshLayout.setOnRefreshListener(this);
        // The refresh is triggered below, after the adapter and the listeners are in place.
        binding.refreshLayout.setRefreshingDefault(false);

        adapter = new NoteAdapter(this, this);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        binding.addNoteButton.setOnClickListener(addNoteClickListener);

        MessageCenter.getInstance().addObserver(this);
        EventBus.getInstance().register(this);

        adapter.setViewType(new ViewType(7));
        // Users without a star id never send requests, so they are never shown a loading view.
        binding.loadingView.setVisible(SessionManager.getInstance().getCurrentUser().getStarId() > 0);

        binding.refreshLayout.setRefreshing(true);
    }

    private View.OnClickListener addNoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArgumentInjector.getNavigator().from(MyNoteActivity.this).requestCode(1).go();
        }
    };

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;

        User user = SessionManager.getInstance().getCurrentUser();
        binding.setUser(user);

        // A user without a star id is bound to the layout, but nothing is requested.
        if (user.getStarId() > 0) {
            MessageManager.getInstance().getDiaryApi().requestTotal(user.getStarId());
            MessageManager.getInstance().getDiaryApi().requestDetails(0, true, pageIndex, null);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        MessageCenter.getInstance().removeObserver(this);
        EventBus.getInstance().unregister(this);

        super.onDestroy();
    }

    @Override
    public boolean onEvent(Object event) {
        if (event instanceof HttpEvent.HttpSuccessEvent) {
            HttpTask task = ((HttpEvent.HttpSuccessEvent) event).getTask();
            if (!task.isCanceled()) {
                if (task.getMethod().equals("jz.reinforce.diary.total")) {
                    Diary.Total total = (Diary.Total) ((HttpEvent.HttpSuccessEvent) event).getT();
                    // The header is added only once and is replaced at index 0 after that.
                    if (adapter.getHeaderCount() == 0) {
                        adapter.addHeader(total);
                    } else {
                        adapter.updateHeader(0, total);
                    }
                } else if (task.getMethod().equals("jz.reinforce.diary.user.detail")) {
                    StarWatchDetail.Note.Response response =
                            (StarWatchDetail.Note.Response) ((HttpEvent.HttpSuccessEvent) event).getT();

                    int size = response.size();
                    // On the first page, if the newest note falls in an earlier month of this year
                    // or in an earlier year, an empty entry for the current month is put first, so
                    // the list always opens with this month.
                    if (pageIndex == 0 && size > 0) {
                        StarWatchDetail.Note touchNote = response.getTs().get(0);

                        long now = DateUtils.now();
                        int year = DateUtils.getYear(now);
                        int month = DateUtils.getMonth(now);
                        // Put an entry for the current month first when the latest note is older
                        if (touchNote.getYear() < year || (touchNote.getYear() == year && touchNote.getMonth() < month)) {
                            response.getTs().add(0, new StarWatchDetail.Note(year, month));
                        }
                    }

                    // The notes are expanded into month groups by the helper, and the groups are
                    // added to group slot 0.
                    List<StarWatchDetail> details = MyStarWatchRecordActivity.fillMissingMonths(0, response.getTs());
                    adapter.addGroups(0, 0, details);
                    // On the first page the list scrolls to the adapter position of the last
                    // group.
                    if (pageIndex == 0 && details.size() > 0) {
                        binding.recyclerView.getLayoutManager().scrollToPosition(adapter.computeRange(0, details.size() - 1));
                    }

                    // Enabled only when the page held at least 10 items: a page of 7 disables it,
                    // while 10 or more leaves it on.
                    boolean refreshLayoutEnable = response.size() >= 10;
                    binding.refreshLayout.setEnabled(refreshLayoutEnable);

                    binding.loadingView.hide();
                }
            }
        } else if (event instanceof UpdateEvent) {
            Object data = ((UpdateEvent) event).getT();
            // Only the totals header is refreshed; the listed groups are not reloaded.
            if (data instanceof Diary) {
                MessageManager.getInstance().getDiaryApi().requestTotal(SessionManager.getInstance().getCurrentUser().getStarId());
            }
        } else if (event instanceof DeleteEvent) {
            Object data = ((DeleteEvent) event).getT();
            if (data instanceof Diary) {
                MessageManager.getInstance().getDiaryApi().requestTotal(SessionManager.getInstance().getCurrentUser().getStarId());
            }
        }
        return false;
    }
}
