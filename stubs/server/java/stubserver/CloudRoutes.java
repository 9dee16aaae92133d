// Stand-in for the reading core's cloud note store: a user's bookmarks, highlight notes and percent notes of each
// book. The bodies are gzipped JSON (ZipUtil2.gZip). ca=Backup (CloudBackupTask, IdeaUploader.upload,
// BookNoteUploadRequest): {"usr", "rgt", "books": [{"bookbase": {"bookid", ...}, "bookmarks", "booknotes",
// "bookScaleNotes", "delList"}]} (SyncPayload); each item is kept as sent, by its uniquecheck, a highlight note sent
// without one (the whole-book backup's) by the key the app names it by (CloudBookHelper.getHighLight_Uni: bookid "_"
// positionstart positionend); the book's delList drops items. ca=Restore (BaseSyncTask2/SyncRequestTask): {"usr",
// "rgt", "versionList": {"bookId"}}, answered gzipped with {"code", "msg", "res": {"books": [the book as backed
// up]}} (no books when none is kept). ca=CloudDel (IdeaUploader.delete, CloudDeleteRequest): {"usr", "rgt",
// "delItems": [{"type", "bookid", "uniquecheks": [...]}]} drops those items from the user's books, answered as
// CloudDeleteRequest reads it, plain: {"status": "0", "msg"} (another status without usr).
// ca=CloudMyNotebook (CloudNoteBookListLoader, the cloud notes page; a GET, usr in its query) lists the user's books
// that hold notes: {"res": {"bookList": [each book's bookbase with its kept counts: notenum, noteScaleNum,
// marknum]}}, gzipped. A client without an account (no usr) is refused with code 50000, not signed in, and nothing
// is kept. Kept in memory while the server runs. ca=CloudReserve (CloudBookLoader.loadReserveData, the cloud
// bookshelf's reserve tab) lists the books reserved, plain: {"body": {"tipMessage", "bookList": [{"id", "name",
// "author", ...}]}}, one book.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

final class CloudRoutes {
    /** The kinds of item a book holds, as the backup names them. */
    private static final String[] KINDS = {"bookmarks", "booknotes", "bookScaleNotes"};
    /** usr -> book id (bookbase.bookid) -> the book: its bookbase and each kind's items by uniquecheck. */
    private static final Map<String, Map<String, JSONObject>> BOOKS = new HashMap<>();

    private CloudRoutes() {
    }

    static void register() {
        StubServer.register("ca:Backup", request -> signedIn(request, (usr, body) -> {
            JSONArray books = body.optJSONArray("books");
            for (int i = 0; books != null && i < books.length(); i++) {
                backUp(usr, books.getJSONObject(i));
            }
            return new JSONObject();
        }));
        StubServer.register("ca:Restore", request -> signedIn(request, (usr, body) -> {
            JSONObject versions = body.optJSONObject("versionList");
            JSONArray books = new JSONArray();
            synchronized (BOOKS) {
                JSONObject book = versions == null ? null
                        : BOOKS.getOrDefault(usr, new HashMap<>()).get(versions.optString("bookId"));
                if (book != null) {
                    JSONObject restored = new JSONObject().put("bookbase", book.getJSONObject("bookbase"));
                    for (String kind : KINDS) {
                        JSONArray items = new JSONArray();
                        for (Iterator<String> it = book.getJSONObject(kind).keys(); it.hasNext(); ) {
                            items.put(book.getJSONObject(kind).get(it.next()));
                        }
                        restored.put(kind, items);
                    }
                    books.put(restored);
                }
            }
            return new JSONObject().put("books", books);
        }));
        StubServer.register("ca:CloudMyNotebook", request -> signedIn(request, (usr, body) -> {
            JSONArray bookList = new JSONArray();
            synchronized (BOOKS) {
                for (JSONObject book : BOOKS.getOrDefault(usr, new HashMap<>()).values()) {
                    int notes = book.getJSONObject("booknotes").length();
                    int scaleNotes = book.getJSONObject("bookScaleNotes").length();
                    if (notes + scaleNotes > 0) {
                        bookList.put(new JSONObject(book.getJSONObject("bookbase").toString()).put("notenum", notes)
                                .put("noteScaleNum", scaleNotes).put("marknum", book.getJSONObject("bookmarks").length()));
                    }
                }
            }
            return new JSONObject().put("bookList", bookList);
        }));
        StubServer.register("ca:CloudReserve", request -> StubServer.Response.json(new JSONObject().put("body",
                new JSONObject().put("tipMessage", "").put("bookList", new JSONArray().put(new JSONObject()
                        .put("id", "11001").put("name", "The Lantern Keeper (Illustrated)").put("author", "Mara Quill")
                        .put("isShelf", false)))).toString()));
        StubServer.register("ca:CloudDel", request -> {
            JSONObject body = new JSONObject(gunzip(request.bytes));
            String usr = body.optString("usr");
            JSONArray items = body.optJSONArray("delItems");
            for (int i = 0; !usr.isEmpty() && items != null && i < items.length(); i++) {
                JSONArray uniques = items.getJSONObject(i).optJSONArray("uniquecheks");
                for (int u = 0; uniques != null && u < uniques.length(); u++) {
                    drop(usr, null, uniques.getString(u));
                }
            }
            return StubServer.Response.json(new JSONObject().put("status", usr.isEmpty() ? "50000" : "0").put("msg", "").toString());
        });
    }

    private interface Action {
        JSONObject run(String usr, JSONObject body) throws Exception;
    }

    /** The action's result as {"code": 0, "msg", "res"}, gzipped; a request without usr gets 50000. */
    private static StubServer.Response signedIn(StubServer.Request request, Action action) throws Exception {
        String text = gunzip(request.bytes);
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        String usr = body.optString("usr", request.param("usr", ""));
        JSONObject answer = usr.isEmpty() ? new JSONObject().put("code", 50000).put("msg", "Not signed in")
                : new JSONObject().put("code", 0).put("msg", "").put("res", action.run(usr, body));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Response(200, "application/octet-stream", bytes.toByteArray());
    }

    private static String gunzip(byte[] bytes) throws Exception {
        if (bytes.length < 2 || (bytes[0] & 0xff) != 0x1f || (bytes[1] & 0xff) != 0x8b) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Keeps a backed-up book's base and items (by their key) beside what the user's copy holds; drops its delList. */
    private static void backUp(String usr, JSONObject sent) throws Exception {
        JSONObject base = sent.optJSONObject("bookbase");
        if (base == null || base.optString("bookid").isEmpty()) {
            return;
        }
        synchronized (BOOKS) {
            JSONObject book = BOOKS.computeIfAbsent(usr, k -> new HashMap<>()).get(base.getString("bookid"));
            if (book == null) {
                book = new JSONObject();
                for (String kind : KINDS) {
                    book.put(kind, new JSONObject());
                }
                BOOKS.get(usr).put(base.getString("bookid"), book);
            }
            book.put("bookbase", base);
            for (String kind : KINDS) {
                JSONArray items = sent.optJSONArray(kind);
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String unique = item.optString("uniquecheck");
                    if (unique.isEmpty() && kind.equals("booknotes")) {
                        unique = base.getString("bookid") + "_" + item.optString("positionstart") + item.optString("positionend");
                    }
                    book.getJSONObject(kind).put(unique, item);
                }
            }
            JSONArray deleted = sent.optJSONArray("delList");
            for (int i = 0; deleted != null && i < deleted.length(); i++) {
                drop(usr, base.getString("bookid"), deleted.getString(i));
            }
        }
    }

    /** Drops the item of that uniquecheck from the user's book (from each of the user's books when bookId is null). */
    private static void drop(String usr, String bookId, String unique) {
        synchronized (BOOKS) {
            for (Map.Entry<String, JSONObject> book : BOOKS.getOrDefault(usr, new HashMap<>()).entrySet()) {
                if (bookId == null || bookId.equals(book.getKey())) {
                    for (String kind : KINDS) {
                        book.getValue().optJSONObject(kind).remove(unique);
                    }
                }
            }
        }
    }
}
