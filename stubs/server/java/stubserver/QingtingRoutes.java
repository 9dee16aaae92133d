// Stand-in for the QingTing audio host as the QingTing v1 module asks it (unnamed.AppConstants.HOST,
// unnamed.HttpConfigManager) and as the QingTing SDK stand-in (stubs fm.qingting.qtsdk.QTSDK) asks it for a
// program's audio. Every answer is {"errcode", "errmsg", "data"} (BaseModel), lists with "page", "pagesize" (30 unless
// asked) and "total"; an errcode other than 0 is a refusal. Data: stubs/server/data/qingting/hotpage.json (the
// home feed) and albums.json (categories, albums and their programs). Routes (GET unless named):
// - media/v7/hotpage?category=<id>: a category's recommend page, the data's sections, else one section of the
//   category's albums (HomeRecommed); media/v7/ranking: the albums by play count; search?keyword=&type=&page=.
// - categories/<id>/windows (no windows: no ads), categories/<id>/filters (filters and orders),
//   categories/<id>/channels and columns/<id>/channels?page=&pagesize=&filter=&attrs=: the category's albums
//   having the attribute ids asked (filter may be an order instead: popular, new).
// - channels/<id>: an album (BookDetail); channels/<id>/programs?page=&pagesize=&order=asc|desc&programId=: its
//   programs, the page holding programId when it is given; channels/<id>/similar: albums of its category first;
//   channels/<id>/purchase and /access: nothing is ever bought here, so a paid album must be bought and only its
//   free programs may be played; channels/<id>/programs/<programId>/editions: the program's audio editions
//   (bit rates and URLs; a paid program is refused); qingting/audio/<programId>?bitrate=: the audio itself (a paid
//   program's is refused, 403), a second of silence as WAV at that bit rate (Range asked from an offset is
//   honoured); qingting/covers/<id>.png.
// - The signed-in user's lists, kept in memory under the user's token (the access_token header, else accessToken
//   in the body): GET user/favorites?size=, POST user/favorites, user/favorites/delete (ids and all, or
//   favorites), user/favorites/sync (the favourites become those given); POST playrecords (stores the records
//   given, one an album), user/playrecords (the user's records), user/playrecords/delete (records: album ids).
//   Without a token these answer errcode 401.
// - Orders (the same user token): POST user/orders (CreateOrderData) makes an order of an album's programs (chapters;
//   all when none) at showPrice fen, waiting for payment, and answers it with the request for HMS pay (Data); GET
//   user/orders?size= lists the albums of the user's paid orders (UserPayed). The pay stand-in takes no payment, so no
//   order here is ever paid. channels/<id>/discounts: the album's volume discount tiers from the data ("discounts":
//   minimum, maximum programs, discount as a fraction; none for a free album); channels/<id>/share?programId=: the link
//   that shares the album, at one of its programs when asked.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QingtingRoutes {
    private static final int PAGE_SIZE = 30;
    private static final int[] BITRATES = {24, 64};
    /** Per user token: favourite album ids in the order added, and play records by album id. */
    private static final Map<String, List<String>> FAVORITES = new HashMap<>();
    private static final Map<String, Map<String, JSONObject>> RECORDS = new HashMap<>();
    /** Per user token: the orders made, oldest first. */
    private static final Map<String, List<JSONObject>> ORDERS = new HashMap<>();
    private static int ordersMade;

    private QingtingRoutes() {
    }

    static void register() throws IOException {
        StubServer.register("/media/v7/hotpage", QingtingRoutes::hotpage);
        StubServer.register("/media/v7/ranking", request -> list(request, sorted(album -> true, "popular")));
        StubServer.register("/search", QingtingRoutes::search);
        try {
            JSONObject data = catalogue();
            JSONObject pages = new JSONObject(StubServer.data("qingting/hotpage.json")).getJSONObject("categories");
            for (String category : names(pages, names(data.getJSONObject("categories"), new ArrayList<>()))) {
                StubServer.register("/categories/" + category + "/windows", request -> answer(new JSONArray()));
            }
            for (String category : names(data.getJSONObject("categories"), new ArrayList<>())) {
                StubServer.register("/categories/" + category + "/filters", request -> answer(new JSONObject()
                        .put("filters", catalogue().getJSONObject("categories").getJSONObject(category)
                                .getJSONArray("filters"))
                        .put("orders", catalogue().getJSONArray("orders"))));
                StubServer.register("/categories/" + category + "/channels", request -> categoryAlbums(request, category));
                StubServer.register("/columns/" + category + "/channels", request -> categoryAlbums(request, category));
            }
            JSONArray albums = data.getJSONArray("albums");
            for (int i = 0; i < albums.length(); i++) {
                String id = albums.getJSONObject(i).getString("id");
                String base = "/channels/" + id;
                StubServer.register(base, request -> answer(detail(request, album(id))));
                StubServer.register(base + "/programs", request -> programs(request, album(id)));
                StubServer.register(base + "/similar", request -> similar(request, album(id)));
                StubServer.register(base + "/purchase", request -> answer(new JSONObject()
                        .put("need_to_purchase", !album(id).optBoolean("is_free"))));
                StubServer.register(base + "/access", request -> access(request, album(id)));
                StubServer.register(base + "/discounts", request -> answer(album(id).optBoolean("is_free")
                        || !album(id).has("discounts") ? new JSONArray() : album(id).getJSONArray("discounts")));
                StubServer.register(base + "/share", request -> share(request, album(id)));
                StubServer.register("/qingting/covers/" + id + ".png", request -> StubServer.Response.cover(Long.parseLong(id)));
                JSONArray programs = albums.getJSONObject(i).getJSONArray("programs");
                for (int p = 0; p < programs.length(); p++) {
                    String programId = programs.getJSONObject(p).getString("id");
                    StubServer.register(base + "/programs/" + programId + "/editions",
                            request -> editions(request, album(id), programId));
                    StubServer.register("/qingting/audio/" + programId, request -> paid(album(id), programId)
                            ? new StubServer.Response(403, "text/plain", "not bought".getBytes()) : audio(request));
                }
            }
        } catch (JSONException e) {
            throw new IOException("qingting/albums.json: " + e.getMessage(), e);
        }
        StubServer.register("/user/favorites", request -> userAnswer(request, QingtingRoutes::favorites));
        StubServer.register("/user/favorites/delete", request -> userAnswer(request, QingtingRoutes::deleteFavorites));
        StubServer.register("/user/favorites/sync", request -> userAnswer(request, (user, body, asked) -> {
            FAVORITES.put(user, favoriteIds(body));
            return answer(null);
        }));
        StubServer.register("/user/orders", request -> userAnswer(request, QingtingRoutes::orders));
        StubServer.register("/playrecords", request -> userAnswer(request, QingtingRoutes::storeRecords));
        StubServer.register("/user/playrecords", request -> userAnswer(request, (user, body, asked) -> answer(new JSONObject()
                .put("lastVersion", body.optString("lastVersion"))
                .put("records", new JSONArray(RECORDS.getOrDefault(user, new LinkedHashMap<>()).values())))));
        StubServer.register("/user/playrecords/delete", request -> userAnswer(request, (user, body, asked) -> {
            JSONArray ids = body.optJSONArray("records");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                RECORDS.getOrDefault(user, new LinkedHashMap<>()).remove(ids.getString(i));
            }
            return answer(null);
        }));
    }

    private static List<String> names(JSONObject object, List<String> into) {
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
            into.add(it.next());
        }
        return into;
    }

    private static JSONObject catalogue() throws IOException, JSONException {
        return new JSONObject(StubServer.data("qingting/albums.json"));
    }

    private static JSONObject album(String id) throws IOException, JSONException {
        JSONArray albums = catalogue().getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            if (albums.getJSONObject(i).getString("id").equals(id)) {
                return albums.getJSONObject(i);
            }
        }
        throw new IllegalStateException("no album " + id);
    }

    private static StubServer.Response answer(Object data) throws JSONException {
        return answer(0, "", data);
    }

    private static StubServer.Response answer(int code, String message, Object data) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("errcode", code).put("errmsg", message)
                .put("data", data == null ? JSONObject.NULL : data).toString());
    }

    private static StubServer.Response hotpage(StubServer.Request request) throws IOException, JSONException {
        String category = request.param("category", "0");
        JSONArray sections = new JSONObject(StubServer.data("qingting/hotpage.json")).getJSONObject("categories")
                .optJSONArray(category);
        JSONObject known = catalogue().getJSONObject("categories").optJSONObject(category);
        if (sections == null && known != null) {
            JSONArray items = new JSONArray();
            for (JSONObject album : sorted(album -> category.equals(album.optString("category")), "popular")) {
                items.put(new JSONObject().put("title", album.getString("title")).put("playcount", album.optString("playcount"))
                        .put("img_url", cover(request, album)).put("url_scheme", "qingting://channels/" + album.getString("id")));
            }
            sections = new JSONArray().put(new JSONObject().put("type", "GridRecommend").put("title", known.getString("name"))
                    .put("url_scheme", "").put("items", items));
        }
        return sections == null ? answer(404, "no such category", new JSONArray()) : answer(sections);
    }

    private static StubServer.Response search(StubServer.Request request) throws IOException, JSONException {
        String keyword = request.param("keyword", "").toLowerCase(Locale.ROOT);
        String type = request.param("type", "");
        return list(request, sorted(album -> {
            StringBuilder text = new StringBuilder(album.getString("title") + " " + album.optString("description"));
            for (int i = 0; i < album.getJSONArray("podcasters").length(); i++) {
                text.append(' ').append(album.getJSONArray("podcasters").getJSONObject(i).optString("nickname"));
            }
            return text.toString().toLowerCase(Locale.ROOT).contains(keyword) && (type.isEmpty() || type.equals(album.optString("type")));
        }, "popular"));
    }

    private static StubServer.Response categoryAlbums(StubServer.Request request, String category)
            throws IOException, JSONException {
        List<String> attributes = new ArrayList<>();
        String order = "popular";
        for (String id : (request.param("filter", "") + "," + request.param("attrs", "")).split(",")) {
            if ("popular".equals(id) || "new".equals(id)) {
                order = id;
            } else if (!id.isEmpty()) {
                attributes.add(id);
            }
        }
        return list(request, sorted(album -> {
            if (!category.equals(album.optString("category"))) {
                return false;
            }
            JSONArray has = album.optJSONArray("attributes");
            for (String wanted : attributes) {
                boolean found = false;
                for (int i = 0; has != null && i < has.length(); i++) {
                    found |= wanted.equals(has.getJSONObject(i).getString("id"));
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }, order));
    }

    private interface AlbumTest {
        boolean test(JSONObject album) throws JSONException;
    }

    /** The albums passing test, by play count ("popular") or by their newest program ("new"), newest first. */
    private static List<JSONObject> sorted(AlbumTest test, String order) throws IOException, JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray albums = catalogue().getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            if (test.test(albums.getJSONObject(i))) {
                found.add(albums.getJSONObject(i));
            }
        }
        Comparator<JSONObject> comparator = "new".equals(order)
                ? Comparator.comparing(album -> latest(album).optString("update_time"))
                : Comparator.comparingLong(album -> album.optLong("popularity"));
        found.sort(comparator.reversed());
        return found;
    }

    private static JSONObject latest(JSONObject album) {
        JSONArray programs = album.optJSONArray("programs");
        return programs == null || programs.length() == 0 ? new JSONObject() : programs.optJSONObject(programs.length() - 1);
    }

    /** A page of albums as BookBean: each as its detail. */
    private static StubServer.Response list(StubServer.Request request, List<JSONObject> albums) throws JSONException {
        JSONArray details = new JSONArray();
        for (JSONObject album : albums) {
            details.put(detail(request, album));
        }
        return page(request, details, 0);
    }

    /** Page page (1 when none is asked, else pageOf when it is above 0) of pagesize entries of all. */
    private static StubServer.Response page(StubServer.Request request, JSONArray all, int pageOf) throws JSONException {
        int size = Math.max(1, parse(request.param("pagesize", ""), PAGE_SIZE));
        int page = pageOf > 0 ? pageOf : Math.max(1, parse(request.param("page", ""), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            data.put(all.get(i));
        }
        return StubServer.Response.json(new JSONObject().put("errcode", 0).put("errmsg", "").put("page", page)
                .put("pagesize", size).put("total", all.length()).put("data", data).toString());
    }

    private static int parse(String number, int fallback) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String cover(StubServer.Request request, JSONObject album) throws JSONException {
        return request.base() + "/qingting/covers/" + album.getString("id") + ".png";
    }

    /** An album as BookDetail. */
    private static JSONObject detail(StubServer.Request request, JSONObject album) throws JSONException {
        String cover = cover(request, album);
        JSONArray programs = album.getJSONArray("programs");
        JSONObject last = latest(album);
        return new JSONObject().put("id", album.getInt("id")).put("title", album.getString("title"))
                .put("thumb", cover).put("thumbs", new JSONObject().put("small_thumb", cover).put("medium_thumb", cover)
                        .put("large_thumb", cover))
                .put("description", album.optString("description")).put("program_count", programs.length())
                .put("star", album.optInt("star")).put("popularity", album.optLong("popularity"))
                .put("playcount", album.optString("playcount")).put("type", album.optString("type", "channel_ondemand"))
                .put("is_free", album.optBoolean("is_free")).put("is_finished", album.optInt("is_finished"))
                .put("audio_accessible", true).put("is_asset_kept", false)
                .put("latest_program", new JSONObject().put("id", last.optInt("id")).put("title", last.optString("title")))
                .put("purchase_items", album.optJSONArray("purchase_items") == null ? new JSONArray() : album.getJSONArray("purchase_items"))
                .put("attributes", album.optJSONArray("attributes") == null ? new JSONArray() : album.getJSONArray("attributes"))
                .put("podcasters", album.getJSONArray("podcasters"));
    }

    private static StubServer.Response programs(StubServer.Request request, JSONObject album) throws JSONException {
        JSONArray programs = album.getJSONArray("programs");
        boolean descending = "desc".equals(request.param("order", "asc"));
        String programId = request.param("programId", "");
        int size = Math.max(1, parse(request.param("pagesize", ""), PAGE_SIZE));
        JSONArray ordered = new JSONArray();
        int pageOf = 0;
        for (int i = 0; i < programs.length(); i++) {
            JSONObject program = new JSONObject(programs.getJSONObject(descending ? programs.length() - 1 - i : i).toString());
            program.put("is_free", album.optBoolean("is_free") || program.optBoolean("is_free"));
            if (program.getString("id").equals(programId)) {
                pageOf = i / size + 1;
            }
            ordered.put(program);
        }
        return page(request, ordered, pageOf);
    }

    private static StubServer.Response similar(StubServer.Request request, JSONObject album) throws IOException, JSONException {
        String category = album.optString("category");
        List<JSONObject> others = sorted(other -> !other.getString("id").equals(album.getString("id")), "popular");
        others.sort(Comparator.comparing(other -> category.equals(other.optString("category")) ? 0 : 1));
        return list(request, others);
    }

    /** Which programs may be played: a free album whole (valid, no ids), of a paid album its free programs asked. */
    private static StubServer.Response access(StubServer.Request request, JSONObject album) throws JSONException {
        if (album.optBoolean("is_free")) {
            return answer(new JSONObject().put("valid", true).put("program_ids", new JSONArray()));
        }
        String asked = "," + request.param("programIds", "") + ",";
        JSONArray ids = new JSONArray();
        JSONArray programs = album.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            String id = programs.getJSONObject(i).getString("id");
            if (programs.getJSONObject(i).optBoolean("is_free") && (",,".equals(asked) || asked.contains("," + id + ","))) {
                ids.put(id);
            }
        }
        return answer(new JSONObject().put("valid", ids.length() > 0).put("program_ids", ids));
    }

    private static StubServer.Response editions(StubServer.Request request, JSONObject album, String programId)
            throws JSONException {
        if (paid(album, programId)) {
            return answer(403, "program " + programId + " is not bought", null);
        }
        JSONArray editions = new JSONArray();
        for (int bitrate : BITRATES) {
            editions.put(new JSONObject().put("bitrate", bitrate)
                    .put("url", new JSONArray().put(request.base() + "/qingting/audio/" + programId + "?bitrate=" + bitrate)));
        }
        return answer(new JSONObject().put("editions", editions));
    }

    /** Whether the program is a paid one of a paid album: nothing is bought here, so its audio is refused. */
    private static boolean paid(JSONObject album, String programId) throws JSONException {
        JSONArray programs = album.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            JSONObject program = programs.getJSONObject(i);
            if (program.getString("id").equals(programId) && !album.optBoolean("is_free") && !program.optBoolean("is_free")) {
                return true;
            }
        }
        return false;
    }

    /** A second of silence as 8-bit mono WAV, bitrate kbit/s; a Range "bytes=N-" answers from byte N on. */
    private static StubServer.Response audio(StubServer.Request request) {
        int rate = parse(request.param("bitrate", ""), BITRATES[0]) * 125;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes());
        writeInt(wav, 36 + rate, 4);
        wav.writeBytes("WAVEfmt ".getBytes());
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, rate, 4);
        writeInt(wav, rate, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.writeBytes("data".getBytes());
        writeInt(wav, rate, 4);
        for (int i = 0; i < rate; i++) {
            wav.write(128);
        }
        byte[] bytes = wav.toByteArray();
        String range = request.headers.getOrDefault("range", "");
        int from = range.startsWith("bytes=") ? Math.min(bytes.length, parse(range.substring(6).split("-")[0], 0)) : 0;
        byte[] part = new byte[bytes.length - from];
        System.arraycopy(bytes, from, part, 0, part.length);
        return new StubServer.Response(from > 0 ? 206 : 200, "audio/wav", part);
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i) & 0xff);
        }
    }

    private interface UserRoute {
        StubServer.Response handle(String user, JSONObject body, StubServer.Request request) throws Exception;
    }

    /**
     * Runs route for the user whose token came with the request (the QingTing token every request carries once
     * signed in, else the HUAWEI one of a body); none answers 401.
     */
    private static StubServer.Response userAnswer(StubServer.Request request, UserRoute route) throws Exception {
        JSONObject body = new JSONObject(request.body.startsWith("{") ? request.body : "{}");
        String user = request.headers.getOrDefault("access_token", body.optString("accessToken", ""));
        if (user.isEmpty()) {
            return answer(401, "not signed in", null);
        }
        synchronized (FAVORITES) {
            return route.handle(user, body, request);
        }
    }

    private static StubServer.Response favorites(String user, JSONObject body, StubServer.Request request) throws Exception {
        List<String> ids = FAVORITES.computeIfAbsent(user, key -> new ArrayList<>());
        if (body.has("favorites")) {
            for (String id : favoriteIds(body)) {
                if (!ids.contains(id)) {
                    ids.add(0, id);
                }
            }
            return answer(null);
        }
        int size = parse(request.param("size", ""), ids.size());
        JSONArray data = new JSONArray();
        for (String id : ids.subList(0, Math.min(size, ids.size()))) {
            JSONObject album = album(id);
            data.put(new JSONObject().put("channel_id", album.getInt("id")).put("title", album.getString("title"))
                    .put("description", album.optString("description")).put("thumb", cover(request, album))
                    .put("playcount", album.optString("playcount")).put("podcasters", album.getJSONArray("podcasters"))
                    .put("lastst_program", latest(album).optString("title")).put("update_time", latest(album).optString("update_time"))
                    .put("type", album.optString("type", "channel_ondemand")).put("audio_accessible", true).put("is_hidden", false));
        }
        return StubServer.Response.json(new JSONObject().put("errcode", 0).put("errmsg", "").put("total", data.length())
                .put("data", data).toString());
    }

    private static StubServer.Response deleteFavorites(String user, JSONObject body, StubServer.Request request)
            throws JSONException {
        List<String> ids = FAVORITES.computeIfAbsent(user, key -> new ArrayList<>());
        if (body.optBoolean("all")) {
            ids.clear();
        }
        JSONArray given = body.optJSONArray("ids");
        for (int i = 0; given != null && i < given.length(); i++) {
            ids.remove(given.getString(i));
        }
        ids.removeAll(favoriteIds(body));
        return answer(null);
    }

    /** The album ids of a body's favourites (HwFav contentId). */
    private static List<String> favoriteIds(JSONObject body) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONArray favorites = body.optJSONArray("favorites");
        for (int i = 0; favorites != null && i < favorites.length(); i++) {
            ids.add(favorites.getJSONObject(i).getString("contentId"));
        }
        return ids;
    }

    /**
     * POST: a new order of the album spBookId (its programs chapters, all of them when none) at showPrice fen, waiting
     * for payment, with the request that the client hands to HMS pay; refused for an unknown or free album or no price.
     * GET: the albums of the user's paid orders, size of them ("fullsize": all).
     */
    private static StubServer.Response orders(String user, JSONObject body, StubServer.Request request) throws Exception {
        List<JSONObject> mine = ORDERS.computeIfAbsent(user, key -> new ArrayList<>());
        if ("POST".equals(request.method)) {
            JSONObject album;
            try {
                album = album(body.optString("spBookId"));
            } catch (IllegalStateException e) {
                return answer(404, "no album " + body.optString("spBookId"), null);
            }
            if (album.optBoolean("is_free") || body.optInt("showPrice") <= 0) {
                return answer(400, "nothing to pay for", null);
            }
            String orderId = "qt-order-" + ++ordersMade;
            mine.add(new JSONObject().put("orderId", orderId).put("albumId", album.getString("id")).put("paid", false)
                    .put("chapters", body.optJSONArray("chapters") == null ? new JSONArray() : body.getJSONArray("chapters")));
            int price = body.getInt("showPrice");
            return answer(new JSONObject().put("orderId", orderId).put("payReq", new JSONObject().put("requestId", orderId)
                    .put("productName", body.optString("resourceName", album.getString("title")))
                    .put("productDesc", album.getString("title")).put("merchantId", "stub-merchant")
                    .put("applicationID", "stub-app").put("merchantName", "QingTing").put("serviceCatalog", "X6")
                    .put("amount", String.format(Locale.ROOT, "%d.%02d", price / 100, price % 100))
                    .put("currency", "CNY").put("country", "CN").put("sdkChannel", 1).put("sign", "")));
        }
        JSONArray data = new JSONArray();
        List<String> albums = new ArrayList<>();
        for (JSONObject order : mine) {
            if (order.getBoolean("paid") && !albums.contains(order.getString("albumId"))) {
                albums.add(order.getString("albumId"));
                data.put(detail(request, album(order.getString("albumId"))));
            }
        }
        int size = parse(request.param("size", ""), data.length());
        while (data.length() > size) {
            data.remove(data.length() - 1);
        }
        return answer(data);
    }

    /** The link that shares the album, at its program programId when one is asked; an unknown program is refused. */
    private static StubServer.Response share(StubServer.Request request, JSONObject album) throws JSONException {
        String link = request.base() + "/qingting/share/channels/" + album.getString("id");
        String programId = request.param("programId", "");
        if (programId.isEmpty()) {
            return answer(link);
        }
        JSONArray programs = album.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            if (programs.getJSONObject(i).getString("id").equals(programId)) {
                return answer(link + "/programs/" + programId);
            }
        }
        return answer(404, "no program " + programId + " in album " + album.getString("id"), null);
    }

    /** Stores each record (HwPlayRecord) as the user's record of its album, under QingTing's ids too. */
    private static StubServer.Response storeRecords(String user, JSONObject body, StubServer.Request request)
            throws JSONException {
        JSONArray records = body.optJSONArray("records");
        Map<String, JSONObject> mine = RECORDS.computeIfAbsent(user, key -> new LinkedHashMap<>());
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            record.put("spContentId", record.optString("spContentId", record.optString("contentId")));
            record.put("spChapterId", record.optString("spChapterId", record.optString("chapterId")));
            mine.remove(record.getString("spContentId"));
            mine.put(record.getString("spContentId"), record);
        }
        return answer(null);
    }
}
