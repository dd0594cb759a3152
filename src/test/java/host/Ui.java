package host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * What a user sees and taps: a view counts as shown when it and its parents are visible and, after its window is
 * laid out at 1080x1920, it has a size; a control that is tapped also shows a word (text or hint) or an image.
 */
public final class Ui {

	private Ui() {
	}

	/**
	 * Lays out the view's window at 1080x1920 as the phone's screen does, then runs the frame that the layout
	 * scheduled (the bindings it left pending execute) and lays the window out again, while a frame changes what it
	 * shows, so that what is read is what a user sees.
	 */
	public static void layout(View view) {
		View root = view.getRootView();
		measure(root);
		for (int frame = 0; frame < 10; frame++) {
			String shown = Rows.texts(root);
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			measure(root);
			if (Rows.texts(root).equals(shown)) {
				return;
			}
		}
	}

	private static void measure(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/**
	 * Starts the activity by its intent: created, resumed and its window's first frame laid out while the
	 * stand-in holds its replies, as on a phone, where a reply takes longer than that frame.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		ServerRule.hold(true);
		try {
			return Robolectric.buildActivity(type, intent).setup().get();
		} finally {
			ServerRule.hold(false);
		}
	}

	/** Asserts that the view is shown (visible chain, nonzero size) and returns it. */
	public static <T extends View> T shown(T view) {
		assertNotNull("no such view", view);
		layout(view);
		String name = view.getClass().getSimpleName();
		try {
			name = view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			// no id, or one the code gave (such as a tab's index)
		}
		assertTrue(name + " is not visible", view.isShown());
		assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(),
				view.getWidth() > 0 && view.getHeight() > 0);
		return view;
	}

	/** The view with this id in the activity, asserted shown. */
	public static <T extends View> T shown(Activity activity, int id) {
		return shown(activity.<T>findViewById(id));
	}

	/** Asserts that the control is shown with a word or a shape, then taps it as a user does. */
	public static void click(View view) {
		shown(view);
		assertTrue("control without a word or shape", hasWordOrShape(view));
		view.performClick();
	}

	/** A finger pulls the view down past a refresh distance and lets go. */
	public static void pullDown(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_MOVE, 164},
				{MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now += 50, (int) move[0], x, move[1], 0));
		}
	}

	/** Taps the control with this id in the activity. */
	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	private static boolean hasWordOrShape(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
				return true;
			}
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null || view.getBackground() != null) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).isShown() && hasWordOrShape(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
