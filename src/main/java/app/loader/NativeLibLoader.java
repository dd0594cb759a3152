/*
 * Extends the app class loader's native library search path with the app-private "lib" directory,
 * then fills that directory with shared objects unpacked from the installed APK. addNativeLibDirs
 * reads pathList and its nativeLibraryDirectories through UmsAgent field helpers and appends the
 * directory whether the field holds a List or a File array. It then calls copyNativeLibs, which
 * walks the APK as a zip and sets permissions by running chmod as a process. Any exception in
 * either step is logged and swallowed, so startup continues without the extra directory or the
 * copied files.
 */
package app.loader;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.framework.common.utils.Logger;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {
    private static final String TAG = "Test.Loader";
    /**
     * 把私有 lib 目录加入 nativeLibraryDirectories，并复制 lib/armeabi-v7a 下的 so
     **/
    public static void addNativeLibDirs(Application application) {
        ClassLoader classLoader = application.getClassLoader();
        // pathList is looked up on the superclass of the loader's runtime class, so this relies on
        // the field being declared exactly one level up.
        Class<?> superC = classLoader.getClass().getSuperclass();
        try {
            Object pathList = UmsAgent.getFieldValue(superC, classLoader, "pathList");
            Object dirsValue = UmsAgent.getFieldValue(pathList, "nativeLibraryDirectories");
            // A List value is appended in place; an array cannot grow, so it is replaced by a copy
            // one element longer and written back through setFieldValue.
            if (dirsValue instanceof List) {
                ((List<File>) dirsValue).add(application.getDir("lib", Context.MODE_MULTI_PROCESS));
            } else {
                File[] libDirs = (File[]) dirsValue;
                File[] newLibDirs = new File[libDirs.length + 1];
                System.arraycopy(libDirs, 0, newLibDirs, 0, libDirs.length);
                File customLibDir = application.getDir("lib", Context.MODE_MULTI_PROCESS);
                // The custom directory is placed last, after all existing entries.
                newLibDirs[newLibDirs.length - 1] = customLibDir;
                UmsAgent.setFieldValue(pathList, "nativeLibraryDirectories", newLibDirs);
                libDirs = (File[]) UmsAgent.getFieldValue(pathList, "nativeLibraryDirectories");
            }
            copyNativeLibs(application, application.getApplicationInfo().sourceDir);
        } catch (Exception e) {
            Log.e(TAG, "--onCreate ERR:" + e.getMessage(), e);
        }
    }

    static void copyNativeLibs(Context ctx, String apkPath)
            throws IOException {
        ZipFile zipfile = new ZipFile(apkPath);
        try {
        File file = ctx.getDir("lib", Context.MODE_MULTI_PROCESS);
        Enumeration<? extends ZipEntry> entries = zipfile.entries();
        // The directory mode is set before any file is written into it.
        chmod(file.getAbsolutePath(), "775");
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            String zipEntryName = zipEntry.getName();
            // Entry names are matched by substring, so only entries under lib/armeabi-v7a/ are
            // copied, minus the two excluded libraries; other ABI folders are ignored.
            boolean isArmeabiSO = zipEntryName.contains("lib/armeabi-v7a/");
            boolean rejectSO = zipEntryName.contains("libRSSupport.so")
                    || zipEntryName.contains("librsjni.so");
            if (isArmeabiSO && !rejectSO) {
                try (InputStream inputStream = zipfile.getInputStream(zipEntry)) {
                // Taking getName() of a File built from the entry path drops the folders, e.g.
                // lib/armeabi-v7a/libfoo.so becomes libfoo.so directly inside the lib directory.
                String tempFile = new File(file, zipEntry.getName()).getName();
                File nativeLibFile = new File(file, tempFile);
                nativeLibFile.setReadable(true, false);
                Logger.e(TAG, "==copy so name = "+zipEntryName +", path=="+nativeLibFile.getAbsolutePath());
                // REPLACE_EXISTING overwrites files left by an earlier run, so each call rewrites
                // every matching library.
                java.nio.file.Files.copy(inputStream, nativeLibFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                chmod(nativeLibFile.getAbsolutePath(), "644");
                }
            }
        }
        } finally {
            zipfile.close();
        }
    }

    static void chmod(String dirPath, String mode)
            throws IOException {
        // The command is passed as one string, and the method returns without waiting for the
        // process to finish.
        Runtime.getRuntime().exec("chmod " + mode + " " + dirPath);
    }
}
