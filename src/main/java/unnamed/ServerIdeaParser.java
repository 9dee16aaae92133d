package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerIdeaParser extends JsonHttpChannel<IdeaBeanData> {
    public int ideaType;
    public int sectionId;

    public ServerIdeaParser(int i, int sectionId) {
        this.ideaType = i;
        this.sectionId = sectionId;
    }

    @Override
    public IdeaBeanData parseBody(String str) throws JSONException {
        IdeaBeanData ideaBeanData = new IdeaBeanData();
        JSONObject jSONObject = new JSONObject(str);
        JSONObject totalObject = jSONObject.optJSONObject("total");
        // Both "total" and "data" must be JSON objects, or the keys() calls fail.
        Iterator<String> keys = totalObject.keys();
        int i = 0;
        while (keys.hasNext()) {
            i += totalObject.optInt(keys.next());
        }
        ideaBeanData.setTotal(i);
        HashMap<Double, ArrayList<TopicReply>> hashMap = new HashMap<>();
        JSONObject dataObject = jSONObject.optJSONObject("data");
        Iterator<String> dataKeys = dataObject.keys();
        // Data keys are numeric group ids. Keys that do not parse as a double are skipped, and so
        // are non-array values.
        while (dataKeys.hasNext()) {
            String next = dataKeys.next();
            JSONArray optJSONArray = dataObject.optJSONArray(next);
            if (optJSONArray != null) {
                Double valueOf;
                try {
                    valueOf = Double.valueOf(Double.parseDouble(next));
                } catch (Exception unused) {
                    continue;
                }
                ArrayList<TopicReply> arrayList = new ArrayList<>();
                // The group is mapped before its replies are parsed, so an empty array still
                // yields an empty list.
                hashMap.put(valueOf, arrayList);
                for (int index = 0; index < optJSONArray.length(); index++) {
                    TopicReply json2Bean = TopicReply.json2Bean(optJSONArray.getString(index));
                    // Each reply is tagged with this parser's idea type, its section, and its own
                    // group key.
                    json2Bean.ideaType = this.ideaType;
                    json2Bean.sectionId = this.sectionId;
                    json2Bean.groupId = valueOf;
                    json2Bean.percentVisible = true;
                    arrayList.add(json2Bean);
                }
            }
        }
        ideaBeanData.setServerIdeaData(hashMap);
        return ideaBeanData;
    }
}
