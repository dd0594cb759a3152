package com.caltetia.yaya.module.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.module.common.SelectImageActivity;
import com.caltetia.yaya.module.common.SelectImageActivityTest;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.picture.activity.AlbumHomeActivityTest;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.util.List;
import java.util.ArrayList;
import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * The interact, ad and campaign page: the address it is opened for reaches its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractWebActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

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

	private String loaded(Intent intent) {
		InteractWebActivity page = open(Robolectric.buildActivity(InteractWebActivity.class, intent).setup()).get();
		return shadowOf(page.mWebView).getLastLoadedUrl();
	}

	/** An ad's page (the ad's htmlUrl, as Ad.parse reads it) opens with the session and device appended. */
	@Test
	public void anAdOpensItsPage() throws Exception {
		Tasks.login();
		Ad ad = new Ad();
		ad.parse(new JSONObject("{\"id\":505,\"isJump\":1,\"open\":1,\"title\":\"粉丝团助手\","
				+ "\"htmlUrl\":\"http://file.example/static/release/html/app/ad/505.html\"}"));
		Activity host = open(Robolectric.buildActivity(Activity.class).setup()).get();
		InteractWebActivity.openAd(host, ad);
		String url = loaded(shadowOf(host).getNextStartedActivity());
		assertTrue(url, url.startsWith("http://file.example/static/release/html/app/ad/505.html?"));
		assertTrue(url, url.contains("session="));
	}

	/** A campaign push (1003) opens the campaign's page at the address the push carries. */
	@Test
	public void aCampaignPushOpensItsPage() {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "应援打榜")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"modelId\":\"1003\",\"bussinessId\":\"77\","
						+ "\"visitUrl\":\"http://file.example/static/release/html/app/interact/77.html\"}");
		// JPush's service hands the tapped notification to the app's receiver
		RuntimeEnvironment.getApplication().sendBroadcast(push.addCategory(RuntimeEnvironment.getApplication().getPackageName()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String url = loaded(opened);
		assertTrue(url, url.startsWith("http://file.example/static/release/html/app/interact/77.html?interactId=77"));
	}

	/**
	 * The interact page asks for a picture (its bridge's uploadImage): the picture, picked and
	 * cropped, is uploaded and sent to the interact with the typed words, and the server's answer
	 * closes the picker with its message.
	 */
	@Test
	public void aPicturePickedForTheInteractIsSent() throws Exception {
		Tasks.restart();
		Tasks.login();
		Activity caller = open(Robolectric.buildActivity(Activity.class).setup()).get();
		InteractWebActivity.startInteract(caller, new Interact(801, "林夏生日会线上互动", "http://file.example/interact/801.html"));
		InteractWebActivity page = open(Robolectric.buildActivity(InteractWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup()).get();
		// the page's script asks the bridge the screen gave its WebView for a picture (no script runs here)
		((WebViewActivity.JsBridge) shadowOf(page.mWebView).getJavascriptInterface("object")).uploadImage();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		SelectImageActivity select = open(Robolectric.buildActivity(SelectImageActivity.class,
				shadowOf(page).getNextStartedActivityForResult().intent).setup()).get();
		TextView send = Ui.shown(select, R.id.send_btn);
		Ui.click(send);
		Tasks.waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) Ui.shown(select, R.id.input_et)).setText("祝林夏生日快乐");
		GridView grid = select.findViewById(R.id.gridview);
		Ui.layout(grid);
		Ui.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_photo));
		Ui.click(Rows.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), select.getString(R.string.select_from_album)));
		SelectImageActivityTest.pickAndCrop(select, AlbumHomeActivityTest.takePicture("interact" + System.nanoTime() + ".png"));
		Ui.click(send);
		Tasks.waitFor(select::isFinishing);
		// the app's toasts are shown from their own thread, so the answer's may come after the picker closed
		Tasks.waitFor(() -> "提交成功,耐心等待审核吧!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
	}
}
