package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ChannelPurchaseData;

/**
 * The QingTing host's album requests that the player uses: pages of an album's programs and whether the
 * user still has to buy it.
 */
public final class AlbumApi {
    private AlbumApi() {
    }

    /** A page of the album's programs in ascending order (the page holding programId when one is given). */
    public static HttpConfigManager getProgramPage(String tag, int albumId, String programId, int page,
                                                   HttpConfigManager.Callback<ProgramBean> callback) {
        return ChannelApi.getProgramList(String.valueOf(albumId), page, programId, "asc", tag, callback);
    }

    /** GET channels/{albumId}/purchase: whether the signed-in user has to buy the album to play it. */
    public static HttpConfigManager checkBuyStatus(String albumId, String tag, HttpConfigManager.Callback<ChannelPurchaseData> callback) {
        return HttpConfigManager.getInstance().get("channels/" + albumId + "/purchase", new java.util.HashMap<>(), tag,
            ChannelPurchaseData.class, callback);
    }

    /**
     * GET channels/{albumId}/access: which of programIds (comma separated; all the album's when empty) the
     * signed-in user may play.
     */
    public static HttpConfigManager getProgramAccess(String albumId, String programIds, String tag,
                                                     HttpConfigManager.Callback<ProgramAccessData> callback) {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        if (programIds != null && !programIds.isEmpty()) {
            query.put("programIds", programIds);
        }
        return HttpConfigManager.getInstance().get("channels/" + albumId + "/access", query, tag,
            ProgramAccessData.class, callback);
    }

    /** GET channels/{albumId}/similar: albums like this one. */
    public static HttpConfigManager getSimilarAlbums(String albumId, String tag, HttpConfigManager.Callback<BookBean> callback) {
        return HttpConfigManager.getInstance().get("channels/" + albumId + "/similar", new java.util.HashMap<>(), tag,
            BookBean.class, callback);
    }
}
