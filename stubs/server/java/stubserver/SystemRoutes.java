// Stand-in route of the book search that the system search's suggestions use (GlobalSearchManager, read by
// SearchUtil2.parseResult: code, body.book.datas[] of data_type 0 with data_info bookId, displayBookName,
// bookAuthor, bookDescription, picUrl, a plain cover at /covers/<bookId>.png): the books of
// stubs/server/data/system/books.json whose title or author holds the keyword, at most pageSize of them; with
// type=bkList (the book list search, BookListApi.getSearchBookListResult: body.bkList.page, datas[]) the asked page of
// the book lists of stubs/server/data/messages/booklists.json whose name or description holds it; with
// Act=getSuggestionWithType the suggestions for a typed word (the book titles and list names that hold it). The hot
// words of the search box (/zyfm/u/p/api.php?Act=searchHotword, read by PopWordHelper: code, body[] of hotword,
// description): the first size titles of that catalogue. And the start's settings from
// stubs/server/data/system/config.json: the bottom bar (ca=BottomNaviConfig, body.bottomMenu, read by
// NavigationTabManager; items without name or icon keep the app's own tabs), the signed-in user's tab menu
// (ca=TabConfig, body.tabId, the tab the main screen opens on, and body.menu[]; its third tab has no icon of its own),
// the warm start ad's interval
// (ca=WarmAdConfig, body.screenAdTime, intervalDays), the A/B experiments of the asked resourceIds (ca=Ab,
// body.result.<id>.params.id; none held), the configs of the asked tasks (ca=InitMsgTask, data[]: the slide
// configuration, task 8, whose plug-in list points its downloads at this server's /plugins/, which holds no plug-in
// files), and behaviour uploads (ca=RealtimeBehaviorUpload: code 0 for a signed upload with its data, else
// code 1). The network diagnosis' link and CDN checks (ca=DiagnoseLink, ca=DiagnoseCdn, read by NetworkDiagnosePresenter): the text "ok".
// The shelf's ad slots (ca=AdConfig, read by SignHelper.parseSignAd: code, body.ads[]): ads are not served here, so
// none of the asked slots holds one. The font page's download lists (ca=FileDownloadList<type>, 1 Chinese and 7 English
// fonts, read by FileDownloadListLoader: Result[] of Type, ShowName, FileName, DownloadUrl, ...) from
// stubs/server/data/system/fonts.json, and their font files at /fonts/<FileName> (a copy of a font this machine has).
package stubserver;

import java.io.File;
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
        try {
            JSONArray books = new JSONArray(StubServer.data("system/books.json"));
            for (int i = 0; i < books.length(); i++) {
                int bookId = books.getJSONObject(i).getInt("bookId");
                StubServer.register("/covers/" + bookId + ".png", request -> StubServer.Response.cover(bookId));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        StubServer.register("/zyfm/u/p/api.php", SystemRoutes::hotWords);
        StubServer.register("ca:BottomNaviConfig", request -> answer(new JSONObject().put("bottomMenu", config().getJSONArray("bottomMenu"))));
        StubServer.register("ca:TabConfig", request -> answer(config().getJSONObject("tabConfig")));
        StubServer.register("ca:WarmAdConfig", request -> answer(config().getJSONObject("warmAd")));
        StubServer.register("ca:Ab", request -> {
            JSONObject held = config().getJSONObject("ab"), result = new JSONObject();
            for (String id : request.param("resourceIds", "").split(",")) {
                if (held.has(id.trim())) {
                    result.put(id.trim(), held.getJSONObject(id.trim()));
                }
            }
            return answer(new JSONObject().put("result", result));
        });
        StubServer.register("ca:InitMsgTask", request -> {
            JSONObject held = config().getJSONObject("tasks");
            JSONArray data = new JSONArray();
            for (String id : request.param("tasks", "").split(",")) {
                if (held.has(id.trim())) {
                    data.put(new JSONObject(held.getJSONObject(id.trim()).toString().replace("{base}", request.base())));
                }
            }
            return StubServer.Response.json(new JSONObject().put("code", 0).put("data", data).toString());
        });
        StubServer.register("ca:AdConfig", request -> answer(new JSONObject().put("ads", new JSONArray())));
        try {
            JSONObject fonts = new JSONObject(StubServer.data("system/fonts.json"));
            for (java.util.Iterator<String> types = fonts.keys(); types.hasNext(); ) {
                String type = types.next();
                JSONArray list = fonts.getJSONArray(type);
                StubServer.register("ca:FileDownloadList" + type, request -> StubServer.Response.json(
                        new JSONObject().put("Result", new JSONArray(list.toString().replace("{base}", request.base()))).toString()));
                for (int i = 0; i < list.length(); i++) {
                    File font = new File(StubServer.DATA, "system/fonts/" + list.getJSONObject(i).getString("FileName"));
                    StubServer.register("/fonts/" + font.getName(), request -> StubServer.Response.file(font, "font/ttf"));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        StubServer.register("ca:DiagnoseLink", request -> StubServer.Response.text("text/plain", "ok"));
        StubServer.register("ca:DiagnoseCdn", request -> StubServer.Response.text("text/plain", "ok"));
        StubServer.register("ca:RealtimeBehaviorUpload", request -> {
            boolean taken = !request.param("data", "").isEmpty() && !request.param("sign", "").isEmpty();
            return StubServer.Response.json(new JSONObject().put("code", taken ? 0 : 1)
                    .put("msg", taken ? "" : "no data or sign").toString());
        });
    }

    private static JSONObject config() throws IOException, JSONException {
        return new JSONObject(StubServer.data("system/config.json"));
    }

    private static StubServer.Response answer(JSONObject body) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("body", body).toString());
    }

    private static StubServer.Response hotWords(StubServer.Request request) throws IOException, JSONException {
        if (!"searchHotword".equals(request.param("Act", ""))) {
            return null;
        }
        int size = Integer.parseInt(request.param("size", "5"));
        JSONArray books = new JSONArray(StubServer.data("system/books.json")), words = new JSONArray();
        for (int i = 0; i < books.length() && words.length() < size; i++) {
            JSONObject book = books.getJSONObject(i);
            words.put(new JSONObject().put("hotword", book.getString("displayBookName"))
                    .put("description", book.getString("bookDescription")));
        }
        return StubServer.Response.json(new JSONObject().put("code", 0).put("body", words).toString());
    }

    /**
     * The book lists of messages/booklists.json whose name or description holds the keyword, the asked page of them
     * (BookListApi.getSearchBookListResult: body.bkList.page and its datas[]).
     */
    private static StubServer.Response bookLists(StubServer.Request request, String keyword, int size)
            throws IOException, JSONException {
        JSONObject all = new JSONObject(StubServer.data("messages/booklists.json"));
        JSONArray hits = new JSONArray();
        for (java.util.Iterator<String> ids = all.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject list = all.optJSONObject(id);
            if (list == null) {
                continue; // the channel's classes
            }
            String words = (list.getString("name") + " " + list.optString("description")).toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && words.contains(keyword)) {
                hits.put(new JSONObject().put("id", id).put("name", list.getString("name"))
                        .put("description", list.optString("description")).put("user_nick", list.optString("user_nick"))
                        .put("count", list.getJSONArray("books").length()));
            }
        }
        int page = Math.max(1, Integer.parseInt(request.param("currentPage", "1")));
        JSONArray datas = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(hits.length(), page * size); i++) {
            datas.put(hits.get(i));
        }
        JSONObject pageInfo = new JSONObject().put("currentPage", page).put("totalPage", (hits.length() + size - 1) / size)
                .put("totalRecord", hits.length()).put("pageSize", size);
        JSONObject body = new JSONObject().put("bkList", new JSONObject().put("page", pageInfo).put("datas", datas));
        return answer(body);
    }

    /**
     * The suggestions for a typed word (BookListApi.getSearchSuggestion: body.suggestion[] of word, type): the titles of
     * system/books.json and the names of the book lists that hold it; type is the suggestType the word is then searched
     * with, 0 as for a typed word (no kinds of suggestion are held).
     */
    private static StubServer.Response suggestions(String word) throws IOException {
        try {
            java.util.List<String> names = new java.util.ArrayList<>();
            JSONArray books = new JSONArray(StubServer.data("system/books.json"));
            for (int i = 0; i < books.length(); i++) {
                names.add(books.getJSONObject(i).getString("displayBookName"));
            }
            JSONObject lists = new JSONObject(StubServer.data("messages/booklists.json"));
            for (java.util.Iterator<String> ids = lists.keys(); ids.hasNext(); ) {
                JSONObject list = lists.optJSONObject(ids.next());
                if (list != null) {
                    names.add(list.getString("name"));
                }
            }
            JSONArray suggestion = new JSONArray();
            for (String name : names) {
                if (!word.isEmpty() && name.toLowerCase(Locale.ROOT).contains(word)) {
                    suggestion.put(new JSONObject().put("word", name).put("type", 0));
                }
            }
            return answer(new JSONObject().put("suggestion", suggestion));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static StubServer.Response search(StubServer.Request request) throws IOException {
        if ("getSuggestionWithType".equals(request.param("Act", ""))) {
            return suggestions(request.param("word", "").toLowerCase(Locale.ROOT));
        }
        if (!"searchMultiple".equals(request.param("Act", ""))) {
            return null;
        }
        try {
            String keyword = request.param("keyWord", "").toLowerCase(Locale.ROOT);
            int size = Integer.parseInt(request.param("pageSize", "10"));
            if ("bkList".equals(request.param("type", ""))) {
                return bookLists(request, keyword, size);
            }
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
