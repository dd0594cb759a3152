package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.download.DownloadTask;
import com.cytabex.yaya.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.ArrayList;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import adview.AdViewFactory;
import app.AppManager;
import host.ServerRule;
import host.Tasks;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class AdImageHolderTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends ActivityController<?>> T open(T controller) {
		opened.add(controller);
		return controller;
	}

	/** Screens left open would go on hearing later tests' events. */
	@After
	public void close() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
	}

	/** The ads of a slot as the ad cache asks for them (jz.ad.mobile.util). */
	private static Ad firstAd(int slot) {
		AdSystem[] ads = new AdSystem[1];
		AppManager.getInstance().getSettingManager().getCacheStore().request(slot, new ServiceListener() {
			@Override
			public void onAction(ActionTypes type, Object obj) {
			}

			@Override
			public void onAction(ActionTypes type, Object obj, Object result) {
				ads[0] = (AdSystem) result;
			}

			@Override
			public void onAction(ActionTypes type, int code, String message, Object obj) {
			}
		});
		Tasks.waitFor(() -> ads[0] != null);
		return ads[0].mAdList.get(0);
	}

	/**
	 * The article pages' ad slot (18) holds the stand-in's download ad; its view offers the download,
	 * whose file lands on the device.
	 */
	@Test
	public void aDownloadAdsFileLands() throws Exception {
		Tasks.login();
		Ad[] ad = {firstAd(18)};
		assertEquals(Ad.AdType.AD_TYPE_DOWNLOAD, ad[0].adType);
		Activity page = open(Robolectric.buildActivity(Activity.class).setup()).get();
		AdImageHolder holder = (AdImageHolder) AdViewFactory.createViewHolder(ad[0].getAdViewType(), page,
				LayoutInflater.from(page), null, null);
		page.setContentView(holder.contentView);
		holder.bindAd(ad[0]);

		// the phone's storage is there (Robolectric starts without it)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Ui.click(page, R.id.ad_download_txt);
		File apk = new File(DownloadTask.SAVE_DIR + "粉丝团助手.apk");
		Tasks.waitFor(apk::exists);
		try (ZipFile zip = new ZipFile(apk)) {
			String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(manifest, manifest.contains("com.example.fanhelper"));
		}
		assertTrue(Files.size(apk.toPath()) > 0);
	}
}
