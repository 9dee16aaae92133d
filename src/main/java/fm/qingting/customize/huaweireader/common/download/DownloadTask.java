/*
 * Downloads one audio file on a background thread, resuming from any bytes an earlier attempt left
 * on disk, and reports progress and the outcome to a DownloadListener on the main thread. A caller
 * builds the task with a listener and calls startExecute, which names the target file, clears the
 * pause and cancel flags, and starts the AsyncTask. Pause and cancel can then be called from
 * another thread and take effect at the next chunk read. doInBackground streams the response into
 * the file, publishes percentage steps, and records an analytics event on success or on an
 * exception. onPostExecute maps the returned DownloadResult to the matching listener callback.
 */
package fm.qingting.customize.huaweireader.common.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import unnamed.AppLogger;
import unnamed.DataSizeFormatter;
import unnamed.FileHelper;

public class DownloadTask extends AsyncTask<String, Integer, DownloadTask.DownloadResult> {
    public static final String TAG = "DownloadTask";
    public DownloadListener listener;
    /**
     * These flags are volatile because pause and cancel are set from the caller's thread while
     * doInBackground polls them once per chunk of up to 1024 bytes.
     */
    public volatile boolean isCanceled = false;
    public volatile boolean isPaused = false;
    /**
     * Holds the last percentage sent to publishProgress. startExecute does not reset it.
     */
    public int lastProgress;
    /**
     * Expected full file size in bytes: the response body length plus the bytes already on disk.
     * It is passed to onSuccess.
     */
    public long contentLength;
    public String fileName;
    public Download download;
    public String downloadPath;

    /**
     * 下载百分比变化大于等于该值时才会回调onProgress
     */
    public int progressDiff = 1;

    /**
     * Returned by doInBackground and mapped by onPostExecute to the listener callback of the same
     * name.
     */
    public enum DownloadResult {
        SUCCESS, FAILED, PAUSED, CANCELED
    }

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    private long getContentLength(String downloadUrl) throws IOException {
        OkHttpClient client = buildHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Response response = client.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            long contentLength = response.body().contentLength();
            response.close();
            return contentLength;
        }
        return 0;
    }

    public void cancel() {
        isCanceled = true;
    }

    public void pause() {
        isPaused = true;
    }

    /**
     * AsyncTask allows execute only once per instance, so a new download needs a new DownloadTask.
     * The file name joins the record's audio id with the audio_id argument; for example, 42 and 7
     * give "42_7".
     */
    public void startExecute(String url, int audio_id, Download download) {
        fileName = download.getAudioId() + "_" + audio_id;
        this.download = download;
        isPaused = false;
        isCanceled = false;
        this.execute(url);
    }

    /**
     * Builds a new client on every call, with retries on connection failure and a 30-second
     * connect timeout. Other timeouts keep OkHttp's defaults.
     */
    @NonNull
    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public DownloadResult doInBackground(String... params) {
        long start = System.currentTimeMillis();

        LinkedHashMap<String, String> lhm = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setDetailid(lhm, String.valueOf(download.getAudioId()))
                .setDetailname(lhm, download.getAudioName())
                .setUrl(lhm, download.getDownloadPath())
                .setDownloadurl(lhm, download.getDownloadPath());

        InputStream is = null;
        RandomAccessFile saveFile = null;
        File file = null;
        long downloadedLength = 0;
        int download_size = 0;
        int currentDownload = 0;
        String downloadUrl = params[0];
        // A null or empty URL fails before any file is touched.
        if (TextUtils.isEmpty(downloadUrl)) {
            return DownloadResult.FAILED;
        }
        try {
            //下载文件
            file = FileHelper.createDownloadFile(fileName);
            // If no file could be created, control skips to the final FAILED return.
            if (file != null) {

                AppLogger.d("<createDownloadFile>" + file.getAbsolutePath());

                downloadPath = file.getPath();
                // Bytes left on disk by an earlier paused or failed run become the resume offset.
                if (file.exists()) {
                    downloadedLength = file.length();
                }

                OkHttpClient client = this.buildHttpClient();
                // Asks the server for bytes from the offset onward. HTTP header names are
                // case-insensitive, so RANGE is read as Range.
                Request request = new Request.Builder()
                        .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                        .url(downloadUrl)
                        .build();
                Response response = client.newCall(request).execute();
                if (response == null)
                    return DownloadResult.FAILED;
                if (!response.isSuccessful()) {
                    response.close();
                    return DownloadResult.FAILED;
                }
                // Only 206 Partial Content means the range was honoured. Any other success code
                // sends the whole file, so the offset drops to zero and setLength below truncates
                // the old bytes.
                if (response.code() != 206) {
                    downloadedLength = 0;
                }

                byte[] itemlength = new byte[1024];
                int total = 0;

                is = response.body().byteStream();
                contentLength = response.body().contentLength();
                // The body length covers only the remaining bytes, so the offset is added back.
                // For example, 500000 bytes on disk plus a 1500000-byte body gives 2000000.
                contentLength += downloadedLength;
                AppLogger.i("DownloadTask<contentLength>" + contentLength);
                saveFile = new RandomAccessFile(file, "rw");
                saveFile.setLength(downloadedLength);
                //Seek:设置开始写入的位置
                saveFile.seek(downloadedLength);

                while ((total = is.read(itemlength)) != -1) {

                    // Returning here still runs the finally block, which closes the streams. A
                    // pause keeps the partial file so the next run can resume from it.
                    if (isCanceled) {
                        return DownloadResult.CANCELED;
                    } else if (isPaused) {
                        return DownloadResult.PAUSED;
                    } else {
                        currentDownload += total;
                        //write the bytes read into 'itemlength' to 'saveFile', from zero up to 'total'
                        saveFile.write(itemlength, 0, total);
                        // Percentage of the whole file: 500000 resumed plus 500000 read of 2000000
                        // gives 50. The value is published only after it has risen by at least
                        // progressDiff since the last publish, or once it reaches 100.
                        download_size = (int) ((downloadedLength + currentDownload) * 100 / contentLength);
                        int realProgress = download_size - lastProgress;
                        boolean show = realProgress >= progressDiff || download_size >= 100;
                        if (show) {
                            publishProgress(download_size);
                            lastProgress = download_size;
                        }
                    }
                }
                response.body().close();

                long end = System.currentTimeMillis();
                // Elapsed time in whole seconds, truncated.
                long timing_time = (end - start) / 1000;

                HiAnaUtil.getInstance().setDownloadsize(lhm, DataSizeFormatter.format(contentLength))
                        .setDownloadtime(lhm, String.valueOf(timing_time)).setIftype(lhm, "IF3")
                        .setType1(lhm, "0", "OM102");

                return DownloadResult.SUCCESS;
            }
        } catch (Exception e) {
            // The analytics event logs only the bytes read in this attempt, not the resumed
            // offset, and carries the exception message where the success path passes "0". The
            // method then returns FAILED.
            String error = e.getMessage();
            AppLogger.d("DownloadTask<Exception>" + error);

            //异常不回传，单独处理埋点
            long end = System.currentTimeMillis();
            long timing_time = (end - start) / 1000;

            HiAnaUtil.getInstance().setDownloadsize(lhm, DataSizeFormatter.format(currentDownload))
                    .setDownloadtime(lhm, String.valueOf(timing_time)).setIftype(lhm, "IF3")
                    .setType1(lhm, error, "OM102");

            e.printStackTrace();
        } finally {
            try {
                // A cancelled download loses its partial file, so a later attempt starts from
                // zero.
                if (isCanceled && file != null) {
                    file.delete();
                }
                if (is != null) {
                    is.close();
                }
                if (saveFile != null) {
                    saveFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return DownloadResult.FAILED;
    }

    /**
     * Runs on the main thread with the percentage passed to publishProgress.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        int progress = values[0];
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * Runs on the main thread. SUCCESS hands the listener the path and total size set in
     * doInBackground, and a null listener receives nothing.
     */
    @Override
    public void onPostExecute(DownloadResult status) {
        switch (status) {
            case SUCCESS:
                if (listener != null) {
                    listener.onSuccess(downloadPath, contentLength);
                }
                break;
            case FAILED:
                if (listener != null) {
                    listener.onFailed();
                }
                break;
            case PAUSED:
                if (listener != null) {
                    listener.onPaused();
                }
                break;
            case CANCELED:
                if (listener != null) {
                    listener.onCanceled();
                }
                break;
            default:
                break;
        }
    }
}
