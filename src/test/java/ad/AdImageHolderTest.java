package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.module.common.download.DownloadTask;
import com.cytabex.yaya.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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

	/**
	 * The article pages' ad slot (18) holds the stand-in's download ad; its view offers the download,
	 * whose file lands on the device and is handed to the installer.
	 */
	@Test
	public void aDownloadAdsFileLands() throws Exception {
		Ad[] ad = new Ad[1];
		Tasks.waitFor(() -> (ad[0] = AppManager.getInstance().getCacheManager().getAd(18)) != null);
		assertEquals(Ad.AdType.AD_TYPE_DOWNLOAD, ad[0].adType);
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(Files.size(apk.toPath()) > 0);
	}
}
