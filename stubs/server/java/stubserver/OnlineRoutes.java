// Stand-in for the reading core's online-book answers: a serialized book's chapter list
// (ca=ChapListNew, the XML ChapterListManager parses), the chapter fee check (ca=ChapFeePreview, the
// ReadOrder JSON ReadOrderDispatcher.chapFee reads), a read link's book info (/zyapi/buttoninfo: the command that
// reads the first chapter, or code 1), a priced chapter's order page (ca=ChapFee), the book's
// first package (ca=EpubZipDownload, the zip SerializedEpubHelper.unZipSerializedEpub unpacks: the .catalog
// chapter list and the .zyepub head file), its public resources (ca=EpubPubResDownload), a chapter's file
// (/online/chapter) and the book's cover (ca=CoverDownload, a plain PNG); and what the reader asks beside a book:
// its book circle's new-post count (ca=CircleRecentCount, the book's circleRecentCount; a bare object), its VIP
// guide pendant (index.php?ca=Api.InnerBeforeHuawei: code 0 and a pendant not shown) and, in the {"code":0, "msg",
// "body"} envelope, the public idea counts of its chapters' paragraphs and percents (ca=IdeaNumParagraph,
// ca=IdeaNumPercent: the counts its book.properties gives, paragraphIdeas.<chapter> / percentIdeas.<chapter>), its
// related books (ca=Relation: none), its readers' wonderful notes (ca=WonderfulNotes: none) and its reading pendant's
// gifts (/zyapi/bookstore_shelf_gift_query: none); other readers' ideas of a paragraph (ca=IdeaListParagraphV720, POST
// bookId, usr, chapterId, value (the paragraph), page, size: {"total", "data": [the ideas, ServerIdeaListParser reads
// them]}, from the book's ideas.json, each with its likes and whether usr liked it) and a like or its undo
// (ca=PraiseIdea, circleId, topicId, usr: kept here per user; a client without an account (no usr) is refused with
// code 50000, not signed in). Books: stubs/server/data/online/<bookId>/ (book.properties, <chapter>.txt, ideas.json). No purchase is ever recorded here, so a chapter with a price stays unpaid:
// its fee check asks for an order and its file is refused. The same index.php answers the Me tab's top-up page
// (ca=Recharge.Index, stubs/server/data/messages/recharge.html), which takes no payment (billing can't be had here).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class OnlineRoutes {
    /** The users who like each idea (by topic id), beside the likes its data file gives. */
    private static final Map<String, Set<String>> LIKES = new HashMap<>();

    private OnlineRoutes() {
    }

    static void register() {
        StubServer.register("ca:ChapListNew", OnlineRoutes::chapterList);
        StubServer.register("ca:ChapFeePreview", OnlineRoutes::feePreview);
        StubServer.register("ca:ChapFee", OnlineRoutes::orderPage);
        StubServer.register("/zyapi/buttoninfo", OnlineRoutes::buttonInfo);
        StubServer.register("ca:EpubZipDownload", OnlineRoutes::firstPackage);
        StubServer.register("ca:EpubPubResDownload", OnlineRoutes::publicResources);
        StubServer.register("/online/chapter", OnlineRoutes::chapter);
        StubServer.register("ca:CoverDownload", request -> book(request.param("bid", "")) == null ? null
                : StubServer.Response.cover(Long.parseLong(request.param("bid", ""))));
        StubServer.register("ca:CircleRecentCount", request -> bookAnswer(request.param("bid", ""), book ->
                "{\"recentCount\":" + book.getProperty("circleRecentCount", "0") + ",\"chapterDiscussion\":[]}", false));
        StubServer.register("ca:IdeaNumParagraph", request -> ideaCounts(request, "paragraphIdeas."));
        StubServer.register("ca:IdeaNumPercent", request -> ideaCounts(request, "percentIdeas."));
        StubServer.register("ca:IdeaListParagraphV720", OnlineRoutes::paragraphIdeas);
        StubServer.register("ca:PraiseIdea", OnlineRoutes::praiseIdea);
        StubServer.register("ca:Relation", request -> bookAnswer(request.param("bid", ""), book -> "{}", true));
        StubServer.register("ca:WonderfulNotes", request -> bookAnswer(request.param("bookId", ""),
                book -> "{\"list\":[]}", true));
        StubServer.register("/zytc/public/index.php", request -> "Recharge.Index".equals(request.param("ca", ""))
                ? StubServer.Response.file(new File(StubServer.DATA, "messages/recharge.html"), "text/html; charset=utf-8")
                : !"Api.InnerBeforeHuawei".equals(request.param("ca", ""))
                || book(request.param("bid", "")) == null ? null
                : StubServer.Response.json("{\"code\":0,\"msg\":\"\",\"pendant\":{\"isShow\":0}}"));
        StubServer.register("/zyapi/bookstore_shelf_gift_query", request -> bookAnswer(request.param("bookId", ""),
                book -> "{\"list\":[]}", true));
    }

    private interface BookBody {
        String of(Properties book);
    }

    /** The body for a book of the catalogue, in the {code, msg, body} envelope when enveloped; null for an unknown id. */
    private static StubServer.Response bookAnswer(String bookId, BookBody body, boolean enveloped) throws IOException {
        Properties book = book(bookId);
        return book == null ? null : StubServer.Response.json(enveloped
                ? "{\"code\":0,\"msg\":\"\",\"body\":" + body.of(book) + "}" : body.of(book));
    }

    /**
     * The public idea counts of the chapters startChapterId to startChapterId + step that the book holds (BookChapterParser
     * reads chapter_counts and data): each chapter loaded with the counts of the book's property kind + chapter, a list of
     * group:count (none where it has no such property).
     */
    private static StubServer.Response ideaCounts(StubServer.Request request, String kind) throws IOException {
        String bookId = request.param("bookId", "");
        Properties book = book(bookId);
        if (book == null) {
            return null;
        }
        int start = Math.max(1, Integer.parseInt(request.param("startChapterId", "1")));
        int end = Math.min(prices(book).length, start + Math.max(0, Integer.parseInt(request.param("step", "0"))));
        StringBuilder counts = new StringBuilder();
        for (int i = start; i <= end; i++) {
            StringBuilder groups = new StringBuilder();
            for (String group : book.getProperty(kind + i, "").split(",")) {
                if (group.contains(":")) {
                    String[] count = group.split(":");
                    groups.append(groups.length() == 0 ? "" : ",").append('"').append(count[0].trim()).append("\":")
                            .append(Integer.parseInt(count[1].trim()));
                }
            }
            counts.append(counts.length() == 0 ? "" : ",").append('"').append(i).append("\":{").append(groups).append('}');
        }
        return StubServer.Response.json("{\"code\":0,\"msg\":\"\",\"body\":{\"chapter_counts\":{" + counts
                + "},\"data\":{}}}");
    }

    /** The ideas of a book (its ideas.json), none for a book without them. */
    private static JSONArray ideas(String bookId) throws Exception {
        String json = StubServer.data("online/" + bookId.replaceAll("[^0-9]", "") + "/ideas.json");
        return json == null ? new JSONArray() : new JSONObject(json).getJSONArray("ideas");
    }

    /** An idea as the client reads it: its likes counted with the ones given here, liked when usr is among them. */
    private static JSONObject withLikes(JSONObject idea, String usr) throws Exception {
        Set<String> users;
        synchronized (LIKES) {
            users = new HashSet<>(LIKES.getOrDefault(idea.getString("topic_id"), new HashSet<>()));
        }
        return new JSONObject(idea.toString()).put("like_num", idea.optInt("like_num") + users.size())
                .put("liked", users.contains(usr) ? 1 : 0);
    }

    /** The public ideas of one paragraph (value) of a chapter, a page of size of them, oldest first. */
    private static StubServer.Response paragraphIdeas(StubServer.Request request) throws Exception {
        String bookId = request.param("bookId", "");
        if (book(bookId) == null) {
            return null;
        }
        int chapter = Integer.parseInt(request.param("chapterId", "0"));
        double paragraph = Double.parseDouble(request.param("value", "-1"));
        int size = Math.max(1, Integer.parseInt(request.param("size", "15")));
        int from = (Math.max(1, Integer.parseInt(request.param("page", "1"))) - 1) * size;
        JSONArray all = ideas(bookId);
        JSONArray page = new JSONArray();
        int total = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject idea = all.getJSONObject(i);
            if (idea.getInt("chapter") == chapter && idea.getDouble("paragraph") == paragraph) {
                if (total >= from && total < from + size) {
                    page.put(withLikes(idea, request.param("usr", "")));
                }
                total++;
            }
        }
        return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "")
                .put("body", new JSONObject().put("total", total).put("data", page)).toString());
    }

    /** A like of an idea (circleId, topicId) by usr, or its undo when usr liked it already. */
    private static StubServer.Response praiseIdea(StubServer.Request request) throws Exception {
        String usr = request.param("usr", "");
        if (usr.isEmpty()) {
            return StubServer.Response.json("{\"code\":50000,\"msg\":\"Sign in to like an idea\"}");
        }
        JSONObject idea = null;
        File[] books = new File(StubServer.DATA, "online").listFiles();
        for (int b = 0; books != null && b < books.length && idea == null; b++) {
            JSONArray all = ideas(books[b].getName());
            for (int i = 0; i < all.length() && idea == null; i++) {
                JSONObject one = all.getJSONObject(i);
                if (one.getString("topic_id").equals(request.param("topicId", ""))
                        && one.getString("circle_id").equals(request.param("circleId", ""))) {
                    idea = one;
                }
            }
        }
        if (idea == null) {
            return StubServer.Response.json("{\"code\":1,\"msg\":\"No such idea\"}");
        }
        synchronized (LIKES) {
            Set<String> users = LIKES.computeIfAbsent(idea.getString("topic_id"), k -> new HashSet<>());
            if (!users.remove(usr)) {
                users.add(usr);
            }
        }
        JSONObject liked = withLikes(idea, usr);
        return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("body", new JSONObject()
                .put("liked", liked.getInt("liked")).put("like_num", liked.getInt("like_num"))).toString());
    }

    /** A book of the catalogue, or null for an unknown id. */
    private static Properties book(String bookId) throws IOException {
        File file = new File(StubServer.DATA, "online/" + bookId.replaceAll("[^0-9]", "") + "/book.properties");
        if (bookId.isEmpty() || !file.isFile()) {
            return null;
        }
        Properties book = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            book.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return book;
    }

    /** The book that holds the chapter (1-based), or null for an unknown book or chapter. */
    private static Properties bookWithChapter(String bookId, int chapter) throws IOException {
        Properties book = book(bookId);
        return book == null || chapter < 1 || chapter > prices(book).length ? null : book;
    }

    private static String[] prices(Properties book) {
        return book.getProperty("prices", "").split(",");
    }

    private static String chapterText(String bookId, int chapter) throws IOException {
        return StubServer.data("online/" + bookId + "/" + chapter + ".txt");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The chapters from sid on (1-based ids), with the list's version, the book's state and count. */
    private static String chapterListXml(String bookId, Properties book, int from) throws IOException {
        String[] prices = prices(book);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cb><vs>1</vs><pvs>0</pvs>")
                .append("<ccv>0</ccv><bs>").append(book.getProperty("status", "N")).append("</bs><page><totalRecord>")
                .append(prices.length).append("</totalRecord></page><cls>");
        for (int i = Math.max(1, from); i <= prices.length; i++) {
            String text = chapterText(bookId, i);
            String title = text == null ? "" : text.substring(0, Math.max(0, text.indexOf('\n')));
            sb.append("<cp><id>").append(i).append("</id><cn>").append(xml(title)).append("</cn><cs>0</cs><cv>0</cv><wc>")
                    .append(text == null ? 0 : text.length()).append("</wc><lev>1</lev><cdu>").append(i)
                    .append(".zycp</cdu></cp>");
        }
        return sb.append("</cls></cb>").toString();
    }

    private static StubServer.Response chapterList(StubServer.Request request) throws IOException {
        String bookId = request.param("bid", "");
        Properties book = book(bookId);
        if (book == null) {
            return null;
        }
        return StubServer.Response.text("text/xml",
                chapterListXml(bookId, book, Integer.parseInt(request.param("sid", "1"))));
    }

    /**
     * The order for one chapter: a free chapter (price 0) is handed out at once, without a DRM token; a priced
     * one carries its price and the order page, and no purchase is ever on record.
     */
    private static StubServer.Response feePreview(StubServer.Request request) throws IOException {
        String bookId = request.param("bid", "");
        Properties book = book(bookId);
        int chapter = Integer.parseInt(request.param("cp", "1"));
        if (book == null || chapter < 1 || chapter > prices(book).length) {
            return StubServer.Response.json("{\"Result\":\"\",\"Data\":\"\",\"msg\":\"no such book or chapter\"}");
        }
        return StubServer.Response.json("{\"Result\":\"onlineReader\",\"Data\":" + order(request, bookId, book, chapter) + "}");
    }

    /** The Data of a chapter's order: its charge, its download and the book's catalogue entry. */
    static String order(StubServer.Request request, String bookId, Properties book, int chapter) {
        String base = request.base();
        int price = Integer.parseInt(prices(book)[chapter - 1].trim());
        String name = book.getProperty("name");
        return "{\"Charging\":{\"FeeType\":" + (price == 0 ? 0 : 1) + ",\"Price\":" + price
                + ",\"NextCacheMaxNum\":1,\"OrderUrl\":\"" + base + "/zybook3/app/app.php?ca=ChapFee&bid=" + bookId
                + "&cid=" + chapter + "\"},\"DownloadInfo\":{\"ChapterId\":" + chapter + ",\"FileId\":" + bookId
                + ",\"FileName\":\"" + name + ".zyepub\",\"Type\":5,\"Version\":1,\"skipDrm\":" + (price == 0)
                + ",\"DownloadUrl\":\"" + base + "/online/chapter?bid=" + bookId + "&cid=" + chapter + "\"},"
                + "\"bookCatalog\":{\"bookId\":" + bookId + ",\"bookType\":1,\"isEpubSerialize\":1}}";
    }

    /**
     * A read link's book info (/zyapi/buttoninfo?bid=, OnlineReadHelper.parseOnlineReadResponse): in body, the
     * command that reads the book's first chapter; code 1 for a book not held.
     */
    private static StubServer.Response buttonInfo(StubServer.Request request) throws IOException, JSONException {
        JSONObject command = readCommand(request, request.param("bid", ""));
        return StubServer.Response.json(command == null ? "{\"code\":1,\"msg\":\"no such book\"}"
                : new JSONObject().put("code", 0).put("msg", "").put("body",
                        new JSONArray().put(new JSONObject().put("cmd", command.toString()))).toString());
    }

    /** The command (JavascriptAction.do_command's) that reads the book's first chapter; null for a book not held. */
    static JSONObject readCommand(StubServer.Request request, String bookId) throws IOException, JSONException {
        Properties book = book(bookId);
        return book == null ? null : new JSONObject().put("Action", "onlineReader")
                .put("Data", new JSONObject(order(request, bookId, book, 1)));
    }

    /** A priced chapter's order page: the chapter, its price and the buy button of the cashier's page. */
    static StubServer.Response orderPage(StubServer.Request request) throws IOException {
        String bookId = request.param("bid", "");
        int chapter = Integer.parseInt(request.param("cid", "0"));
        Properties book = bookWithChapter(bookId, chapter);
        if (book == null) {
            return null;
        }
        String text = chapterText(bookId, chapter);
        return StubServer.Response.text("text/html", "<html><body><h3>" + xml(book.getProperty("name")) + "</h3><p>"
                + xml(text.substring(0, text.indexOf('\n'))) + "</p><p>Price: " + prices(book)[chapter - 1].trim()
                + "</p><button>Buy</button></body></html>");
    }

    /** The zip a first read unpacks: the chapter list and the head file that names the book. */
    private static StubServer.Response firstPackage(StubServer.Request request) throws IOException {
        String bookId = request.param("bid", "");
        Properties book = book(bookId);
        if (book == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(bookId + ".catalog"));
            zip.write(chapterListXml(bookId, book, 1).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(bookId + ".zyepub"));
            zip.write(("bookId=" + bookId + "\nname=" + book.getProperty("name") + "\nauthor="
                    + book.getProperty("author") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Response(200, "application/zip", bytes.toByteArray());
    }

    /** The public resources the chapters share (a later chapter's download asks for them): the book's style sheet. */
    private static StubServer.Response publicResources(StubServer.Request request) throws IOException {
        String bookId = request.param("bookId", "");
        if (book(bookId) == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("book.css"));
            zip.write("p { text-indent: 2em; margin: 0; }\nh1 { font-size: 1.3em; }\n".getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Response(200, "application/zip", bytes.toByteArray());
    }

    /** A chapter's file (its text); a priced chapter is refused, as no purchase is on record. */
    private static StubServer.Response chapter(StubServer.Request request) throws IOException {
        String bookId = request.param("bid", "");
        int chapter = Integer.parseInt(request.param("cid", "0"));
        Properties book = bookWithChapter(bookId, chapter);
        if (book == null) {
            return null;
        }
        if (Integer.parseInt(prices(book)[chapter - 1].trim()) > 0) {
            return new StubServer.Response(403, "text/plain", "not bought".getBytes(StandardCharsets.UTF_8));
        }
        return StubServer.Response.text("text/plain", chapterText(bookId, chapter));
    }
}
