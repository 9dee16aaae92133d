package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.BatchGetBookPriceEvent;
import com.huawei.reader.http.response.BatchGetBookPriceResp;

/**
 * Asks the product server to price the purchase of several whole books at once (the books of a
 * series picked in SeriesBookListActivity, SeriesBookPresenter).
 */
public class BatchPriceRequest extends BaseRequest2<BatchGetBookPriceEvent, BatchGetBookPriceResp> {
    private static final String TAG = "Request_BatchPriceRequest";

    public BatchPriceRequest(InnerEventListener<BatchGetBookPriceEvent, BatchGetBookPriceResp> listener) {
        super(listener);
    }

    public void batchGetBookPrice(BatchGetBookPriceEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "BatchGetBookPriceEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<BatchGetBookPriceEvent, BatchGetBookPriceResp, HttpRequest2, String> createHttpTask() {
        return new Converter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    private static final class Converter extends ReaderCloudRequest<BatchGetBookPriceEvent, BatchGetBookPriceResp> {
        @Override
        public void fillRequestData(BatchGetBookPriceEvent event, DataMap dataMap) {
            super.fillRequestData(event, dataMap);
            dataMap.put("bookIds", event.getBookIdList());
        }

        @NonNull
        @Override
        public BatchGetBookPriceResp newResponse() {
            return new BatchGetBookPriceResp();
        }

        @Override
        public BatchGetBookPriceResp convert(String data) {
            BatchGetBookPriceResp resp = JsonUtil2.fromJson(data, BatchGetBookPriceResp.class);
            return resp == null ? newResponse() : resp;
        }

        @Override
        public String getInterfaceName() {
            return "/readproductservice/v1/product/batchPricing";
        }
    }
}
