// Stand-in for the reader cloud's content service as the listen module's audio store and player ask it:
// POST <GRS host><interface>, a JSON body {..., "data": {...}} (CloudRequest); each answer is
// {"retCode", "retMsg", "data": <the response bean's fields>}, the form CloudRequest.convertResp parses.
// getCatalogInfo: a store catalog (GetCatalogInfoResp: catalog with its columns of audio books, paged by
// offset/count); an unknown catalog answers retCode 401007, the code CatalogRequestUtils reads as deleted.
// getTabList: the store's tabs (GetTabBriefResp: tab, each with its tabId, tabName and method, "Sound" for the audio
// store); getCatalogList: a tab's catalogs (GetCatalogListResp: catalogList of catalogId and catalogName), none for
// a tab the data doesn't hold.
// getColumnBookList: a column's books (GetColumnBookListResp: content, paged by offset/count, hasNextPage), a catalog's
// or operation column's; none for a column the data doesn't hold.
// getOPColumns: the operation columns of an opType (GetOPColumnsResp, paged the same way; 8 is the VIP page's
// book list), none for a type the data doesn't hold.
// getHotKeys: the search's hot words (GetHotKeysResp: searchHotKey[0].hotKeys), the names of the catalogue's books;
// getRecommendKeys: the search bar's rotating hints (GetRecommendKeysResponse: keywords of recWord), the same names.
// startPlay (ReaderProvision host): a book's detail, the chapter to play (the one asked for, else the first)
// and its play info, whose playUrl is this server's /listen/audio?chapterId=<id>, a short silent WAV of the
// chapter's length ("seconds", default 1); getPlayInfo (ReaderPlay host): a chapter's play info. An unknown
// book answers 401027 (book not found), an unknown chapter 404027 (chapter gone), the codes the player reads.
// A paid chapter (chapterPayType not 0), audio or e-book, is refused with 404001 (not ordered: this server sells
// nothing) and its URL not handed out: getPlayInfo answers no data, startPlay the book's detail and the chapter
// without its sources or play info (the client then goes to the purchase step); its file is refused (403).
// An e-book's (bookType 1) chapter plays as its file: playUrl is /listen/ebook?chapterId=<id>, the plain text file
// stubs/server/data/listen-detail/ebooks/<id>.txt; a chapter marked drmFlag 1 says so (the client has no DRM
// licence); its source is a chapter file (playSourceType 1) of version 1. Every play info carries its drmFlag (0
// unless marked), which the download's play info handler reads.
// Data: stubs/server/data/listen/store.json (the catalogs); their books are the audio books of
// stubs/server/data/listen-detail/books.json, the catalogue the detail page's routes serve too.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListenStoreRoutes {
    private ListenStoreRoutes() {
    }

    static void register() {
        route("/readcontentserverservice/v1/content/getCatalogInfo", ListenStoreRoutes::catalog);
        route("/readcontentserverservice/v1/content/getOPColumns", ListenStoreRoutes::opColumns);
        route("/readcontentserverservice/v1/content/getColumnBookList", (data, base) -> {
            JSONArray ids = new JSONArray(), content = new JSONArray(), books = books();
            JSONObject store = store();
            for (String list : new String[] {"catalogs", "opColumns"}) {
                for (int i = 0; i < store.getJSONArray(list).length(); i++) {
                    JSONObject column = find(store.getJSONArray(list).getJSONObject(i).getJSONArray("columns"), "columnId", data.optString("columnId"));
                    ids = column == null ? ids : column.getJSONArray("books");
                }
            }
            int offset = data.optInt("offset", 0);
            int end = data.has("count") ? Math.min(ids.length(), offset + data.getInt("count")) : ids.length();
            for (int i = offset; i < end; i++) {
                content.put(new JSONObject().put("type", 1).put("book", briefInfo(find(books, "bookId", ids.getString(i)))));
            }
            return ok(new JSONObject().put("hasNextPage", end < ids.length() ? 1 : 0).put("content", content));
        });
        route("/readcontentserverservice/v1/content/getTabList", (data, base) -> {
            JSONArray tabs = new JSONArray(store().getJSONArray("tabs").toString());
            for (int i = 0; i < tabs.length(); i++) {
                tabs.getJSONObject(i).remove("catalogs");
            }
            return ok(new JSONObject().put("tab", tabs));
        });
        route("/readcontentserverservice/v1/content/getCatalogList", (data, base) -> {
            JSONObject store = store(), tab = find(store.getJSONArray("tabs"), "tabId", data.optString("tabId"));
            JSONArray list = new JSONArray(), ids = tab == null ? new JSONArray() : tab.getJSONArray("catalogs");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject catalog = find(store.getJSONArray("catalogs"), "catalogId", ids.getString(i));
                list.put(new JSONObject().put("catalogId", catalog.getString("catalogId")).put("catalogName", catalog.getString("catalogName")));
            }
            return ok(new JSONObject().put("catalogList", list));
        });
        route("/readprovisionservice/v1/book/startPlay", ListenStoreRoutes::startPlay);
        route("/readplayserverservice/v1/play/getPlayInfo", ListenStoreRoutes::playInfo);
        route("/readcontentserverservice/v1/search/getHotKeys", (data, base) -> {
            JSONArray names = new JSONArray(), books = books();
            for (int i = 0; i < books.length(); i++) {
                names.put(books.getJSONObject(i).getString("bookName"));
            }
            return ok(new JSONObject().put("searchHotKey", new JSONArray().put(new JSONObject().put("hotKeys", names))));
        });
        route("/readcontentserverservice/v1/search/getRecommendKeys", (data, base) -> {
            JSONArray keywords = new JSONArray(), books = books();
            for (int i = 0; i < books.length(); i++) {
                keywords.put(new JSONObject().put("recWord", books.getJSONObject(i).getString("bookName")));
            }
            return ok(new JSONObject().put("keywords", keywords));
        });
        StubServer.register("/listen/audio", ListenStoreRoutes::audio);
        StubServer.register("/listen/ebook", request -> {
            File file = ebook(request.param("chapterId", ""));
            return paidChapter(chapter(request.param("chapterId", ""))) ? notBought()
                    : file.isFile() ? StubServer.Response.file(file, "text/plain") : null;
        });
    }

    private interface JsonRoute {
        JSONObject handle(JSONObject data, String base) throws IOException, JSONException;
    }

    /** Registers a POST route whose handler gets the body's "data" and the server's base, and answers JSON. */
    private static void route(String path, JsonRoute route) {
        StubServer.register(path, request -> {
            return StubServer.Response.json(route.handle(StubServer.cloudData(request, false), request.base()).toString());
        });
    }

    private static JSONObject store() throws IOException, JSONException {
        return new JSONObject(StubServer.data("listen/store.json"));
    }

    static JSONArray books() throws IOException, JSONException {
        return new JSONObject(StubServer.data("listen-detail/books.json")).getJSONArray("books");
    }

    static JSONObject find(JSONArray list, String key, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("retCode", code).put("retMsg", message);
    }

    /** A success answer: the response bean's fields go in "data" (CloudRequest.convertResp converts only that). */
    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("retCode", 0).put("retMsg", "").put("data", data);
    }

    /** The book as a BookBriefInfo of the store: its own fields, and trialFlag 1 (it may be tried). */
    private static JSONObject briefInfo(JSONObject book) throws JSONException {
        JSONObject brief = new JSONObject().put("trialFlag", 1);
        for (String key : new String[] {"bookId", "bookName", "bookType", "summary", "sum", "payType", "score",
                "playNum", "artist"}) {
            brief.putOpt(key, book.opt(key));
        }
        return brief;
    }

    /** A catalog's columns from offset on (count of them, all if no count), each with its books. */
    private static JSONObject catalog(JSONObject data, String base) throws IOException, JSONException {
        JSONObject catalog = find(store().getJSONArray("catalogs"), "catalogId", data.optString("catalogId"));
        if (catalog == null) {
            return error(401007, "catalog not found");
        }
        JSONArray columns = catalog.getJSONArray("columns");
        int offset = data.optInt("offset", 0);
        int end = data.has("count") ? Math.min(columns.length(), offset + data.getInt("count")) : columns.length();
        return ok(new JSONObject().put("hasNextPage", end < columns.length() ? 1 : 0).put("catalog", new JSONObject()
                .put("catalogId", catalog.getString("catalogId")).put("catalogName", catalog.getString("catalogName"))
                .put("columnList", columns(columns, offset, end))));
    }

    /** The columns from offset to end as the cloud's Column beans, each with its books as contents. */
    private static JSONArray columns(JSONArray columns, int offset, int end) throws IOException, JSONException {
        JSONArray columnList = new JSONArray();
        for (int i = offset; i < end; i++) {
            JSONObject column = columns.getJSONObject(i);
            JSONArray content = new JSONArray();
            JSONArray ids = column.getJSONArray("books");
            for (int j = 0; j < ids.length(); j++) {
                JSONObject book = find(books(), "bookId", ids.getString(j));
                content.put(new JSONObject().put("type", 1).put("book", briefInfo(book)));
            }
            columnList.put(new JSONObject().put("columnId", column.getString("columnId"))
                    .put("columnName", column.getString("columnName")).put("template", column.getString("template"))
                    .put("columnType", 0).put("content", content));
        }
        return columnList;
    }

    /**
     * GetOPColumnsResp: the operation columns of the asked opType (8: the VIP page's book list), from offset on
     * (count of them, all if no count); none held for the type (the store's floating and dialog adverts) is an
     * empty column list.
     */
    private static JSONObject opColumns(JSONObject data, String base) throws IOException, JSONException {
        JSONObject op = find(store().getJSONArray("opColumns"), "opType", data.optString("opType"));
        JSONArray columns = op == null ? new JSONArray() : op.getJSONArray("columns");
        int offset = data.optInt("offset", 0);
        int end = data.has("count") ? Math.min(columns.length(), offset + data.getInt("count")) : columns.length();
        return ok(new JSONObject().put("hasNextPage", end < columns.length() ? 1 : 0)
                .put("columns", columns(columns, Math.min(offset, end), end)));
    }

    /** The chapter of the catalogue's books, or null. */
    private static JSONObject chapter(String chapterId) throws IOException, JSONException {
        JSONArray books = books();
        for (int i = 0; i < books.length(); i++) {
            JSONObject chapter = find(books.getJSONObject(i).getJSONArray("chapters"), "chapterId", chapterId);
            if (chapter != null) {
                return chapter;
            }
        }
        return null;
    }

    /** StartPlayResp: bookDetail, playChapterInfo (with its source) and playInfo of the chapter to play. */
    private static JSONObject startPlay(JSONObject data, String base) throws IOException, JSONException {
        JSONObject book = find(books(), "bookId", data.optString("bookId"));
        if (book == null) {
            return error(401027, "book not found");
        }
        JSONObject play = play(book, data, base);
        if (play == null) {
            return error(404027, "chapter not found");
        }
        JSONObject detail = briefInfo(book).put("spId", book.optString("spId")).put("beOverFlag", book.optInt("beOverFlag"))
                .put("spBookId", book.optJSONArray("spBookId")).putOpt("spName", book.opt("spName"))
                .putOpt("onOffShelf", book.opt("onOffShelf"));
        if (paid(play)) {
            play.remove("playInfo");
            play.getJSONObject("playChapterInfo").remove("chapterSourceInfos");
        }
        return (paid(play) ? error(404001, "chapter not ordered") : ok(play)).put("data", play.put("bookDetail", detail));
    }

    /** GetPlayInfoResp: playChapterInfo and playInfo of the chapter asked for. */
    private static JSONObject playInfo(JSONObject data, String base) throws IOException, JSONException {
        JSONObject book = find(books(), "bookId", data.optString("bookId"));
        if (book == null) {
            return error(401027, "book not found");
        }
        JSONObject play = play(book, data, base);
        return play == null ? error(404027, "chapter not found") : paid(play) ? error(404001, "chapter not ordered") : ok(play);
    }

    /** Whether the chapter is paid (chapterPayType not 0): nothing is ever bought here, so it is not ordered. */
    private static boolean paid(JSONObject play) throws JSONException {
        return paidChapter(play.getJSONObject("playChapterInfo"));
    }

    /** playChapterInfo and playInfo of the chapter "chapterId" (else the first), or null for an unknown chapter. */
    private static JSONObject play(JSONObject book, JSONObject data, String base) throws JSONException {
        JSONArray chapters = book.getJSONArray("chapters");
        JSONObject chapter = data.has("chapterId") ? find(chapters, "chapterId", data.getString("chapterId"))
                : chapters.getJSONObject(0);
        if (chapter == null) {
            return null;
        }
        boolean ebook = "1".equals(book.optString("bookType"));
        String url = base + (ebook ? "/listen/ebook?chapterId=" : "/listen/audio?chapterId=") + chapter.getString("chapterId");
        int seconds = chapter.optInt("seconds", 1);
        int size = size(book, chapter);
        JSONObject playChapter = new JSONObject().put("bookId", book.getString("bookId"))
                .put("chapterPayType", chapter.optInt("chapterPayType"))
                .put("spId", book.optString("spId")).put("chapterId", chapter.getString("chapterId"))
                .put("spChapterId", chapter.getString("chapterId")).put("chapterName", chapter.getString("chapterName"))
                .put("chapterIndex", chapter.optInt("chapterIndex")).put("chapterSerial", chapter.optInt("chapterSerial"))
                .put("chapterSourceInfos", new JSONArray().put(new JSONObject().put("url", url).put("duration", seconds)
                        .put("spChapterId", chapter.getString("chapterId")).put("spId", book.optString("spId"))));
        JSONObject playInfo = new JSONObject().put("playUrl", url).put("total", seconds).put("format", ebook ? "txt" : "wav")
                .put("size", (size + 1023) / 1024).put("drmFlag", chapter.optInt("drmFlag"))
                .putOpt("playSourceType", ebook ? 1 : null).putOpt("playSourceVer", ebook ? 1 : null)
                .put("sourceSize", size).put("spId", book.optString("spId"))
                .put("spChapterId", chapter.getString("chapterId"));
        return new JSONObject().put("playChapterInfo", playChapter).put("playInfo", playInfo);
    }

    /** The size in bytes of a chapter's file: an e-book's text, else its audio. */
    static int size(JSONObject book, JSONObject chapter) throws JSONException {
        return "1".equals(book.optString("bookType")) ? (int) ebook(chapter.getString("chapterId")).length()
                : wav(chapter.optInt("seconds", 1)).length;
    }

    /** An e-book chapter's file (its size counts in KB in the play info, as the client reads every chapter's). */
    private static File ebook(String chapterId) {
        return new File(StubServer.DATA, "listen-detail/ebooks/" + chapterId.replaceAll("[^\\w-]", "") + ".txt");
    }

    /** A chapter's audio: silence of its length as a WAV (8 kHz, 8-bit mono); 404 for an unknown chapter. */
    private static StubServer.Response audio(StubServer.Request request) throws IOException, JSONException {
        JSONObject chapter = chapter(request.param("chapterId", ""));
        return chapter == null ? null : paidChapter(chapter) ? notBought()
                : new StubServer.Response(200, "audio/wav", wav(chapter.optInt("seconds", 1)));
    }

    /** Whether the chapter (null: none) is paid (chapterPayType not 0): nothing is bought here, so its file is refused. */
    private static boolean paidChapter(JSONObject chapter) {
        return chapter != null && chapter.optInt("chapterPayType") != 0;
    }

    private static StubServer.Response notBought() {
        return new StubServer.Response(403, "text/plain", "not bought".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] wav(int seconds) {
        int rate = 8000;
        int size = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }
}
