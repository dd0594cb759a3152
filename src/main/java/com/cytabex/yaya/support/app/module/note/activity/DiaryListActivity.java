/*
 * Shows a paged list of diaries grouped under month headers, and lets the user open, edit or
 * delete each one. The presenter loads pages and performs deletions, and reports back through
 * onDiaryLoaded and onDiaryDeleted. The activity turns each page into header-plus-diary rows for
 * the adapter. diaryGroups mirrors the loaded diaries by year and month, so a header is added only
 * for a new month and dropped when its month empties. Delete and update events from the EventBus
 * keep the rows and the title count in step with changes made on other screens.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.cytabex.util.DateUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import app.image.ScrollPauseListener;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import event.DeleteEvent;
import event.UpdateEvent;
import dialog.ConfirmDialog;
import adapters.DiaryListAdapter;
import listeners.ItemListener;
import presenters.DiaryListPresenter;
import views.EventHandler;
import bindings.DiaryListBinding;
import router.ArgumentInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryListActivity extends BaseActivity
                               implements SwipeRefreshLayout.OnRefreshListener,
							  RefreshLoadLayout.OnRefreshListener,
							  RefreshLoadLayout.LoadMoreListener,
							  TitleBar.TitleBarListener,
							  EventBus.EventListener,
							  ConfirmDialog.OnConfirmListener,
							  ItemListener.OnItemClickListener,
							  EventHandler{
	/**
	 * Extra written by start and read in onCreate as the starting total shown in the title.
	 */
	public static final String EXTRA_DIARY_COUNT = "diaryCount";
	/** 总数 */
	private int totalCount;
	/** 页码 */
	private int pageIndex = 0;
	/** 每页个数 */
	private int pageSize=20;
	/** 选中的日记 */
	private Diary selectedDiary;
	/** 删除的位置 */
	private int deletePosition;
	/** 分组日记 */
	Map<String , List<Diary>> diaryGroups = new HashMap<String , List<Diary>>();
	private DiaryListBinding binding;
	private DiaryListPresenter presenter;
	private DiaryListAdapter adapter;
	private ConfirmDialog dialog;

	public static void start(Context context , int count){
		Intent m_intent = new Intent(context , DiaryListActivity.class);
		m_intent.putExtra(EXTRA_DIARY_COUNT, count);
		context.startActivity(m_intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The count comes only from the launching intent, defaults to 0 when absent, and is then
		// lowered locally by each successful delete.
		totalCount = getIntent().getIntExtra(EXTRA_DIARY_COUNT, 0);
		presenter = new DiaryListPresenter(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_diary_list);
		binding.titleBar.setTitleTxt(String.format(getString(R.string.diary_list_title), totalCount));
		binding.titleBar.setListener(this);
		binding.refreshLayout.setOnRefreshListener(this);
		binding.refreshLayout.bindRecyclerView(binding.recyclerView,this);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		if(adapter==null) adapter =new DiaryListAdapter(this, this, this);
		binding.recyclerView.setAdapter(adapter);

		ScrollPauseListener frescoHelper = new ScrollPauseListener();
		binding.recyclerView.addOnScrollListener(frescoHelper);
		binding.recyclerView.setItemAnimator(null);

		binding.refreshLayout.setRefreshing(true);

		// Paired with removeListener in onDestroy, so the bus stops calling onEvent once the
		// activity is gone.
		EventBus.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().removeListener(this);
		super.onDestroy();
	}

	private void deleteDiary(Diary diary){
		presenter.deleteDiary(diary);
	}

	private void openDiaryByDate(Diary diary) {
		ArgumentInjector.diaryManage().with(this).date(diary.getDiaryDate()).start();
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onItemClick(int itemType , int position, Diary diary) {
		// selectedDiary is read from the adapter at this position rather than taken from the diary
		// argument; onDialogConfirm, onDiaryDeleted and onEvent all rely on this reference.
		selectedDiary = (Diary) adapter.getItem(position);
		switch (itemType){
			case R.id.container://查看
				UmsAgent.b(this, "my_daily_detail", "1",diary.getId());
				ArgumentInjector.diaryDetail().with(this).date(DateUtils.parse(diary.getDiaryDate())).start();
				break;

			case R.id.edit_txt://编辑
				UmsAgent.b(this, "my_daily_detail", "2",diary.getId());
				openDiaryByDate(selectedDiary);
				break;

			case R.id.delete_txt://删除
				UmsAgent.b(this, "my_daily_detail", "3",diary.getId());
				// The position is kept until the presenter answers, because onDiaryDeleted removes
				// the row by this index.
				deletePosition = position;
				showDeleteDialog(getString(R.string.diary_dialog_title_hint));
				break;

			default:
				break;
		}
	}

	@Override
	public void onDialogConfirm() {
		// Deletion starts only after confirmation, and its outcome arrives later in
		// onDiaryDeleted.
		deleteDiary(selectedDiary);
	}

	@Override
	public void onDialogCancel() {
		dismissDialog();
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 0 and passes isRefresh true, so onDiaryLoaded clears the
		// old rows and groups.
		pageIndex = 0;
		presenter.loadDiaryList(true,pageIndex);
	}

	@Override
	public void onRetry() {
		// Loads the current pageIndex, which onDiaryLoaded advances after each full page.
		presenter.loadDiaryList(false,pageIndex);
	}

	@Override
	public void onLoadMore() {
		onRetry();
	}

	@Override
	public void onDiaryLoaded(boolean isRefresh, int retCode, String retMsg, List<Diary> diary) {
		// retCode 0 counts as success; any other code only marks the footer as failed and keeps
		// the existing rows.
		if(retCode == 0){
			int size = diary == null ? 0 : diary.size();
			if (isRefresh) {
				// Groups are cleared together with the adapter, or groupByMonth would find old
				// month keys and add no headers for them.
				diaryGroups.clear();
				adapter.clear();
			}
			if(size>0){
				adapter.addChildren(groupByMonth(diary));
				// A page counts as full when it holds at least pageSize items: with pageSize 20, a
				// page of 20 keeps loading on and advances pageIndex, while a page of 7 ends
				// paging.
				boolean hasMore = size >= pageSize;
				if (!hasMore) {//没有更多
					updateLoadStatus();
				} else {
					binding.refreshLayout.setStatusLoading(true);
					pageIndex += 1;
				}
			}else{
				updateLoadStatus();
			}
		}else{
			binding.refreshLayout.setStatusFailed(true);
		}
		binding.refreshLayout.setRefreshingDefault(isRefresh);
	}

	@Override
	public void onDiaryDeleted(int retCode, String retMsg) {
		if (retCode == 0) {
			// The row goes first, by the stored position, and then the month header too if that
			// month is now empty.
			adapter.removeChild(deletePosition);//删除item
			removeDiaryFromGroup(selectedDiary);//从分组中删除
			totalCount -=1;
			binding.titleBar.setTitleTxt(String.format(getString(R.string.diary_list_title),totalCount));
		} else {
			ToastUtil.showShortToast(this,retMsg);
		}
	}

	private void updateLoadStatus(){
		// Example: 25 adapter children set no-more-data to true and 12 children set it to false.
		if(adapter.getChildCount()>pageSize){
			binding.refreshLayout.setStatusNoMoreData(true);
		}else{
			binding.refreshLayout.setStatusNoMoreData(false);
		}
	}

	/**
	 * 按月分组
	 */
	private List<Diary> groupByMonth(List<Diary> diarys){
		// Returns rows for this page only, with a header row before the first diary of each month
		// not yet in diaryGroups. Because diaryGroups persists across pages, a month that
		// continues onto the next page gets no second header.
		List<Diary> groups = new ArrayList<Diary>();
		for (Diary diary:diarys){
			// The key must be built the same way as in removeDiaryFromGroup, or deletions would
			// not find the group.
			String key = diary.getYear()+"-"+diary.getMonth();
			if(diaryGroups.get(key)==null){
				List<Diary> group = new ArrayList<Diary>();
				group.add(diary);
				diaryGroups.put(key,group);
				Diary header = new Diary();
				// The new group has just been put, so the first month yields id -2, the second -3,
				// and so on, giving each header its own negative id.
				header.setId(-(diaryGroups.size()+1));
				header.setTitle(true);
				header.setYear(diary.getYear());
				header.setMonth(diary.getMonth());
				groups.add(header);
				groups.add(diary);
			}else{
				diaryGroups.get(key).add(diary);
				groups.add(diary);
			}
		}
		return groups;//返回分组后数据，用于UI显示
	}

	/**
	 * 从分组中删除一条日记
	 */
	private void removeDiaryFromGroup(Diary diary) {
		try {
			// A diary may arrive without a year. Year and month are then derived from diaryDate,
			// so the key matches the one built in groupByMonth.
			if (diary.getYear() <= 0) {
				diary.setYear(DateUtils.getYear(diary.diaryDate));
				diary.setMonth(DateUtils.getMonth(diary.diaryDate));
			}
			String key = diary.getYear() + "-" + diary.getMonth();
			// If no group exists for the key, get returns null and the resulting
			// NullPointerException is caught below, leaving the list unchanged.
			boolean isSue = diaryGroups.get(key).remove(diary);
			if (isSue && diaryGroups.get(key).size() <= 0) {//该月已没有日记
				diaryGroups.remove(key);//移除key
				// The header is found by year and month rather than by a stored index, because
				// earlier removals shift row positions.
				int index = adapter.getTitlePosition(diary.getYear(),diary.getMonth());
				adapter.removeChild(index);//删除该月的“头部”
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出删除对话框
	 */
	private void showDeleteDialog(String title) {
		// The dialog is created once and reused, and the listener is set only when it is created.
		if (dialog == null) {
			dialog = new ConfirmDialog(this);
			dialog.setOnConfirmListener(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Title, hidden content and confirm text are applied again on every call, after show.
		dialog.setTitle(title);
		dialog.hideContent();
		dialog.setConfirmText(getString(R.string.diary_dialog_right_hint));
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onEvent(Object obj) {
		if (obj instanceof DeleteEvent){
			// A delete made from this list is handled in onDiaryDeleted.
			if (((DeleteEvent) obj).getT() instanceof Diary && ((DeleteEvent) obj).getT() != selectedDiary){
				// The check compares references, so only the exact selected object is skipped; any
				// other object, even one with the same id, goes through removeById.
				Diary diary = (Diary) ((DeleteEvent) obj).getT();
				// Groups and the count change only if the adapter really held a row with that id,
				// so events for diaries that are not loaded leave the title alone.
				boolean isSuc = adapter.removeById(diary.getId());
				if(isSuc){
					removeDiaryFromGroup(diary);
					totalCount -=1;
					binding.titleBar.setTitleTxt(String.format(getString(R.string.diary_list_title),totalCount));
				}
			}
		}else if(obj instanceof UpdateEvent){
			if (((UpdateEvent) obj).getT() instanceof Diary) {
				Diary diary = (Diary) ((UpdateEvent) obj).getT();
				// Content is reduced to plain text, with its full length as the limit, and written
				// back onto the event's own Diary object before the adapter shows it.
				String content = com.brinoria.xrichtext.RichTextUtils.toPlainText(diary.getDiaryContent(), diary.getDiaryContent().length());
				diary.setDiaryContent(content);
				adapter.updateDiary(diary);
			}
		}
		return false;
	}
}
