package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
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
}
