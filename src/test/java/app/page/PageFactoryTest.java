package app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cytabex.yaya.support.app.module.support.activity.SupportDetailActivity;

import host.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PageFactoryTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Test
	public void builderExtraReachesTheStartedActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PageFactory.newSupportDetailPage().with(app).id(42L).start();

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SupportDetailActivity.class.getName(), intent.getComponent().getClassName());
		// started from the application, not an activity
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		SupportDetailActivity activity = Robolectric.buildActivity(SupportDetailActivity.class, intent).create().get();
		Field supportId = SupportDetailActivity.class.getDeclaredField("supportId");
		supportId.setAccessible(true);
		assertEquals(42L, supportId.getLong(activity));
	}
}
