/*
 * Keeps a shared map of timing records keyed by span name and writes each one as a JSON object
 * into a caller's array, emptying the map afterwards.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpanReporter.java的功能：性能打点记录上报类
 */
public class SpanReporter {

    /**
     * Keys take the form "module#span" or plain "span"; drainSpans splits them on "#".
     */
    public static final ConcurrentHashMap<String, TimedRecord> spans = new ConcurrentHashMap<>(4);

    /**
     * 将打点记录添加到参数指定的JSONArray中，并清空记录
     */
    public static void drainSpans(JSONArray array) {
        try {
            if (spans == null || spans.isEmpty()) {
                return;
            }
            for (Map.Entry<String, TimedRecord> entry : spans.entrySet()) {
                String key = entry.getKey();
                TimedRecord value = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                // "net#load" gives module_name net and span_name load; a key with two or more "#",
                // such as "a#b#c", splits into three or more parts and gets neither name, only the
                // times and thread.
                String[] split = key.split("#");
                if (split.length == 2){
                    jsonObject.put("module_name", split[0]);
                    jsonObject.put("span_name", split[1]);
                } else if (split.length == 1) {
                    jsonObject.put("span_name", split[0]);
                }
                jsonObject.put("start", value.timestamp);
                // The record's duration field is written under the key "end".
                jsonObject.put("end", value.duration);
                jsonObject.put("thread", value.label);
                array.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSONException, so the map is emptied whether or not every entry
            // was written to the array.
            spans.clear();
        }
    }
}
