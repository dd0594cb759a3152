/*
 * Holds one download record (ids, URL, target file, byte offset, percent progress and a state
 * string) and drives its lifecycle. start launches a DownloadTask on the record, pause and error
 * cancel it, finish schedules the finished state and the installer, installed deletes the file,
 * and changeToNormal resets progress. Each transition sets state first, then tells the registered
 * ChangeListeners the new state, and most then call saveDownStateToDb. State is compared with
 * equals, so callers must use the constants declared here. installed and changeToNormal also prune
 * the manager's scanned-APK list for the package.
 */
package com.caltetia.yaya.module.common.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import app.AppManager;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.view.ToastHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownLoadInfo extends BaseBean implements Serializable {

    private static final String TAG = "DownLoadInfo";
    
    /**
     * Starts as STATE_NOMAL; the lifecycle methods move it among the constants below.
     */
    public String state = STATE_NOMAL;

    /** 普通 */
    public static final String STATE_NOMAL = "nomal";
    /** 准备下载 */
    public static final String STATE_WAIT = "wait";
    /** 正在下载中 */
    public static final String STATE_DOWNING = "downing";
    /** 暂停 */
    public static final String STATE_PAUSE = "pause";
    /** 下载完成 */
    public static final String STATE_FINISH = "finish";
    /** 已经安装 */
    public static final String STATE_INSTALL = "install";
    /** 下载失败 */
    public static final String STATE_ERROR = "error";

    public long _id;
    
    /** 下载id，唯一一个编号 */
    public long id;
    /** 下载标题 */
    public String title;
    /** 下载地址 */
    public String url;
    /** 安装包包名 */
    public String packageName;
    /** 保存路径 */
    public String filepath;
    /** 是否正在下载 */
    public boolean isRunning = false;
    /** 下载百分比=已下载的长度/全部下载长度 */
    public int progress;
    /** 下载任务=异步线程操作   */
    public DownloadTask task;
    /** 下载监听列表 */
    public List<ChangeListener> changeListeners;
    /** 暂停了的字节数 */
    public long pausePosition;
    /**
     * When non-null, postInstallUpload sets a flag keyed by url, not by this value, in the cache
     * store after installation.
     */
    public String returnUrl;

    public DownLoadInfo(long _id,long id, String title, String url, String packageName, String filepath, String state, int progress, long pausePosition, String returnUrl) {
        this._id = _id;
        this.id = id;
        this.title = title;
        this.url = url;
        this.packageName = packageName;
        this.filepath = filepath;
        this.state = state;
        this.progress = progress;
        this.pausePosition = pausePosition;
        this.returnUrl = returnUrl;

    }

    public DownLoadInfo() {
    }

    /**
     * 添加监听器
     * 
     * @param l
     */
    public synchronized void addApkChangeListener(ChangeListener l) {
        if (l != null) {
            if (changeListeners == null) {
                changeListeners = new ArrayList<ChangeListener>();
            }
            
             if(changeListeners.contains(l)){
                 changeListeners.remove(l);
             }
            changeListeners.add(l);
        }
    }

    public synchronized void removeApkChangeListener(ChangeListener l) {
        if (changeListeners != null && changeListeners.contains(l)) {
            changeListeners.remove(l);
        }
    }

    public synchronized void removeAllApkListeners() {
        if (changeListeners != null) {
            changeListeners.clear();
        }
    }

    /**
     * Listeners run on the calling thread in the order they were added.
     */
    public void notifyStateChange(final String newState) {
        if (changeListeners != null) {
            for (ChangeListener l : changeListeners) {
                l.onStateChanged(this, newState);
            }
        }
    }

    /**
     * State becomes downloading even when no external storage is mounted. In that case only a
     * toast is shown, with no task, notification or save.
     */
    public synchronized void start(final Context context) {
        this.state = STATE_DOWNING;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "没有sd卡", Toast.LENGTH_SHORT).show();
        } else {
            this.isRunning = true;
            Logger.e(TAG,"----START 进度="+progress+"---已下载字节数="+pausePosition);
            // A new task is created on every start and given this record. pause and error cancel
            // it through this field.
            this.task = new DownloadTask(context);
            task.execute(this);
            
            this.notifyStateChange(STATE_DOWNING);
            this.saveDownStateToDb();
        }
    }

    public synchronized void pause() {
        // State is set before cancelling so that, if the task reports an error afterwards, error
        // sees the pause and leaves the record paused.
        this.state = STATE_PAUSE;
        this.isRunning = false;
        if (task != null) {
            task.cancel(true);
        }
        Logger.e(TAG,"----pause 进度="+progress);
        this.notifyStateChange(STATE_PAUSE);
        this.saveDownStateToDb();
    }
    
    /**
     * 安装完成
     */
    public synchronized void installed(){
        // Listeners see the installed state before the file is deleted and the scanned entry
        // removed. After that, register no longer marks the package as finished from that file.
        this.state = STATE_INSTALL;
        this.notifyStateChange(STATE_INSTALL);
        deleteById(this.id);
        postInstallUpload();
        
        if(filepath != null){
            File file = new File(filepath);
            if(file.exists()){
                file.delete();  //删除下载文件
            }
        }
        ApkDownloadManager.getInstance().removeApkFileByPackage(packageName);    
    }
    
    /**
     * 下载完成
     */
    public synchronized void finish(final Context context){
        // The state change, installer launch and save run on the main handler 1500 ms later,
        // outside this method's lock, and use the filepath current at that moment.
        AppManager.mainHandler.postDelayed(new Runnable() {   //延时去更改状态
            public void run() {
                state = STATE_FINISH;
                notifyStateChange(STATE_FINISH);
                installApk(context, filepath);
                saveDownStateToDb();
            }
        }, 1500);
    }
    
    /**
     * 回到普通状态
     */
    public synchronized void changeToNormal(){
        // Clears progress, byte offset and file path so a later start begins from zero. The task
        // reference is dropped without being cancelled.
        this.state = STATE_NOMAL;
        this.isRunning = false;
        if (task != null) {
            task = null;
        }
        
        this.progress = 0;
        this.pausePosition = 0;
        this.filepath = null;
        Logger.e(TAG,"----changeToNormal");
        
        this.notifyStateChange(STATE_NOMAL);
        this.saveDownStateToDb();
        
        ApkDownloadManager.getInstance().removeApkFileByPackage(packageName);    
    }

    /**
     * 下载出错
     * @param isUrlError 是否是链接出错
     */
    public synchronized void error(boolean isUrlError) {    //点击了暂停，则出错中断信息，不保留
        // A pause already in effect wins, so a task failing after being cancelled leaves the
        // record paused rather than errored. isUrlError is not read.
        if (!this.state.equals(STATE_PAUSE)) {
            this.state = STATE_ERROR;
            this.isRunning = false;
            if (task != null) {
                task.cancel(true);
            }

            Logger.e(TAG,"----下载出错 progress="+progress);
            this.notifyStateChange(STATE_ERROR);
            this.saveDownStateToDb();
        }
    }
    
    public void saveDownStateToDb() {

    }

    public void deleteById(long _id) {

    }
    
    
    public void showToast(Context context,String toast,int paramInt) {
        if (!StringUtils.isEmpty(toast)) {
            ToastHelper.makeText(context, toast, paramInt).show();
        }
    }
    
    /**
     * 安装应用程序
     * @param context
     * @param filepath
     */
    public void installApk(Context context,String filepath){
        // If the file is gone and the record is finished, the user is told and the record is reset
        // to normal; a missing file in any other state is ignored. Otherwise the installer is
        // opened with a file URI and the APK MIME type.
        if(!TextUtils.isEmpty(filepath)){
            File apkFile = new File(filepath);
            if(!apkFile.exists()){
                if(STATE_FINISH.equals(state)){
                    showToast(context, "文件已被删除", 1000);
                    this.changeToNormal();
                }
            }else{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + filepath), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }
    }

    /**
     * 安装完成后 - 上报
     */
    public void postInstallUpload() {
        if(this.returnUrl != null) {        	
             AppManager.getInstance().getSettingManager().getCacheStore().setFlag(url,true);
        }
    }

    /**
     * Implemented by observers added through addApkChangeListener; newState is one of the STATE_
     * constants above.
     */
    public interface ChangeListener {
        public void onStateChanged(DownLoadInfo info, String newState);
    }
}
