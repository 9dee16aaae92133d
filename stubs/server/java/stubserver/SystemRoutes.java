// Stand-in route of the book search that the system search's suggestions use (GlobalSearchManager, read by
// SearchUtil2.parseResult: code, body.book.datas[] of data_type 0 with data_info bookId, displayBookName,
// bookAuthor, bookDescription, picUrl): the books of stubs/server/data/system/books.json whose title or author
// holds the keyword, at most pageSize of them.
package stubserver;

import java.io.IOException;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SystemRoutes {
    private SystemRoutes() {
    }

    static void register() {
        StubServer.register("/zybook3/u/p/api.php", SystemRoutes::search);
    }

    private static StubServer.Response search(StubServer.Request request) throws IOException {
        if (!"searchMultiple".equals(request.param("Act", ""))) {
            return null;
        }
        try {
            String keyword = request.param("keyWord", "").toLowerCase(Locale.ROOT);
            int size = Integer.parseInt(request.param("pageSize", "10"));
            JSONArray books = new JSONArray(StubServer.data("system/books.json"));
            JSONArray datas = new JSONArray();
            for (int i = 0; i < books.length() && datas.length() < size; i++) {
                JSONObject book = books.getJSONObject(i);
                String words = (book.getString("displayBookName") + " " + book.getString("bookAuthor")).toLowerCase(Locale.ROOT);
                if (!keyword.isEmpty() && words.contains(keyword)) {
                    JSONObject info = new JSONObject(book.toString())
                            .put("picUrl", request.base() + "/covers/" + book.getInt("bookId") + ".png");
                    datas.put(new JSONObject().put("data_type", 0).put("data_info", info));
                }
            }
            JSONObject body = new JSONObject().put("book", new JSONObject().put("datas", datas));
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("body", body).toString());
        } catch (JSONException | NumberFormatException e) {
            return StubServer.Response.json("{\"code\":1,\"msg\":\"bad request\"}");
        }
    }
}
