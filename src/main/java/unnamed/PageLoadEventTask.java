/*
 * Posts a "page_load" TraceEvent on the default EventBus2 when run. The measurements hold one
 * entry mapping key to costTime, and the event map sets "scene" to the page name.
 */
package unnamed;

import org.json.JSONObject;

public class PageLoadEventTask implements Runnable {
    public final String key;
    public final long costTime;
    public final String name;

    public PageLoadEventTask(String key, long costTime, String pageName) {
        this.key = key;
        this.costTime = costTime;
        this.name = pageName;
    }

    @Override
    public void run() {
        // Any exception is swallowed, so a failure simply drops the event.
        try {
            JSONObject kvJson = new JSONObject();
            kvJson.put(key, costTime);

            JSONObject eventMap = new JSONObject();
            eventMap.put("scene", name);
            TraceEvent event = new TraceEvent("page_load", "page_load",
                    "", false, kvJson, eventMap, null);
            EventBus2.getDefault().post(event);
        } catch (Exception e) {
        }
    }
}
