package unnamed;

import org.json.JSONObject;

/**
 * Told of an event of a model by the id of the callback it answers, with or without data; EventDispatcher3
 * hands each one to every listener it holds.
 */
public interface CallbackEventListener {
    void notifyEvent(long callbackId, String modelId);

    void notifyEventWithData(long callbackId, String modelId, JSONObject data);
}
