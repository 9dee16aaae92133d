package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.BatchGetBookProductsEvent;
import com.huawei.reader.http.response.BatchGetBookProductsResp;

/**
 * Asks the product server for the whole-book products (prices) of several books at once: the
 * books of a series (SeriesBookPresenter).
 */
public class BatchProductsRequest extends BaseRequest2<BatchGetBookProductsEvent, BatchGetBookProductsResp> {
    private static final String TAG = "Request_BatchProductsRequest";

    public BatchProductsRequest(InnerEventListener<BatchGetBookProductsEvent, BatchGetBookProductsResp> listener) {
        super(listener);
    }

    public void batchGetBookProducts(BatchGetBookProductsEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "BatchGetBookProductsEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<BatchGetBookProductsEvent, BatchGetBookProductsResp, HttpRequest2, String> createHttpTask() {
        return new Converter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    private static final class Converter extends ReaderCloudRequest<BatchGetBookProductsEvent, BatchGetBookProductsResp> {
        @Override
        public void fillRequestData(BatchGetBookProductsEvent event, DataMap dataMap) {
            super.fillRequestData(event, dataMap);
            dataMap.put("bookIds", event.getBookIdList());
        }

        @NonNull
        @Override
        public BatchGetBookProductsResp newResponse() {
            return new BatchGetBookProductsResp();
        }

        @Override
        public BatchGetBookProductsResp convert(String data) {
            BatchGetBookProductsResp resp = JsonUtil2.fromJson(data, BatchGetBookProductsResp.class);
            return resp == null ? newResponse() : resp;
        }

        @Override
        public String getInterfaceName() {
            return "/readproductservice/v1/product/batchGetBookProducts";
        }
    }
}
