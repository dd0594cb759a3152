/*
 * Tests RemindMeWriteDiaryActivity, which edits a diary reminder and sends it when the title bar's
 * back button leaves the screen. Switching the reminder on without a time keeps the screen open
 * and shows a toast. Picking a time in the TimePicker dialog fills the time row, and leaving then
 * sends jz.reinforce.diary.remind.set, confirmed by polling the remind query until it reports on.
 * The second test counts set requests around a second visit to show that a changed time is sent
 * exactly once. It then resets the RemindSettings singleton so the on state and time do not carry
 * over.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.DiaryRemind;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.mine.view.TimePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;
import manager.MessageManager;

@RunWith(RobolectricTestRunner.class)
public class RemindMeWriteDiaryActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Switching the reminder on asks for a time before the screen can be left; the time picked is
	 * shown, and leaving stores the reminder through jz.reinforce.diary.remind.set, which
	 * jz.reinforce.diary.remind.query reads back.
	 */
	@Test
	public void reminderIsStoredOnTheServerAndReadBack() throws Exception {
		Tasks.login();
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		ActivityController<RemindMeWriteDiaryActivity> controller = Robolectric.buildActivity(RemindMeWriteDiaryActivity.class).setup();
		RemindMeWriteDiaryActivity activity = controller.get();
		View back = activity.findViewById(R.id.title_bar).findViewById(R.id.layout_left);
		SettingView timeRow = activity.findViewById(R.id.remind_time_view);
		Ui.shown(((SettingView) activity.findViewById(R.id.remind_switch_view)).getBinding().titleTxt);
		Ui.click(((SettingView) activity.findViewById(R.id.remind_switch_view)).getBinding().switchBtn);

		Ui.click(back);
		// With the switch on and no time chosen, back does not finish the screen; the toast below
		// asks for a time.
		assertFalse(activity.isFinishing());
		Tasks.waitFor(() -> "Set the reminder time".equals(ShadowToast.getTextOfLatestToast()));

		Ui.click(timeRow);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The dialog's content holds the picker at child 0 and a button row at child 1, whose
		// second button confirms.
		ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((TimePicker) content.getChildAt(0)).setHourMinute(21, 5);
		Ui.click(((ViewGroup) content.getChildAt(1)).getChildAt(1));
		TextView time = timeRow.getBinding().tipsTxt;
		// Hour and minute are shown as two digits each: 21 and 5 give 21:05.
		assertEquals("21:05", Ui.shown(time).getText().toString());

		Ui.click(back);
		assertTrue(activity.isFinishing());
		// Taken through pause and stop to destroy, the way leaving the screen would.
		controller.pause().stop().destroy();
		// Polls because the set request may still be in flight; each round sends a new query and
		// waits for its reply.
		Tasks.waitFor(() -> {
			Tasks.Probe probe = new Tasks.Probe();
			MessageManager.getInstance().getDiaryApi().requestRemind(probe);
			return ((DiaryRemind) probe.await().result).isRemind();
		});
	}

	/** A new time picked while the reminder stays on is sent when the screen is left. */
	@Test
	public void aNewTimeIsSentWhileTheReminderStaysOn() throws Exception {
		Tasks.restart();
		Tasks.login();
		SessionManager.getInstance().getCurrentUser().setStarId(1);
		// the reminder is on at 21:05, here and on the server
		ActivityController<RemindMeWriteDiaryActivity> first = Robolectric.buildActivity(RemindMeWriteDiaryActivity.class).setup();
		Ui.click(((SettingView) first.get().findViewById(R.id.remind_switch_view)).getBinding().switchBtn);
		pickTime(first.get(), 21, 5);
		Ui.click(first.get().findViewById(R.id.title_bar).findViewById(R.id.layout_left));
		first.pause().stop().destroy();
		Tasks.settle();

		ActivityController<RemindMeWriteDiaryActivity> again = Robolectric.buildActivity(RemindMeWriteDiaryActivity.class).setup();
		Tasks.settle();
		// Counted after the second screen has loaded, so only the requests caused by the pick and
		// back below are compared.
		int sent = ServerRule.asked("jz.reinforce.diary.remind.set");
		pickTime(again.get(), 8, 30);
		Ui.click(again.get().findViewById(R.id.title_bar).findViewById(R.id.layout_left));
		again.pause().stop().destroy();
		Tasks.settle();
		int sentNow = ServerRule.asked("jz.reinforce.diary.remind.set");
		// the next test starts with the reminder off and no time, as a new install has it
		RemindMeWriteDiaryActivity.RemindSettings.getInstance().setRemind(false);
		RemindMeWriteDiaryActivity.RemindSettings.getInstance().setRemindTime("");
		// Exactly one more set request: the new 8:30 time is sent once, although the switch was
		// not touched.
		assertEquals(sent + 1, sentNow);
	}

	/**
	 * Opens the time row's dialog, sets the picker and presses the second button of the button
	 * row, the same walk the first test makes inline.
	 */
	private static void pickTime(RemindMeWriteDiaryActivity activity, int hour, int minute) {
		Ui.click(activity.findViewById(R.id.remind_time_view));
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((TimePicker) content.getChildAt(0)).setHourMinute(hour, minute);
		Ui.click(((ViewGroup) content.getChildAt(1)).getChildAt(1));
	}
}
