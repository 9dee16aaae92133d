/*
 * Receives either the product list or an error code and message.
 */
package unnamed;

import com.huawei.reader.http.bean.Product;

import java.util.List;

public interface ProductListCallback {
    void onFinish(List<Product> list);

    void onError(String errorCode, String errorMessage);
}
