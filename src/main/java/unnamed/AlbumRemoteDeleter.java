package unnamed;

import java.util.HashMap;
import java.util.Map;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;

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
}
