/*
 * Gives default preview history behaviour: updating a single EPUB entry does nothing, and the
 * refresh check answers false for any input.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IPreviewHistoryService;

public final class PreviewHistoryDefaults {
    public static void updatePreHisSingleEPub(IPreviewHistoryService service, String bookId, int bookType) {
    }

    public static boolean isNeedRefreshPreHis(IPreviewHistoryService service, EventMessage eventMessage) {
        return false;
    }
}
