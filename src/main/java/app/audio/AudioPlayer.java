/*
 * Wraps one MediaPlayer that plays raw resources, file paths or URLs, and reports the end of
 * playback through a one-shot PlaybackListener. Each play method resets the player, sets a source,
 * prepares synchronously, starts, and records the source in key. Completion or stop calls the
 * listener and then clears both listener and key. A static helper looks up a track's duration in
 * the media store and formats it as minutes and seconds.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.framework.common.utils.Logger;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{

	private static final String TAG = AudioPlayer.class.getCanonicalName();
	private PlaybackListener listener;
	private MediaPlayer player;
	/**
	 * Holds the resource id as decimal text, or the path or URL of the last source started; it is
	 * null after stop or completion.
	 */
	public String key;

	public interface PlaybackListener
	{
		void onFinished();
	}

	public AudioPlayer()
	{
		try
		{
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PlaybackListener getListener()
	{
		return listener;
	}

	public void setListener(PlaybackListener listener)
	{
		this.listener = listener;
	}

	public void playRawResource(Context context, int id) throws Exception
	{
		AssetFileDescriptor file = context.getResources().openRawResourceFd(id);
		if (file != null)
		{
			// reset returns the player to the idle state, the only state in which setDataSource is
			// accepted, so this works even while something else is playing.
			player.reset();
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			// The descriptor may be closed once setDataSource has returned.
			file.close();
			player.prepare();
			player.start();
			key = "" + id;
		}
	}

	public void playPath(String path) throws Exception
	{
		player.reset();
		player.setDataSource(path);
		player.prepare();
		player.start();
		key = path;
	}

	public void playUrl(String url) throws Exception
	{
		player.reset();
		player.setDataSource(url);
		// For a URL, this synchronous prepare blocks the calling thread on the network.
		player.prepare();
		player.start();
		key = url;
	}

	public void start()
	{
		player.start();
	}

	public void pause()
	{
		player.pause();
	}

	public void stop()
	{
		try
		{
			// The listener is told only when the player is actually playing; a paused or idle
			// player is left as it is, but still loses its listener and key below.
			if (player != null && player.isPlaying())
			{
				Logger.e(TAG, "----Stop----");
				player.pause();
				player.reset();
				if (listener != null)
				{
					listener.onFinished();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		listener = null;
		key = null;
	}

	public boolean isPlaying()
	{
		return player.isPlaying();
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		Logger.v(TAG, "onPrepared");
		if (mp != null)
		{
			mp.start();
		}
	}

	/**
	 * 获取相关音频的持续时间
	 */
	public synchronized static String getDisplayDuration(Activity activity, String path)
	{
		// A null path throws here. Relative paths get the prefix added, so "sdcard/a.mp3" is
		// looked up as "/mnt/sdcard/a.mp3".
		if (!path.startsWith("/"))
		{
			path = "/mnt/" + path;
		}
		String duration = null;
		Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DURATION}, MediaStore.Audio.Media.DATA + "= ?", new String[]{path}, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				// The duration column is in milliseconds and is cut to whole seconds. For example,
				// 125400 ms gives 125 s, so m = 2 and s = 5, and the text is 2'5" with no zero
				// padding.
				long time = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000;
				long m = time / 60;
				long s = time % 60;
				duration = m + "\'" + s + "\"";
			}
			cursor.close();
		}
		return duration;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Logger.i(TAG, "----onCompletion----");
		if (listener != null)
		{
			listener.onFinished();
		}
		// Clearing after the callback makes the listener one-shot, so a later stop does not call
		// it again.
		listener = null;
		key = null;
	}
}
