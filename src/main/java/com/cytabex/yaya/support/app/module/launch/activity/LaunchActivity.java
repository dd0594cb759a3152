/*
 * Runs the splash screen and decides where the app goes next. If the launch intent carries the
 * brought-to-front flag, the activity just finishes. Otherwise it binds the layout and compares
 * the app channel with the stored firstRunVersion. A different value sends the user to the guide
 * page. The same value leads to a splash ad, picked from the cached AdSystem and checked against
 * Fresco's disk cache. Every path to the main page runs through jumpRunnable on uiHandler, and the
 * skip and ad click listeners cancel it so the main page is not started twice.
 */
package com.cytabex.yaya.support.app.module.launch.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.RandomUtils;
import app.datetime.DateUtils;
import com.cytabex.util.AppUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AppConfig;
import com.cytabex.yaya.support.app.AnalyticsConstants.AppOpenTimer;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.ShowSlot;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;
import com.wbtech.ums.UmsAgent;

import app.binding.LaunchBinding;
import app.intent.StringListener;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import app.annotation.FieldBinding;
import app.image.ImageLoader;
import com.facebook.imagepipeline.image.ImageInfo;
import app.AppManager;
import app.page.PageFactory;
import permission.VendorPermissionHelper;
import app.preference.PreferenceKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LaunchActivity extends BaseActivity {

    private LaunchBinding binding;
    /**
     * Last channel string this activity saw. It is compared with the current channel to detect the
     * first run after an install or channel change.
     */
    @PreferenceKey
    String firstRunVersion;
    /**
     * Filled by LaunchActivityBuilder.readFrom and read by saveFrom, under the same bundle key.
     */
    @FieldBinding
    String fromSource;

    /**
     * 在此时间后自动进入主页
     */
    private final int splashDelayMs = 1500;
    /**
     * The one handler that posts jumpRunnable. removeCallbacks only cancels the jump when it is
     * called on this same instance.
     */
    private Handler uiHandler = new Handler();

    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling first keeps a pending jump from starting the main page a second time
            // after finishLaunch has already done so.
            uiHandler.removeCallbacks(jumpRunnable);
            binding.skipTxt.setVisibility(View.GONE);
            finishLaunch();
        }
    };
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set only in showSplashAd, so a click before an ad is shown does nothing.
            Object obj = v.getTag();
            if (null != obj && obj instanceof Ad) {
                Ad ad = (Ad) obj;
                AppLog.debug("点击开屏广告,isJump=%b,openLocal=%b",ad.isJump,ad.openLocal);
                // A local-jump ad opens the main page and closes the splash itself. Any other ad
                // opens over the splash, and the pending jump still fires later.
                if (ad.isJump && ad.openLocal) {
                    uiHandler.removeCallbacks(jumpRunnable);
                    PageFactory.newMainPage().withContext(LaunchActivity.this).start();
                    ad.open(LaunchActivity.this);
                    LaunchActivity.this.finish();
                } else {
                    ad.open(LaunchActivity.this);
                }
                UmsAgent.b(getApplicationContext(), "p_adver", "2", ad.id);
            }
        }
    };

    @Override
    public void refresh() {
        applyImmersiveMode();
    }

    private void applyImmersiveMode() {
        // Between Honeycomb and KitKat, both exclusive, only the bars are hidden. From KitKat on,
        // the sticky flag keeps them hidden after a swipe. Honeycomb and older are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A relaunch into an existing task finishes at once, before binding. This leaves binding
        // null and launchFlow not run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_launch);
            binding.skipTxt.setOnClickListener(skipClickListener);
            binding.adSplashView.setOnClickListener(adClickListener);

            // launchFlow may already have called finish for the guide page. The two calls below
            // still run either way.
            launchFlow();

            UmsAgent.w(getApplicationContext(), "p_open");
            AppOpenTimer.getInstance().start();
        }
    }

    private void launchFlow() {
        initUmsAgent();
        if (AppConfig.enabled) {
            requestVendorPermissions();
        }
        // restoreVersionName is called before the comparison below, which reads firstRunVersion.
        ComponentFactory.createLaunchActivity().restoreVersionName(this);
        String channelVersion = AppUtils.getChannel(getApplicationContext());
        // When nothing is stored, firstRunVersion is null, equals returns false, and the guide
        // path is taken.
        if (channelVersion.equals(firstRunVersion)) {
            loadSplashAd();
        } else {
            firstRunVersion = channelVersion;
            ComponentFactory.createLaunchActivity().saveVersionName(this);
            PageFactory.newGuidePage().from(this).start();
            finish();
        }
        // Runs on both branches, including after finish has been requested.
        AppManager.getInstance().getSettingManager().getCacheStore()
            .request(1, null);
    }

    private void initUmsAgent() {
        UmsAgent.L(getApplicationContext());
        UmsAgent.a(new StringListener() {

            @Override
            public void onStringResult(String baseTag) {
                // Runs on each result until null is passed below. The tag goes to onUserLogout,
                // then the callback is replaced with null through the same UmsAgent method.
                AppLog.info("收到基线tag = %s", baseTag);
                YaYaApliction.getInstance().onUserLogout(baseTag);
                UmsAgent.a((StringListener) null);
            }
        });
        UmsAgent.V(this);
    }

    private void loadSplashAd() {
        // There are three fallbacks, each to the default 1500 ms jump: no AdSystem, no eligible
        // ad, or an ad without an image URL.
        AdSystem as = AppManager.getInstance().getCacheManager().getPrefs().getSplashAd();
        if (as == null) {
            scheduleJump(null); // use default delay
            return;
        }
        final Ad adObj = pickAd(as);
        if (adObj == null || TextUtils.isEmpty(adObj.imgUrl)) {
            uiHandler.postDelayed(jumpRunnable, splashDelayMs);
            return;
        }
        // The disk-cache check is asynchronous. Its callbacks run on the UI thread executor
        // because showSplashAd touches views.
        Fresco.getImagePipeline().isInDiskCache(Uri.parse(adObj.imgUrl))
            .subscribe(new BaseDataSubscriber<Boolean>() {
                @Override
                protected void onNewResultImpl(
                    DataSource<Boolean> dataSource) {
                    // A result that is not finished is treated like a miss, and the default jump
                    // is scheduled.
                    if (!dataSource.isFinished()) {
                        scheduleJump(null);
                        return;
                    }
                    boolean hasCache = dataSource.getResult();
                    if (AppLog.isEnabled()) {
                        AppLog
                            .info("广告%s%s有缓存", adObj.imgUrl, hasCache ? "" : "没");
                    }
                    showSplashAd(adObj, hasCache);
                }

                @Override
                protected void onFailureImpl(
                    DataSource<Boolean> dataSource) {
                    if (AppLog.isEnabled()) {
                        AppLog.error("获取广告%s缓存失败", adObj.imgUrl);
                    }
                    scheduleJump(null);
                }
            }, UiThreadImmediateExecutorService.getInstance());
    }

    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            finishLaunch();
        }
    };

    /**
     * The common exit: it opens the main page and removes the splash from the back stack.
     */
    private void finishLaunch() {
        PageFactory.newMainPage().withContext(this).start();
        finish();
    }

    /**
     * showtime is in seconds. For example, showtime 3 gives 3000 ms, and showtime 0 or below falls
     * back to 2, giving 2000 ms. A null ad uses splashDelayMs, which is 1500 ms.
     */
    private void scheduleJump(Ad ad) {
        if (ad != null) {
            int delay = ad.showtime > 0 ? ad.showtime : 2;
            uiHandler.postDelayed(jumpRunnable, 1000 * delay);
        } else {
            uiHandler.postDelayed(jumpRunnable, splashDelayMs);
        }
    }

    private void showSplashAd(final Ad ad, final boolean cached) {
        // For an image that is not cached, the timer starts now, so a slow download cannot hold
        // the splash. For a cached image, the timer starts only when the image is set or fails,
        // using the ad's own showtime.
        if (!cached) {
            scheduleJump(null);
        }
        binding.adSplashView.setTag(ad);
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo,
                Animatable anim) {
                // The skip label becomes visible only after the image is displayed, with text
                // chosen by isAd.
                binding.skipTxt.setText(ad.isAd ? R.string.skip_ad : R.string.skip);
                binding.skipTxt.setVisibility(View.VISIBLE);
                ad.showStatis();
                if (cached) {
                    scheduleJump(ad);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (cached) {
                    scheduleJump(ad);
                }
            }
        };
        ImageLoader.loadImage(binding.adSplashView, ad.imgUrl, listener);
        UmsAgent.b(getApplicationContext(), "p_adver", "1", ad.id);
    }

    /**
     * Keeps ads that meet all four conditions: expTime is positive and still in the future, the
     * image file exists in CacheManager.splashDir, the start time dt has passed, and the current
     * time falls in a slot. One ad is then drawn at random. Any exception yields null.
     */
    private Ad pickAd(AdSystem as) {
        try {
            if (as == null) {
                return null;
            }
            List<Ad> list = as.mAdList;
            if (list == null || list.isEmpty()) {
                return null;
            }
            List<Ad> onShow = new ArrayList<Ad>();

            String now = DateUtils.formatCurrentDate("HH:mm");
            long ts = DateUtils.getTimeMillis();
            for (Ad ad : list) {
                if (ts < ad.expTime && ad.expTime > 0) {
                    if (FileNameUtils.existsIn(ad.imgUrl, CacheManager.splashDir)) {
                        if (ts >= ad.dt) {
                            boolean matched = true;
                            List<ShowSlot> slots = ad.slot;
                            // A null or empty slot list means any time of day matches.
                            if (slots != null && !slots.isEmpty()) {
                                matched = false;
                                Iterator<ShowSlot> iter = slots.iterator();
                                while (iter.hasNext()) {
                                    ShowSlot slot = iter.next();
                                    String start = slot.start;
                                    String end = slot.end;
                                    // Slots with a missing bound are skipped.
                                    if (start != null && end != null) {
                                        // The zero-padded "HH:mm" strings compare in time order.
                                        // For example, "09:30" lies within "08:00"–"10:00". A slot
                                        // whose start is later than its end matches no time.
                                        if (now.compareTo(start) >= 0
                                            && now.compareTo(end) <= 0) {
                                            matched = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (matched) {
                                onShow.add(ad);
                            }
                        }
                    }
                }
            }

            if (onShow == null || onShow.isEmpty()) {
                return null;
            }
            // The index comes from RandomUtils.nextIndex over the size of the filtered list.
            return onShow.get(RandomUtils.nextIndex(onShow.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Back is ignored, so the splash ends only through the skip button, an ad click or the
     * scheduled jump.
     */
    @Override
    public void onBackPressed() {
        //禁止按返回键
    }

    /**
     * Runs only when AppConfig.enabled is set, and only if neither the brand nor the manufacturer
     * contains "xiaomi", in any case. Both requests are made only when needsRequest returns true.
     */
    private void requestVendorPermissions() {
        // Concatenating with "" turns a null field into "null", so toLowerCase cannot throw.
        String brand = "" + android.os.Build.BRAND;
        String manufacture = "" + android.os.Build.MANUFACTURER;
        if (!brand.toLowerCase().contains("xiaomi") && !manufacture.toLowerCase().contains("xiaomi")) {
            Logger.error("-----", "Product BRAND: " + android.os.Build.BRAND
                + ",RELEASE:" + android.os.Build.VERSION.RELEASE
                + ",MANUFACTURER:" + android.os.Build.MANUFACTURER);
            if (VendorPermissionHelper.needsRequest(this)) {
                VendorPermissionHelper.requestPermissions(this);
                VendorPermissionHelper.requestSecondPermissions(this);
            }
        }
    }
}
