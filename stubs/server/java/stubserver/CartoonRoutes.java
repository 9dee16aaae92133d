// Stand-in for the reading core's comic answers: a comic's chapter list (ca=CartoonChaplistUpdate&bid=&sid=&vs=,
// the JSON CartoonUtil.onParserList reads: attr, priceInfo, freecp, chapters), holding the chapters from sid on, with
// the list's version; no account is signed in here, so accountInfo is left out; and a chapter's fee
// (ca=ChapFee&bid=&cp=&rt=3, which CartoonHeadWorker asks for a chapter not on the device; the answer FeeTask.parse and
// BookFeeInfo read): a chapter of freecp is free and names the address of its head, any other one costs the book's
// basePrice (in coins; the fee's Price is in hundreds of them) and needs an order, as nothing is ever bought here. The
// head (and the pages it lists) is not served, so a free chapter's head download fails: the app reads a head and an
// online page only through the DRM decoder (cartcore.decodeHeader, decodeOnlinePage), which stands in refusing. A
// ChapFee for a book that is no comic is the online books' order page (OnlineRoutes). Comics:
// stubs/server/data/cartoon/<bookId>.json (the whole list).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CartoonRoutes {
    private CartoonRoutes() {
    }

    static void register() {
        StubServer.register("ca:CartoonChaplistUpdate", CartoonRoutes::chapterList);
        StubServer.register("ca:ChapFee", request -> StubServer.data("cartoon/" + request.param("bid", "")
                .replaceAll("[^0-9]", "") + ".json") == null ? OnlineRoutes.orderPage(request) : chapterFee(request));
    }

    private static StubServer.Response chapterFee(StubServer.Request request) throws Exception {
        String bookId = request.param("bid", "").replaceAll("[^0-9]", "");
        JSONObject comic = new JSONObject(StubServer.data("cartoon/" + bookId + ".json"));
        int id = Integer.parseInt(request.param("cp", "0"));
        JSONArray chapters = comic.getJSONArray("chapters");
        JSONObject chapter = null;
        for (int i = 0; i < chapters.length(); i++) {
            chapter = chapters.getJSONObject(i).getInt("id") == id ? chapters.getJSONObject(i) : chapter;
        }
        if (chapter == null) {
            return null;
        }
        JSONArray freeIds = comic.getJSONArray("freecp");
        boolean free = false;
        for (int i = 0; i < freeIds.length(); i++) {
            free |= freeIds.getInt(i) == id;
        }
        JSONObject price = comic.getJSONObject("priceInfo");
        JSONObject charging = new JSONObject().put("FeeType", free ? 0 : 1)
                .put("Price", free ? 0 : price.getInt("basePrice") / 100.0).put("DiscountInfo", "").put("OrderUrl", "");
        JSONObject download = new JSONObject().put("FileId", Integer.parseInt(bookId)).put("ChapterId", id)
                .put("BookName", comic.getJSONObject("attr").getString("bookName"))
                .put("ChapterName", chapter.getString("chapterName")).put("FeeUnit", price.getInt("feeUnit"))
                .put("DownloadUrl", free ? request.base() + "/cartoon/head?bid=" + bookId + "&cp=" + id : "");
        JSONObject catalog = new JSONObject().put("bookId", Long.parseLong(bookId)).put("bookType", 0).put("type", 2);
        return StubServer.Response.json(new JSONObject().put("Data", new JSONObject().put("Charging", charging)
                .put("DownloadInfo", download).put("bookCatalog", catalog)).toString());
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
