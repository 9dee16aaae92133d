package unnamed;

import java.util.HashMap;
import java.util.Map;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;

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
}
