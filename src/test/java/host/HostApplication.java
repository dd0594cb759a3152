package host;

import android.content.Context;

import com.cytabex.yaya.support.app.SupportApplication;

import java.io.File;

/**
 * The manifest's application as the host runs it: a phone's package installer gives every app a native
 * library folder, which Robolectric leaves unset and Fresco's SoLoader reads in {@code Fresco.initialize}.
 */
public class HostApplication extends SupportApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if (getApplicationInfo().nativeLibraryDir == null) {
			getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
		}
	}
}
