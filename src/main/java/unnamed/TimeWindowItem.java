/*
 * Holds one time window entry read from JSON: id, start and end times, URL and window size.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

 public class TimeWindowItem  {
    public int id;
    public long startTime;
    public long endTime;
    public String url;
    /**
     * This default of 3 lasts only until json2Obj runs, which sets -1 when the key is absent.
     */
    public int windSize = 3;


    public void json2Obj(JSONObject json) {

        try {
            // Missing keys give -1 for id and windSize, 0 for both times and an empty URL; a null
            // json is caught and logged, and the fields keep their old values.
            id = json.optInt("id",-1);
            startTime = json.optLong("startTime", 0);
            endTime = json.optLong("endTime", 0);
            url = json.optString("url","");
            windSize = json.optInt("windSize",-1);

        }catch (Exception e){
            LOG.e(e);
        }
    }
}
