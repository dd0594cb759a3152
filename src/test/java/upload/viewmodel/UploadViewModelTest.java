package upload.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.Color;

import host.ServerRule;
import host.Tasks;
import upload.callback.UploadCallbacks;

/** An image sent through the app's Qiniu path: upload token from the server, then the form upload over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class UploadViewModelTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void fresh() throws Exception {
		Tasks.restart();
		Tasks.login();
	}

	/** The stand-in stores the image under the key it handed out, and serves it back at the URL the app gets. */
	@Test
	public void uploadedImageIsStoredAndServedBack() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (java.io.OutputStream out = Files.newOutputStream(file.toPath())) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final Object[] result = new Object[2];
		new UploadViewModel().uploadFile(file.getAbsolutePath(), new UploadCallbacks.ResultListener() {
			@Override
			public void onUploaded(List<String> urlList) {
				result[0] = urlList;
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				result[1] = errorCode + " " + errorMsg;
			}
		});
		Tasks.waitFor(() -> result[0] != null || result[1] != null);
		assertNull(result[1]);
		List<?> urls = (List<?>) result[0];
		assertEquals(1, urls.size());
		try (InputStream in = new URL((String) urls.get(0)).openStream()) {
			assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
		}
	}
}
