package com.cytabex.yaya.support.app.module.mine.fragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.IntegralResponse;
import com.cytabex.yaya.support.app.module.fangroup.activity.MyFansGroupActivity;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.cytabex.yaya.support.app.module.mine.AboutUsActivity;
import com.cytabex.yaya.support.app.module.mine.FeedBackActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.mine.PersonalCenterActivity;
import com.cytabex.yaya.support.app.module.mine.RegisterActivity;
import com.cytabex.yaya.support.app.module.mine.Screens;
import com.cytabex.yaya.support.app.module.support.activity.MySupportActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.ServiceHolder;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@After
	public void close() {
		Screens.close();
	}

	private static MainActivity mineTab() {
		MainActivity main = Screens.open(MainActivity.class);
		Ui.click(main, R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A visitor's rows ask for a login where they need an account and open their pages otherwise. */
	@Test
	public void visitorRowsAskForALoginOrOpenTheirPages() {
		Screens.logout();
		MainActivity main = mineTab();
		assertFalse(main.findViewById(R.id.login_layout).isShown());
		Ui.click(main, R.id.immediately_login_btn);
		Screens.started(LoginActivity.class);
		Ui.click(main, R.id.register_btn);
		Screens.started(RegisterActivity.class);
		for (int row : new int[] {R.id.integral_view, R.id.fans_view, R.id.support_view}) {
			Ui.click(main, row);
			Screens.started(LoginActivity.class);
		}
		Ui.click(main, R.id.wait_star_view);
		Screens.toast(main.getString(R.string.no_market));
		Ui.click(main, R.id.feed_back_view);
		Screens.started(FeedBackActivity.class);
		Ui.click(main, R.id.about_us_view);
		Screens.started(AboutUsActivity.class);
	}

	/** Signed in, the rows open the account's pages; the points come from the stand-in and open their page. */
	@Test
	public void signedInRowsOpenTheAccountsPages() throws Exception {
		Tasks.login();
		MainActivity main = mineTab();
		assertFalse(main.findViewById(R.id.unlogin_layout).isShown());
		Ui.click(main, R.id.head_img);
		Screens.started(PersonalCenterActivity.class);
		Ui.click(main, R.id.fans_view);
		Screens.started(MyFansGroupActivity.class);
		Ui.click(main, R.id.support_view);
		Screens.started(MySupportActivity.class);
		Tasks.Probe index = new Tasks.Probe();
		ServiceHolder.getInstance().getAccountApi().logout(index);
		String score = String.valueOf(((IntegralResponse) index.await().result).getIntegralNum());
		TextView points = Ui.shown(main.findViewById(R.id.integral_view).findViewById(R.id.tips_txt));
		Tasks.waitFor(() -> score.contentEquals(points.getText()));
		Ui.click(main, R.id.integral_view);
		Screens.started(InteractWebActivity.class);
	}
}
