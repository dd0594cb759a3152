package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Finding what a screen shows by its words: the row of a list, a view with a text, and the screen a tap
 * started.
 */
public final class Rows {

	private Rows() {
	}

	/** The texts shown in the view and its visible children, each followed by "|". */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** The first visible text view that says text. */
	public static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of the list with a view that says text, scrolled to as a user does, or null. */
	public static View row(RecyclerView list, String text) {
		for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
			list.scrollToPosition(position);
			Ui.layout(list);
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
			if (holder != null && holder.itemView.getHeight() > 0 && withText(holder.itemView, text) != null) {
				return holder.itemView;
			}
		}
		return null;
	}

	/** The row of the list whose texts include text, waited for and scrolled to, laid out at 1080x1920. */
	public static View rowWith(RecyclerView list, String text) {
		View[] row = new View[1];
		Tasks.waitFor(() -> {
			// lists that load after a delay (a refresh posted for later) get the time for it
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
				list.scrollToPosition(i);
				Ui.layout(list);
				RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
				if (h != null && texts(h.itemView).contains(text)) {
					row[0] = h.itemView;
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	/** The activity of this type that the last tap in from started, created as the system does. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Tasks.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	private static final List<ActivityController<?>> OPENED = new ArrayList<>();

	/** The activity created and shown as the system does for this intent (null: the launcher's). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return screen(type, intent).get();
	}

	/** The same, with the controller that drives the activity's lifecycle. */
	public static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		OPENED.add(screen);
		return screen;
	}

	/** Closes the screens opened here, as when the task is closed, so that they leave the app's listeners. */
	public static void closeAll() {
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			if (!OPENED.get(i).get().isDestroyed()) {
				OPENED.get(i).pause().stop().destroy();
			}
		}
		OPENED.clear();
	}
}
