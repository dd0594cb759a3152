package adapter;

import android.widget.SeekBar;

/**
 * Sets the progress of a bound SeekBar, leaving it alone when it already shows that value (so a
 * drag in progress is not disturbed).
 */
public class SeekBarAdapter {

    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}
