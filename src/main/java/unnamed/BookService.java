package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The QingTing host's share requests (on HttpConfigManager, paths relative to AppConstants.HOST).
 */
public final class BookService {
    private BookService() {
    }

    /** GET channels/{channelId}/share: the link that shares the album, at the program programId when it is not 0. */
    public static HttpConfigManager requestShareUrl(String tag, int channelId, int programId,
                                                    HttpConfigManager.Callback<ShareLinkCallback.Link> callback) {
        Map<String, String> query = new HashMap<>();
        if (programId != 0) {
            query.put("programId", String.valueOf(programId));
        }
        return HttpConfigManager.getInstance().get("channels/" + channelId + "/share", query, tag,
            ShareLinkCallback.Link.class, callback);
    }
}
