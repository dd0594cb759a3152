package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The old main screen's player: its dispatcher takes the player's messages (1, then 0 200 ms
 * later at start-up) on the main looper and keeps the last one as the player's state.
 */
public class PlayerManager {

	private final Dispatcher dispatcher = new Dispatcher();

	private int state;

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	public class Dispatcher extends Handler {

		Dispatcher() {
			super(Looper.getMainLooper());
		}

		public void dispatch(int what, Object obj) {
			sendMessage(obtainMessage(what, obj));
		}

		@Override
		public void handleMessage(Message msg) {
			state = msg.what;
		}
	}
}
