/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it shows a
 * toast from a helper thread, gathers the app version and Build fields into a shared map, and
 * writes them with the stack trace to a file under CacheManager.crashDir. It then waits three
 * seconds and ends the process. init must run before any crash so the previous handler is kept for
 * delegation, and cleanupCrashFiles later deletes saved reports by their suffix.
 */
package com.caltetia.yaya;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.logic.manager.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * 保存全局异常处理 相关信息.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /** 错误报告文件扩展名. */
    private static final String CRASH_FILE_SUFFIX = "-yaya.cr";
    /** CrashHandler 实例. */
    private static CrashHandler instance = null;
    /** 程序的Context对象. */
    private Context mContext;
    /** 系统默认的Crash处理 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo and never cleared, so entries from an earlier call stay until a
     * later call overwrites the same key.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例.
     */
    private CrashHandler() {}

    /**
     * 获取 CrashHandler 实例. 单例模式
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化.
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e(TAG, " UncaughtExceptionHandler!");
        // handleException runs first, so the report is saved before any delegation. It returns
        // false only for a null throwable, and only then, with a saved handler, is the crash
        // passed on; every other case, including null with no saved handler, takes the shutdown
        // path.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // The pause gives the toast thread time to display before the process is ended.
                Thread.sleep(3000); // 等待3秒再退出
            } catch (InterruptedException e) {
                Logger.error(TAG, "error : ", e);
            }
            // killProcess and System.exit follow exit, so termination does not depend on exit
            // finding its own line in the ps output.
            exit();
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 自定义错误处理,收集错误信息及保存错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        Logger.i(TAG, " handleException in CrashHandler !!");
        // 使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the thread that creates it, and loop then blocks this
                // helper thread so the toast can show while the crashing thread goes on collecting
                // and saving.
                Looper.prepare();
                Toast.makeText(mContext, "\u5f88\u62b1\u6b49,\u7a0b\u5e8f\u51fa\u73b0\u5f02\u5e38,\u5373\u5c06\u9000\u51fa.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // 收集设备参数信息
        collectDeviceInfo(mContext);
        // 保存日志文件
        saveCrashInfo(ex);
        // The file name returned by saveCrashInfo is ignored, so a failed save still counts as
        // handled.
        return true;
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex) {

        // 收集设备信息
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each entry becomes one key=value line ending in CRLF, in HashMap iteration order,
            // placed ahead of the trace.
            sb.append(key + "=" + value + "\r\n");
        }

        // 收集异常堆栈信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // 输出log日志
        Logger.e(TAG, sb.toString());

        // 保存文件
        try {
            long timestamp = System.currentTimeMillis();
            // The name is crash-, the formatted local time, a dash, the epoch milliseconds and
            // -yaya.cr, so two crashes in the same second still get distinct names.
            String fileName = "crash-" + dateFormat.format(new Date())
                    + "-" + timestamp + CRASH_FILE_SUFFIX;
        	String fullFileName = null;
            // 有SD卡就往SD卡里写
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            	if (FileNameUtils.isSdCardAvailable()) {
            		// A path is built only when storage is mounted and FileNameUtils also reports
            		// the card available; otherwise the name stays null and nothing is written.
            		fullFileName = CacheManager.crashDir + File.separator + fileName;
            	}
            }
            // 没有可写的目录则不保存
            if (fullFileName == null) {
                return null;
            }
        	FileOutputStream fos = new FileOutputStream(new File(fullFileName));
            try {
                fos.write(sb.toString().getBytes());
            } finally {
                // Closing in finally releases the stream even if write throws; that exception then
                // reaches the catch below and null is returned.
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Logger.error(TAG, "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * 搜集系统设置及变量.
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            String versionName = null;
            String versionCode = null;
            if (pi != null) {
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are static, so the object passed to get is ignored. A field holding
                // null makes toString throw, and the per-field catch logs it and moves on to the
                // next field.
                deviceInfo.put(field.getName(), field.get("").toString());
                Logger.e(TAG, field.getName() + ":" + field.get(""));
            } catch (Exception e) {
                Logger.error(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 退出应用程序.
     */
    private void exit() {
        Logger.d(TAG, "Exit On Global Exception");
        // Depends on YaYaApliction.onCreate having stored the instance, because the package name
        // is matched against the end of each ps line.
        String procPkgName = YaYaApliction.getInstance().getPackageName();

        try {
            Runtime r = Runtime.getRuntime();
            Process p = r.exec("ps");
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = "";
            String expr = "";
            // 查找以包名结尾的进程行, 第二列为PID
            while ((line = reader.readLine()) != null && !line.endsWith(procPkgName)) {
                continue;
            }

            reader.close();
            // A null line means the ps output ended without a line for this package, so no kill is
            // sent.
            if (line == null) {
                return;
            }
            StringTokenizer process = new StringTokenizer(line);
            int count = 0;

            // Stops at the second whitespace-separated token, which is taken as the PID; a line
            // with only one token leaves expr set to that token.
            while (process.hasMoreTokens()) {
                count++;
                expr = process.nextToken();

                if (count == 2) {
                    break;
                }
            }

            r.exec("kill -15 " + expr);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, "uncaughtException: ", e);
        }
    }

    /*
     * 异常文件清理
     */

    private void clearCrashFiles(Context context) {
        String files[] = getCrashFileNames(context);
        // File.list returns null when the directory is missing or cannot be read, and this check
        // turns that case into no action.
        if (files != null && files.length > 0) {
            // The TreeSet sorts the names lexicographically, and because each name starts with
            // crash- and a zero-padded, year-first time, files are deleted oldest first.
            TreeSet<String> crFiles = new TreeSet<String>();
            crFiles.addAll(Arrays.asList(files));
            for (String curFileName : crFiles) {
                File curFile = new File(CacheManager.crashDir, curFileName);
                cleanFile(curFile);
                curFile.delete();
            }
        }
    }

    /**
     * 利用FilenameFilter找出所有的崩溃log文件
     *
     * @param context
     * @return
     */
    private String[] getCrashFileNames(Context context) {
        return new File(CacheManager.crashDir).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_FILE_SUFFIX);
            }
        });
    }

    /**
     * 删除前处理单个异常文件, 目前为空实现
     *
     * @param curFile
     */
    private void cleanFile(File curFile) {
    }

    /**
     * 清理异常文件
     */
    public void cleanupCrashFiles() {
        clearCrashFiles(mContext);
    }
}
