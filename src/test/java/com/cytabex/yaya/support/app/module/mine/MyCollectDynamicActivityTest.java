package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.AppManager;
import app.notify.SessionManager;
import host.ServerRule;
import host.Tasks;
import listadapter.DynamicAdapter;

@RunWith(RobolectricTestRunner.class)
public class MyCollectDynamicActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	/** The stored session outlives a test in this JVM: leave as a visitor. */
	@After
	public void logout() {
		if (SessionManager.getInstance().isLogin()) {
			SessionManager.getInstance().logout();
		}
	}

	/**
	 * The screen lists the dynamic the user collected, as the server sends it; a comment change
	 * posted on the app's action bus adds one to its comment count; once the screen is closed it no
	 * longer listens.
	 */
	@Test
	public void listsMyCollectedDynamicAndPatchesCommentChangesWhileOpen() {
		Tasks.openLogin("collect" + System.nanoTime());
		final int[] code = {Integer.MIN_VALUE};
		AppManager.getInstance().getSettingManager().getNetworkStore().addCollect(1, "301", System.currentTimeMillis(),
				new ServiceListener() {
					@Override
					public void onAction(ActionTypes type, Object responseObject) {
					}

					@Override
					public void onAction(ActionTypes type, Object responseObject, Object bean) {
						code[0] = 0;
					}

					@Override
					public void onAction(ActionTypes type, int errorCode, String msg, Object response) {
						code[0] = errorCode;
					}
				});
		Tasks.waitFor(() -> code[0] != Integer.MIN_VALUE);
		assertEquals(0, code[0]);

		ActivityController<MyCollectDynamicActivity> controller = Robolectric.buildActivity(MyCollectDynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCollectDynamicActivity.class)).setup();
		android.widget.TextView title = host.Ui.shown(controller.get().findViewById(R.id.title_bar).findViewById(R.id.txt_title));
		assertEquals(controller.get().getString(R.string.my_collect_dynamic_title), title.getText().toString());
		RecyclerView list = host.Ui.shown(controller.get().findViewById(R.id.recycler_view));
		DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
		Tasks.waitFor(() -> adapter.getItemCount() > 0 && adapter.getItem(0) instanceof WeiboDynamic);
		WeiboDynamic dynamic = (WeiboDynamic) adapter.getItem(0);
		assertEquals(301, dynamic.id);
		assertEquals(5, adapter.getItemViewType(0));
		int comments = dynamic.commentNum;

		AppManager.getInstance().getEventBus().post("ACTION_DYNAMIC_COMMENT_CHANGED", new PraiseArea.PraiseParam(1004, 301), null);
		Tasks.waitFor(() -> dynamic.commentNum == comments + 1);

		controller.destroy();
		AppManager.getInstance().getEventBus().post("ACTION_DYNAMIC_COMMENT_CHANGED", new PraiseArea.PraiseParam(1004, 301), null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(comments + 1, dynamic.commentNum);
	}
}
