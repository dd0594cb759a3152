/*
 * Shows one star's watch record for the current user, one row per month. onCreate injects starId
 * from the intent extras, binds the layout, wires the refresh, title-bar and click listeners,
 * creates the presenter and registers with the EventBus. Each pull to refresh asks the presenter
 * for the page at pageIndex. Loaded details are gap-filled by fillMissingMonths into an unbroken
 * run of months and inserted above existing rows. Per-month note days arrive later as HTTP success
 * events and are matched into rows by year and month, while tagged score events add to the bound
 * record's score.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.http.okhttp.HttpEvent.HttpSuccessEvent;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.StarWatchDetail;
import com.cytabex.yaya.support.app.model.StarWatchRecord;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import adapter.StarWatchAdapter;
import app.annotation.FieldBinding;
import router.ArgumentInjector;
import manager.MessageManager;
import app.notify.SessionManager;
import presenter.StarWatchPresenter;

import service.NoteService;

import databinding.ActivityMyStarwatchBinding;

import java.util.ArrayList;
import java.util.List;

public class MyStarWatchRecordActivity
        extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        TitleBar.TitleBarListener,
        EventBus.TaggedEventListener,
        StarWatchPresenter.DetailCallback, StarWatchPresenter.RecordCallback {
    private ActivityMyStarwatchBinding binding;
    private StarWatchAdapter adapter;
    private StarWatchPresenter presenter;
    /**
     * Zero-based page that the next refresh asks for; it stops growing once a page comes back with
     * fewer than 10 items.
     */
    private int pageIndex;
    /**
     * Filled from the intent extras by ArgumentInjector in onCreate.
     */
    @FieldBinding
    long starId;
    /**
     * Used only for the delayed scroll after the first page loads.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before presenter.setStarId below, or the presenter gets starId still at its
        // default of 0.
        ArgumentInjector.extras().inject(this, getIntent() == null ? null : getIntent().getExtras());
        binding = (ActivityMyStarwatchBinding) DataBindingUtil.setContentView(this, R.layout.activity_my_starwatch);
        binding.titleBar.setListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the notifyChildChanged calls from onEvent redraw rows without
        // change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter = new StarWatchAdapter(this));

        binding.setUser(SessionManager.getInstance().getCurrentUser());
        presenter = new StarWatchPresenter(this);
        presenter.setStarId(starId);
        binding.shareView.setOnClickListener(shareClickListener);
        binding.ruleView.setOnClickListener(ruleClickListener);
        EventBus.getInstance().register(this);
        binding.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        StarWatchRecord record = binding.getRecord();
        if (record != null && !TextUtils.isEmpty(record.getWatchedRuleUrl())) {
            InteractWebActivity.start(this, "", record.getWatchedRuleUrl());
        }
        // The tracking event is sent whether or not a rule page was opened.
        UmsAgent.b(this, "f_guard", "4", starId);
    }

    @Override
    public void onRefresh() {
        // Asks for the page at pageIndex; onDetailsLoaded advances the index only when that page
        // came back full.
        presenter.loadDetails(starId, pageIndex, true);
    }

    @Override
    public void onDetailsLoaded(boolean clear, List<StarWatchDetail> details) {
        // Inserting at index 0 puts each new page above the rows already shown.
        adapter.addItems(0, fillMissingMonths(starId, details));
        // Only on the first page does the list jump to its last row, posted 32 ms later rather
        // than run immediately.
        if (pageIndex == 0 && adapter.getItemCount() > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.recyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
                }
            }, 32);
        }
        // Also sends a diary details request to the diary API with the same star, clear flag and
        // page.
        MessageManager.getInstance().getDiaryApi().requestDetails(starId, clear, pageIndex, null);
        // A page of fewer than 10 items is taken as the last one: refresh is turned off and
        // pageIndex stays put.
        if (details.size() < 10) {
            binding.refreshLayout.setEnabled(false);
        } else {
            pageIndex++;
        }
    }

    /**
     * 补零显示日期
     *
     * @param starId  月份日记所属明星，0 为全部明星
     * @param details 补零前数据
     * @return 补零后数据
     */
    public static List<StarWatchDetail> fillMissingMonths(long starId, List<? extends StarWatchDetail> details) {
        List<StarWatchDetail> result = new ArrayList<>();
        int count = details.size();

        // The input is walked from the end, so input ordered newest first comes out oldest first;
        // [Mar 2020, Jan 2020] becomes [Jan, Feb, Mar 2020].
        for (int i = count - 1; i >= 0; --i) {
            StarWatchDetail current = details.get(i);
            result.add(current);
            if (i != 0) {
                StarWatchDetail prev = details.get(i - 1);
                if (current.getYear() == prev.getYear()) {
                    int diff = prev.getMonth() - current.getMonth();
                    // A gap of diff months leaves diff - 1 to fill; going from Jan to Apr adds Feb
                    // and Mar.
                    if (diff > 1) {
                        for (int j = 0; j < diff - 1; ++j) {
                            // Filler rows take the class of the row they follow, so a run of Note
                            // rows gets Note fillers.
                            if (current instanceof StarWatchDetail.Note) {
                                result.add(new StarWatchDetail.Note(current.getYear(), current.getMonth() + 1 + j));
                            } else {
                                result.add(new StarWatchDetail(current.getYear(), current.getMonth() + 1 + j));
                            }
                        }
                    }
                } else if (prev.getYear() - current.getYear() >= 1) {
                    for (int j = current.getMonth() + 1; j <= 12; ++j) {
                        if (current instanceof StarWatchDetail.Note) {
                            result.add(new StarWatchDetail.Note(current.getYear(), j));
                        } else {
                            result.add(new StarWatchDetail(current.getYear(), j));
                        }
                    }
                    for (int j = current.getYear() + 1; j < prev.getYear(); ++j) {
                        for (int k = 1; k <= 12; ++k) {
                            if (current instanceof StarWatchDetail.Note) {
                                result.add(new StarWatchDetail.Note(j, k));
                            } else {
                                result.add(new StarWatchDetail(j, k));
                            }
                        }
                    }

                    for (int j = 1; j <= prev.getMonth() - 1; ++j) {
                        if (current instanceof StarWatchDetail.Note) {
                            result.add(new StarWatchDetail.Note(prev.getYear(), j));
                        } else {
                            result.add(new StarWatchDetail(prev.getYear(), j));
                        }
                    }
                }
            }
        }

        cache.NoteCache user = cache.NoteCache.getInstance();
        NoteService service = MessageManager.getInstance().getNoteService();
        // Any month whose cached note count is 0 or less gets a month-notes request for its first
        // day; months with cached notes are not requested.
        for (int i = 0, size = result.size(); i < size; ++i) {
            StarWatchDetail detail = result.get(i);
            int noteCount = user.getNoteCount(detail.getYear(), detail.getMonth());
            if (noteCount <= 0) {
                service.requestMonthNotes(starId, DateUtils.formatDate(detail.getYear(), detail.getMonth(), 1), null);
            }
        }

        return result;
    }

    @Override
    public void onNoMoreData(boolean reachLast) {
        binding.refreshLayout.setEnabled(false);
    }

    @Override
    public void onLoadFailed(boolean refresh, int code, String message) {

    }

    @Override
    public void onLoadFinished(boolean clear) {
        // With no children an Empty placeholder row is added; otherwise any placeholder is
        // removed.
        if (adapter.getChildCount() <= 0) {
            adapter.addItem(new Empty(0));
        } else {
            adapter.removeEmpty();
        }
        binding.refreshLayout.setRefreshingDefault(clear);
    }

    @Override
    public void onRecordLoaded(StarWatchRecord record) {
        binding.setRecord(record);
    }

    @Override
    public boolean onEvent(Object response) {
        if (response instanceof HttpSuccessEvent) {
            HttpSuccessEvent e = (HttpSuccessEvent) response;
            // Only responses for this method name are handled, and their body is cast to a note
            // response list.
            if (e.getTask().getMethod().equals("jz.reinforce.diary.user.detail")) {
                StarWatchDetail.Note.Response detailRes = (StarWatchDetail.Note.Response) e.getT();
                int count = adapter.getChildCount();
                // Each note updates the first row with the same year and month and then stops
                // searching; notes with no matching row are ignored.
                for (int i = 0, size = detailRes.size(); i < size; ++i) {
                    StarWatchDetail.Note note = detailRes.getTs().get(i);

                    for (int j = 0; j < count; ++j) {
                        Object data = adapter.getChild(j);
                        if (data instanceof StarWatchDetail) {
                            StarWatchDetail detail = (StarWatchDetail) data;
                            if (detail.getYear() == note.getYear() && detail.getMonth() == note.getMonth()) {
                                detail.setDayNotes(note.getDays());
                                adapter.notifyChildChanged(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Returns false whether or not any row was updated.
        return false;
    }

    @Override
    public boolean onTaggedEvent(Object action, Object assist) {
        boolean consumed = false;
        if (action instanceof String) {
            // Adds the event's watched score to the bound record; the event counts as consumed
            // even when no record is bound yet.
            if (((String) action).equals("jz.reinforce.integral.receive.pathch") && assist instanceof ResultModel.AddStarSign) {
                StarWatchRecord record = binding.getRecord();
                if (record != null) {
                    record.setScore(record.getScore() + ((ResultModel.AddStarSign) assist).getWatchedScore());
                }

                consumed = true;
            }
        }

        return consumed;
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StarWatchRecord record = binding.getRecord();
            // Does nothing until onRecordLoaded has bound a record.
            if (record != null) {
                uploadFile(record.getShareTitle(), record.getShareContent(),
                        record.getShareUrl(), record.getShareImage(),
                        5, record.getStarId(), null);
            }
        }
    };

    private View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmsAgent.b(MyStarWatchRecordActivity.this, "f_guard", "7", starId);
            // Opens the guard route after logging tracking code "7" for this star.
            ArgumentInjector.guardRoute().with(MyStarWatchRecordActivity.this).start();
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus stops calling back into this activity
        // once it is destroyed.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
