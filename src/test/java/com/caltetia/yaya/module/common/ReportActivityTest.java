/*
 * Tests the report screen: choosing the "error" reason disables submit until a description is
 * written, and sending the report closes the screen and shows the expected toast.
 */
package com.caltetia.yaya.module.common;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.ServerRule;
import host.Tasks;
import host.Ui;

import java.util.List;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/**
	 * Every controller passed through open is destroyed after the test, so no screen outlives it.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends ActivityController<?>> T open(T controller) {
		opened.add(controller);
		return controller;
	}

	/** Screens left open would go on hearing later tests' events. */
	@After
	public void close() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
	}

	/**
	 * "Contains mistakes" asks for a description before it can be sent; once sent
	 * (jz.yaya.information.report), the server's answer is shown and the screen closes.
	 */
	@Test
	public void reportIsSentAndAnswered() throws Exception {
		Tasks.login();
		ReportActivity activity = open(Robolectric.buildActivity(ReportActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
						.putExtra("report_type", 0).putExtra("bussinessId", 401L)).setup()).get();
		// Right after this choice the submit button must be disabled, because no description has
		// been written yet.
		Ui.click(activity, R.id.error_txt);
		assertTrue(!activity.findViewById(R.id.submit_btn).isEnabled());
		EditText description = Ui.shown(activity, R.id.question_description_et);
		description.setText("The date in the second line is wrong");
		Ui.click(activity, R.id.submit_btn);
		// Waiting for isFinishing first, then polling the latest toast, allows for the reply
		// arriving asynchronously.
		Tasks.waitFor(activity::isFinishing);
		Tasks.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
