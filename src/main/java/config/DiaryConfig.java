package config;

import com.jaltato.preference.PreferenceHelper;

/**
 * Diary settings kept in the preferences.
 */
public class DiaryConfig {

    private static final String KEY_DIARY_EDITED = DiaryConfig.class.getName() + "_diaryEdited";

    private static final DiaryConfig INSTANCE = new DiaryConfig();

    private DiaryConfig() {
    }

    public static DiaryConfig getInstance() {
        return INSTANCE;
    }

    /**
     * True only the first time it is asked: asking records that the diary editor has been opened.
     */
    public boolean isFirstEditDiary() {
        Object edited = PreferenceHelper.getInstance().get(KEY_DIARY_EDITED, "Boolean");
        if (edited instanceof Boolean && (Boolean) edited) {
            return false;
        }
        PreferenceHelper.getInstance().put(KEY_DIARY_EDITED, "Boolean", true);
        return true;
    }
}
