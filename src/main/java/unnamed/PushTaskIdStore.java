package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The task ids of the push messages already handled (the newest MAX_SIZE), so that a message delivered twice is
 * handled once. The ids are kept in the database as a JSON array; until they have been read from there once, the
 * store is initialising and a duplicate check first loads them.
 */
public class PushTaskIdStore implements Serializable {
    private static final long serialVersionUID = -2381716538052263947L;

    /**
     * How many task ids are kept.
     */
    public static final int MAX_SIZE = 100;

    private final LinkedList<String> taskIds = new LinkedList<>();

    private boolean loaded;

    private transient Thread transactionThread;

    /**
     * @return whether the ids have not been loaded from the database yet
     */
    public synchronized boolean isInitIng() {
        return !loaded;
    }

    /**
     * Marks the loading from the database as started by the thread.
     */
    public synchronized void beginTransaction(Thread thread) {
        transactionThread = thread;
    }

    /**
     * Marks the loading as finished: from now on the store answers by itself.
     */
    public synchronized void endTransaction() {
        transactionThread = null;
        loaded = true;
    }

    public synchronized boolean contains(String taskId) {
        return taskId != null && taskIds.contains(taskId);
    }

    /**
     * Adds the id as the newest; the oldest ids go beyond MAX_SIZE.
     */
    public synchronized void addLast(String taskId) {
        if (taskId == null || taskIds.contains(taskId)) {
            return;
        }
        taskIds.addLast(taskId);
        while (taskIds.size() > MAX_SIZE) {
            taskIds.removeFirst();
        }
    }

    /**
     * @return the ids as a JSON array, oldest first
     */
    public synchronized String toJsonString() {
        JSONArray array = new JSONArray();
        for (String taskId : taskIds) {
            array.put(taskId);
        }
        return array.toString();
    }

    /**
     * Replaces the ids of the store with those of the JSON array (as toJsonString writes them).
     *
     * @return the store
     * @throws JSONException when the text is not such an array
     */
    public static PushTaskIdStore getJsonStringInstance(PushTaskIdStore store, String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        synchronized (store) {
            store.taskIds.clear();
            for (int i = 0; i < array.length(); i++) {
                store.addLast(array.optString(i, null));
            }
        }
        return store;
    }
}
