/*
 * Accumulates signed usage deltas for one business, keeping a running total next to a per-source
 * breakdown, and turns the result into JSON. addUsage updates both views together, so the total
 * matches the sum of the per-source values as long as every change goes through it. toJson lists
 * every source in the detail array. toJsonAbove reports the same total but lists only sources
 * whose accumulated usage reaches a threshold.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Class that accumulates different capacity displacements of the same business related information
public class BizUsage {
    // business
    public String biz;
    // total usage
    public long usage = 0;
    // Detailed information of usage
    public Map<String, Long> sourceUsages;

    public BizUsage(String biz) {
        this.biz = biz;
        this.sourceUsages = new HashMap<>();
    }

    /**
     * Adds diff to the source's existing sum, or starts that sum at diff. For example,
     * addUsage("a", 5) and then addUsage("a", -2) leaves "a" at 3 and raises usage by 3 in all; a
     * negative diff lowers both.
     */
    public void addUsage(String source, long diff) {
        if (this.sourceUsages.containsKey(source)) {
            this.sourceUsages.put(source, this.sourceUsages.get(source) + diff);
        } else {
            this.sourceUsages.put(source, diff);
        }

        // The total is updated on every call, whether the source is new or already known.
        this.usage += diff;
    }

    /**
     * Produces {"biz", "usage", "detail": [{"source_id", "usage"}, ...]}. Detail order follows
     * HashMap iteration, so it is unspecified.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("biz", this.biz);
            object.put("usage", this.usage);

            JSONArray detailsArray = new JSONArray();
            if (sourceUsages != null && sourceUsages.size() > 0) {
                Set<Map.Entry<String, Long>> sourceUsageEntrySet = sourceUsages.entrySet();
                for (Map.Entry<String, Long> sourceUsageEntry : sourceUsageEntrySet) {
                    JSONObject detailObj = new JSONObject();
                    detailObj.put("source_id", sourceUsageEntry.getKey());
                    detailObj.put("usage", sourceUsageEntry.getValue());
                    detailsArray.put(detailObj);
                }
            }
            // detail is always present, and is an empty array when no source has been recorded.
            object.put("detail", detailsArray);
        } catch (JSONException e) {
        }

        return object;
    }

    /**
     * Same shape as toJson. usage stays the full total even when detail entries are filtered out.
     */
    public JSONObject toJsonAbove(long limit) {
        JSONObject object = new JSONObject();
        try {
            object.put("biz", this.biz);
            object.put("usage", this.usage);

            JSONArray detailsArray = new JSONArray();
            if (sourceUsages != null && sourceUsages.size() > 0) {
                Set<Map.Entry<String, Long>> sourceUsageEntrySet = sourceUsages.entrySet();
                for (Map.Entry<String, Long> sourceUsageEntry : sourceUsageEntrySet) {
                    // The threshold is inclusive: with limit 10, a source at exactly 10 is kept
                    // and one at 9 is dropped.
                    if (sourceUsageEntry.getValue() >= limit) {
                        JSONObject detailObj = new JSONObject();
                        detailObj.put("source_id", sourceUsageEntry.getKey());
                        detailObj.put("usage", sourceUsageEntry.getValue());
                        detailsArray.put(detailObj);
                    }
                }
            }

            object.put("detail", detailsArray);
        } catch (JSONException e) {
        }
        return object;
    }
}
