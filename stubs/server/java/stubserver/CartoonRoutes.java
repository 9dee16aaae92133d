// Stand-in for the reading core's comic answers (job 7): a comic's chapter list (ca=CartoonChaplistUpdate&bid=&sid=&vs=,
// the JSON CartoonUtil.onParserList reads: attr, priceInfo, freecp, chapters), holding the chapters from sid on, with
// the list's version; no account is signed in here, so accountInfo is left out. Comics:
// stubs/server/data/cartoon/<bookId>.json (the whole list).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CartoonRoutes {
    private CartoonRoutes() {
    }

    static void register() {
        StubServer.register("ca:CartoonChaplistUpdate", CartoonRoutes::chapterList);
    }

    private static StubServer.Response chapterList(StubServer.Request request) throws Exception {
        String list = StubServer.data("cartoon/" + request.param("bid", "").replaceAll("[^0-9]", "") + ".json");
        if (list == null) {
            return null;
        }
        JSONObject answer = new JSONObject(list);
        int from = Integer.parseInt(request.param("sid", "1"));
        JSONArray all = answer.getJSONArray("chapters");
        JSONArray chapters = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") >= from) {
                chapters.put(all.getJSONObject(i));
            }
        }
        return StubServer.Response.json(answer.put("chapters", chapters).toString());
    }
}
