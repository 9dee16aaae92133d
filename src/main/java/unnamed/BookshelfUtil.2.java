package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IUnsupportedCountryService;
import com.huawei.reader.listen.R;

/**
 * Opens bookshelf books only while the device is outside the service country. Inside it, every
 * open request is refused.
 */
public class BookshelfUtil implements IUnsupportedCountryService {
    public static final String TAG = "Content_Common_UnsupportedCountryServiceImpl";

    /**
     * Logs an error and returns false for a null context or for an argument that is not a
     * BookshelfEntity.
     */
    @Override // com.huawei.reader.content.api.IUnsupportedCountryService
    public boolean openBookshelfBook(Context context, Object obj) {
        if (context == null) {
            AppLog2.e(TAG, "openBookshelfBook context is null");
            return false;
        } else if (obj instanceof BookshelfEntity) {
            return openBookshelfBook(context, (BookshelfEntity) obj);
        } else {
            AppLog2.e(TAG, "openBookshelfBook param not instanceof BookshelfEntity");
            return false;
        }
    }

    @Override // com.huawei.reader.content.api.IUnsupportedCountryService
    public String getSearchHint() {
        return ResUtils.getString(R.string.content_search_hint_no_network);
    }

    /**
     * Returns true only for book source 0 once the reader service has converted the entry. Any
     * other source shows the out-of-service toast and returns false.
     */
    public static boolean openBookshelfBook(@NonNull Context context, @NonNull BookshelfEntity bookshelfEntity) {
        if (CountryManager.getInstance().isInServiceCountry()) {
            AppLog2.e(TAG, "openBookshelfBook but is in service country");
            return false;
        } else if (bookshelfEntity.getBookSource() == 0) {
            IReaderOpenService iReaderOpenService = ServiceRegistry.getService(IReaderOpenService.class);
            if (iReaderOpenService != null) {
                EBookEntity convertBookshelfEntityToEBookEntity = iReaderOpenService.convertBookshelfEntityToEBookEntity(bookshelfEntity);
                // The converted entity is set to a plain, non-trial open. File type, cover, epub
                // flag, TTS flag and category are copied from the shelf entry.
                convertBookshelfEntityToEBookEntity.setFromType("");
                convertBookshelfEntityToEBookEntity.setTryRead(false);
                convertBookshelfEntityToEBookEntity.setBookFileType(bookshelfEntity.getBookFileType());
                convertBookshelfEntityToEBookEntity.setCoverUrl(bookshelfEntity.getPicture());
                convertBookshelfEntityToEBookEntity.setSingleEpub(bookshelfEntity.getSingleEpub());
                convertBookshelfEntityToEBookEntity.setTtsFlag(bookshelfEntity.getTtsFlag());
                convertBookshelfEntityToEBookEntity.setCategoryType(bookshelfEntity.getCategoryType());
                IBookDownloadLogicService iBookDownloadLogicService = ServiceRegistry.getService(IBookDownloadLogicService.class);
                // The open call is skipped when no download service is registered, but true is
                // still returned.
                if (iBookDownloadLogicService != null) {
                    iBookDownloadLogicService.openBook(context, convertBookshelfEntityToEBookEntity, null);
                }
                return true;
            }
            return false;
        } else {
            ToastUtils.toastShortMsg(R.string.overseas_bookshelf_request_out_of_service_toast);
            return false;
        }
    }
}
