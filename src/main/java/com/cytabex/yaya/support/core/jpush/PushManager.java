/*
 * Wraps the JPush SDK for start, stop and resume, and keeps the device's push tags as one
 * comma-separated string in preferences. PushSettings is the single place that edits that string:
 * each add, remove or reset reloads it from storage, rewrites it, persists it and starts a
 * TagSetter thread that sends the resulting tag set to JPush. init must run before push is used;
 * it stops push on the very first run and resets tags to visitor when push is running with no
 * logged-in user.
 */
package com.cytabex.yaya.support.core.jpush;

import android.content.Context;
import android.text.TextUtils;

import app.notify.SessionManager;
import app.preference.PreferenceKey;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cytabex.yaya.support.app.AppConfig;
import com.cytabex.yaya.support.app.SupportApplication;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Desc: 推送管理器
 */
public class PushManager {

    private static class TagSetter extends Thread {
        /**
         * failedTimes counts 6002 results on this one thread object; failures 1 to 5 each trigger
         * another attempt and the sixth stops, so at most six setTags calls are made.
         */
        private final int maxRetries = 5;
        private int failedTimes;
        private String tags;

        public TagSetter(String tags) {
            this.tags = tags;
        }

        @Override
        public void run() {
            applyTags();
        }

        private void applyTags() {
            // Checked on every attempt, retries included, so stopping push halts a retry loop.
            if (tags == null || JPushInterface.isPushStopped(SupportApplication.getInstance())) {
                return;
            }
            AppLog.debug("mCurrFailedTime=%d", failedTimes);
            // Empty pieces are dropped, so "a,,b" gives {a, b} and "" gives an empty set; the set
            // also collapses duplicates.
            String[] arr = tags.split(",");
            Set<String> set = new HashSet<>();
            for (String tag : arr) {
                if (!TextUtils.isEmpty(tag)) {
                    set.add(tag);
                }
            }
            JPushInterface.setTags(SupportApplication.getInstance(), set, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String msg, Set<String> arg2) {
                    switch (code) {
                        case 6002: // 失败后重试，最多maxRetries次
                            failedTimes++;
                            if (failedTimes <= maxRetries) {
                                // The retry runs at once from inside the callback, with no delay,
                                // and rebuilds the set from the same string.
                                applyTags();
                            }
                            break;
                        case 0: // normal
                            AppLog.info("设置tags成功了");
                            break;
                        default:
                            AppLog.error("设置tags失败了:code=%d", code);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 初始化推送SDK
     */
    public static void init(Context context) {
        JPushInterface.setDebugMode(AppConfig.isTestFlavor());
        JPushInterface.init(context);
        // The flag is saved before push is stopped, so on the first run push stays off until
        // resume() is called.
        if (!PushSettings.getInstance().isInitAlready()) {
            PushSettings.getInstance().setInitAlready(true);
            stop();
        } else if (!JPushInterface.isPushStopped(context) && !SessionManager.getInstance().isLogin()) {
            PushSettings.getInstance().resetToVisitor();
        }
    }

    private static void syncTags(String tags) {
        // Each call starts a new thread, so overlapping saves send tags concurrently with separate
        // retry counters.
        new TagSetter(tags).start();
    }

    public static void resume() {
        JPushInterface.resumePush(SupportApplication.getInstance());
    }

    public static void stop() {
        JPushInterface.stopPush(SupportApplication.getInstance());
    }

    public static class PushSettings {
        private static PushSettings instance;

        @PreferenceKey
        boolean initAlready; // 是否初始化过
        @PreferenceKey
        String tags;

        private final String visitorTag = "visitor";// 默认tag，即游客、访客
        private final String separator = ",";
        private final String favPrefix = "f";// fav prefix
        private final String supportPrefix = "s";// support prefix

        private PushSettings() {
        }

        public static PushSettings getInstance() {
            if (instance == null) {
                synchronized (PushSettings.class) {
                    if (instance == null) {
                        instance = new PushSettings();
                    }
                }
            }
            return instance;
        }

        public boolean isInitAlready() {
            ComponentFactory.createJpushHelper().loadInitAlready(this);
            return initAlready;
        }

        public void setInitAlready(boolean initAlready) {
            this.initAlready = initAlready;
            ComponentFactory.createJpushHelper().saveInitAlready(this);
        }

        public void saveTags(String tags) {
            // Null is stored as "", and every save also syncs the full string to JPush.
            this.tags = tags == null ? "" : tags;
            ComponentFactory.createJpushHelper().saveTags(this);
            syncTags(this.tags);
        }

        public void addTag(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            ComponentFactory.createJpushHelper().loadTags(this);
            if (tags == null) {
                tags = "";
            }
            // Stored "visitor" plus f42 gives "visitor,f42"; stored "" gives "f42". Duplicates are
            // not checked, so adding f42 twice stores it twice.
            tags = tags + (TextUtils.isEmpty(tags) ? "" : separator) + tag;
            saveTags(tags);
        }

        public void removeTag(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            ComponentFactory.createJpushHelper().loadTags(this);
            // With nothing stored, nothing is saved or synced.
            if (TextUtils.isEmpty(tags)) {
                return;
            }
            // 只移除完全相同的tag，避免误删以其为前缀的tag
            StringBuilder builder = new StringBuilder();
            // "visitor,f42,f420" minus f42 gives "visitor,f420"; every equal item is dropped, and
            // removing the last tag saves and syncs "".
            for (String item : tags.split(separator)) {
                if (!TextUtils.isEmpty(item) && !item.equals(tag)) {
                    builder.append(builder.length() > 0 ? separator : "").append(item);
                }
            }
            tags = builder.toString();
            saveTags(tags);
        }

        public void resetToVisitor() {
            saveTags(visitorTag);
        }

        /**
         * 添加收藏用户tag
         */
        public void addFavTag(long userId) {
            // Ids of zero or below are ignored; the prefix keeps one id distinct between the two
            // kinds, as f42 and s42.
            if (userId > 0) {
                addTag(favPrefix + userId);
            }
        }

        public void removeFavTag(long userId) {
            if (userId > 0) {
                removeTag(favPrefix + userId);
            }
        }

        /**
         * 添加支持用户tag
         */
        public void addSupportTag(long userId) {
            if (userId > 0) {
                addTag(supportPrefix + userId);
            }
        }

        public void removeSupportTag(long userId) {
            if (userId > 0) {
                removeTag(supportPrefix + userId);
            }
        }
    }

}
