package app.image;

import android.app.ActivityManager;
import android.os.Build;

import be.u_2;

import com.facebook.common.internal.Supplier;

public class MemoryCacheParamsSupplier implements Supplier {
	private ActivityManager activityManager;

    @Override
    public Object get() {
        return getCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }


	public u_2 getCacheParams() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new u_2(computeMemoryCacheSize(),  // 内存缓存中总图片的最大大小,以字节为单位。
					56, // 内存缓存中图片的最大数量。
					Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
					Integer.MAX_VALUE, // 内存缓存中准备清除的图片的最大数量。
					Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
		} else {
			return new u_2(computeMemoryCacheSize(),  // 内存缓存中总图片的最大大小,以字节为单位。
					256, // 内存缓存中图片的最大数量。
					Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
					Integer.MAX_VALUE, // 内存缓存中准备清除的图片的最大数量。
					Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
		}
	}

    private int computeMemoryCacheSize() {
    	final int memoryClass = activityManager.getMemoryClass();
    	int maxMemory = Math.min(memoryClass * 1048576, Integer.MAX_VALUE);
  
        int size;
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
