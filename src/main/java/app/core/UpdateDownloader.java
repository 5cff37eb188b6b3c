/*
 * Downloads an APK from apkUrl to external storage as tv.apk on a background thread and hands it
 * to FileUtils.installApk. DownloadThread streams the file in 1 KB chunks, storing a percentage in
 * progress and posting message 1 after each read. The handler applies that value to progressBar,
 * and on message 2, sent at end of stream, starts the install. The dialog is dismissed when the
 * thread ends, and DismissClickListener can set cancelled to stop the loop early.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class UpdateDownloader {
    /**
     * Must be set, along with dialog and progressBar, before DownloadThread runs.
     */
    public String apkUrl = "";
    public Context context;
    public AlertDialog dialog;
    /**
     * Checked by the download loop after each written chunk.
     */
    public boolean cancelled = false;
    public int progress;
    @SuppressLint("HandlerLeak")
    public UpdateHandler handler = new UpdateHandler();
    public ProgressBar progressBar;
    public String savePath = "";

    public final class UpdateHandler extends Handler {
        private UpdateHandler() {
        }

        // 1: progress changed, 2: download finished.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                progressBar.setProgress(progress);
            } else if (what == 2) {
                // Same path the download thread writes: savePath/tv.apk.
                File apkFile = new File(savePath, "tv.apk");
                FileUtils.installApk(apkFile);
            }
        }
    }

    public final class DownloadThread extends Thread {
        @Override
        public void run() {
            // Without mounted external storage nothing is downloaded, and the dialog is just
            // dismissed.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                try {
                    // Old Android versions need newer TLS protocols enabled explicitly.
                    if (Build.VERSION.SDK_INT < 21 && apkUrl.startsWith("https://")) {
                        SSLContext ctx = SSLContext.getInstance("TLS");
                        ctx.init(null, null, null);
                        // This replaces the process-wide default factory, so all later
                        // HttpsURLConnections use it.
                        HttpsURLConnection.setDefaultSSLSocketFactory(new Tls12SocketFactory(ctx.getSocketFactory()));
                    }

                    savePath = sdcard;
                    URLConnection conn = new URL(apkUrl).openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    File dir = new File(savePath);
                    if (!dir.exists()) dir.mkdirs();
                    File apkFile = new File(savePath, "tv.apk");
                    if (apkFile.exists()) apkFile.delete();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int read = in.read(buf);
                        count += Math.max(read, 0);
                        // e.g. 51200 of 102400 bytes gives 50; the end-of-stream read adds
                        // nothing, so the last percentage is sent once more.
                        progress = (int) (count / (float) total * 100.0f);
                        handler.sendEmptyMessage(1);
                        // A read of 0 or -1 ends the download and posts message 2 to install; a
                        // cancel breaks out without it, so a partial file is not installed.
                        if (read <= 0) {
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buf, 0, read);
                        if (cancelled) break;
                    }
                    fos.close();
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Reached whether the download succeeded, failed or was skipped.
            dialog.dismiss();
        }
    }

    public UpdateDownloader(Context context) {
        this.context = context;
    }

}
