package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: plays the phone in Robolectric. It fires the manifest's launcher intent (or the
 * activity named by -Dactivity=CLASS with -Dextras=key=value,...; -Dlaunches=2 starts it twice), lets the looper run, follows each activity
 * that the shown one starts, and prints the activity and the texts shown, saving a screenshot under target/.
 * Run only by name (see README), never as part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a 1080x1920 phone from the start, so that screens are first laid out at the size of the screenshot
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HostLauncher {

	@Test
	public void start() throws Exception {
		ServerRule.startServer();
		// -Dlaunches=N fires the start N times in the same app, as a user opening it again would
		for (int launch = Integer.getInteger("launches", 1); launch > 0; launch--) {
			launch();
		}
	}

	private void launch() throws Exception {
		Intent intent;
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
			intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
			for (String pair : System.getProperty("extras", "").split(",")) {
				int eq = pair.indexOf('=');
				String value = pair.substring(eq + 1);
				// a number ending in L is a long extra, as the activities read their ids
				if (eq > 0 && value.matches("-?\\d+L")) intent.putExtra(pair.substring(0, eq), Long.parseLong(value.substring(0, value.length() - 1)));
				else if (eq > 0) intent.putExtra(pair.substring(0, eq), value);
			}
		}
		Activity shown = null;
		for (int hop = 0; intent != null && hop < 5; hop++) {
			if (intent.getComponent() == null) {
				System.out.println("started outside the app: " + intent);
				break;
			}
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			shown = Ui.start(type, intent);
			// three seconds on the phone's clock and on the wall's, in which the stand-in's replies land
			for (int tick = 0; tick < 30; tick++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			System.out.println("activity: " + type.getName());
			intent = shadowOf(shown).getNextStartedActivity();
		}
		View root = shown.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("texts shown:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		// images fade in from the first frame on: draw again once they have
		for (int frame = 0; frame < 2; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 1080, 1920);
			bitmap.eraseColor(0);
			root.draw(new Canvas(bitmap));
		}
		File png = new File("target", shown.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
