package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the navigation bar icons into a folder, each under the name NavigationTabManager looks it up by
 * (the String.hashCode() of its URL, ".png"), one after another on a background thread. The callback is told on
 * the main thread: onFinish when every icon was saved, onFailed when one could not be.
 */
public class IconDownloader {
    private static final int TIMEOUT_MS = 15 * 1000;

    public interface DownloadCallback {
        void onFailed();

        void onFinish();
    }

    private final String dir;

    private final List<String> urls;

    private final DownloadCallback callback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IconDownloader(String dir, List<String> urls, DownloadCallback callback) {
        this.dir = dir.endsWith("/") ? dir : dir + File.separator;
        this.urls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        this.callback = callback;
    }

    public void startDownload() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (String url : urls) {
                    if (!download(url, new File(dir + url.hashCode() + ".png"))) {
                        success = false;
                        break;
                    }
                }
                final boolean done = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (done) {
                            callback.onFinish();
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }, "IconDownloader");
        thread.start();
    }

    /** Saves url at target through a temporary file, so a broken download never stands under the icon's name. */
    private boolean download(String url, File target) {
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return temp.renameTo(target) || (target.delete() && temp.renameTo(target));
        } catch (IOException | RuntimeException e) {
            LOG.e(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
