package com.framework.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件名与文件工具.
 * <p>
 * A downloaded file is stored under a name made from its url (getFileName), so the same url
 * always maps to the same file in a cache directory (existsIn, deleteFile).
 */
public class FileNameUtils {
    /** Cached url files carry this extension unless the caller gives one. */
    private static final String CACHE_EXTENSION = ".jpg";

    /**
     * 由url生成文件名: the MD5 of the url in hex, plus the extension (".jpg" gives
     * "9e107d9d372bb6826bd81d3542a419d6.jpg").
     */
    public static String getFileName(String url, String extension) {
        return md5(url == null ? "" : url) + (extension == null ? "" : extension);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always there; keep a usable name all the same
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * 该url的缓存文件是否已在目录中 (named by getFileName with ".jpg").
     */
    public static boolean existsIn(String url, String dir) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            return false;
        }
        return new File(dir, getFileName(url, CACHE_EXTENSION)).exists();
    }

    public static boolean fileExists(String url, String dir) {
        return existsIn(url, dir);
    }

    /**
     * 删除该url在目录中的缓存文件.
     */
    public static boolean deleteFile(String url, String dir) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir, getFileName(url, CACHE_EXTENSION));
        return file.exists() && file.delete();
    }

    /**
     * 扩展名 without the dot ("a/b.JPG" gives "JPG"); "" when the name has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /**
     * 是否为可用的图片路径: a web url, or a local file that exists.
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return true;
        }
        return new File(path).isFile();
    }

    /**
     * SD卡是否可写
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建目录 with its parents, when missing.
     */
    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * 删除目录下的所有内容; the directory itself too when deleteSelf is set.
     */
    public static boolean deleteDir(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        boolean ok = deleteContents(dir);
        if (deleteSelf) {
            ok = dir.delete() && ok;
        }
        return ok;
    }

    /**
     * 清空目录, keeping the directory.
     */
    public static boolean clearDir(String path) {
        return deleteDir(path, false);
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok = deleteContents(file) && ok;
            }
            ok = file.delete() && ok;
        }
        return ok;
    }

    /**
     * 复制文件, overwriting the target.
     */
    public static boolean copyFile(String source, String target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.e("FileNameUtils", "copyFile failed: " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
