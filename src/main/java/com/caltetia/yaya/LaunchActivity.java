/*
 * Runs the launch splash screen, which then hands off to either a guide page or the main screen.
 * onCreate sets up the views and calls initAndLaunch, which either finishes at once or shows the
 * default splash. When a cached ad is eligible, showSplashAd picks it through pickAd and
 * loadAdImage shows it, and scheduleJump posts jumpRunnable, which calls goNext. Two delayed
 * runnables on AppManager.mainHandler hold the pending work: adLoadRunnable and jumpRunnable.
 * onDestroy removes both, and the skip button removes jumpRunnable before calling goNext itself.
 * While isExiting is set, the ad loads with no delay, and a missing or ineligible ad finishes the
 * activity instead of showing the default splash.
 */
package com.caltetia.yaya;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppManager;
import com.cytabex.util.AppUtils;
import com.framework.common.utils.ClickUtils;
import app.datetime.DateUtils;
import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.RandomUtils;
import com.framework.common.utils.StringUtils;
import com.framework.library.imageloader.core.DisplayImageOptions;
import com.framework.library.imageloader.core.ImageLoader;
import com.framework.library.imageloader.core.assist.FailReason;
import com.framework.library.imageloader.core.download.ImageDownloader;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.guide.activity.GuidePageActivity;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.ShowSlot;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.wbtech.ums.UmsAgent;

import imageoptions.ImageOptions;
import permission.VendorPermissionHelper;
import router.MainRouter;
import com.wbtech.ums.UmsAgent.TagListener;
import com.framework.library.imageloader.core.listener.ImageLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends BaseActivity implements android.view.View.OnClickListener{

	private ImageView adImage;
	private TextView skipText;
	private boolean isExiting = false;
	private Runnable adLoadRunnable;
	private AppManager appInstance = AppManager.getInstance();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A launch that only brings an existing task forward finishes here, before any layout,
		// tracking or handler work is done.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		
		getWindow().setBackgroundDrawableResource(R.drawable.none);
		setContentView(R.layout.activity_launch_layout);
		mInflater = LayoutInflater.from(getApplicationContext());
		adImage = (ImageView) findViewById(R.id.ad_img);
		skipText = (TextView) findViewById(R.id.skip_txt);
		// Stays hidden until the ad image actually loads; onLoadingComplete makes it visible.
		skipText .setVisibility(View.GONE);
		skipText.setOnClickListener(this);
		adImage.setOnClickListener(this);
		
		initAndLaunch();
	}

	private void initAndLaunch() {
		if (!isExiting)  {
			if (AppManager.getInstance().isShortcut()) {
				Logger.info("shortcut into");
				finish(); // 如果是创建桌面图标方式的，直接finish掉。
			}
			else {
				// 统计
				UmsAgent.H(getApplicationContext());
				// The listener passes null back to unregister itself, so only the first tag
				// received is stored on the application.
				UmsAgent.a(new TagListener() {
					
					@Override
					public void onTag(String tag) {
						Logger.info("---收到基线tag=" + tag);
						YaYaApliction.getInstance().setTag(tag);
						UmsAgent.a((TagListener)null);
					}
				});
				UmsAgent.R(this);
				
				// On a detected version change the ad is skipped entirely: the default splash
				// shows for 1.5 s and then goNext runs.
				if (appInstance.getCacheManager().getPrefs().checkVersionChanged(this, false)) {
					showDefaultSplash();
					AppManager.mainHandler.postDelayed(jumpRunnable, 1500); 	
				}
				else
					showSplashAd();
				logDeviceInfo();
				UmsAgent.onEvent(getApplicationContext(), "1");
			}
		}
		else {
			showSplashAd();
		}
	}
	
	private void showSplashAd() {
		AdSystem mSystem = appInstance.getCacheManager().getPrefs().getSplashAd();
		if ( mSystem == null) {
			if (!isExiting)  {
				showDefaultSplash();
				AppManager.mainHandler.postDelayed(jumpRunnable, 1500); 
			}			
			else
				finish();
			return;
		}
		
		// Falls back to the default splash when no ad passes pickAd's filters or the chosen ad has
		// no image URL.
		final Ad mAd = pickAd(mSystem);
		if (mAd == null || StringUtils.isEmpty(mAd.imgUrl)) {
			if (!isExiting) {
				showDefaultSplash();
				AppManager.mainHandler.postDelayed(jumpRunnable, 1500); 
			}
			else
				finish();
			return;
		}
		
		if (!isExiting)  {
			showDefaultSplash();
			// The default splash stays up for 1 s before the ad image loads; the runnable is kept
			// in a field so onDestroy can cancel it.
			AppManager.mainHandler.postDelayed(adLoadRunnable = new Runnable() {
				
				@Override
				public void run() {
					loadAdImage(mAd);		
				}
			}, 1000);
		}			
		else 
			loadAdImage(mAd);	
	}
	
	private void loadAdImage(final Ad mAd) {
		// Reads from the local cache file. pickAd only picks ads whose image FileNameUtils.existsIn
		// finds in this same directory.
		String path = CacheManager.splashDir + File.separator + FileNameUtils.getFileName(mAd.imgUrl, ".jpg");
		adImage.setTag(mAd);
		adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);	
		DisplayImageOptions options = ImageOptions.createOptions(R.drawable.splash_img);
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), adImage, options, new ImageLoadListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Failure and cancellation still schedule the jump, so the screen moves on even
				// when no ad image is shown.
				scheduleJump(mAd);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Object loadedImage) {
				skipText.setText(mAd.isAd ? R.string.skip_ad : R.string.skip);
				skipText.setVisibility(View.VISIBLE);
				mAd.showStatis();
				scheduleJump(mAd);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {	
				scheduleJump(mAd);
			}
		});
	}
	
	/**
	 * Display time is the ad's showtime in seconds, with a default of 2: a showtime of 0 gives a
	 * 2000 ms delay and a showtime of 5 gives 5000 ms.
	 */
	private void scheduleJump(Ad ad) {
		int stime = 2;
		if (ad.showtime > 0)
			stime = ad.showtime;
		AppManager.mainHandler.postDelayed(jumpRunnable, stime * 1000);
	}
	
	private void showDefaultSplash() {
		adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		adImage.setImageBitmap(IImageUtil.decodeBitmap(getApplicationContext(), R.drawable.splash_img));
	}
	
	/**
	 * Keeps an ad only if all of these hold: expTime is positive and still ahead, the start time
	 * dt has passed, the image is cached, and the current time lies inside one of its slots. An ad
	 * with no slots is always in slot. One survivor is returned uniformly at random; no survivor,
	 * or any exception, gives null.
	 */
	private Ad pickAd(AdSystem system) {
		if (system != null) {
			try {
				List<Ad> adList = system.mAdList;			
				if (adList != null && !adList.isEmpty()) {
					List<Ad> filterList = new ArrayList<Ad>();
					String nowTime = DateUtils.formatCurrentDate("HH:mm");
					long nowMillis = DateUtils.getTimeMillis();
					for (Ad ad : adList) {
						long expTime = ad.expTime;
						if (nowMillis < expTime && expTime > 0 && FileNameUtils.existsIn(ad.imgUrl, CacheManager.splashDir) && nowMillis >= ad.dt) {
							boolean isSlot = false;
							List<ShowSlot> slotList = ad.slot;
							if (slotList == null || slotList.isEmpty())
								isSlot = true;
							else {
								for (ShowSlot slot : slotList) {
									String sstart = slot.start;
									String send = slot.end;
									// This is a plain string comparison of zero-padded 24-hour
									// "HH:mm" values and is inclusive at both ends. For example,
									// "13:05" falls inside the slot "12:00" to "14:00".
									if (sstart != null && send != null && nowTime.compareTo(sstart) >= 0 && nowTime.compareTo(send) <= 0) {
										isSlot = true;
										break;
									}
								}
							}
							if (isSlot)
								filterList.add(ad);
						}
					}
					
					if (filterList != null && !filterList.isEmpty()) {
						int index = RandomUtils.nextInt(filterList.size());
						return filterList.get(index);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private void logDeviceInfo() {	
		// Prefixing "" turns a null field into the text "null", so toLowerCase cannot throw.
		String brand = "" + Build.BRAND;
		String man = "" + Build.MANUFACTURER;
		// Xiaomi devices skip both the log line and the VendorPermissionHelper setup.
		if (brand.toLowerCase().contains("xiaomi") || man.toLowerCase().contains("xiaomi")) {
			
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append("Product BRAND: ").append(Build.BRAND).append(",");
			sb.append("RELEASE:").append(Build.VERSION.RELEASE).append(",");
			sb.append("MANUFACTURER:").append(Build.MANUFACTURER);
			Logger.error("-----", sb.toString());
			if (VendorPermissionHelper.needsRequest(this)) {
				VendorPermissionHelper.requestPermissions(this);
				VendorPermissionHelper.requestSecondPermissions(this);				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dropping the pending ad load and jump stops them from opening the next screen after this
		// activity is destroyed.
		AppManager.mainHandler.removeCallbacks(adLoadRunnable);
		AppManager.mainHandler.removeCallbacks(jumpRunnable);
		super.onDestroy();
	}

	Runnable jumpRunnable = new Runnable() {

		@Override
		public void run() {
			goNext();
		}
	};
	
	private void goNext() {
		// An empty stored version name is ignored. Otherwise, a stored name that differs from the
		// running version marks the app as version-changed before the guide/main decision.
		String cacheVersionName = appInstance.getCacheManager().getPrefs().getString("versionName", "");
		if (!TextUtils.isEmpty(cacheVersionName) && !cacheVersionName.equals(AppUtils.getVersionName(getApplicationContext()))) {
			appInstance.setVersionChanged(true);
		}

		// A version change routes to the guide page; otherwise the main screen opens. Both
		// branches finish the splash so back does not return to it.
		if (appInstance.getCacheManager().getPrefs().checkVersionChanged(this, true)) {
			Intent intent = new Intent(this, GuidePageActivity.class);
			startActivity(intent);
			finish();
		} else {
			MainRouter.getInstance().from(this).openMain();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped, so goNext or ad.open is not triggered twice.
		if (ClickUtils.isFastClick())
			return;
		
		switch (v.getId()) {
		case R.id.skip_txt:
			// The pending jump is removed first so goNext does not run a second time when the
			// timer fires.
			AppManager.mainHandler.removeCallbacks(jumpRunnable);
			skipText.setVisibility(View.GONE);
			goNext();
			break;
			
		case R.id.ad_img:
			Object tag = v.getTag();
			if (tag != null && tag instanceof Ad) {
				Ad ad = (Ad) tag;
				// For a locally opened jumping ad, the timer is cancelled and the main screen is
				// started before the ad target, and then the splash finishes. Any other ad opens
				// while the splash timer keeps running.
				if (ad.isJump && ad.openLocal) {
					AppManager.mainHandler.removeCallbacks(jumpRunnable);
					MainRouter.getInstance().from(this).openMain();
					ad.open(this);
					finish();
				}
				else
					ad.open(this);
			}
			break;

		default:
			break;
		}
	}

	private LayoutInflater mInflater;
	

}
