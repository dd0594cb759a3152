/*
 * Binds one day cell of a month grid to a MonthModel and sends a tap on it to a diary detail page,
 * a diary writing page or a patch dialog. The holder registers with the shared EventBus only while
 * its view is attached to a window. While registered, it sets the bound model's match or note-day
 * flag when a diary with the same year, month and day is added, deleted or patched. Those setters
 * call notifyPropertyChanged, so the bound cell redraws without a rebind. Detaching also dismisses
 * the patch dialog.
 */
package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.BaseHolder;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import binding.HolderMonthBinding;
import dialog.DiaryDialogs;
import event.DeleteEvent;
import event.UpdateEvent;
import router.ArgumentInjector;

import java.util.Calendar;

public class MonthHolder extends BaseHolder implements View.OnAttachStateChangeListener, EventBus.TaggedEventListener {

	/**
	 * One dialog per holder, created in the constructor and dismissed on detach; it is shown only
	 * for a tapped day that is neither a note cell nor matched and whose is7DaysOffToToday flag is
	 * set.
	 */
	private DiaryDialogs.PatchDiaryDialog progressDialog;

	public MonthHolder(Context context, ViewGroup parent) {
		super(context, R.layout.holder_month, parent);
		progressDialog = new DiaryDialogs.PatchDiaryDialog(context);
		// Attach and detach callbacks drive EventBus registration, so diary events reach this
		// holder only while its view is attached.
		mRootView.addOnAttachStateChangeListener(this);
	}

	@Override
	public void bindData(int position, Object data) {
		bind(position, (Model) data);
	}

	public void bind(int position, Model data) {
		// Data that is not a MonthModel changes nothing, leaving the previous model and click
		// listener in place.
		if (data instanceof MonthModel) {
			((HolderMonthBinding) mBinding).setModel((MonthModel) data);
			((HolderMonthBinding) mBinding).executePendingBindings();
			mRootView.setOnClickListener(clickListener);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The model is read from the binding at click time, so the listener acts on whichever
			// day is bound now.
			MonthModel data = ((HolderMonthBinding) mBinding).getModel();
			if (data.isNote()) {
				UmsAgent.b(mContext, "my_daily", "4", 0L);
			}
			// Days below 1 ignore taps; for example a day of 0 does nothing.
			if (data.getDay() >= 1) {
				if (isFutureDate()) {
					Logger.warn("不能写未来的日记");
					return;
				}

				// A note cell, a matched day, or a day whose is7DaysOffToToday flag is false opens
				// a page directly; only an unmatched non-note day with that flag set shows the
				// dialog.
				if (data.isNote() || data.isMatch() || !data.isIs7DaysOffToToday()) {
					openDiary(mContext, data);
				} else {
					progressDialog.showDialog();
					progressDialog.setMonthModel(data);
				}
			}
		}
	};

	/**
	 * Picks the detail page when a diary is known to exist for the date: a matched note cell, or a
	 * non-note cell flagged as a note day. For example, isNote=false with noteDay=true opens the
	 * detail page, while isNote=true with match=false opens the writer for that year, month and
	 * day.
	 */
	public static void openDiary(Context context, MonthModel data) {
		boolean openNewDiaryPage = (data.isNote() && data.isMatch()) || (!data.isNote() && data.isNoteDay());

		if (openNewDiaryPage) {
			ArgumentInjector.diaryDetail()
					.with(context)
					.diaryDate(DateUtils.getDate(data.getYear(), data.getMonth(), data.getDay()))
					.start();
		} else {
			ArgumentInjector.writeDiary()
					.with(context)
					.year(data.getYear())
					.month(data.getMonth())
					.day(data.getDay())
					.start();
		}
	}

	/**
	 * Both Calendars come from getInstance, so they keep the current time of day and differ only
	 * in the year, month and day that are set. The item Calendar is created first, so a cell dated
	 * today is not in the future.
	 */
	private boolean isFutureDate() {
		Calendar itemCalendar = Calendar.getInstance();
		itemCalendar.set(((HolderMonthBinding) mBinding).getModel().getYear(),
				((HolderMonthBinding) mBinding).getModel().getMonth(),
				((HolderMonthBinding) mBinding).getModel().getDay());
		int[] today = DateUtils.getToday();
		Calendar todayCalendar = Calendar.getInstance();
		todayCalendar.set(today[0], today[1], today[2]);

		return itemCalendar.getTimeInMillis() > todayCalendar.getTimeInMillis();
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		EventBus.getInstance().register(this);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		EventBus.getInstance().unregister(this);
		// Closes the patch dialog so it does not stay open for a cell that has left the window.
		progressDialog.dismissDialog(true);
	}

	@Override
	public boolean onEvent(Object event) {
		// Events that arrive before any model is bound are ignored; every path of this method
		// returns false.
		MonthModel data = ((HolderMonthBinding) mBinding).getModel();
		if (data == null) {
			return false;
		}

		if (event instanceof UpdateEvent) {
			if (((UpdateEvent) event).getT() instanceof Diary) {
				int[] ymd = DateUtils.getYearMonthDay(((Diary) ((UpdateEvent) event).getT()).getDiaryDate());
				// Only a diary whose date splits into this cell's exact year, month and day
				// changes it. Note cells record the diary in the match flag and other cells in the
				// note-day flag.
				if (ymd[0] == data.getYear() && ymd[1] == data.getMonth() && ymd[2] == data.getDay()) {
					Logger.info("add diary [%d-%d-%d]", ymd[0], ymd[1], ymd[2]);
					if (data.isNote()) {
						data.setMatch(true);
					} else {
						data.setNoteDay(true);
					}
				}
			}
		} else if (event instanceof DeleteEvent) {
			if (((DeleteEvent) event).getT() instanceof Diary) {
				int[] ymd = DateUtils.getYearMonthDay(((Diary) ((DeleteEvent) event).getT()).getDiaryDate());
				if (ymd[0] == data.getYear() && ymd[1] == data.getMonth() && ymd[2] == data.getDay()) {
					Logger.info("delete diary [%d-%d-%d]", ymd[0], ymd[1], ymd[2]);
					if (data.isNote()) {
						data.setMatch(false);
					} else {
						data.setNoteDay(false);
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTaggedEvent(Object source, Object event) {
		MonthModel data = ((HolderMonthBinding) mBinding).getModel();
		// Only an UpdateEvent with a String source is considered, and only the one tag compared
		// below. A non-note cell whose date equals the event's Long timestamp is marked matched,
		// and that is the only path that returns true.
		if (!(source instanceof String) || !(event instanceof UpdateEvent)) {
			return false;
		}

		if ("jz.reinforce.integral.receive.pathch".equals((String) source)) {
			if (data != null && !data.isNote()) {
				UpdateEvent dailyDate = (UpdateEvent) event;
				if (dailyDate.getT() instanceof Long) {
					int[] ymd = DateUtils.getYearMonthDay(((Long) dailyDate.getT()).longValue());
					if (ymd[0] == data.getYear() && ymd[1] == data.getMonth() && ymd[2] == data.getDay()) {
						data.setMatch(true);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Observable state for one day cell. Year, month, day, today and is7DaysOffToToday are fixed
	 * at construction. Match, note-day and note change through setters that notify bindings.
	 */
	public static class MonthModel extends Model {
		private boolean mMatch;
		private int mDay;
		private boolean mToday;

		private int mYear;
		private int mMonth;
		private boolean mIsNote;

		private boolean mNoteDay;
		private boolean mIs7DaysOffToToday;

		public MonthModel(int year, int month, int day, boolean match, boolean today, boolean isNoteModel, boolean noteDay,
		                  boolean is7DaysOffToToday) {
			mYear = year;
			mMonth = month;
			mDay = day;
			mMatch = match;
			mToday = today;

			mIsNote = isNoteModel;
			mNoteDay = noteDay;
			mIs7DaysOffToToday = is7DaysOffToToday;
		}

		public int getYear() {
			return mYear;
		}

		public int getMonth() {
			return mMonth;
		}

		@Bindable
		public int getDay() {
			return mDay;
		}

		@Bindable
		public boolean isMatch() {
			return mMatch;
		}

		public void setMatch(boolean match) {
			mMatch = match;
			notifyPropertyChanged(96);
		}

		@Bindable
		public boolean isToday() {
			return mToday;
		}

		@Bindable
		public boolean isNote() {
			return mIsNote;
		}

		@Bindable
		public boolean isNoteDay() {
			return mNoteDay;
		}

		@Bindable
		public void setNoteDay(boolean noteDay) {
			mNoteDay = noteDay;
			notifyPropertyChanged(112);
		}

		public void setNote(boolean note) {
			mIsNote = note;
			notifyPropertyChanged(79);
		}

		@Bindable
		public boolean isIs7DaysOffToToday() {
			return mIs7DaysOffToToday;
		}

		/**
		 * Returns one of two fixed colors, chosen by the match flag.
		 */
		public static int getColor(boolean match) {
			return Color.parseColor(match ? "#ffe6e6" : "#666666");
		}
	}
}
