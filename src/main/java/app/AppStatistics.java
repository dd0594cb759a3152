package app;

/**
 * The old screens' statistics: the recreation and video tabs report each channel switch here.
 * It counts the switches of this run and keeps the time of the last one.
 */
public class AppStatistics {

	private int channelChanges;

	private long lastChannelChangeTime;

	public synchronized void onChannelChanged() {
		channelChanges++;
		lastChannelChangeTime = System.currentTimeMillis();
	}
}
