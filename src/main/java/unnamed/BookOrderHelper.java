/*
 * Starts a whole-book purchase in two steps. The first order overload asks ChapterInfoLoader2 for
 * the book's first chapter. On success its listener calls the second overload with that chapter,
 * which builds OrderParams with pay type PayAllChapterType and hands them to AudioOrderHelper. The
 * activity is held through a WeakReference and checked before ordering, so a closed screen drops
 * the purchase without a message. When loading chapters fails or returns none, a refresh-the-cache
 * toast is shown and the PurchaseCallback is not invoked.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 全本购买调用这个类
 */
public class BookOrderHelper {

    private static final String TAG = "Content_BDetail_DoBookOrderHelper";

    /**
     * Set back to null when the chapter load completes or fails; release() cancels it only while
     * it is non-null.
     */
    private Cancelable2 pendingRequest;

    public void order(@NonNull final BookInfo bookInfo, @NonNull final WeakReference<Activity> activityReference,
                      final boolean isFromPushWearDialog, PurchaseCallback callback) {
        // 先获取第一章信息，再发起全本购买
        GetBookChaptersEvent getChaptersEvent = new GetBookChaptersEvent();
        getChaptersEvent.setBookId(bookInfo.getBookId());
        getChaptersEvent.setSpId(bookInfo.getSpId());
        // Offset 0 with count 1 asks for a single chapter, and the ascending sort makes it the
        // book's first one.
        getChaptersEvent.setOffset(0);
        getChaptersEvent.setCount(1);
        getChaptersEvent.setSum(bookInfo.getSum());
        getChaptersEvent.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());

        GetChaptersCallBackListener getChaptersCallBackListener = new GetChaptersCallBackListener(
            bookInfo, activityReference, isFromPushWearDialog, callback);
        new ChapterInfoLoader2().loadChapterInfo(getChaptersEvent, getChaptersCallBackListener, true);
    }

    public void order(@NonNull BookInfo info, @NonNull ChapterInfo chapterInfo, @NonNull WeakReference<Activity> reference,
        boolean isFromPushWearDialog, PurchaseCallback callback) {
        // The network is checked before the activity, so when offline the toast still appears even
        // if the activity is gone.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            return;
        }

        if (reference.get() == null) {
            AppLog2.error5(TAG, "goToOrder activity is null");
            return;
        }

        AudioOrderHelper.OrderParams orderParams = new AudioOrderHelper.OrderParams();
        orderParams.setPayType("PayAllChapterType");
        orderParams.setActivityReference(reference);
        orderParams.setChapterInfo(chapterInfo);
        orderParams.setBookInfo(info);
        orderParams.setFromPushWearDialog(isFromPushWearDialog);
        orderParams.setCallback(callback);

        AudioOrderHelper.getInstance().doOrder(orderParams);
    }

    /**
     * Inner, not static, so it can clear the helper's pendingRequest and call its order overload;
     * it carries the purchase arguments across the asynchronous chapter load.
     */
    private class GetChaptersCallBackListener implements ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> {
        private final BookInfo bookInfo;
        private final WeakReference<Activity> activityWeak;
        private final boolean isFromPushWearDialog;
        private final PurchaseCallback callback;

        public GetChaptersCallBackListener(BookInfo bookInfo, WeakReference<Activity> activityWeak,
                                           boolean isFromPushWearDialog, PurchaseCallback callback) {
            this.bookInfo = bookInfo;
            this.activityWeak = activityWeak;
            this.isFromPushWearDialog = isFromPushWearDialog;
            this.callback = callback;
        }

        @Override
        public void onLoadCallback(GetBookChaptersEvent event, GetBookChaptersResp response) {
            AppLog2.info3(TAG, "GetChaptersCallBackListener, get chapters  onComplete");
            pendingRequest = null;

            List<ChapterInfo> chapters = response.getChapters();
            // With no first chapter there is nothing to put into the order params, so the user
            // gets the refresh toast and the flow stops here.
            if (CollectionUtils.isEmpty(chapters)) {
                AppLog2.warn3(TAG, "GetChaptersCallBackListener onComplete, chapters is empty");
                ToastUtils.toastShortMsg(R.string.overseas_purchase_pricing_need_to_refresh_the_cache);
                return;
            }

            // The activity may have been destroyed during the load; returning here also avoids a
            // network toast from the second overload for a screen that no longer exists.
            if (activityWeak.get() == null) {
                AppLog2.warn3(TAG, "GetChaptersCallBackListener onComplete, activityWeak is null");
                return;
            }

            order(bookInfo, chapters.get(0), activityWeak, isFromPushWearDialog, callback);
        }

        @Override
        public void onLoadError(GetBookChaptersEvent event, String errorCode, String message) {
            pendingRequest = null;
            ToastUtils.toastShortMsg(R.string.overseas_purchase_pricing_need_to_refresh_the_cache);
            String title = "GetChaptersCallBackListener, ErrorCode : " + errorCode + ", ErrorMsg : " + message;
            AppLog2.error5(TAG, title);
        }
    }

    /**
     * Call when the owner goes away; it cancels the tracked chapter request if there is one.
     */
    public void release() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }
}
