package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor sessions of one kind (type) in this process: start opens a session at the current
 * time; getRecord finds the session that was open at a time, toJsonArray gives them all.
 */
public class SessionTracker {
    /** The sessions kept at most; the oldest goes first. */
    private static final int MAX_RECORDS = 20;

    public final int type;

    private final List<Record> records = new ArrayList<>();

    public SessionTracker(int type) {
        this.type = type;
    }

    public synchronized void start() {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(new Record(type, System.currentTimeMillis()));
    }

    /**
     * The last session started at or before the timestamp; the first one for an earlier time, a
     * session starting then when none was started.
     */
    public synchronized Record getRecord(long timestamp) {
        Record found = null;
        for (Record record : records) {
            if (record.startTime <= timestamp) {
                found = record;
            }
        }
        if (found == null) {
            found = records.isEmpty() ? new Record(type, timestamp) : records.get(0);
        }
        return found;
    }

    public synchronized JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (Record record : records) {
            array.put(record.toJson());
        }
        return array;
    }

    /** One session: its kind and start time. */
    public static class Record {
        public final int type;

        public final long startTime;

        public Record(int type, long startTime) {
            this.type = type;
            this.startTime = startTime;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("type", type);
                json.put("start_time", startTime);
            } catch (JSONException e) {
                // both values are plain numbers
            }
            return json;
        }
    }
}
