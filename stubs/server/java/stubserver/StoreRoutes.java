// Stand-in for the reading core's bookstore answers: the channel list of the store tab
// (ca=ChannelList, the {"code","body":{"my","more","activity","nav","preferenceKey","updateTime"}} JSON that
// ChannelHelper.parserChannelListJsonBean reads), the H5 pages the store's WebFragments load (a channel's
// page, the free / listen / home pages, the category page) and a book's detail page (book.php?key=17B<id>,
// the link form of URL.URL_BOOK_ONLINE_DETAIL; an online book's page has read and add-to-shelf buttons that hand
// the read command of OnlineRoutes to the app's bridge, the second only fetching), which is also the book's share card (ca=ShareWebview&bid=<id>, the page
// the share page shows for a shared book). Data: stubs/server/data/store/ (channels.json, books.json,
// the page templates list.html and detail.html). Unknown channels, categories and books get 404 pages.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreRoutes {
    private StoreRoutes() {
    }

    static void register() {
        StubServer.register("ca:ChannelList", StoreRoutes::channels);
        StubServer.register("ca:OnlineHomepage", request -> books(request, "Picks", book -> true));
        StubServer.register("ca:OnlineFree", request -> books(request, "Free", book -> book.optBoolean("free")));
        StubServer.register("ca:OnlineListen", request -> books(request, "Listen", book -> book.optBoolean("audio")));
        StubServer.register("ca:OnlineChannel", StoreRoutes::channelPage);
        StubServer.register("ca:OnlineCategory", StoreRoutes::categoryPage);
        StubServer.register("/zybook3/app/book.php", StoreRoutes::detail);
        StubServer.register("ca:ShareWebview", request -> detail(request, request.param("bid", "")));
    }

    private interface Filter {
        boolean accept(JSONObject book);
    }

    /**
     * The channels, their links made absolute; "category" (a first start's choice, "&categories=N") sets the
     * preferred channel, and a category the store doesn't know is an error answer (code 1).
     */
    private static StubServer.Response channels(StubServer.Request request) throws IOException, JSONException {
        JSONObject body = new JSONObject(StubServer.data("store/channels.json"));
        JSONObject categories = (JSONObject) body.remove("categories");
        String preference = "";
        String category = request.param("category", "").replaceAll(".*categories=", "");
        if (!category.isEmpty()) {
            preference = categories.optString(category, null);
            if (preference == null) {
                return StubServer.Response.json(new JSONObject().put("code", 1)
                        .put("msg", "unknown category " + category).toString());
            }
        }
        for (String list : new String[] {"my", "more", "activity"}) {
            JSONArray channels = body.getJSONArray(list);
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                channel.put("url", request.base() + channel.getString("url"));
            }
        }
        body.put("preferenceKey", preference);
        return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("body", body).toString());
    }

    private static List<JSONObject> catalogue() throws IOException, JSONException {
        JSONArray books = new JSONArray(StubServer.data("store/books.json"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            list.add(books.getJSONObject(i));
        }
        return list;
    }

    private static StubServer.Response channelPage(StubServer.Request request) throws IOException, JSONException {
        String key = request.param("key", "");
        JSONObject config = new JSONObject(StubServer.data("store/channels.json"));
        for (JSONArray channels : new JSONArray[] {config.getJSONArray("my"), config.getJSONArray("more")}) {
            for (int i = 0; i < channels.length(); i++) {
                if (key.equals(channels.getJSONObject(i).getString("id"))) {
                    return books(request, channels.getJSONObject(i).getString("name"),
                            book -> key.equals(book.optString("channel")));
                }
            }
        }
        return notFound("No channel " + key);
    }

    /** The categories with links to their books; with "category", that category's books. */
    private static StubServer.Response categoryPage(StubServer.Request request) throws IOException, JSONException {
        String category = request.param("category", "");
        if (!category.isEmpty()) {
            String items = items(request, book -> category.equals(book.optString("category")));
            return items.isEmpty() ? notFound("No category " + category) : page(category, items);
        }
        StringBuilder items = new StringBuilder();
        List<String> seen = new ArrayList<>();
        for (JSONObject book : catalogue()) {
            String name = book.optString("category");
            if (!seen.contains(name)) {
                seen.add(name);
                items.append("<li><a href=\"").append(request.base())
                        .append("/zybook3/app/app.php?ca=OnlineCategory&category=").append(name).append("\">")
                        .append(html(name)).append("</a></li>\n");
            }
        }
        return page("Categories", items.toString());
    }

    private static StubServer.Response books(StubServer.Request request, String title, Filter filter)
            throws IOException, JSONException {
        return page(title, items(request, filter));
    }

    /** The catalogue's books that the filter takes, as list items linking to their detail pages. */
    private static String items(StubServer.Request request, Filter filter) throws IOException, JSONException {
        StringBuilder items = new StringBuilder();
        for (JSONObject book : catalogue()) {
            if (filter.accept(book)) {
                items.append("<li><a href=\"").append(request.base()).append("/zybook3/app/book.php?key=17B")
                        .append(book.getString("id")).append("\">").append(html(book.getString("name")))
                        .append("</a> ").append(html(book.getString("author"))).append("</li>\n");
            }
        }
        return items.toString();
    }

    /** The detail page of the book that key=17B<id> names. */
    private static StubServer.Response detail(StubServer.Request request) throws IOException, JSONException {
        String key = request.param("key", "");
        return detail(request, key.startsWith("17B") ? key.substring(3) : "");
    }

    private static StubServer.Response detail(StubServer.Request request, String id) throws IOException, JSONException {
        for (JSONObject book : catalogue()) {
            if (book.getString("id").equals(id)) {
                String page = StubServer.data("store/detail.html");
                for (String field : new String[] {"name", "author", "category", "intro"}) {
                    page = page.replace("{{" + field + "}}", html(book.getString(field)));
                }
                // an online book's read and add-to-shelf buttons: the read command, the second only fetching
                JSONObject read = OnlineRoutes.readCommand(request, id);
                page = page.replace("{{buttons}}", read == null ? "" : button("Read", read.toString())
                        + button("Add to shelf", read.put("downloadOnly", true).toString()));
                return StubServer.Response.text("text/html", page);
            }
        }
        return notFound("No book " + id);
    }

    private static StubServer.Response page(String title, String items) throws IOException, JSONException {
        return StubServer.Response.text("text/html",
                StubServer.data("store/list.html").replace("{{title}}", html(title)).replace("{{items}}", items));
    }

    private static StubServer.Response notFound(String text) {
        String page = "<!DOCTYPE html><html><body><p>" + html(text) + "</p></body></html>";
        return new StubServer.Response(404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A button that hands its command to the app's bridge (JavascriptAction.do_command). */
    private static String button(String label, String command) {
        return "<button onclick=\"TorbeDorJS.do_command(this.value)\" value=\"" + html(command).replace("\"", "&quot;")
                + "\">" + label + "</button>\n";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
