// Stand-in for the listen module's cloud answers behind a book's detail page and its comments:
// the detail page of a book (readprovisionservice getBookDetailPage), a page of its chapters or
// the chapters around one (readcontentserverservice getBookChapters / getBookChaptersById; each chapter with its
// source's length and size, its date if the data gives one), the books of a
// list of ids (getBookDetail, which the order flow of a purchase link asks), a page of its
// comments and their count (readuserbehaviorservice getBookComments / queryCommentCount), and the service's
// settings the module's start asks (getBeInfo: its country decides whether comments show; the QingTing partner
// server is this one), and the signed-in user's collections (readuserbehaviorservice getCollections, what the
// favourites page syncs; cancelCollection, its delete) and the books the user commented on (getUserComments, the user's comments page), the user's
// comments on one book and the user's scores (queryUserBookComments, queryScoreList: the asked page of the star ratings of
// those comments, of the asked book if one is named), and the user's play records (getPlayRecords, what the
// play history syncs from the cloud), and the kinds of problem the feedback page offers (queryFeedbackTypeList) and the uploads of
// its photos (fileUploadApply). The client POSTs
// {"data": {...}} (CloudRequest); each answer is {"retCode", "retMsg", "data"} (CloudRequest.convertResp hands
// "data" to the converter's bean); retCode 0, or the client's error code: 401027 for a book the server doesn't
// hold. Data: stubs/server/data/listen-detail/books.json, collections.json, user-comments.json,
// play-records.json, feedback-types.json.
package stubserver;

import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListenDetailRoutes {
    /** HRErrorCode.DETAIL_BOOK_INFO_NOT_EXIST: the client shows the book as gone. */
    private static final int BOOK_NOT_EXIST = 401027;

    private ListenDetailRoutes() {
    }

    static void register() {
        register("/readprovisionservice/v1/book/getBookDetailPage", ListenDetailRoutes::detailPage);
        register("/readcontentserverservice/v1/content/getBookChapters", ListenDetailRoutes::chapters);
        register("/readcontentserverservice/v1/content/getBookChaptersById", ListenDetailRoutes::chaptersAround);
        register("/readuserbehaviorservice/v1/comment/getBookComments", ListenDetailRoutes::comments);
        register("/readuserbehaviorservice/v1/comment/queryCommentCount", ListenDetailRoutes::commentCount);
        StubServer.register("/readcontentserverservice/v1/system/getBeInfo", ListenDetailRoutes::beInfo);
        StubServer.register("/readcontentserverservice/v1/content/getBookDetail", ListenDetailRoutes::bookInfos);
        StubServer.register("/readuserbehaviorservice/v1/collect/getCollections", ListenDetailRoutes::collections);
        // a collection the user cancels (the favourites page's delete): answered done; the data's collections stay
        StubServer.register("/readuserbehaviorservice/v1/collect/cancelCollection", request ->
                StubServer.cloudAnswer(0, "success", new JSONObject()));
        StubServer.register("/readuserbehaviorservice/v1/comment/getUserComments", ListenDetailRoutes::userComments);
        register("/readuserbehaviorservice/v1/comment/queryUserBookComments", (data, book) -> {
            JSONArray mine = userCommentsOn(book.getString("bookId"));
            for (int i = 0; i < mine.length(); i++) {
                mine.getJSONObject(i).put("contentID", book.getString("bookId"));
            }
            return new JSONObject().put("comments", mine).put("total", mine.length());
        });
        StubServer.register("/readuserbehaviorservice/v1/score/queryScoreList", request -> {
            JSONObject asked = StubServer.cloudData(request, true);
            JSONArray mine = userCommentsOn(asked.optString("bookId")), scores = new JSONArray();
            // the asked page (pageNum from 1) of pageSize scores
            int size = asked.optInt("pageSize", 10), from = (asked.optInt("pageNum", 1) - 1) * size;
            for (int i = Math.max(from, 0); i < mine.length() && i < from + size; i++) {
                JSONObject book = book(mine.getJSONObject(i).getString("bookId"));
                scores.put(new JSONObject().put("bookId", book.getString("bookId")).put("bookName", book.getString("bookName"))
                        .put("score", mine.getJSONObject(i).getInt("starRating")));
            }
            return StubServer.cloudAnswer(0, "success", new JSONObject().put("scoreList", scores)
                    .put("isMore", mine.length() > from + size ? 1 : 0));
        });
        StubServer.register("/readuserbehaviorservice/v1/record/getPlayRecords", request -> versioned(request,
                "listen-detail/play-records.json", "records"));
        StubServer.register("/readuserbehaviorservice/v1/feedback/queryFeedbackTypeList", request ->
                StubServer.cloudAnswer(0, "success", new JSONObject(StubServer.data("listen-detail/feedback-types.json"))));
        // a feedback's photos: each applied file gets a signed upload (PUT to the photo storage, its Content-Type
        // signed); the storage can't be had here, and its stand-in answers every upload 503 (unavailable)
        StubServer.register("/readuserbehaviorservice/v1/file/fileUploadApply", request -> {
            JSONArray applied = StubServer.cloudData(request, true).optJSONArray("applyList");
            JSONArray uploads = new JSONArray(), signs = new JSONArray();
            for (int i = 0; applied != null && i < applied.length(); i++) {
                JSONObject file = applied.getJSONObject(i);
                String id = "fb-" + file.optString("fileIndex");
                uploads.put(new JSONObject().put("fileIndex", file.optString("fileIndex")).put("fileName", file.optString("fileName"))
                        .put("materialFileId", id).put("materialUrl", request.base() + "/feedback-storage?id=" + id)
                        .put("method", "PUT").put("headers", new JSONObject().put("Content-Type", "image/jpeg")));
                signs.put(new JSONObject().put("sign", "sign-" + id).put("materialFileId", id).put("applyTime", System.currentTimeMillis()));
            }
            // its lists stand beside retCode: FileUploadApplyRequest.convertResp reads the whole answer, not its "data"
            return StubServer.Response.json(new JSONObject().put("retCode", 0).put("retMsg", "success")
                    .put("uploadInfos", uploads).put("signInfos", signs).toString());
        });
        StubServer.register("/feedback-storage", request -> new StubServer.Response(503, "text/plain",
                "storage unavailable".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * limit (all for none) of the books the user's comments are on, each once, after the cursor (the index to go on
     * from), with the cursor of the next page while there is one, and their total.
     */
    private static StubServer.Response userComments(StubServer.Request request) throws IOException, JSONException {
        JSONObject data = StubServer.cloudData(request, true);
        JSONArray comments = new JSONObject(StubServer.data("listen-detail/user-comments.json")).getJSONArray("comments");
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (int i = 0; i < comments.length(); i++) {
            ids.add(comments.getJSONObject(i).getString("bookId"));
        }
        java.util.List<String> all = new java.util.ArrayList<>(ids);
        int from = Math.max(0, data.optInt("cursor"));
        int limit = data.optInt("limit") > 0 ? data.getInt("limit") : all.size();
        JSONArray page = new JSONArray(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + limit)));
        JSONObject answer = new JSONObject().put("bookIds", page).put("total", all.size());
        return StubServer.cloudAnswer(0, "success",
                from + page.length() < all.size() ? answer.put("cursor", String.valueOf(from + page.length())) : answer);
    }

    /** The user's comments (user-comments.json) on the book, all of them for no book. */
    private static JSONArray userCommentsOn(String bookId) throws JSONException {
        try {
            JSONArray all = new JSONObject(StubServer.data("listen-detail/user-comments.json")).getJSONArray("comments"), on = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (bookId.isEmpty() || bookId.equals(all.getJSONObject(i).getString("bookId"))) {
                    on.put(new JSONObject(all.getJSONObject(i).toString()));
                }
            }
            return on;
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }

    /**
     * The collections of the asked category (a bookType; all for none) with the version they stand at; a client that
     * already holds that version gets the version alone (nothing changed).
     */
    private static StubServer.Response collections(StubServer.Request request) throws IOException, JSONException {
        return versioned(request, "listen-detail/collections.json", "favorites");
    }

    /**
     * The entries of a list that stands at a version (the data file's lastVersion): those of the asked category
     * (field bookType or category; all for none or -1); a client that already holds that version gets the version alone.
     */
    private static StubServer.Response versioned(StubServer.Request request, String file, String list)
            throws IOException, JSONException {
        JSONObject data = StubServer.cloudData(request, true);
        JSONObject held = new JSONObject(StubServer.data(file));
        String version = held.getString("lastVersion");
        JSONObject answer = new JSONObject().put("lastVersion", version);
        if (!version.equals(data.optString("lastVersion"))) {
            JSONArray all = held.getJSONArray(list);
            JSONArray found = new JSONArray();
            String category = data.optString("category");
            for (int i = 0; i < all.length(); i++) {
                JSONObject entry = all.getJSONObject(i);
                if (category.isEmpty() || category.equals("-1")
                        || category.equals(entry.optString("bookType", entry.optString("category")))) {
                    found.put(entry);
                }
            }
            answer.put(list, found);
        }
        return StubServer.cloudAnswer(0, "success", answer);
    }

    /** The books of the asked ids (a list) that the server holds, as the detail page shows them; unknown ids are left out. */
    private static StubServer.Response bookInfos(StubServer.Request request) throws IOException, JSONException {
        JSONArray ids = StubServer.cloudData(request, true).optJSONArray("bookId");
        JSONArray found = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject book = book(ids.optString(i));
            if (book != null) {
                found.put(detailPage(null, book).getJSONObject("bookDetail"));
            }
        }
        return StubServer.cloudAnswer(0, "success", new JSONObject().put("bookInfo", found));
    }

    /** The module's start asks the service's settings (BeInfoLoader): its beId and country. */
    /** The start settings; the QingTing partner's server (qingting_server_address) is this server (QingtingRoutes). */
    private static StubServer.Response beInfo(StubServer.Request request) throws IOException, JSONException {
        return StubServer.cloudAnswer(0, "success", new JSONObject(StubServer.data("listen-detail/beinfo.json"))
                .put("operParameters", new JSONArray().put(new JSONObject().put("key", "qingting_server_address")
                        .put("value", request.base()))));
    }

    private interface JsonRoute {
        JSONObject handle(JSONObject data, JSONObject book) throws JSONException;
    }

    /** Reads the request's data and its book; an unknown book is the not-exist answer. */
    private static void register(String path, JsonRoute route) {
        StubServer.register(path, request -> {
            JSONObject data = StubServer.cloudData(request, true);
            JSONObject book = book(data.optString("bookId"));
            return book == null ? StubServer.cloudAnswer(BOOK_NOT_EXIST, "book not exist", null)
                    : StubServer.cloudAnswer(0, "success", route.handle(data, book));
        });
    }

    private static JSONObject book(String bookId) throws JSONException {
        try {
            return ListenStoreRoutes.find(ListenStoreRoutes.books(), "bookId", bookId);
        } catch (IOException e) {
            return null;
        }
    }

    /** The book's fields without its chapter and comment lists. */
    private static JSONObject detailPage(JSONObject data, JSONObject book) throws JSONException {
        JSONObject detail = new JSONObject(book.toString());
        detail.remove("chapters");
        detail.remove("comments");
        return new JSONObject().put("bookDetail", detail);
    }

    /** offset/count page of the chapters, in "asc" (first chapter first) or "desc" order. */
    private static JSONObject chapters(JSONObject data, JSONObject book) throws JSONException {
        JSONArray all = book.getJSONArray("chapters");
        boolean desc = "desc".equals(data.optString("sort"));
        int offset = Math.max(0, data.optInt("offset"));
        int count = data.optInt("count", all.length());
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.length() && page.length() < count; i++) {
            page.put(listed(book, all.getJSONObject(desc ? all.length() - 1 - i : i)));
        }
        return new JSONObject().put("chapters", page).put("hasPreviousPage", offset > 0 ? 1 : 0)
                .put("hasNextPage", offset + page.length() < all.length() ? 1 : 0);
    }

    /** countPrevious chapters before the one asked for, it, and countNext after it (first chapter if unknown). */
    private static JSONObject chaptersAround(JSONObject data, JSONObject book) throws JSONException {
        JSONArray all = book.getJSONArray("chapters");
        int at = 0;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("chapterId").equals(data.optString("chapterId"))) {
                at = i;
            }
        }
        JSONArray page = new JSONArray();
        int from = Math.max(0, at - Math.max(0, data.optInt("countPrevious")));
        int to = Math.min(all.length() - 1, at + Math.max(0, data.optInt("countNext", all.length())));
        for (int i = from; i <= to; i++) {
            page.put(listed(book, all.getJSONObject(i)));
        }
        return new JSONObject().put("chapters", page);
    }

    /**
     * A chapter as the book's chapter list gives it: with its book's ids, its pay type (free where the data gives none, as
     * the play answers count it) and its source, the length and the size in KB of its file (the play info hands out its URL).
     */
    private static JSONObject listed(JSONObject book, JSONObject chapter) throws JSONException {
        JSONObject source = new JSONObject().put("duration", chapter.optInt("seconds", 1))
                .put("fileSize", (ListenStoreRoutes.size(book, chapter) + 1023) / 1024)
                .put("spChapterId", chapter.getString("chapterId")).put("spId", book.optString("spId"));
        return new JSONObject(chapter.toString()).put("bookId", book.getString("bookId")).put("spId", book.optString("spId"))
                .put("chapterPayType", chapter.optInt("chapterPayType")).put("chapterSourceInfos", new JSONArray().put(source));
    }

    /**
     * limit comments (all for none) after the cursor (the index to go on from), with the cursor of the next page; a
     * commentId asks that one comment. Each comment names its book (contentID).
     */
    private static JSONObject comments(JSONObject data, JSONObject book) throws JSONException {
        JSONArray all = book.getJSONArray("comments");
        int from = Math.max(0, data.optInt("cursor"));
        int limit = data.optInt("limit") > 0 ? data.getInt("limit") : all.length();
        String only = data.optString("commentId");
        JSONArray page = new JSONArray();
        for (int i = from; i < all.length() && page.length() < limit; i++) {
            JSONObject comment = new JSONObject(all.getJSONObject(i).toString()).put("contentID", book.getString("bookId"));
            if (only.isEmpty() || only.equals(comment.getString("commentID"))) {
                page.put(comment);
            }
        }
        JSONObject answer = new JSONObject().put("comments", page).put("total", all.length());
        return from + page.length() < all.length() ? answer.put("cursor", String.valueOf(from + page.length())) : answer;
    }

    private static JSONObject commentCount(JSONObject data, JSONObject book) throws JSONException {
        return new JSONObject().put("latestTotal", book.getJSONArray("comments").length());
    }
}
