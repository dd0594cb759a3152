package router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.module.note.activity.EditNoteActivity;
import com.cytabex.yaya.support.app.module.note.activity.NoteDetailActivity;
import com.cytabex.yaya.support.app.module.picture.activity.MyPictureActivity;
import com.cytabex.yaya.support.app.module.picture.activity.PictureDetailActivity;
import com.cytabex.yaya.support.app.module.picture.activity.PicturePreviewBuilder;
import com.cytabex.yaya.support.app.module.star.activity.StarWatchTopActivity;
import com.jaltato.annotation.go.core.ActivityNavigator;
import com.jaltato.log.AppLog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.annotation.FieldBinding;

/**
 * Moves the {@link FieldBinding} fields of a page or fragment in and out of a Bundle, each under
 * KEY_PREFIX plus the field's name, and builds the starts of the diary pages with their values
 * under the same keys. Fields of superclasses are included; a key missing from the Bundle leaves
 * its field as it is.
 */
public class ArgumentInjector {

    public static final String KEY_PREFIX = "<_#$;_>";

    private static final ArgumentInjector INSTANCE = new ArgumentInjector();

    private ArgumentInjector() {
    }

    public static ArgumentInjector getInstance() {
        return INSTANCE;
    }

    public static ArgumentInjector getInjector() {
        return INSTANCE;
    }

    public static ArgumentInjector extras() {
        return INSTANCE;
    }

    public static ArgumentInjector starWatchTopInjector() {
        return INSTANCE;
    }

    /**
     * Opening the watch (guard) ranking, StarWatchTopActivity.
     */
    public static GuardBuilder guardRoute() {
        return new GuardBuilder();
    }

    /**
     * Writing a diary for a day.
     */
    public static DiaryEditBuilder writeDiary() {
        return new DiaryEditBuilder();
    }

    /**
     * Writing a diary for a day with that day's weather.
     */
    public static DiaryEditBuilder noteShare() {
        return new DiaryEditBuilder();
    }

    /**
     * Writing a new diary, for a result.
     */
    public static DiaryEditBuilder getNavigator() {
        return new DiaryEditBuilder();
    }

    /**
     * Editing the diary written at a given time.
     */
    public static DiaryEditBuilder diaryManage() {
        return new DiaryEditBuilder();
    }

    public static DiaryDetailBuilder diaryDetail() {
        return new DiaryDetailBuilder();
    }

    public static PicturePreviewBuilder picturePreview() {
        return new PicturePreviewBuilder();
    }

    /**
     * Opening the pictures of an album in PictureDetailActivity.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Opening the user's own pictures (MyPictureActivity), where queued uploads show their
     * progress.
     */
    public ActivityNavigator bind(Context host) {
        return new MyPictureBuilder(host);
    }

    /**
     * Fills the host's fields from the start extras. A null host or bundle only logs.
     */
    public void inject(Object host, Bundle bundle) {
        if (host == null || bundle == null) {
            AppLog.error("null == host || null == bundle");
            return;
        }
        Class<?> type = host.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(FieldBinding.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = KEY_PREFIX + field.getName();
                if (!bundle.containsKey(key)) {
                    continue;
                }
                Object value = bundle.get(key);
                try {
                    field.setAccessible(true);
                    if (value == null && field.getType().isPrimitive()) {
                        continue;
                    }
                    field.set(host, value);
                } catch (Exception e) {
                    AppLog.error("cannot set " + field.getName() + ": " + e);
                }
            }
            type = type.getSuperclass();
        }
    }

    /**
     * Reads back what {@link #save} wrote, the same way as {@link #inject}.
     */
    public void restore(Object host, Bundle bundle) {
        inject(host, bundle);
    }

    public void restoreArgs(Object host, Bundle bundle) {
        inject(host, bundle);
    }

    /**
     * Writes the host's fields into the bundle. A null field value is left out.
     */
    public void save(Object host, Bundle bundle) {
        if (host == null || bundle == null) {
            AppLog.error("null == host || null == bundle");
            return;
        }
        Class<?> type = host.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(FieldBinding.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    put(bundle, KEY_PREFIX + field.getName(), field.get(host));
                } catch (Exception e) {
                    AppLog.error("cannot read " + field.getName() + ": " + e);
                }
            }
            type = type.getSuperclass();
        }
    }

    public void injectArgs(Object host, Bundle bundle) {
        save(host, bundle);
    }

    static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            AppLog.error("cannot put " + key + " of " + value.getClass().getName());
        }
    }

    /**
     * Starts StarWatchTopActivity; with must come first.
     */
    public static class GuardBuilder extends ActivityNavigator {

        GuardBuilder() {
            this.targetClass = StarWatchTopActivity.class;
        }

        public GuardBuilder with(Context host) {
            this.context = host;
            this.mBundle = new Bundle();
            return this;
        }
    }

    /**
     * Starts EditNoteActivity. from or with must come first; each call starts a new Bundle.
     */
    public static class DiaryEditBuilder extends ActivityNavigator {
        private int requestCode = -1;

        DiaryEditBuilder() {
            this.targetClass = EditNoteActivity.class;
        }

        public DiaryEditBuilder from(Context host) {
            this.context = host;
            this.mBundle = new Bundle();
            return this;
        }

        public DiaryEditBuilder with(Context host) {
            return from(host);
        }

        public DiaryEditBuilder year(int year) {
            return set("mYear", year);
        }

        public DiaryEditBuilder month(int month) {
            return set("mMonth", month);
        }

        public DiaryEditBuilder day(int day) {
            return set("day", day);
        }

        public DiaryEditBuilder weather(String weather) {
            return set("weather", weather);
        }

        /**
         * The time of the diary to edit, in milliseconds.
         */
        public DiaryEditBuilder date(long diaryTimeMillis) {
            return set("diaryTimeMillis", diaryTimeMillis);
        }

        public DiaryEditBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Starts for a result when a request code was given, plainly otherwise.
         */
        public void go() {
            if (requestCode >= 0) {
                startForResult(requestCode);
            } else {
                start();
            }
        }

        private DiaryEditBuilder set(String field, Object value) {
            if (mBundle == null) {
                AppLog.error("null == mBundle, you should call method [from] first");
            } else {
                put(mBundle, KEY_PREFIX + field, value);
            }
            return this;
        }
    }

    /**
     * Starts NoteDetailActivity for the diary of one date.
     */
    public static class DiaryDetailBuilder extends ActivityNavigator {

        DiaryDetailBuilder() {
            this.targetClass = NoteDetailActivity.class;
        }

        public DiaryDetailBuilder with(Context host) {
            this.context = host;
            this.mBundle = new Bundle();
            return this;
        }

        public DiaryDetailBuilder date(String diaryDate) {
            return diaryDate(diaryDate);
        }

        public DiaryDetailBuilder diaryDate(String diaryDate) {
            if (mBundle == null) {
                AppLog.error("null == mBundle, you should call method [with] first");
            } else {
                put(mBundle, KEY_PREFIX + "diaryDate", diaryDate);
            }
            return this;
        }
    }

    /**
     * Starts MyPictureActivity from the given context.
     */
    public static class MyPictureBuilder extends ActivityNavigator {

        MyPictureBuilder(Context host) {
            this.targetClass = MyPictureActivity.class;
            this.context = host;
            this.mBundle = new Bundle();
        }
    }

    /**
     * Starts PictureDetailActivity on a list of album pictures; bind must come first. The picture
     * set with setPicture is the one shown first.
     */
    public static class Builder extends ActivityNavigator {
        private Picture picture;
        private Parcelable[] pictures;

        Builder() {
            this.targetClass = PictureDetailActivity.class;
        }

        public Builder bind(Context host) {
            this.context = host;
            this.mBundle = new Bundle();
            return this;
        }

        public Builder setPicture(Picture picture) {
            this.picture = picture;
            return this;
        }

        /**
         * One of PictureDetailActivity.ListType.
         */
        public Builder setViewType(int viewType) {
            return set("listType", viewType);
        }

        public Builder setPage(int page) {
            return set("page", page);
        }

        public Builder setSortType(int sortType) {
            return set("sortType", sortType);
        }

        /**
         * The album's own flag for its last page: true once a short page arrived.
         */
        public Builder setHasMore(boolean hasMore) {
            return set("reachedEnd", hasMore);
        }

        /**
         * The id the detail screen pages with.
         */
        public Builder setAlbumId(long albumId) {
            return set("starId", albumId);
        }

        public Builder setPictures(Parcelable[] pictures) {
            this.pictures = pictures;
            return set("pictures", pictures);
        }

        @Override
        public void start() {
            setStartPosition();
            super.start();
        }

        /**
         * Starts with activity options (a shared element transition).
         */
        public void start(Bundle options) {
            if (context == null) {
                return;
            }
            setStartPosition();
            context.startActivity(buildIntent(), options);
        }

        private void setStartPosition() {
            if (picture == null || pictures == null) {
                return;
            }
            for (int i = 0; i < pictures.length; i++) {
                if (pictures[i] == picture
                        || (pictures[i] instanceof Picture && ((Picture) pictures[i]).getId() == picture.getId())) {
                    set("startPosition", i);
                    return;
                }
            }
        }

        private Builder set(String field, Object value) {
            if (mBundle == null) {
                AppLog.error("null == mBundle, you should call method [bind] first");
            } else {
                put(mBundle, KEY_PREFIX + field, value);
            }
            return this;
        }
    }
}
