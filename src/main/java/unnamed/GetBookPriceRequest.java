/*
 * Book pricing request: it adds the book, chapter and purchase fields from the event to the common
 * cloud parameters, targets the product pricing interface and parses the JSON reply into
 * GetBookPriceResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookPriceEvent;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.io.IOException;

/**
 * 查询书籍价格请求处理类
 *
 */
public class GetBookPriceRequest extends ReaderCloudRequest<GetBookPriceEvent, GetBookPriceResp> {
    @Override
    public void fillRequestData(GetBookPriceEvent event, DataMap params) {
        // Base parameters go in first; the book fields are added to the same map after them.
        super.fillRequestData(event, params);
        params.put("productId", event.getProductId());
        params.put("spId", event.getSpId());
        params.put("spBookId", event.getSpBookId());
        params.put("bookId", event.getBookId());
        params.put("bookCategory", event.getBookCategory());
        params.put("gradeIndex", event.getGradeIndex());
        params.put("chapterSerials", event.getChapterSerials());
        params.put("shoppingMode", event.getShoppingMode());
        params.put("productPackage", event.getProductPackage());
    }

    @NonNull
    @Override
    public GetBookPriceResp newResponse() {
        return new GetBookPriceResp();
    }

    @Override
    public GetBookPriceResp convert(String data) throws IOException {
        // A reply that parses to null becomes an empty response object, so this method does not
        // return null.
        GetBookPriceResp getBookPriceResp = JsonUtil2.fromJson(data, GetBookPriceResp.class);
        return getBookPriceResp == null ? new GetBookPriceResp() : getBookPriceResp;
    }

    @Override
    public String getInterfaceName() {
        // Path of the pricing interface this request is sent to.
        return "/readproductservice/v1/product/pricing";
    }
}
