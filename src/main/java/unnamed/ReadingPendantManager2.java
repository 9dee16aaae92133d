/*
 * Remembers which pendants have been shown per book, keyed by DownloadRecord2.buildKey(bookId,
 * pendantId). The map is loaded once from a JSON array file at construction, changed by add and
 * remove, and rewritten whole by saveToFile, which also drops expired records. The mutating
 * methods are synchronized on the instance, so saves from add and remove do not interleave.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadingPendantManager2 {
    public static final String TAG = "readingPendant";

    public Map<String, DownloadRecord2> pendantMap;

    public ReadingPendantManager2( ) {
        pendantMap = loadFromFile();
    }

    private Map<String, DownloadRecord2> loadFromFile() {
        Map<String, DownloadRecord2> map = new HashMap<>();

        String version = FILE.read(ReadingPendantPaths.getShowedRecordPath());
        // An empty read yields an empty map; a JSONException ends parsing but keeps the records
        // already added, since the catch sits outside the loop.
        if (!TextUtils.isEmpty(version)) {
            try {
                JSONArray array = new JSONArray(version);
                for (int i = 0; i < array.length(); i++){
                    JSONObject json = array.getJSONObject(i);
                    DownloadRecord2 responseBean = DownloadRecord2.fromJson(json);
                    if (responseBean != null) {
                        // Records that fromJson rejects are skipped, and for a repeated key the
                        // later record wins.
                        map.put(responseBean.getKey(), responseBean);
                    }
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }

        return map;
    }

    private synchronized void saveToFile() {
        JSONArray array = new JSONArray();
        if (pendantMap != null && pendantMap.size() > 0) {
            Iterator<Map.Entry<String, DownloadRecord2>> iterator = pendantMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadRecord2> entry = iterator.next();
                DownloadRecord2 value = entry.getValue();
                // Expired records are removed through the iterator, which avoids
                // ConcurrentModificationException, so they leave the in-memory map as well as the
                // file.
                if (value.isExpired()) {
                    iterator.remove();
                    continue;
                }
                JSONObject object = value.toJson();
                if (object != null) {
                    array.put(object);
                }
            }
        }

        String data = array.toString();
        String filePath = ReadingPendantPaths.getShowedRecordPath();
        if (!new File(filePath).exists()) {
            FILE.createDirWithFile(filePath);
        }
        LOG.I(TAG, "saveDataToFile:" + data);

        FILE.writeFile(data.getBytes(), filePath);
    }

    public synchronized void add(String bookId, Map<Long, PendantInfo> pendantInfoMap) {
        if (pendantInfoMap == null ||pendantInfoMap.size() <= 0) {
            return;
        }
        boolean changed = false;
        for (Map.Entry<Long, PendantInfo> entry : pendantInfoMap.entrySet()) {
            PendantInfo pendantInfo = entry.getValue();

            String newKey = DownloadRecord2.buildKey(bookId, pendantInfo.id);
            DownloadRecord2 download = pendantMap.get(newKey);
            // An entry already stored with the same endTime needs no write; a different endTime
            // replaces the old record.
            if (download != null && download.endTime == pendantInfo.endTime) {
                continue;
            }
            DownloadRecord2 downloadRecord = new DownloadRecord2(bookId, pendantInfo.id, pendantInfo.endTime);
            LOG.I(TAG, "showed" + downloadRecord.getKey());
            pendantMap.put(downloadRecord.getKey(), downloadRecord);

            if (!changed) {
                changed = true;
            }
        }

        // The file is written at most once per call, and only when at least one record was added
        // or replaced.
        if (changed) {
            saveToFile();
        }
    }

    public synchronized void clear() {
        // Only the in-memory map is emptied; the file keeps its records until the next save
        // rewrites it.
        if (pendantMap != null) {
            pendantMap.clear();
        }
    }

    public boolean contains(String bookId, long pendantId) {
        String downloadKey = DownloadRecord2.buildKey(bookId, pendantId);
        return pendantMap.containsKey(downloadKey);
    }

    public synchronized void remove(String bookId, List<PendantInfo> pendantInfoList) {
        if (pendantInfoList == null || pendantInfoList.size() <= 0) {
            return;
        }

        boolean changed = false;
        DownloadRecord2 responseBean;
        for (int i = 0; i < pendantInfoList.size(); i++) {
            long id = pendantInfoList.get(i).id;
            String newKey = DownloadRecord2.buildKey(bookId, id);
            // Map.remove returns null for keys that were never recorded, so those entries do not
            // count as a change.
            responseBean = pendantMap.remove(newKey);
            if (!changed && responseBean != null) {
                changed = true;
            }

            if (changed) {
                saveToFile();
            }
        }
    }

}
