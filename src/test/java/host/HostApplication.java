package host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import app.common.MiscUtil;
import app.http.ProtocolManager;

import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.cytabex.util.InputUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.app.SupportApplication;
import com.framework.common.utils.ClickUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.memory.PoolFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;

/**
 * The manifest's application as the host runs it: a phone's package installer gives every app a native
 * library folder, which Robolectric leaves unset and Fresco's SoLoader reads in {@code Fresco.initialize}. The phone
 * has QQ installed, so the app's QQ login and shares reach the QQ SDK's stand-in, which answers them cancelled.
 * Each test ends with the requests it sent landed, so that none is answered inside a later test's process.
 */
public class HostApplication extends SupportApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		try {
			Tasks.settle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if (getApplicationInfo().nativeLibraryDir == null) {
			getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
		}
	}

	@Override
	public void onCreate() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		Shadows.shadowOf(getPackageManager()).installPackage(qq);
		keepNoIdleRequestThread();
		super.onCreate();
		keepEncodedImagesInJavaMemory(this);
		startAsANewProcess();
	}

	/**
	 * A new process starts with the app's statics unset; Robolectric keeps them from test to test. The ones that
	 * hold state bound to time are set back: the click and comment guards (an earlier test's click or comment would
	 * count against this one's) and ToastUtil's thread, which Robolectric's looper reset between tests, run from the
	 * test thread, can leave waiting for good; it is quit, and this test's first toast starts its own.
	 */
	private static void startAsANewProcess() {
		try {
			Handler toasts = (Handler) field(ToastUtil.class, "handler").get(null);
			if (toasts != null) {
				toasts.getLooper().quit();
			}
			for (Class<?> type : new Class<?>[] {ToastUtil.class, ClickUtils.class, MiscUtil.class, InputUtil.class, CommentSpamGuard.class}) {
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.isSynthetic()) {
						field.setAccessible(true);
						if (field.getType() == long.class) {
							field.setLong(null, 0);
						} else if (field.getType() == int.class) {
							field.setInt(null, 0);
						} else if (!field.getType().isPrimitive()) {
							field.set(null, null);
						}
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * ProtocolManager's pool hands a request to an idle thread that waits for one, and until that thread takes it up
	 * the pool counts it nowhere. With no idle thread kept, each request starts a thread of its own, which the pool
	 * counts from the submit on, so {@link Tasks#settle()} sees every request in flight.
	 */
	private static void keepNoIdleRequestThread() {
		try {
			((ThreadPoolExecutor) field(ProtocolManager.class, "executor").get(ProtocolManager.getInstance())).setKeepAliveTime(0, TimeUnit.SECONDS);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app's image pipeline keeps downloaded images in native memory, through a library that ships in the app's
	 * package for the phone's processor; the host has no such library, so its pipeline keeps them in Java buffers
	 * and transcodes in Java, the rest of the app's set-up as it is.
	 */
	private static void keepEncodedImagesInJavaMemory(Context context) {
		try {
			ImagePipelineConfig config = (ImagePipelineConfig) field(ImagePipelineFactory.class, "mConfig").get(ImagePipelineFactory.getInstance());
			field(ImagePipelineConfig.class, "mMemoryChunkType").setInt(config, MemoryChunkType.BUFFER_MEMORY);
			field(ImagePipelineExperiments.class, "mNativeCodeDisabled").setBoolean(config.getExperiments(), true);
			field(PoolFactory.class, "mPooledByteBufferFactory").set(config.getPoolFactory(), null);
			Fresco.initialize(context, config);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
