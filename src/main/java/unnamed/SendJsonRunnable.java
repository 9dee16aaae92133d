/*
 * When run, posts a LogEntry2 carrying the tag, JSON params and refresh flag to the EventBus2
 * singleton, so the post happens on whichever thread executes the runnable.
 */
package unnamed;

import org.json.JSONObject;

public class SendJsonRunnable implements Runnable {
    public final String requestTag;

    public final JSONObject jsonParams;

    public final boolean forceRefresh;

    public SendJsonRunnable(String _requestTag, JSONObject _jsonParams, boolean _forceRefresh) {
        this.requestTag = _requestTag;
        this.jsonParams = _jsonParams;
        this.forceRefresh = _forceRefresh;
    }

    @Override
    public void run() {
        EventBus2.getInstance().post(new LogEntry2(this.requestTag, this.jsonParams, this.forceRefresh));
    }
}
