package unnamed;

import com.huawei.reader.http.response.BatchGetBookPriceResp;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.bean.SeriesBookInfo;

import java.util.List;

/**
 * series purchase contract
 *
 * @Description: series purchase contract
 */

public interface SeriesPurchaseContract {
    /**
     * Callbacks for the series purchase screen. One success/failure pair reports loading the book
     * list with its batch price. A second pair reports the pricing request. A last hook runs
     * automatic ebook download after a purchase.
     */
    interface PurchaseView extends BaseView2, ViewHost {
        /**
         * loadDataSuccess
         *
         * @param seriesBookInfos seriesBookInfos
         * @param batchBookPrice batchBookPrice
         * @param hasLimitFreeBook hasLimitFreeBook
         */
        void loadDataSuccess(List<SeriesBookInfo> seriesBookInfos, BatchBookPrice batchBookPrice,
                             boolean hasLimitFreeBook);

        /**
         * loadDataFailed
         *
         * @param errorCode errorCode
         */
        void loadDataFailed(String errorCode);

        /**
         * purchasePricingSuccess
         *
         * @param response response
         */
        void purchasePricingSuccess(BatchGetBookPriceResp response);

        /**
         * purchasePricingFailed
         *
         * @param errorCode errorCode
         */
        void purchasePricingFailed(String errorCode);

        /**
         * auto download ebooks after purchase
         */
        void autoDownloadEBooksAfterPurchase();
    }
}
