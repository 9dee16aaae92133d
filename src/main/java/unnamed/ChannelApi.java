package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The QingTing host's channel (album) requests that the player uses: a channel's details and a page of
 * its programs.
 */
public final class ChannelApi {
    private ChannelApi() {
    }

    /** GET channels/{channelId}: the channel's details. */
    public static HttpConfigManager getChannelInfo(String tag, String channelId, HttpConfigManager.Callback<BookDetailBean> callback) {
        return HttpConfigManager.getInstance().get("channels/" + channelId, new HashMap<>(), tag,
            BookDetailBean.class, callback);
    }

    /**
     * GET channels/{channelId}/programs: the page of programs (in the given order, "asc" or "desc") that
     * holds programId, or page number page when programId is empty.
     */
    public static HttpConfigManager getProgramList(String channelId, int page, String programId, String order, String tag,
                                                   HttpConfigManager.Callback<ProgramBean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        query.put("order", order);
        if (programId != null && !programId.isEmpty()) {
            query.put("programId", programId);
        }
        return HttpConfigManager.getInstance().get("channels/" + channelId + "/programs", query, tag,
            ProgramBean.class, callback);
    }
}
