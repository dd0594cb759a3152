/*
 * Tests posting a star topic: with empty content, a tap on send shows a toast and keeps the page
 * open. Once text is written, a tap sends exactly one request and closes the page.
 */
package com.caltetia.yaya.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A topic posted to a star (SendNoteActivity.startWithStarInfo): an empty one is refused, a
 * written one is sent (jz.star.fan.dynamic.send) and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SendNoteActivityTest {

	/**
	 * The request name counted on ServerRule before and after the taps.
	 */
	private static final String SEND = "jz.star.fan.dynamic.send";

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Test
	public void anEmptyTopicIsRefusedAndAWrittenOneIsSent() throws Exception {
		Tasks.restart();
		Tasks.login();
		SendNoteActivity note = Robolectric.buildActivity(SendNoteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SendNoteActivity.class)
						.putExtra(SendNoteActivity.TYPE, SendNoteActivity.TYPE_STAR_TOPIC)
						.putExtra(SendNoteActivity.EXTRA_STAR_ID, 1L).putExtra(SendNoteActivity.EXTRA_STAR_NAME, "林夏")).setup().get();
		View send = note.findViewById(R.id.titleBar).findViewById(R.id.right_txt);
		// A count taken before the taps, so requests from earlier tests or from login do not
		// affect the difference checked at the end.
		int before = ServerRule.asked(SEND);
		// taps closer than half a second are taken for one
		Thread.sleep(600);
		Ui.click(send);
		Tasks.waitFor(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(note.isFinishing());

		((TextView) Ui.shown(note, R.id.content_et)).setText("林夏加油，今天的舞台太棒了" + System.nanoTime() % 1000);
		Thread.sleep(600);
		Ui.click(send);
		Tasks.waitFor(note::isFinishing);
		// A difference of exactly one shows that the empty tap sent nothing and the written one
		// sent a single request.
		assertEquals(1, ServerRule.asked(SEND) - before);
	}
}
