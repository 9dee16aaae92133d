/*
 * Parses one JSON command string into a CloudMessage on whatever thread runs it, then offers the
 * message to the presenter's handlers in iteration order. Any parse failure leaves the message
 * null, so nothing is dispatched and the null is only logged in debug builds.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class CloudMessageDispatcher implements Runnable {

    public final CloudMessagePresenter presenter;

    public final String command;

    public CloudMessageDispatcher(CloudMessagePresenter presenter, String command) {
        this.presenter = presenter;
        this.command = command;
    }

    @Override
    public void run() {
        CloudMessage message = null;
        // A null or empty command skips parsing entirely and also leaves message null.
        if (!TextUtils.isEmpty(command)) {
            try {
                CloudMessage parsed = new CloudMessage();
                JSONObject json = new JSONObject(command);
                parsed.command_id = json.optString("command_id");
                parsed.type = json.optString("type");
                String rawParams = json.optString("params");
                JSONObject emptyParams = new JSONObject();
                // optString returns an empty string for a missing key, so an absent params key
                // gives params "" and an empty JSONObject as data; data is therefore never null on
                // a parsed message.
                JSONObject params = !TextUtils.isEmpty(rawParams) ? new JSONObject(rawParams) : emptyParams;
                parsed.params = rawParams;
                parsed.data = params;
                message = parsed;
            } catch (Exception e) {
                // malformed messages are dropped
            }
        }
        if (GlobalConfig.isDebug()) {
            StatsLogger.log("CloudMessage", new String[]{"handleCloudMessageInternal cloudMessage=" + message});
        }
        if (message != null) {
            // the first handler that accepts the message stops the dispatch
            Iterator<CloudMessageHandler> iterator = presenter.handlers.iterator();
            // handle() runs inside the loop condition and the body is empty, so each handler is
            // asked at most once and the loop also ends when the list runs out.
            while (iterator.hasNext() && !iterator.next().handle(message)) {
            }
        }
    }
}
