/*
 * Downloads a URL into a given local file on a background AsyncTask while a horizontal progress
 * dialog shows percent progress. download keeps one registered task per absolute file path, and it
 * cancels an earlier task for that path before starting the next. The worker publishes total and
 * received byte counts about once a second. The UI-thread callbacks turn those counts into a
 * percentage, dismiss the dialog and clear the path entry. They pass the success flag to the
 * caller's callback only when the task was not cancelled.
 */
package com.mirezo.freemeso.base.update;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAPKUtil {
    /**
     * Running tasks are keyed by absolute target path and held through weak references, so the map
     * does not keep finished tasks alive.
     */
    private static ArrayMap<String, WeakReference<DownloadTask>> taskMap = new ArrayMap<>();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void download(Context context, File file, String url, Callback<Boolean> callback) {
        // A second request for the same file cancels the first, so the earlier task is asked to
        // stop before a new one writes the same path.
        if (taskMap.containsKey(file.getAbsolutePath())) {
            DownloadTask task = taskMap.remove(file.getAbsolutePath()).get();
            // The referent may already have been collected, in which case get() returns null.
            if (task != null) task.cancel(true);
        }

        DownloadTask task = new DownloadTask(context, file, url, callback);
        // From HONEYCOMB on, execute() runs tasks one at a time, so the thread pool lets the
        // download run beside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
        taskMap.put(file.getAbsolutePath(), new WeakReference<>(task));
    }

    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        private String url;
        private File file;
        private ProgressDialog progressDialog;
        private Callback<Boolean> callback;

        private DownloadTask(Context context, File file, String url, Callback<Boolean> callback) {
            this.file = file;
            this.url = url;
            this.callback = callback;
            // The dialog is shown as soon as the task is built, before it runs. Max is 100 because
            // progress is reported as a percentage.
            progressDialog = ProgressDialog.showHorizontal(context, "正在下载", true, false, null);
            progressDialog.setMax(100);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task skips onPostExecute, so the map entry and the dialog are cleaned up
            // here instead.
            taskMap.remove(file.getAbsolutePath());
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            taskMap.remove(file.getAbsolutePath());
            progressDialog.dismiss();
            if (isCancelled()) return;
            if (callback != null) callback.callback(aBoolean);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Values arrive as total length and bytes read. Total is -1 when the server sends no
            // length, which switches the dialog to indeterminate. Example: total 2000000 with
            // 500000 read gives 500000/2000000f*100 = 25.
            int max = values[0];
            int progress = values[1];
            progressDialog.setIndeterminate(max < 0);
            if (max > 0) {
                progressDialog.setProgress((int) (progress / (float) max * 100));
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            InputStream is = null;
            OutputStream os = null;
            int totalLength;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    conn.setRequestProperty("Connection", "close");
                }
                // An explicit empty Accept-Encoding stops HttpURLConnection from asking for gzip
                // on its own, so the reported content length matches the bytes written.
                conn.setRequestProperty("Accept-Encoding", "");
                is = conn.getInputStream();//连接建立，通过这句代码方能获取服务器数据
                if (!file.exists()) file.createNewFile();
                // FileOutputStream truncates any earlier content of the file.
                os = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                totalLength = conn.getContentLength();
                int readLength = 0;
                long time = SystemClock.elapsedRealtime();
                // Cancelling ends the loop early and still returns true, but AsyncTask then calls
                // onCancelled rather than onPostExecute.
                while (!isCancelled()) {
                    int len = is.read(bytes);
                    if (len == -1) break;
                    os.write(bytes, 0, len);
                    readLength += len;
                    long cur = SystemClock.elapsedRealtime();
                    // Progress is published at most about once per second, which keeps the UI
                    // thread from being flooded.
                    if (cur - time > 1000) {
                        publishProgress(totalLength, readLength);
                        time = cur;
                    }
                }
                conn.disconnect();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) is.close();
                    if (os != null) os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
}
