/*
 * Implements IPurchaseOrderService by handing each request to PurchaseFlow, PurchaseHelper or
 * SeriesBookListActivity. The id-based purchase first obtains book info through
 * ReaderInterfaceCacheUtil. It then opens the chapter-selection purchase through the book dialog
 * method and maps ReaderLoadCallback results onto IPurchaseListener codes. Book-dialog requests
 * with a null book are rejected before PurchaseHelper is called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.purchase.api.IPurchaseListener;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.purchase.bean.PurchaseParams;
import com.huawei.reader.purchase.impl.series.SeriesBookListActivity;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class PurchaseOrderServiceImpl implements IPurchaseOrderService {

    public static final String TAG = "Purchase_PurchaseOrderServiceImpl";

    @Override
    public int getPurchaseModuleRes(Context context, String resType, String resName) {
        // Resource ids are looked up against PackageUtils.getPackageName(), not the package of the
        // given context.
        return ResUtils.getIdentifier(context, resType, resName, PackageUtils.getPackageName());
    }

    @Override
    public void purchaseBookOneChapter(Activity activity, ChapterInfo chapterInfo, String source,
        boolean addBookshelf, ReaderLoadCallback readerLoadCallback) {
        PurchaseFlow.purchase(activity, chapterInfo, source, addBookshelf, readerLoadCallback);
    }

    @Override
    public void showBookPurchaseDialog(Activity activity, BookInfo bookInfo, int grade,
        ReaderLoadCallback readerLoadCallback) {
        // A null book reports "60040401" to the callback and stops. The callback itself may be
        // null, in which case the request is only logged.
        if (bookInfo == null) {
            AppLog2.e(TAG, "showBookPurchaseDialog bookInfo is null");
            if (readerLoadCallback != null) {
                readerLoadCallback.onFail("60040401", "bookInfo is null");
            }
            return;
        }
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.setBookInfo(bookInfo);
        // Grade 0 is passed on as 1; any other value, for example 3, is passed unchanged.
        purchaseInfo.setParamsForGrade(grade == 0 ? 1 : grade);
        PurchaseHelper.purchase(activity, purchaseInfo, readerLoadCallback);
    }

    @Override
    public void showBookPurchaseDialog(Activity activity, BookInfo bookInfo, List<Integer> chapIndexList,
        ReaderLoadCallback readerLoadCallback) {
        if (bookInfo == null) {
            AppLog2.e(TAG, "showBookPurchaseDialog bookInfo is null");
            if (readerLoadCallback != null) {
                readerLoadCallback.onFail("60040401", "bookInfo is null");
            }
            return;
        }
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.setBookInfo(bookInfo);

        // A null or empty chapter list skips chapter selection, and the purchase proceeds with
        // only the book set.
        if (!CollectionUtils.isEmpty(chapIndexList)) {
            purchaseInfo.setParamsForSelectChapters(chapIndexList);
        }

        PurchaseHelper.purchase(activity, purchaseInfo, readerLoadCallback);
    }

    @Override
    public void purchase(Activity activity, PurchaseParams purchaseParams, IPurchaseListener listener) {
        // The caller knows the book by id: its detail (cached or fetched) goes into the chapter purchase flow.
        ReaderInterfaceCacheUtil.getBookInfo(purchaseParams.getBookId(), new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfo) {
                // If the lookup completes with a null book, the null check below reports
                // "60040401", and that arrives at the listener as CODE_FAIL.
                showBookPurchaseDialog(activity, bookInfo, purchaseParams.getChapterSerials(), new ReaderLoadCallback() {
                    // Chapter-load events are not forwarded to the listener.
                    @Override
                    public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean isLoadPrev) {
                    }

                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        // 60010103 is the flow's cancel code.
                        listener.onFail("60010103".equals(errCode) ? IPurchaseListener.CODE_CANCEL : IPurchaseListener.CODE_FAIL);
                    }
                });
            }

            @Override
            public void onError(String errorCode) {
                // Every lookup error becomes CODE_BOOK_NOT_EXIST, and the errorCode received is
                // not passed on.
                listener.onFail(IPurchaseListener.CODE_BOOK_NOT_EXIST);
            }
        });
    }

    @Override
    public void dismissBookPurchaseDialog() {
        PurchaseHelper.cancelPurchase();
    }

    @Override
    public void showBookPurchaseDialogForReader(Activity activity, ChapterInfo chapterInfo, String source,
        ReaderLoadCallback readerLoadCallback) {
        // Posted to the main thread, so it may be called from any thread. The purchase starts
        // after this method returns.
        ThreadPoolUtil.postToMain(
            () -> PurchaseHelper.autoPurchase(activity, chapterInfo, source, readerLoadCallback));
    }

    @Override
    public void seriesBookPurchase(Context context, BookSeriesBriefInfo seriesInfo) {
        SeriesBookListActivity.launch(context, seriesInfo);
    }
}
