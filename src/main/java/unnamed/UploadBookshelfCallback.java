/*
 * On a successful upload, asks the add-to-bookshelf service, looked up through ComponentManager,
 * whether each returned entry's content id is already in the bookshelf, passing a
 * BookshelfEntityQueryCallback that holds that entry and the service. Errors and empty results are
 * only logged.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.http.bean.Bookshelf;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class UploadBookshelfCallback implements UploadCallback {
    private static final String TAG = "Bookshelf_Cloud_UploadBookshelfCallback";

    private void queryEntitiesInBookshelf(List<Bookshelf> bookshelfList) {
        IAddToBookshelfService iAddToBookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
        // A missing service logs once and skips every entry; null entries are skipped one by one,
        // and each remaining entry gets its own query and callback.
        if (iAddToBookshelfService != null) {
            for (Bookshelf bookshelfTemp : bookshelfList) {
                if (bookshelfTemp != null) {
                    iAddToBookshelfService.queryBookshelfEntityIsInBookshelf(bookshelfTemp.getContentId(), new BookshelfEntityQueryCallback(bookshelfTemp,
                            iAddToBookshelfService));
                }
            }
        } else {
            Logger.e(TAG, "updateRecordId, iAddToBookshelfService is null");
        }
    }

    @Override
    public void onError(String errorMsg) {
        Logger.e(TAG, "UploadBookshelfCallback onError, ErrorMsg : " + errorMsg);
    }

    @Override
    public void onSuccess(List<Bookshelf> bookshelfList) {
        Logger.i(TAG, "UploadBookshelfCallback onSuccess");
        if (CollectionUtils.isEmpty(bookshelfList)) {
            Logger.e(TAG, "UploadBookshelfCallback onSuccess, bookshelfList is empty");
            return;
        }
        queryEntitiesInBookshelf(bookshelfList);
    }
}
