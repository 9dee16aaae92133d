/*
 * Asks the pricing service for a book price. A subclass supplies the shopping mode, grade index
 * and chapter serials; requestPrice builds a GetBookPriceEvent from these and from the book info
 * in bookHolder, sends it asynchronously through pricingApi, and hands back the cancelable holder.
 * The listener delivers a result only while the holder still returns the callback.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookPriceEvent;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class BookPricingTask {
    public final PurchaseInfo bookHolder;
    public final String productId;
    /**
     * Wraps the callback; once getObject returns null, a late success is logged and dropped and a
     * late error is only logged.
     */
    public final CancelableHolder<CreateOrderCallback<GetBookPriceResp>> resultHolder;

    public BookPricingTask(String productId, PurchaseInfo bookHolder, CreateOrderCallback<GetBookPriceResp> callback) {
        this.productId = productId;
        this.bookHolder = bookHolder;
        this.resultHolder = new CancelableHolder<>(callback);
    }

    public abstract Integer getShoppingMode();
    public abstract Integer getGradeIndex();
    public abstract List<Integer> getChapterSerials();

    /**
     * Returns at once; the price or the error code arrives later through pricingApi's listener.
     */
    public final Cancelable2 requestPrice() {
        pricingApi.getBookPriceAsync(buildPriceEvent());
        return resultHolder;
    }

    public BookPriceRequest pricingApi = new BookPriceRequest(new InnerEventListener<GetBookPriceEvent, GetBookPriceResp>() {
        @Override
        public void onComplete(GetBookPriceEvent event, GetBookPriceResp result) {
            CreateOrderCallback<GetBookPriceResp> callback = resultHolder.getObject();
            if (callback == null) {
                AppLog.i("Purchase_PricingModel", "pricing returns but business canceled");
                return;
            }
            AppLog.i("Purchase_PricingModel", "pricing onComplete");
            callback.onSuccess(result);
        }

        @Override
        public void onError(GetBookPriceEvent event, String errorCode, String errorMsg) {
            CreateOrderCallback<GetBookPriceResp> callback = resultHolder.getObject();
            if (callback != null) {
                callback.onFail(errorCode);
            }
            AppLog.e("Purchase_PricingModel", "pricing ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
        }
    });

    private GetBookPriceEvent buildPriceEvent() {
        GetBookPriceEvent event = new GetBookPriceEvent();
        event.setProductId(productId);
        // bookHolder and its book info must be non-null, since every field here reads them.
        event.setSpId(bookHolder.getBookInfo().getSpId());
        event.setSpBookId(BookInfoUtils2.getSpBookId(bookHolder.getBookInfo()));
        event.setBookId(bookHolder.getBookInfo().getBookId());
        event.setBookCategory(bookHolder.getBookInfo().getCategoryType());

        event.setShoppingMode(getShoppingMode());

        // A null grade index, or a null or empty chapter list, leaves that field unset on the
        // event.
        Integer gradeIndex = getGradeIndex();
        if (gradeIndex != null) {
            event.setGradeIndex(gradeIndex);
        }

        List<Integer> chapterSerials = getChapterSerials();
        if (CollectionUtils.isNotEmpty(chapterSerials)) {
            event.setChapterSerials(chapterSerials);
        }

        return event;
    }
}
