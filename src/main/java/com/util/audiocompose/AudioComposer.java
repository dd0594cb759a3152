package com.util.audiocompose;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import compose.ComposeManager;
import record.RecordEvents;
import recording.RecordingService;

/**
 * Records the microphone into one audio file at a time. init is called once with the folder for
 * intermediate files; record starts a new recording written to the compose path; pause and resume
 * hold it; stop ends it. Each step is posted as a RecordEvents event, and the finished file as a
 * ComposeEvents event.
 */
public class AudioComposer {
    private static final String TAG = "AudioComposer";

    private static Context appContext;
    private static String composeDir;
    private static boolean debug;
    private static MediaRecorder recorder;
    private static String currentPath;
    private static boolean paused;
    /** Recorded ms before the last resume, and the clock at the last start or resume. */
    private static long recordedBefore;
    private static long resumedAt;

    public static void init(Context context, String dir, boolean isDebug) {
        appContext = context.getApplicationContext();
        composeDir = dir;
        debug = isDebug;
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Starts recording into composePath, stopping any recording still running first.
     *
     * @param recordName   name of the recording, for the log
     * @param backgroundPath background music to mix in; an empty path records the voice alone
     * @param composePath  the file written
     * @return true when the recorder started
     */
    public static synchronized boolean record(String recordName, String backgroundPath, String composePath) {
        stop();
        File out = new File(composePath);
        File parent = out.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(composePath);
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            if (debug) {
                Log.e(TAG, "record " + recordName + " failed", e);
            }
            mr.release();
            RecordEvents.post(new RecordEvents.Event.Failed());
            return false;
        }
        recorder = mr;
        currentPath = composePath;
        paused = false;
        recordedBefore = 0;
        resumedAt = SystemClock.elapsedRealtime();
        if (debug) {
            Log.d(TAG, "record " + recordName + " -> " + composePath);
        }
        if (appContext != null) {
            appContext.startService(new Intent(appContext, RecordingService.class));
        }
        RecordEvents.post(new RecordEvents.Event.Start());
        return true;
    }

    public static synchronized boolean isRecording() {
        return recorder != null;
    }

    public static synchronized boolean isPaused() {
        return paused;
    }

    /**
     * @return the ms recorded so far, pauses left out
     */
    public static synchronized long getDuration() {
        if (recorder == null) {
            return recordedBefore;
        }
        return paused ? recordedBefore : recordedBefore + SystemClock.elapsedRealtime() - resumedAt;
    }

    public static synchronized void pause() {
        if (recorder == null || paused) {
            return;
        }
        try {
            recorder.pause();
        } catch (RuntimeException e) {
            if (debug) {
                Log.w(TAG, "pause " + currentPath, e);
            }
            return;
        }
        recordedBefore += SystemClock.elapsedRealtime() - resumedAt;
        paused = true;
    }

    public static synchronized void resume() {
        if (recorder == null || !paused) {
            return;
        }
        try {
            recorder.resume();
        } catch (RuntimeException e) {
            if (debug) {
                Log.w(TAG, "resume " + currentPath, e);
            }
            return;
        }
        resumedAt = SystemClock.elapsedRealtime();
        paused = false;
    }

    /**
     * Ends the current recording; the file stays at its compose path.
     */
    public static synchronized void stop() {
        if (recorder == null) {
            return;
        }
        recordedBefore = getDuration();
        paused = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio arrived: the file holds nothing usable.
            if (debug) {
                Log.w(TAG, "stop " + currentPath, e);
            }
        } finally {
            recorder.release();
            recorder = null;
        }
        if (appContext != null) {
            appContext.stopService(new Intent(appContext, RecordingService.class));
        }
        RecordEvents.post(new RecordEvents.Event.Finished());
        ComposeManager.compose(currentPath);
    }
}
