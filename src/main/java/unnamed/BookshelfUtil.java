/*
 * Wraps the bookshelf component: adding, removing and checking books each look up
 * IAddToBookshelfService through ComponentManager, and when it is absent they log and return, so
 * the callback is then never called. The add path used after a purchase attaches
 * AddToBookshelfCallback, which toasts and reports the event, and it also broadcasts an ownership
 * event. The same class implements IUnsupportedCountryService, opening bookshelf books locally
 * when outside a service country and supplying a no-network search hint.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import java.util.Collections;
import android.content.Context;
import androidx.annotation.NonNull;
import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IUnsupportedCountryService;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;

public class BookshelfUtil implements IUnsupportedCountryService
{

    /**
     * 入架
     *
     * @param bookInfo      BookInfo
     * @param addSilently 入架成功时是否不弹出提示
     */
    public static void addToBookshelf(BookInfo bookInfo, boolean addSilently)
    {
        IAddToBookshelfService iAddToBookshelfService =
                ComponentManager.getService(IAddToBookshelfService.class);
        if (iAddToBookshelfService == null)
        {
            AppLog2.e("Purchase_BookshelfUtil", "addToBookshelf iAddToBookshelfService is null");
            return;
        }

        // Passes needCheck and hasAuth as true, in the order addBookShelf shows, and attaches the
        // toast-showing callback with the purchase entry point.
        BookshelfParams bookshelfParams = new BookshelfParams(
                bookInfo,
                true,
                true,
                false,
                new AddToBookshelfCallback(bookInfo, addSilently),
                V011AndV016EventBase.EntryPoint.PURCHASE_SUCCESS);
        bookshelfParams.setNeedDownload(false);

        iAddToBookshelfService.addToBookShelf(bookshelfParams);

        // The event is posted right after the add request, without waiting for the callback, so
        // listeners hear of the owned book even if the shelf add later fails.
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("Audio_order_book_right");
        eventMessage.putExtra("bookright", true);
        // With a null bookInfo the event is still posted, only without the one-element id array.
        if (bookInfo != null)
        {
            String bookId = bookInfo.getBookId();
            // Collections.singleton(...).toArray gives a one-element String array holding this
            // book id.
            eventMessage.putExtra("series_books_purchase_success",
                    Collections.singleton(bookId).toArray(new String[1]));
        }
        // 发送已拥有图书的事件
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Adds one book through the bookshelf service. The callers show their own result, so the
     * service is asked for no toast.
     */
    public static void addBookShelf(BookInfo bookInfo, boolean needCheck, boolean hasAuth,
            BookshelfEntityCallback callback, V011AndV016EventBase.EntryPoint entryPoint)
    {
        IAddToBookshelfService iAddToBookshelfService =
                ComponentManager.getService(IAddToBookshelfService.class);
        if (iAddToBookshelfService == null)
        {
            AppLog2.e("Purchase_BookshelfUtil", "addBookShelf iAddToBookshelfService is null");
            return;
        }
        iAddToBookshelfService.addToBookShelf(
                new BookshelfParams(bookInfo, needCheck, hasAuth, false, callback, entryPoint));
    }

    /**
     * Delegates to the service's deleteSingleBook. When the service is missing the callback is
     * never invoked, so callers must not rely on it to finish a flow.
     */
    public static void deleteBookshelf(BookInfo bookInfo, BookshelfCallbacks.BookshelfListCallback callback)
    {
        IAddToBookshelfService iAddToBookshelfService =
                ComponentManager.getService(IAddToBookshelfService.class);
        if (iAddToBookshelfService == null)
        {
            AppLog2.e("Purchase_BookshelfUtil", "deleteBookshelf iAddToBookshelfService is null");
            return;
        }
        iAddToBookshelfService.deleteSingleBook(bookInfo, callback);
    }

    public static void isInBookShelf(BookInfo bookInfo, BookshelfCallbacks.BookshelfListCallback callback)
    {
        IAddToBookshelfService iAddToBookshelfService =
                ComponentManager.getService(IAddToBookshelfService.class);
        if (iAddToBookshelfService == null)
        {
            AppLog2.e("Purchase_BookshelfUtil", "isInBookShelf iAddToBookshelfService is null");
            return;
        }
        iAddToBookshelfService.isInBookShelf(bookInfo, callback);
    }

    /**
     * 入架回调事件，弹Toast
     */
    public static final class AddToBookshelfCallback implements BookshelfEntityCallback
    {
        /**
         * Both fields are set once by the constructor. addSilently only suppresses the success
         * toast, while the add event is reported either way.
         */
        public BookInfo bookInfo;

        public boolean addSilently;

        public AddToBookshelfCallback(BookInfo bookInfo, boolean addSilently)
        {
            this.bookInfo = bookInfo;
            this.addSilently = addSilently;
        }

        @Override
        public void onFailure(String errorCode)
        {
            AppLog2.e("Purchase_BookshelfUtil", "add to bookshelf failed, errorCode is " + errorCode);
            // Only this error code gets a user-visible toast; any other failure is just logged.
            if ("50040105".equals(errorCode))
            {
                // 入架数量受限时提示
                ToastUtils.toastShortMsg(R.string.content_detail_add_to_bookshelf_failure_limit);
            }
        }

        @Override
        public void onSuccess(BookshelfEntity bookshelfEntity)
        {
            if (!addSilently)
            {
                ToastUtils.toastShortMsg(R.string.content_detail_add_to_bookshelf_success);
            }
            // Reporting always uses the purchase-success entry point, whatever entry point the add
            // request carried.
            BookEventUtil.reportAddBookShelfEvent(bookInfo, V011AndV016EventBase.EntryPoint.PURCHASE_SUCCESS);
            AppLog2.i("Purchase_BookshelfUtil", "add to bookshelf success");
        }
    }
    public static final String TAG = "Content_Common_UnsupportedCountryServiceImpl";

    @Override // com.huawei.reader.content.api.IUnsupportedCountryService
    public boolean openBookshelfBook(Context context, Object obj) {
        // The null context check comes first, and a wrong object type also yields false rather
        // than an exception.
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
        // Always returns the no-network search hint string resource.
        return ResUtils.getString(R.string.content_search_hint_no_network);
    }

    public static boolean openBookshelfBook(@NonNull Context context, @NonNull BookshelfEntity bookshelfEntity) {
        // Inside a service country nothing is opened and false is returned.
        if (CountryManager.getInstance().isInServiceCountry()) {
            AppLog2.e(TAG, "openBookshelfBook but is in service country");
            return false;
        } else if (bookshelfEntity.getBookSource() == 0) {
            IReaderOpenService iReaderOpenService = ComponentManager.getService(IReaderOpenService.class);
            if (iReaderOpenService != null) {
                // The reader service builds the open request. The cover, file type, EPUB, TTS and
                // category fields are then set straight from the shelf entity, and the request is
                // marked as a full read, not a trial, with an empty from-type.
                BookOpenRequest convertBookshelfEntityToEBookEntity = iReaderOpenService.convertBookshelfEntityToEBookEntity(bookshelfEntity);
                convertBookshelfEntityToEBookEntity.setFromType("");
                convertBookshelfEntityToEBookEntity.setTryRead(false);
                convertBookshelfEntityToEBookEntity.setBookFileType(bookshelfEntity.getBookFileType());
                convertBookshelfEntityToEBookEntity.setCoverUrl(bookshelfEntity.getPicture());
                convertBookshelfEntityToEBookEntity.setSingleEpub(bookshelfEntity.getSingleEpub());
                convertBookshelfEntityToEBookEntity.setTtsFlag(bookshelfEntity.getTtsFlag());
                convertBookshelfEntityToEBookEntity.setCategoryType(bookshelfEntity.getCategoryType());
                IBookDownloadLogicService iBookDownloadLogicService = ComponentManager.getService(IBookDownloadLogicService.class);
                if (iBookDownloadLogicService != null) {
                    iBookDownloadLogicService.openBook(context, convertBookshelfEntityToEBookEntity, null);
                }
                // True means the reader service was found. The book is actually opened only when
                // the download service is present too.
                return true;
            }
            return false;
        } else {
            ToastUtils.toastShortMsg(R.string.overseas_bookshelf_request_out_of_service_toast);
            return false;
        }
    }
}
