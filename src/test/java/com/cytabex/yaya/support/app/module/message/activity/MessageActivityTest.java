/*
 * Drives the message screens end to end against the local server. A helper signs in a first user
 * who comments on a post, then a second user who praises and replies to that comment, then the
 * first user again. Each test then opens the message centre or a list screen and finds rows by
 * their visible text. The server starts once for the class, and every test ends signed out so no
 * session passes to the next test.
 */
package com.cytabex.yaya.support.app.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.AppManager;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The message centre, opened from the Support tab's title button when signed in: what others did to
 * the user's comment comes as unread rows, and a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** Alice signs out: the screens opened for her recorded her day's sign-in check, which later tests must not inherit. */
	@After
	public void signOut() {
		SessionManager.getInstance().logout();
	}

	/** Records the answer of a legacy comment request. */
	static class Answer implements ServiceListener {
		/**
		 * Volatile because the callback may run off the test thread while waitFor polls it; bean
		 * is written before done, so a reader that sees done also sees bean.
		 */
		volatile boolean done;
		Object bean;

		@Override
		public void onAction(ActionTypes type, Object responseObject) {
		}

		/**
		 * Only this form carries a result; the error form below sets done with bean left null, so
		 * await returns either way.
		 */
		@Override
		public void onAction(ActionTypes type, Object responseObject, Object bean) {
			this.bean = bean;
			done = true;
		}

		@Override
		public void onAction(ActionTypes type, int code, String msg, Object response) {
			done = true;
		}

		Answer await() {
			Tasks.waitFor(() -> done);
			return this;
		}
	}

	static RecyclerView.ViewHolder rowShowing(RecyclerView list, String text) {
		// The list is laid out first so its child rows exist; the holder of the first attached row
		// showing the text is returned, or null, and rows not laid out are never searched.
		Ui.layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildViewHolder(list.getChildAt(i));
			}
		}
		return null;
	}

	static boolean shows(View view, String text) {
		// A match needs a TextView visible through all its ancestors whose text contains the given
		// text, so part of a label is enough.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Alice comments on post 301; Bob replies to it and praises it, as the comment panel sends them. */
	static void replyAndPraiseToAlice(String stamp) throws Exception {
		// The calls send what the comment panel would send, and each one is awaited before the
		// session changes, so no request goes out under the wrong login.
		Tasks.restart();
		Tasks.openLogin("alice" + stamp);
		// The first user's uid is kept as the reply's target; the new comment's id comes back in
		// the answer's bean.
		long alice = SessionManager.getInstance().getCurrentUser().getUid();
		Answer sent = new Answer();
		AppManager.getInstance().getSettingManager().getCacheStore().request(1004, 301L, 0L, "my comment", sent);
		long comment = ((Comment2) sent.await().bean).commentId;
		SessionManager.getInstance().logout();
		Tasks.openLogin("bob" + stamp);
		Answer praised = new Answer();
		AppManager.getInstance().getSettingManager().getCacheStore().praiseComment(1004, 301L, comment, "", praised);
		praised.await();
		Answer replied = new Answer();
		// The reply names the comment and the first user's uid, so it lands in that user's
		// messages.
		AppManager.getInstance().getSettingManager().getCacheStore().request(1004, 301L, comment, "well said", "", alice, replied);
		replied.await();
		SessionManager.getInstance().logout();
		Tasks.openLogin("alice" + stamp);
	}

	@Test
	public void aReplyAndAPraiseAreUnreadRowsAndARowOpensItsPageAndTheCountFalls() throws Exception {
		// The stamp keeps this run's login keys apart from earlier ones in the same JVM; for
		// example, a nanoTime ending in 1234567 gives 234567.
		replyAndPraiseToAlice(String.valueOf(System.nanoTime() % 1000000L));

		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Whatever dialog the main screen raised on opening is dismissed before the title button
		// is tapped.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
		Ui.click(main.getSupportFragmentManager().findFragmentByTag(R.id.tab_support + "").getView()
				.findViewById(R.id.layout_left));
		Intent toCentre = shadowOf(main).getNextStartedActivity();
		// The started intent is captured first, then the main screen goes through pause, stop and
		// destroy before the centre is built from that intent.
		home.pause().stop().destroy();
		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, toCentre).setup().get();
		RecyclerView kinds = centre.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rowShowing(kinds, "圈内姐妹") != null);
		RecyclerView.ViewHolder sisters = rowShowing(kinds, "圈内姐妹");
		TextView badge = sisters.itemView.findViewById(R.id.message_badge);
		// Two unread: the praise and the reply.
		assertEquals("2", Ui.shown(badge).getText().toString());

		Ui.click(sisters.itemView);
		assertEquals(CircleSisterMessageActivity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the kind clears its badge on the centre at once.
		assertFalse(badge.isShown());
		// the message centre opened again counts none of them unread
		Tasks.settle();
		RecyclerView again = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rowShowing(again, "圈内姐妹") != null);
		assertFalse(rowShowing(again, "圈内姐妹").itemView.findViewById(R.id.message_badge).isShown());

		Activity list = Robolectric.buildActivity(CircleSisterMessageActivity.class).setup().get();
		RecyclerView rows = list.findViewById(R.id.rcv);
		Tasks.waitFor(() -> rowShowing(rows, "赞了你") != null && rowShowing(rows, "姐妹回复") != null);
		// the list, refreshed on opening, ends its refresh spinner
		Tasks.waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.rll)).isRefreshing());
		Ui.click(rowShowing(rows, "赞了你").itemView.findViewById(R.id.view_content));
		// The praise row's start is awaited with a peek, which leaves the intent queued for the
		// assertion that reads it.
		Tasks.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(WeiboDynamicDetailActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		Ui.click(rowShowing(rows, "姐妹回复").itemView.findViewById(R.id.view_content));
		Intent reply = shadowOf(list).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), reply.getComponent().getClassName());
		// The reply row opens a web page for post 301, passed as a serialised Interact extra.
		assertEquals("http://file.example/dyn/301.html", ((Interact) reply.getSerializableExtra("interact")).interactUrl);
	}

	@Test
	public void repliesToMeListTheReplyAndTheFanGroupRowListsItsMessages() throws Exception {
		replyAndPraiseToAlice(String.valueOf(System.nanoTime() % 1000000L));
		Activity replies = Robolectric.buildActivity(ReplyMeActivity.class).setup().get();
		RecyclerView rows = replies.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rowShowing(rows, "姐妹回复") != null);
		// The replies list holds only replies, so the praise row is absent.
		assertTrue(rowShowing(rows, "赞了你") == null);
		Ui.click(rowShowing(rows, "姐妹回复").itemView.findViewById(R.id.view_content));
		assertEquals(InteractWebActivity.class.getName(),
				shadowOf(replies).getNextStartedActivity().getComponent().getClassName());

		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
		RecyclerView kinds = centre.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rowShowing(kinds, "应援团站内信") != null);
		Ui.click(rowShowing(kinds, "应援团站内信").itemView);
		Activity fans = Robolectric.buildActivity(FansgroupMessageActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		RecyclerView fanRows = fans.findViewById(R.id.recycler_view);
		Tasks.waitFor(() -> rowShowing(fanRows, "欢迎加入丫丫应援") != null);
		Ui.click(rowShowing(fanRows, "欢迎加入丫丫应援").itemView.findViewById(R.id.view_content));
		Intent welcome = shadowOf(fans).getNextStartedActivity();
		assertEquals(InteractWebActivity.class.getName(), welcome.getComponent().getClassName());
		// The fan-group row opens the welcome page, passed as a plain URL extra rather than an
		// Interact.
		assertEquals("http://file.example/static/release/html/app/about.html", welcome.getStringExtra("webUrl"));
	}
}
