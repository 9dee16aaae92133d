// Stand-in for the QingTing audio host as the QingTing v1 module asks it (job 31; unnamed.AppConstants.HOST,
// unnamed.HttpConfigManager): GET media/v7/hotpage?category=<id> answers a category's recommend page,
// {"errcode": 0, "data": [sections]} (HomeRecommed: each section a type, a title, a link and its items); a
// category the data doesn't hold answers errcode 404 with no sections. Data: stubs/server/data/qingting/hotpage.json.
package stubserver;

import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QingtingRoutes {
    private QingtingRoutes() {
    }

    static void register() {
        StubServer.register("/media/v7/hotpage", QingtingRoutes::hotpage);
    }

    private static StubServer.Response hotpage(StubServer.Request request) throws IOException, JSONException {
        JSONObject categories = new JSONObject(StubServer.data("qingting/hotpage.json")).getJSONObject("categories");
        JSONArray sections = categories.optJSONArray(request.param("category", "0"));
        JSONObject answer = new JSONObject();
        answer.put("errcode", sections == null ? 404 : 0);
        answer.put("errmsg", sections == null ? "no such category" : "");
        answer.put("data", sections == null ? new JSONArray() : sections);
        return StubServer.Response.json(answer.toString());
    }
}
