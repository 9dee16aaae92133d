/*
 * Turns a JSON body into IdeaBeanData. The values under "total" are summed into one count. Each
 * numeric key under "data" becomes a group of TopicReply items, tagged with this parser's
 * ideaType, sectionId and that group id. The body must hold both objects, because keys() is called
 * on each without a null check.
 */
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

    public ServerIdeaParser(int ideaType, int sectionId) {
        this.ideaType = ideaType;
        this.sectionId = sectionId;
    }

    @Override
    public IdeaBeanData parseBody(String body) throws JSONException {
        IdeaBeanData ideaBeanData = new IdeaBeanData();
        JSONObject root = new JSONObject(body);
        JSONObject totalObject = root.optJSONObject("total");
        Iterator<String> keys = totalObject.keys();
        int total = 0;
        while (keys.hasNext()) {
            // optInt yields 0 for a value that is not a number, so {"a":3,"b":"x"} totals 3.
            total += totalObject.optInt(keys.next());
        }
        ideaBeanData.setTotal(total);
        HashMap<Double, ArrayList<TopicReply>> repliesByGroup = new HashMap<>();
        JSONObject dataObject = root.optJSONObject("data");
        Iterator<String> dataKeys = dataObject.keys();
        while (dataKeys.hasNext()) {
            String groupKey = dataKeys.next();
            JSONArray replyArray = dataObject.optJSONArray(groupKey);
            // A value under "data" that is not an array is skipped.
            if (replyArray != null) {
                Double groupId;
                try {
                    // Keys are parsed as doubles, so "12" becomes 12.0, and a non-numeric key
                    // skips its array. Keys "1" and "1.0" both map to 1.0, and the later one
                    // replaces the earlier.
                    groupId = Double.valueOf(Double.parseDouble(groupKey));
                } catch (Exception unused) {
                    continue;
                }
                ArrayList<TopicReply> replies = new ArrayList<>();
                repliesByGroup.put(groupId, replies);
                for (int index = 0; index < replyArray.length(); index++) {
                    TopicReply reply = TopicReply.json2Bean(replyArray.getString(index));
                    reply.ideaType = this.ideaType;
                    reply.sectionId = this.sectionId;
                    reply.groupId = groupId;
                    reply.percentVisible = true;
                    replies.add(reply);
                }
            }
        }
        ideaBeanData.setServerIdeaData(repliesByGroup);
        return ideaBeanData;
    }
}
