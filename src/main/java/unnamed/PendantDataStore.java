package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading pendants of a book kept on disk, one file per cache key (ReadingPendantPaths.getPendantFilePath): a
 * JSON array of PendantInfo.
 */
public final class PendantDataStore {
    private static final String TAG = "PendantDataStore";

    private PendantDataStore() {
    }

    /**
     * Writes the pendants under the key; null or an empty list deletes the file.
     */
    public static synchronized void save(List<PendantInfo> pendants, String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        if (pendants == null || pendants.isEmpty()) {
            deleteFile(cacheKey);
            return;
        }
        JSONArray array = new JSONArray();
        for (PendantInfo pendant : pendants) {
            JSONObject json = pendant == null ? null : pendant.toJson();
            if (json != null) {
                array.put(json);
            }
        }
        String path = ReadingPendantPaths.getPendantFilePath(cacheKey);
        FILE.createDirWithFile(path);
        FILE.writeFile(array.toString().getBytes(), path);
    }

    /**
     * @return the pendants kept under the key, or null when there is no (readable) file
     */
    public static synchronized List<PendantInfo> load(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        String path = ReadingPendantPaths.getPendantFilePath(cacheKey);
        if (!new File(path).exists()) {
            return null;
        }
        String content = FILE.read(path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(content);
            List<PendantInfo> pendants = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                PendantInfo pendant = json == null ? null : PendantInfo.fromJson(json);
                if (pendant != null) {
                    pendants.add(pendant);
                }
            }
            return pendants;
        } catch (JSONException e) {
            LOG.E(TAG, "load " + cacheKey + " failed: " + e.getMessage());
            return null;
        }
    }

    public static synchronized void deleteFile(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        FILE.delete(ReadingPendantPaths.getPendantFilePath(cacheKey));
    }
}
