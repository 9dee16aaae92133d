package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The message of the app's event bus: an action with extras, like an Intent's. Subscribers pick
 * the messages by action (EventSubscriber.addAction) and read the extras under the keys that the
 * poster used.
 */
public class EventMessage {
    private String action;

    private final Map<String, Object> extras = new HashMap<>();

    public EventMessage() {
    }

    public EventMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public EventMessage setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Stores any value under the key; the typed getters read it back.
     */
    public EventMessage putExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public String getStringExtra(String key) {
        Object value = extras.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getIntExtra(String key, int defaultValue) {
        Object value = extras.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLongExtra(String key, long defaultValue) {
        Object value = extras.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        Object value = extras.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String[] getStringArrayExtra(String key) {
        Object value = extras.get(key);
        return value instanceof String[] ? (String[]) value : null;
    }

    public Bundle getBundleExtra(String key) {
        Object value = extras.get(key);
        return value instanceof Bundle ? (Bundle) value : null;
    }

    public Serializable getSerializableExtra(String key) {
        Object value = extras.get(key);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    @Override
    public String toString() {
        return "EventMessage{action=" + action + ", extras=" + extras.keySet() + "}";
    }
}
