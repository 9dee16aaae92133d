package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Downloads a set of files (push images) into the cover directory on a worker thread, one file a
 * URL named by the URL's hash; a file already there is used as it is. The callback gets the map URL
 * -> local path, or null when any download failed.
 */
public class UrlFileLoader {
    private static final String TAG = "UrlFileLoader";
    private static final int TIMEOUT_MS = 15000;

    public interface ImageLoadCallback {
        void onFinish(Map<String, String> urlFiles);
    }

    public static void getUrlFiles(Context context, final ImageLoadCallback callback, final Set<String> urls) {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> files = new HashMap<>();
                if (urls != null) {
                    for (String url : urls) {
                        String path = download(url);
                        if (path == null) {
                            files = null;
                            break;
                        }
                        files.put(url, path);
                    }
                }
                if (callback != null) {
                    callback.onFinish(files);
                }
            }
        });
    }

    private static String download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(PATH.getCoverDir() + "push_" + url.hashCode());
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        HttpURLConnection connection = null;
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return tmp.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            LOG.E(TAG, "download failed: " + url, e);
            tmp.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
