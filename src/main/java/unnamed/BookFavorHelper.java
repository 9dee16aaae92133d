package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IFavoriteNetService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 实现收藏操作, 如添加书籍收藏/取消书籍收藏
 */
public class BookFavorHelper {

    private static final String TAG = "Content_BDetail_BookInfoFavorHelper";

    /**
     * Operate (add or remove) book to favorite
     *
     * @param op favorite operation to book
     * @see BookFavoriteHelper.FavoriteOp
     */
    public static void addOrCancelFavor(BookFavoriteHelper.FavoriteOp op) {
        // A null operation or book is logged and ignored.
        if (op == null || op.getBookInfo() == null) {
            Logger.w(TAG, "addOrCancelFavor collectOp or bookinfo is null");
            return;
        }

        BookInfo bookInfo = op.getBookInfo();
        IFavoriteNetService favoriteNetService = ComponentManager.getService(IFavoriteNetService.class);
        // Without the favorite service the call does nothing and reports nothing back.
        if (favoriteNetService != null) {
            if (op.isAddOp()) {
                Logger.i(TAG, "addOrCancelFavor add");
                favoriteNetService.addCollection(bookInfo);
            } else {
                Logger.i(TAG, "addOrCancelFavor cancle");
                favoriteNetService.cancelCollection(bookInfo);
            }
        }
    }

    /**
     * whether is add book to favorite
     *
     * @param bookInfo target book
     * @return true if book is in favorites, false otherwise
     */
    public static boolean isAddFavor(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "isAddFavor bookInfo is null");
            return false;
        }

        String bookId = bookInfo.getBookId();
        IFavoriteNetService favoriteNetService = ComponentManager.getService(IFavoriteNetService.class);
        if (favoriteNetService != null) {
            // With no service this returns false, the same as not favorited.
            return favoriteNetService.isFavorite(bookId);
        }
        return false;
    }

    /**
     * whether bookinfo and the favorite result's bookinfo are the same
     *
     * @param bookInfo    target book
     * @param favoriteReq favorite operation result
     * @return true if bookinfo and result bookinfo are same, false otherwise
     */
    public static boolean isFavoriteBookId(BookInfo bookInfo, FavoriteOperations.FavoriteOperationResult favoriteReq) {
        if (bookInfo == null || favoriteReq == null) {
            Logger.i(TAG, "isFavoriteBookId bookInfo or req is null");
            return false;
        } else {
            // Only the book IDs are compared, not the other book fields.
            return bookInfo.getBookId().equals(favoriteReq.getFavoriteDetailInfo().getBookId());
        }
    }


    /**
     * whether is add book to favorite
     *
     * @param bookInfo target book
     * @return true if book is in favorites, false otherwise
     */
    public static boolean isFavoriteWithoutSync(BookInfo bookInfo) {
        // Asks the service without syncing first. A missing book or service yields false.
        if (bookInfo == null) {
            Logger.e(TAG, "isFavoriteWithoutSync, bookInfo is null");
            return false;
        }
        String bookId = bookInfo.getBookId();
        IFavoriteNetService favoriteNetService = ComponentManager.getService(IFavoriteNetService.class);
        if (favoriteNetService != null) {
            return favoriteNetService.isFavoriteWithoutSync(bookId);
        }
        Logger.e(TAG, "isFavoriteWithoutSync, IFavoriteNetService is null");
        return false;
    }

    /**
     * bookinfo add or remove favoriteResult toast
     *
     * @param result favorite operation result code
     */
    public static void showFavoriteToast(int result) {
        // -1 marks "no toast" and "no format argument".
        int toastId = -1;
        int params = -1;
        // Codes 0 to 4 map to toasts. Any other code shows nothing.
        switch (result) {
            case 0:
                Logger.i(TAG, "showFavoriteToast add favorite failed");
                toastId = R.string.content_collection_failure;
                break;
            case 1:
                Logger.i(TAG, "showFavoriteToast add favorite success");
                toastId = R.string.content_collection_success;
                break;
            case 2:
                Logger.i(TAG, "showFavoriteToast add favorite failed max 100 books");
                toastId = R.string.content_collection_failure_limit_100;
                // Only this message takes an argument, filled with the limit of 100.
                params = 100;
                break;
            case 3:
                Logger.i(TAG, "showFavoriteToast remove favorite failed");
                toastId = R.string.content_collection_cancel_failure;
                break;
            case 4:
                Logger.i(TAG, "showFavoriteToast remove favorite success");
                toastId = R.string.content_collection_cancel_success;
                break;
            default:
                break;
        }

        if (-1 != toastId) {
            String content = ResUtils.getString(toastId);
            // Formatting uses the US locale, so the number renders with ASCII digits.
            content = params == -1 ? content : StringUtils.formatByUSLocale(content, params);
            ToastUtils.toastShortMsg(content);
        }
    }

}
