// Stand-in routes of the message centre's server (URL.URL_GET_MSG_NUM_NEW + "?ca=ClientApi_Message.<Name>", read by
// MessageRequest/MessageListRequest and MessageRedPointManager): the list of one message type paged by lastId,
// the unread count of each type, and marking read. Messages come from stubs/server/data/messages/messages.json;
// what is marked read is kept while the server runs. Also the book lists' detail (ca=BooklistDetailPhp, read by
// BookListDetailFragment: the list's head and its books page by page), a book list's comments (ca=CommentList, ActivityComment)
// and a comment with its replies (ca=CommentDetail, ActivityCommentDetail), from stubs/server/data/messages/booklists.json,
// and the help centre's and my feedback's pages (ca=HelperCenter, ca=MyFeedback) from stubs/server/data/messages.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageRoutes {
    private static final Set<String> READ = Collections.synchronizedSet(new HashSet<>());

    private MessageRoutes() {
    }

    static void register() {
        StubServer.register("/zyapi/get_msg_num_new", MessageRoutes::handle);
        StubServer.register("ca:BooklistDetailPhp", MessageRoutes::bookList);
        StubServer.register("ca:BooklistChannel", MessageRoutes::channel);
        StubServer.register("ca:CommentList", MessageRoutes::comments);
        StubServer.register("ca:CommentDetail", MessageRoutes::commentDetail);
        StubServer.register("ca:HelperCenter", request -> StubServer.Response.file(new File(StubServer.DATA, "messages/help.html"), "text/html; charset=utf-8"));
        StubServer.register("ca:MyFeedback", request -> StubServer.Response.file(new File(StubServer.DATA, "messages/feedback.html"), "text/html; charset=utf-8"));
    }

    private static StubServer.Response handle(StubServer.Request request) throws IOException, JSONException {
        JSONObject all = new JSONObject(StubServer.data("messages/messages.json"));
        switch (request.param("ca", "")) {
            case "ClientApi_Message.List":
                return list(all, request);
            case "ClientApi_Message.HasNew":
                JSONObject body = new JSONObject();
                for (String type : request.param("type", "").split(",")) {
                    body.put(type.trim(), new JSONObject().put("num", unread(all.optJSONArray(type.trim()))));
                }
                return answer(0, "", body);
            case "ClientApi_Message.Read":
                return mark(all.optJSONArray(request.param("type", "")), request.param("id", ""));
            case "ClientApi_Message.ReadAll":
                return mark(all.optJSONArray(request.param("type", "")), null);
            default:
                return null;
        }
    }

    /** Newest first; turnType "down" from lastId 0 is the first page, "up" goes on after lastId. */
    private static StubServer.Response list(JSONObject all, StubServer.Request request) throws JSONException {
        JSONArray messages = all.optJSONArray(request.param("type", ""));
        if (messages == null) {
            return answer(1, "unknown message type", null);
        }
        int size = Integer.parseInt(request.param("pageSize", "10"));
        String lastId = request.param("lastId", "0");
        boolean after = "up".equals(request.param("turnType", "down")) && !"0".equals(lastId);
        JSONArray page = new JSONArray();
        int i = 0;
        if (after) {
            while (i < messages.length() && !messages.getJSONObject(i).getString("id").equals(lastId)) {
                i++;
            }
            i++;
        }
        for (; i < messages.length() && page.length() < size; i++) {
            JSONObject message = new JSONObject(messages.getJSONObject(i).toString());
            if (READ.contains(message.getString("id"))) {
                message.put("is_read", 1);
            }
            if (message.optString("url").startsWith("/")) { // a page of this server
                message.put("url", request.base() + message.getString("url"));
            }
            page.put(message);
        }
        JSONObject info = new JSONObject().put("has_next", i < messages.length() ? 1 : 0)
                .put("end_id", page.length() == 0 ? lastId : page.getJSONObject(page.length() - 1).getString("id"))
                .put("page_size", size).put("total_record", messages.length());
        return answer(0, "", new JSONObject().put("list", page).put("page", info));
    }

    private static int unread(JSONArray messages) throws JSONException {
        int num = 0;
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.optInt("is_read") == 0 && !READ.contains(message.getString("id"))) {
                num++;
            }
        }
        return num;
    }

    /** Marks the message of the id read, or every message of the type when id is null. */
    private static StubServer.Response mark(JSONArray messages, String id) throws JSONException {
        for (int i = 0; messages != null && i < messages.length(); i++) {
            String each = messages.getJSONObject(i).getString("id");
            if (id == null || id.equals(each)) {
                READ.add(each);
                if (id != null) {
                    return answer(0, "", null);
                }
            }
        }
        return messages == null || id != null ? answer(1, "no such message", null) : answer(0, "", null);
    }

    /** The head and first page of books of booklist_id, or with "page" (1 = first) only that page's books. */
    private static StubServer.Response bookList(StubServer.Request request) throws IOException, JSONException {
        JSONObject list = new JSONObject(StubServer.data("messages/booklists.json"))
                .optJSONObject(request.param("booklist_id", ""));
        if (list == null) {
            return StubServer.Response.json(new JSONObject().put("code", 1).put("msg", "no such book list").toString());
        }
        JSONArray books = list.getJSONArray("books");
        int size = Integer.parseInt(request.param("size", "10"));
        String page = request.param("page", "");
        JSONArray slice = new JSONArray();
        int from = (page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * size;
        for (int i = Math.max(0, from); i < books.length() && slice.length() < size; i++) {
            slice.put(books.get(i));
        }
        JSONObject json = new JSONObject().put("code", 0).put("msg", "OK");
        if (!page.isEmpty()) {
            return StubServer.Response.json(json.put("body", slice).toString());
        }
        list.put("comment_num", ((JSONArray) list.remove("comments")).length());
        list.put("id", request.param("booklist_id", "")).put("count", books.length()).put("books", slice)
                .put("addition_books", new JSONObject().put("total", 0).put("addition_books", new JSONArray()));
        return StubServer.Response.json(json.put("body", list).toString());
    }

    /** The channel's classes, each with the head of its book lists (ActivityBookListChannel.parseChannelList). */
    private static StubServer.Response channel(StubServer.Request request) throws IOException, JSONException {
        JSONObject all = new JSONObject(StubServer.data("messages/booklists.json"));
        JSONArray classes = all.getJSONArray("channel"), body = new JSONArray();
        for (int i = 0; i < classes.length(); i++) {
            JSONObject each = classes.getJSONObject(i);
            JSONArray ids = each.getJSONArray("lists"), lists = new JSONArray();
            for (int j = 0; j < ids.length(); j++) {
                JSONObject list = all.getJSONObject(ids.getString(j));
                lists.put(new JSONObject().put("id", ids.getString(j)).put("name", list.getString("name"))
                        .put("description", list.getString("description")).put("user_nick", list.getString("user_nick"))
                        .put("count", list.getJSONArray("books").length()).put("like", list.optInt("like"))
                        .put("fav_num", list.optInt("fav_num")).put("comment_num", list.getJSONArray("comments").length())
                        .put("tags", new JSONArray(list.optString("tags").split(","))));
            }
            body.put(new JSONObject().put("id", each.getString("id")).put("class_name", each.getString("class_name"))
                    .put("has_more", "no").put("size", lists.length())
                    .put("booklist_info", new JSONObject().put("total", lists.length()).put("book_lists", lists)));
        }
        return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "OK").put("body", body).toString());
    }

    /** A book list's comments (booklist_id), page p (1 = first) of ten, and their count; each with its replies' count. */
    private static StubServer.Response comments(StubServer.Request request) throws IOException, JSONException {
        JSONObject list = new JSONObject(StubServer.data("messages/booklists.json"))
                .optJSONObject(request.param("booklist_id", ""));
        if (list == null) {
            return answer(1, "no such book list", null);
        }
        JSONArray all = list.getJSONArray("comments"), page = page(all, request);
        for (int i = 0; i < page.length(); i++) {
            JSONObject comment = page.getJSONObject(i);
            comment.put("reply_all", ((JSONArray) comment.remove("replies")).length());
        }
        return answer(0, "OK", new JSONObject().put("count", all.length()).put("list", page));
    }

    /** A comment (cmnt_id) with page p of its replies (each naming it as parent); no cmnt for a comment not held. */
    private static StubServer.Response commentDetail(StubServer.Request request) throws IOException, JSONException {
        JSONObject all = new JSONObject(StubServer.data("messages/booklists.json"));
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            JSONObject list = all.optJSONObject(keys.next());
            JSONArray comments = list == null ? null : list.optJSONArray("comments");
            for (int i = 0; comments != null && i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                if (comment.getString("id").equals(request.param("cmnt_id", ""))) {
                    JSONArray replies = (JSONArray) comment.remove("replies"), page = page(replies, request);
                    for (int j = 0; j < page.length(); j++) {
                        page.getJSONObject(j).put("parent", comment.getString("id"));
                    }
                    return answer(0, "OK", new JSONObject().put("cmnt", comment.put("reply_all", replies.length()))
                            .put("reply_list", page));
                }
            }
        }
        return answer(0, "OK", new JSONObject());
    }

    /** Page p (1 = first) of ten of the items. */
    private static JSONArray page(JSONArray items, StubServer.Request request) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = (Integer.parseInt(request.param("p", "1")) - 1) * 10; i >= 0 && i < items.length() && page.length() < 10; i++) {
            page.put(items.get(i));
        }
        return page;
    }

    private static StubServer.Response answer(int code, String msg, JSONObject body) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (body != null) {
            json.put("body", body);
        }
        return StubServer.Response.json(json.toString());
    }
}
