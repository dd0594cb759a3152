package com.caltetia.yaya.module.welfare;

import android.widget.TextView;

import com.cytabex.yaya.support.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting shared by the welfare and confession screens.
 */
public class WelfareUtil {

    /** Value shown as money (format money_format). */
    public static final int TYPE_MONEY = 1;
    /** Value shown as a plain count. */
    public static final int TYPE_COUNT = 2;

    /**
     * Shows a money amount (TYPE_MONEY) or a count (TYPE_COUNT) in the text view.
     */
    public static void setValue(float value, TextView textView, int type) {
        if (textView == null) {
            return;
        }
        if (type == TYPE_MONEY) {
            textView.setText(textView.getResources().getString(R.string.money_format, Float.valueOf(value)));
        } else {
            textView.setText(String.valueOf((long) value));
        }
    }

    /** Day of a timestamp, e.g. 2016.08.01. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
    }

    /** Day and time of a timestamp, e.g. 2016-08-01 10:30. */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Shows a rank; a rank of 0 or less (not ranked) shows "-".
     */
    public static void setRankText(TextView textView, int rank) {
        if (textView != null) {
            textView.setText(rank > 0 ? String.valueOf(rank) : "-");
        }
    }

    /**
     * Icon of the love level reached with a love total, in the bands of CacheManager's love level:
     * 9000 and up master, 5000 and up hero, 0 and up good person; 0 (no icon) below.
     */
    public static int getLoveLevelIcon(long countLove) {
        if (countLove >= 9000) {
            return R.drawable.love_level_dashi;
        } else if (countLove >= 5000) {
            return R.drawable.love_level_yishi;
        } else if (countLove >= 0) {
            return R.drawable.love_level_haoren;
        }
        return 0;
    }
}
