/*
 * Downloads an APK from a given URL into a cache subdirectory while a progress dialog is shown,
 * then installs it. startUpdateApp stores the URL and calls showDownloadDialog, which builds the
 * dialog and starts a background thread running mdownApkRunnable. That thread writes the file in
 * 1024-byte chunks and reports progress, completion or failure to mHandler by message code. On
 * completion the handler closes the dialog and calls installApk, which tries a root install when
 * SDUtils.hasRoot() is true and otherwise opens the system installer through an intent. The one
 * shared instance keeps the context, paths, progress and cancel flag between calls.
 */
package com.net.qihangbao.redirect.resolverA.util.upApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.net.qihangbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpLoadAPP {
    // 下载中
    private static final int DOWN_UPDATE = 1;
    // 下载结束
    private static final int DOWN_OVER = 2;
    // 下载失败
    private static final int down_Exception = 3;

    /**
     * Field initializers run before this body, so appName is already set at the last line; the
     * result is the cache directory plus "/qhb/qihangbao.apk".
     */
    private UpLoadAPP(Context context) {
        mContext = context;
        saveApkDirectoryPath = SDUtils.getCacheDirectory(context) + File.separator + "qhb";
        saveApkAbsolutePath = saveApkDirectoryPath + appName;
    }

    private Context mContext;
    private String apDownLoadkUrl;
    private Dialog downloadDialog;
    private boolean isFromLaunch;
    private ProgressBar mProgress;
    /* 下载保存目录 */
    private String saveApkDirectoryPath;
    /* 记录进度条数量 */
    private int progress;
    /* 下载线程 */
    private Thread downLoadThread;
    /* 取消下载标志 */
    private boolean interceptCancelDownloadFlag = false;
    private String appName = File.separator + "qihangbao.apk";
    private String saveApkAbsolutePath;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first calls
     * getInstance; the dialog and toast work here depends on that being the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // Guards against progress messages that arrive before the view is shown or
                    // after it is gone.
                    if (mProgress != null && mProgress.isShown()) {
                        mProgress.setProgress(progress);
                    }
                    break;
                case DOWN_OVER:
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.cancel();
                    }
                    installApk();
                    break;
                case down_Exception:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private static UpLoadAPP upLoadAPP;

    /**
     * Lazily created singleton: only the first caller's context becomes mContext, and the context
     * passed in later calls is ignored here.
     */
    public static UpLoadAPP getInstance(Context context) {
        if (upLoadAPP == null)
            upLoadAPP = new UpLoadAPP(context);
        return upLoadAPP;
    }

    public void startUpdateApp(Context context, boolean isFromLaunch, boolean cancelAble, String apDownLoadkUrl) {
        this.isFromLaunch = isFromLaunch;
        this.apDownLoadkUrl = apDownLoadkUrl;
        // Clears any earlier cancel so a previous cancelled download does not stop this one at its
        // first loop check.
        this.interceptCancelDownloadFlag = false;
        showDownloadDialog(context, cancelAble);
    }

    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            URL url = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                url = new URL(apDownLoadkUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Times out after 5 s when connecting and after 15 s without data on a read.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(15000);
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File fp = new File(saveApkDirectoryPath);
                if (!fp.exists()) {
                    fp.mkdirs();
                }
                File apkFile = new File(saveApkAbsolutePath);
                fos = new FileOutputStream(apkFile);
                byte buf[] = new byte[1024];
                int count = 0;
                // Ends when read returns 0 or less (end of stream), which sends DOWN_OVER. A
                // cancel ends the loop after the current chunk without sending DOWN_OVER, so no
                // install is attempted.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Percent done from bytes so far; for example 512 of 2048 bytes gives
                    // (512/2048)*100 = 25.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptCancelDownloadFlag);
            } catch (Exception e) {
                // Any failure in URL, connection, read or write lands here and makes the handler
                // close the dialog and show a failure toast.
                mHandler.sendEmptyMessage(down_Exception);
                e.printStackTrace();
            } finally {
                // Each stream is closed only if it was opened; errors while closing are only
                // printed.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * 显示下载软件的dialog
     *
     * @param context
     */
    private void showDownloadDialog(Context context, boolean cancelAble) {
        // The layout is inflated with mContext, but the dialog is built from the context argument,
        // so it attaches to the caller's window.
        LayoutInflater factory = LayoutInflater.from(mContext);
        View contentView = factory.inflate(R.layout.upapp, null);
        mProgress = (ProgressBar) contentView.findViewById(R.id.pb_upApp);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("软件更新中,请稍等……")
                .setView(contentView).setCancelable(false);
        // The button only sets the flag; the download thread sees it at its next loop check.
        if (cancelAble) {
            builder.setNegativeButton("取消下载", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    interceptCancelDownloadFlag = true;
                    Toast.makeText(mContext, "下载取消", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.e("CJH", "==强制更新软件，不可取消下载");
        }
        downloadDialog = builder.create();
        downloadDialog.show();
        // A new thread is started on each call, after the dialog is showing.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();

    }

    private void installApk() {
        File apkfile = new File(saveApkAbsolutePath);
        // A missing file is reported the same way as a failed download.
        if (!apkfile.exists()) {
            mHandler.sendEmptyMessage(down_Exception);
            return;
        }
        SDUtils.chmod("755", saveApkDirectoryPath);
        SDUtils.chmod("644", saveApkAbsolutePath);
        if (SDUtils.hasRoot()) {
            installApkByRoot(saveApkAbsolutePath);
        } else {
            installApkByGeneral(saveApkAbsolutePath);
        }
    }

    private void installApkByGeneral(String filePath) {
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //给目标应用一个临时授权
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.jbs.storephone.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Runs the install command on its own thread so the UI thread is not blocked, then posts the
     * result back through mHandler.
     */
    public void installApkByRoot(String apkPath) {
        final String path = apkPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int value = SDUtils.excuteSuCMD("pm install -r " + path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 0 counts as success. Any other value shows the code and falls back to
                        // the intent-based installer.
                        if (value == 0) {
                            Toast.makeText(mContext, "安装成功:" + value, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "安装失败:" + value, Toast.LENGTH_SHORT).show();
                            installApkByGeneral(path);
                        }
                    }
                });
            }
        }).start();
    }

}
