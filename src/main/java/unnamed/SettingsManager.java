/*
 * Keeps one process-wide settings JSONObject and tells registered listeners when it is first set.
 * The first setSettings call stores a copy and notifies each listener with 0 on the calling
 * thread. Later calls change nothing but still return true. getSettings returns a fresh copy
 * rebuilt from the stored text, or null before any set.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {
    /**
     * Copy-on-write lets listeners be added while a notification is iterating.
     */
    public CopyOnWriteArrayList<NotifyListener> listeners = new CopyOnWriteArrayList<>();
    public JSONObject settings;

    /**
     * Lazy holder: INSTANCE is created when this class is first used.
     */
    public static class SettingsHolder
    {
        public static final SettingsManager INSTANCE=new SettingsManager();

        public static SettingsManager getInstance()
        {
            return INSTANCE;
        }
    }

    private void notifyListeners() {
        Iterator<NotifyListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onNotify(0);
        }
    }

    public static SettingsManager getInstance() {
        return SettingsHolder.getInstance();
    }

    public void addListener(NotifyListener notifyListener) {
        this.listeners.add(notifyListener);
    }

    public JSONObject getSettings() {
        if (this.settings == null) {
            return null;
        }
        try {
            return new JSONObject(this.settings.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean setSettings(JSONObject jSONObject) {
        if (this.settings == null) {
            try {
                this.settings = new JSONObject(jSONObject.toString());
                notifyListeners();
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public SettingsManager() {
    }

}
