/*
 * Keeps one instance per app key in a shared concurrent map, each holding its upload config and a
 * marker file. The file is named "cloud_uploading" plus the key and sits in the app files
 * directory. computeDirSize sums file lengths recursively.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadCacheManager {

    public static ConcurrentHashMap<String, UploadCacheManager> INSTANCES = new ConcurrentHashMap<>();

    public volatile File uploadingFile;
    public ClientConfig2 uploadRequest;

    public final Map<String, Boolean> booleanFlags = new HashMap<>();

    public static UploadCacheManager getInstance(String appkey) {
        UploadCacheManager u = INSTANCES.get(appkey);
        if (u == null) {
            // putIfAbsent makes racing callers share whichever instance was stored first.
            INSTANCES.putIfAbsent(appkey, new UploadCacheManager());
            u = INSTANCES.get(appkey);
        }
        return u;
    }

    public void init(ClientConfig2 params) {

        this.uploadRequest = params;
        this.uploadingFile = new File(params.context.getFilesDir(), "cloud_uploading" + params.appKey);

    }

    public static long computeDirSize(File f) {
        File[] fs = f.listFiles();
        // A non-directory or unreadable path gives null here, so it counts as 0.
        if (fs == null) {
            return 0;
        }
        long sum = 0;
        for (File r : fs) {
            // Example: a directory holding a 10-byte file and a subdirectory with a 5-byte file
            // sums to 15.
            sum += (r.isDirectory() ? computeDirSize(r) : r.length());
        }
        return sum;
    }
}
