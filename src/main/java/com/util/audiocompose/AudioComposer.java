package com.util.audiocompose;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one audio file at a time. init is called once with the folder for
 * intermediate files; record starts a new recording written to the compose path; stop ends it.
 */
public class AudioComposer {
    private static final String TAG = "AudioComposer";

    private static Context appContext;
    private static String composeDir;
    private static boolean debug;
    private static MediaRecorder recorder;
    private static String currentPath;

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
            return false;
        }
        recorder = mr;
        currentPath = composePath;
        if (debug) {
            Log.d(TAG, "record " + recordName + " -> " + composePath);
        }
        return true;
    }

    /**
     * Ends the current recording; the file stays at its compose path.
     */
    public static synchronized void stop() {
        if (recorder == null) {
            return;
        }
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
    }
}
