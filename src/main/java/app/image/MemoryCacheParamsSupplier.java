/*
 * A supplier that Fresco calls for the bitmap memory cache limits. The total size comes from the
 * device memory class. The entry count is 56 on Lollipop and later and 256 before, and the
 * eviction-queue and per-image limits are left at Integer.MAX_VALUE.
 */
package app.image;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
	private ActivityManager activityManager;

    @Override
    public MemoryCacheParams get() {
        return getCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }


	public MemoryCacheParams getCacheParams() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new MemoryCacheParams(computeMemoryCacheSize(),  // 内存缓存中总图片的最大大小,以字节为单位。
					56, // 内存缓存中图片的最大数量。
					Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
					Integer.MAX_VALUE, // 内存缓存中准备清除的图片的最大数量。
					Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
		} else {
			return new MemoryCacheParams(computeMemoryCacheSize(),  // 内存缓存中总图片的最大大小,以字节为单位。
					256, // 内存缓存中图片的最大数量。
					Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
					Integer.MAX_VALUE, // 内存缓存中准备清除的图片的最大数量。
					Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
		}
	}

    private int computeMemoryCacheSize() {
    	// The memory class is in megabytes and is multiplied by 1048576 to get bytes.
    	final int memoryClass = activityManager.getMemoryClass();
    	int maxMemory = Math.min(memoryClass * 1048576, Integer.MAX_VALUE);
  
        int size;
        // Under 32 MiB the cache gets 4 MiB, and under 64 MiB it gets 6 MiB. Above that it gets a
        // quarter of the memory, for example 192 MB gives 201326592 / 4 = 50331648 bytes (48 MiB).
        // On Gingerbread or earlier it gets a fixed 8 MiB instead.
        if (maxMemory < 33554432) {
            size = 4194304;
        } else if (maxMemory < 67108864) {
            size = 6291456;
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                size = 8388608;
            } else {
                size = maxMemory / 4;
            }
        }
        return size;
    }
}
