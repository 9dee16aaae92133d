/*
 * Adapts an AdvertCallback2 to the BookInfoProvider contract by forwarding both calls to it
 * unchanged. The one exception is a getBookInfo call with a null callback, which is logged and
 * dropped without reaching the model.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.hvi.ability.component.log.Logger;

public class ContentDetailModelDelegate implements ReaderViewContract.BookInfoProvider {
    public final AdvertCallback2 model;

    public ContentDetailModelDelegate(@NonNull AdvertCallback2 model) {
        this.model = model;
    }

    @Override
    public void getBookInfo(String bookId, BookDetailCallback callback) {
        if (callback == null) {
            Logger.w("Hr_Content_ContentDetailModel", "getBookInfo . getBookInfoCallback is null");
            return;
        }
        model.getBookInfo(bookId, callback);
    }

    @Override
    public BookDetailPageView selectLoaderByTemplate(ActivityHost host, String pageTemplate) {
        return model.selectLoaderByTemplate(host, pageTemplate);
    }
}
