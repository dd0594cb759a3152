package config;

import com.jaltato.preference.PreferenceHelper;

/**
 * The user's picture upload quota of the day, as the last album page told it (uploads made today
 * and the daily limit), and whether the user has ever started an upload (kept in the
 * preferences).
 */
public class AlbumQuota {

    private static final String KEY_FIRST_UPLOAD = AlbumQuota.class.getName() + "_firstUpload";

    private static final AlbumQuota INSTANCE = new AlbumQuota();

    private int uploadCount;
    private int dayMaxUploadPhotos;

    private AlbumQuota() {
    }

    public static AlbumQuota getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the counts of an album page (Picture.Response).
     */
    public synchronized void update(int uploadCount, int dayMaxUploadPhotos) {
        this.uploadCount = uploadCount;
        this.dayMaxUploadPhotos = dayMaxUploadPhotos;
    }

    /**
     * @return how many more pictures may be uploaded today, never below 0
     */
    public synchronized int getRemainCount() {
        return Math.max(0, dayMaxUploadPhotos - uploadCount);
    }

    public boolean hasFirstUpload() {
        Object value = PreferenceHelper.getInstance().get(KEY_FIRST_UPLOAD, "Boolean");
        return value instanceof Boolean && (Boolean) value;
    }

    public void setFirstUpload(boolean firstUpload) {
        PreferenceHelper.getInstance().put(KEY_FIRST_UPLOAD, "Boolean", firstUpload);
    }
}
