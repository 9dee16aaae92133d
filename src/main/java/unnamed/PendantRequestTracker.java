/*
 * Keeps request records keyed by file name and stores them as a JSON array in a file that is
 * loaded at construction. add persists the records, and each save drops expired records and
 * deletes their data files. isExpired treats unknown keys as expired.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendantRequestTracker {

    public Map<String, RequestRecord> requestRecords;

    public PendantRequestTracker() {
        requestRecords = loadRecords();
    }

    /**
     * A missing or empty file gives an empty map, and a parse error is logged and also gives an
     * empty map. Null records are skipped, and a later record with the same file name replaces an
     * earlier one.
     */
    private synchronized Map<String, RequestRecord> loadRecords() {
        Map<String, RequestRecord> requestRecords = new HashMap<>();
        String content = FILE.read(ReadingPendantPaths.getRequestRecordPath());
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray dataArray = new JSONArray(content);
                for (int i = 0; i < dataArray.length(); i++) {
                    RequestRecord record = RequestRecord.fromJson(dataArray.optJSONObject(i));
                    if (record != null) {
                        requestRecords.put(record.fileName, record);
                    }
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        return requestRecords;
    }

    private synchronized void saveRecords() {
        JSONArray dataArray = new JSONArray();
        if (requestRecords != null && requestRecords.size() > 0) {
            // The explicit iterator allows expired entries to be removed during the loop without a
            // ConcurrentModificationException.
            for (Iterator<Map.Entry<String, RequestRecord>> iterator = requestRecords.entrySet().iterator();
                 iterator.hasNext();) {
                RequestRecord record = iterator.next().getValue();
                if (record.isExpired()) {
                    PendantDataStore.deleteFile(record.fileName);
                    iterator.remove();
                } else {
                    JSONObject jsonObject = record.toJson();
                    if (jsonObject != null) {
                        dataArray.put(jsonObject);
                    }
                }
            }
        }

        String metaData = dataArray.toString();
        String fileName = ReadingPendantPaths.getRequestRecordPath();
        // Creates the parent directories and the file before the first write.
        if (!new File(fileName).exists()) {
            FILE.createDirWithFile(fileName);
        }

        LOG.I("readingPendant", "R_saveDataToFile:" + metaData);
        FILE.writeFile(metaData.getBytes(), fileName);
    }

    public void add(RequestRecord record) {
        // Null records and file names already present are ignored, and nothing is saved in those
        // cases.
        if (record != null && !requestRecords.containsKey(record.fileName)) {
            requestRecords.put(record.fileName, record);
            saveRecords();
        }
    }

    public boolean isExpired(String requestKey) {
        boolean isExpired = false;
        RequestRecord requestRecord = requestRecords.get(requestKey);

        if (requestRecord != null) {
            isExpired = requestRecord.isExpired();

            // This removal happens in memory only; the file changes on the next save.
            if (isExpired) {
                requestRecords.remove(requestKey);
            }
        } else {
            isExpired = true;
        }

        return isExpired;
    }

    public void clear() {
        // This is not saved, so the file keeps its records until add writes again.
        if (requestRecords != null) {
            requestRecords.clear();
        }
    }
}
