package com.cytabex.yaya.support.app.module.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.view.PraiseArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.AppManager;
import host.Tasks;
import listadapter.DynamicAdapter;

@RunWith(RobolectricTestRunner.class)
public class MyCollectDynamicActivityTest {

	/**
	 * A comment change posted on the app's action bus adds one to the comment count of the dynamic
	 * listed; once the screen is closed it no longer listens.
	 */
	@Test
	public void commentChangesPatchTheListedDynamicWhileOpen() {
		ActivityController<MyCollectDynamicActivity> controller = Robolectric.buildActivity(MyCollectDynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCollectDynamicActivity.class)).setup();
		RecyclerView list = controller.get().findViewById(R.id.recycler_view);
		DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
		WeiboDynamic dynamic = new WeiboDynamic();
		dynamic.id = 301;
		adapter.appendChildren(Collections.singletonList(dynamic));
		assertEquals(5, adapter.getItemViewType(0));

		AppManager.getInstance().getEventBus().post("ACTION_DYNAMIC_COMMENT_CHANGED", new PraiseArea.PraiseParam(1004, 301), null);
		Tasks.waitFor(() -> dynamic.commentNum == 1);

		controller.destroy();
		AppManager.getInstance().getEventBus().post("ACTION_DYNAMIC_COMMENT_CHANGED", new PraiseArea.PraiseParam(1004, 301), null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dynamic.commentNum);
	}
}
