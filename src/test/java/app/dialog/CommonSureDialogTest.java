package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.SettingView;
import com.cytabex.yaya.support.app.module.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Tasks;
import host.Ui;

/** The sure dialog of the settings screen: its words, and the row that says OK does the job it asks about. */
@RunWith(RobolectricTestRunner.class)
public class CommonSureDialogTest {

	/** The shown text view with these words. */
	private static TextView find(View view, String words) {
		if (view instanceof TextView && words.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), words);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void clearCacheAsksAndItsOkRowClears() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SettingView row = settings.findViewById(R.id.clear_cache_view);
		Ui.click(row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		Ui.shown(find(root, settings.getString(R.string.sure_clear_cache)));
		Ui.shown(find(root, settings.getString(R.string.cancel)));

		// a user taps the row that reads OK
		Ui.click((View) Ui.shown(find(root, settings.getString(R.string.ok))).getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(dialog.isShowing());
		// the toast is shown from ToastUtil's own thread
		Tasks.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(settings.getString(R.string.clear_cache_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals("0.0M", row.getTipsTxt());
	}
}
