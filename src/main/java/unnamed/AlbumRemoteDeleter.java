package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.fav.UserCollectionBean;
import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.programaccess.ChannelPurchaseData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceData;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceModel;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommed;
import fm.qingting.customize.huaweireader.module.advertise.model.ChannelWindowsResult;

/**
 * The QingTing host's album requests of the module's pages and of FmHelper (on HttpConfigManager, paths
 * relative to AppConstants.HOST; the answers are lists of albums).
 */
public final class AlbumRemoteDeleter {
    private AlbumRemoteDeleter() {
    }

    /** GET columns/{columnId}/channels: page page (of pageSize albums) of a column's albums. */
    public static HttpConfigManager requestColumnBookList(String columnId, int page, int pageSize, String tag,
                                                          HttpConfigManager.Callback<BookBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        query.put("pagesize", String.valueOf(pageSize));
        return HttpConfigManager.getInstance().get("columns/" + columnId + "/channels", query, tag, BookBean.class, callback);
    }

    /** GET search: page page of the albums found for text, of the kind apply (all kinds when empty). */
    public static HttpConfigManager search(String text, String apply, int page, String tag,
                                           HttpConfigManager.Callback<BookBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("keyword", text == null ? "" : text);
        if (apply != null && !apply.isEmpty()) {
            query.put("type", apply);
        }
        query.put("page", String.valueOf(page));
        return HttpConfigManager.getInstance().get("search", query, tag, BookBean.class, callback);
    }

    /** GET media/v7/hotpage: the recommend page (banner, entries, sections) of a category ("0": the home feed). */
    public static HttpConfigManager requestRecommend(String categoryId, String tag,
                                                     HttpConfigManager.Callback<HomeRecommed> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("category", categoryId);
        return HttpConfigManager.getInstance().get("media/v7/hotpage", query, tag, HomeRecommed.class, callback);
    }

    /** GET media/v7/hotpage with a position: the recommend box of a category's page at that position. */
    public static HttpConfigManager fetchRecommend(String tag, String categoryId, String position,
                                                   HttpConfigManager.Callback<HomeRecommed> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("category", categoryId);
        query.put("position", position);
        return HttpConfigManager.getInstance().get("media/v7/hotpage", query, tag, HomeRecommed.class, callback);
    }

    /** GET categories/{categoryId}/windows: the category's float and pop-up windows. */
    public static HttpConfigManager requestSlideAdver(String categoryId, String tag,
                                                      HttpConfigManager.Callback<ChannelWindowsResult> callback) {
        return HttpConfigManager.getInstance().get("categories/" + categoryId + "/windows", new HashMap<>(), tag,
            ChannelWindowsResult.class, callback);
    }

    /** GET media/v7/ranking: the albums listed while no search keyword is given. */
    public static HttpConfigManager requestRanking(String tag, HttpConfigManager.Callback<BookBean> callback) {
        return HttpConfigManager.getInstance().get("media/v7/ranking", new HashMap<>(), tag, BookBean.class, callback);
    }

    /** Page page of the albums found for keyword, of every kind (see search). */
    public static HttpConfigManager searchBooks(String keyword, int page, String tag,
                                                HttpConfigManager.Callback<BookBean> callback) {
        return search(keyword, "", page, tag, callback);
    }

    /** GET categories/{categoryId}/filters: the filters (and orders) a category's book list offers. */
    public static HttpConfigManager fetchChannelFilter(String categoryId, String tag,
                                                       HttpConfigManager.Callback<SingleChoiceData> callback) {
        return HttpConfigManager.getInstance().get("categories/" + categoryId + "/filters", new HashMap<>(), tag,
            SingleChoiceData.class, callback);
    }

    /**
     * GET categories/{categoryId}/channels: page page of a category's albums, of the channel filterId (all when
     * empty) and with the chosen attributes (their ids, comma-separated).
     */
    public static HttpConfigManager fetchBookList(int page, String categoryId, String filterId,
                                                  List<SingleChoiceModel> attributes, String tag,
                                                  HttpConfigManager.Callback<BookBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        if (filterId != null && !filterId.isEmpty()) {
            query.put("filter", filterId);
        }
        StringBuilder attrs = new StringBuilder();
        for (SingleChoiceModel model : attributes) {
            if (attrs.length() > 0) {
                attrs.append(',');
            }
            attrs.append(model.getId());
        }
        if (attrs.length() > 0) {
            query.put("attrs", attrs.toString());
        }
        return HttpConfigManager.getInstance().get("categories/" + categoryId + "/channels", query, tag, BookBean.class,
            callback);
    }

    /** An album's details (channels/{channelId}), for the detail page's header. */
    public static HttpConfigManager fetchBookDetail(String tag, String channelId,
                                                    HttpConfigManager.Callback<BookDetailBean> callback) {
        return ChannelApi.getChannelInfo(tag, channelId, callback);
    }

    /** An album's details (channels/{channelId}), for the detail page's introduction. */
    public static HttpConfigManager fetchDetail(String tag, String channelId,
                                                HttpConfigManager.Callback<BookDetailBean> callback) {
        return ChannelApi.getChannelInfo(tag, channelId, callback);
    }

    /** An album's details (channels/{channelId}), for the detail page's visit report. */
    public static HttpConfigManager fetchReportInfo(String tag, String channelId,
                                                    HttpConfigManager.Callback<BookDetailBean> callback) {
        return ChannelApi.getChannelInfo(tag, channelId, callback);
    }

    /** Albums like this one (channels/{channelId}/similar). */
    public static HttpConfigManager fetchRecommend(String tag, String channelId,
                                                   HttpConfigManager.Callback<BookBean> callback) {
        return AlbumApi.getSimilarAlbums(channelId, tag, callback);
    }

    /** Whether the signed-in user still has to buy the album (channels/{channelId}/purchase). */
    public static HttpConfigManager queryPurchaseState(String channelId, String tag,
                                                       HttpConfigManager.Callback<ChannelPurchaseData> callback) {
        return AlbumApi.checkBuyStatus(channelId, tag, callback);
    }

    /** Which programs of the album the signed-in user may play (channels/{channelId}/access, all programs). */
    public static HttpConfigManager checkPurchase(String channelId, String tag,
                                                  HttpConfigManager.Callback<ProgramAccessData> callback) {
        return AlbumApi.getProgramAccess(channelId, "", tag, callback);
    }

    /** Page page of the album's programs in ascending order (channels/{channelId}/programs). */
    public static HttpConfigManager fetchProgramList(String channelId, int page, String tag,
                                                     HttpConfigManager.Callback<ProgramBean> callback) {
        return ChannelApi.getProgramList(channelId, page, "", "asc", tag, callback);
    }

    /** Which programs of the album the signed-in user may play (channels/{channelId}/access), for its list. */
    public static HttpConfigManager fetchAccess(String channelId, String tag,
                                                HttpConfigManager.Callback<ProgramAccessData> callback) {
        return AlbumApi.getProgramAccess(channelId, "", tag, callback);
    }

    /**
     * Page page of the album's programs in the order sort ("asc" or "desc"); with programId, the page that holds
     * that program (channels/{channelId}/programs).
     */
    public static HttpConfigManager fetchPrograms(String channelId, int page, String programId, String sort,
                                                  String tag, HttpConfigManager.Callback<ProgramBean> callback) {
        return ChannelApi.getProgramList(channelId, page, programId, sort, tag, callback);
    }

    /** GET user/favorites: the signed-in user's favourite albums on the QingTing server (size: how many, "fullsize": all). */
    public static HttpConfigManager requestData(String tag, String size,
                                                HttpConfigManager.Callback<UserCollectionBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("size", size);
        return HttpConfigManager.getInstance().get("user/favorites", query, tag, UserCollectionBean.class, callback);
    }

    /**
     * POST user/favorites/delete: removes the albums (their ids) from the signed-in user's favourites on the QingTing
     * server; all says that every favourite goes.
     */
    public static HttpConfigManager deleteAlbums(List<String> albumIds, boolean all, String tag,
                                                 HttpConfigManager.Callback<BaseModel> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("ids", albumIds);
        body.put("all", all);
        return HttpConfigManager.getInstance().post("user/favorites/delete", body, tag, BaseModel.class, callback);
    }

    /** POST user/playrecords/delete: removes play records (one per album) from the signed-in user's records. */
    public static HttpConfigManager delete(String tag, List records, HttpConfigManager.Callback<BaseModel> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("records", records);
        return HttpConfigManager.getInstance().post("user/playrecords/delete", body, tag, BaseModel.class, callback);
    }

    /** GET user/orders: the signed-in user's bought albums (size: how many, "fullsize": all). */
    public static HttpConfigManager requestOrderList(String tag, String size,
                                                     HttpConfigManager.Callback<OrderListCallback.Orders> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("size", size);
        return HttpConfigManager.getInstance().get("user/orders", query, tag, OrderListCallback.Orders.class, callback);
    }

    /**
     * Page page (of pageSize programs) of the album's programs in the order sort, from the program startProgramId
     * on when it is given (channels/{albumId}/programs).
     */
    public static HttpConfigManager requestProgramList(String albumId, int page, String pageSize, String startProgramId,
                                                       String sort, String tag,
                                                       HttpConfigManager.Callback<ProgramBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        query.put("pagesize", pageSize);
        query.put("order", sort);
        if (startProgramId != null && !startProgramId.isEmpty()) {
            query.put("programId", startProgramId);
        }
        return HttpConfigManager.getInstance().get("channels/" + albumId + "/programs", query, tag, ProgramBean.class,
            callback);
    }

    /** Which programs of the album the signed-in user may play (channels/{albumId}/access), for the order dialog. */
    public static HttpConfigManager requestProgramBuyInfo(String albumId, String tag,
                                                          HttpConfigManager.Callback<ProgramAccessData> callback) {
        return AlbumApi.getProgramAccess(albumId, "", tag, callback);
    }

    /** The signed-in user's access to the album's programs (channels/{albumId}/access), before pricing count of them. */
    public static HttpConfigManager requestChapterPrice(String albumId, int count, String tag,
                                                        HttpConfigManager.Callback<ProgramAccessData> callback) {
        return AlbumApi.getProgramAccess(albumId, "", tag, callback);
    }

    /**
     * Which of the programs (ids; all of the album's when empty) of the purchase item itemId the signed-in user
     * already bought (channels/{itemId}/access).
     */
    public static HttpConfigManager requestPurchaseState(String tag, String itemId, List<Integer> programIds,
                                                         HttpConfigManager.Callback<ProgramAccessData> callback) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : programIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        return AlbumApi.getProgramAccess(itemId, ids.toString(), tag, callback);
    }

    /** Which programs of the album the signed-in user may download (channels/{albumId}/access). */
    public static HttpConfigManager requestLoginData(String albumId, String tag,
                                                     HttpConfigManager.Callback<ProgramAccessData> callback) {
        return AlbumApi.getProgramAccess(albumId, "", tag, callback);
    }

    /** An album's details (channels/{albumId}), for the batch download page. */
    public static HttpConfigManager requestAlbumDetail(String tag, String albumId,
                                                       HttpConfigManager.Callback<BookDetailBean> callback) {
        return ChannelApi.getChannelInfo(tag, albumId, callback);
    }

    /** Page page of the album's programs in ascending order (channels/{albumId}/programs), for the batch download page. */
    public static HttpConfigManager requestProgramList(String albumId, int page, String tag,
                                                       HttpConfigManager.Callback<ProgramBean> callback) {
        return ChannelApi.getProgramList(albumId, page, "", "asc", tag, callback);
    }

    /** The album's programs, first page in ascending order (ChannelApi.getProgramList). */
    public static HttpConfigManager requestProgramList(String tag, String albumId,
                                                       HttpConfigManager.Callback<ProgramBean> callback) {
        return ChannelApi.getProgramList(albumId, 1, "", "asc", tag, callback);
    }

    /**
     * Page page of the album's programs in order sort ("asc"/"desc"), of pageSize programs (the host's
     * page size when empty).
     */
    public static HttpConfigManager requestPrograms(String albumId, int page, String pageSize, String sort, String tag,
                                                    HttpConfigManager.Callback<ProgramBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        query.put("order", sort == null || sort.isEmpty() ? "asc" : sort);
        if (pageSize != null && !pageSize.isEmpty()) {
            query.put("pagesize", pageSize);
        }
        return HttpConfigManager.getInstance().get("channels/" + albumId + "/programs", query, tag, ProgramBean.class, callback);
    }

    /** The album's details (ChannelApi.getChannelInfo). */
    public static HttpConfigManager requestBookDetail(String tag, String albumId,
                                                      HttpConfigManager.Callback<BookDetailBean> callback) {
        return ChannelApi.getChannelInfo(tag, albumId, callback);
    }

    /** Which of the album's programs the signed-in user may play (AlbumApi.getProgramAccess, all programs). */
    public static HttpConfigManager requestProgramAccess(String albumId, String tag,
                                                         HttpConfigManager.Callback<ProgramAccessData> callback) {
        return AlbumApi.getProgramAccess(albumId, "", tag, callback);
    }

    /** GET channels/{albumId}/discounts: the album's volume discount tiers (the price of a count of its programs). */
    public static HttpConfigManager requestBookPrice(String tag, String albumId,
                                                     HttpConfigManager.Callback<PayDiscount> callback) {
        return HttpConfigManager.getInstance().get("channels/" + albumId + "/discounts", new HashMap<>(), tag,
            PayDiscount.class, callback);
    }
}
