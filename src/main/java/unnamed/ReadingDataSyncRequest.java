package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a cloud restore request (SyncRequestTask, BaseSyncTask2): the user, the rights and, for one
 * book, the digests of the notes, percent notes and bookmarks held here. The user keys are those the
 * backup sends (SyncPayload "usr", "rgt"); the other keys are the field names (no other form is named).
 */
public class ReadingDataSyncRequest implements JsonConvertible2 {
    public String userId;
    public String rights;
    public SyncVersionList versionList;

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("usr", userId);
        json.put("rgt", rights);
        if (versionList != null) {
            json.put("versionList", versionList.getJSONObject());
        }
        return json;
    }

    public static class SyncVersionList implements JsonConvertible2 {
        public String bookId;
        public String notesMd5;
        public String scaleNotesMd5;
        public String bookmarksMd5;

        @Override
        public JSONObject getJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("bookId", bookId);
            json.put("notesMd5", notesMd5);
            json.put("scaleNotesMd5", scaleNotesMd5);
            json.put("bookmarksMd5", bookmarksMd5);
            return json;
        }
    }

    /**
     * One record's version in a sync: the record's unique key and its time.
     */
    public static class SyncVersionItem {
        public String uniqueCheck;
        public long markTime;
    }
}
