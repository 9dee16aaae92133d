/*
 * Looks up the product for a book and reports it to a CreateOrderCallback, returning a Cancelable
 * to the caller. getProductByPackageId builds a model, stores the callback and calls
 * requestProduct. requestProduct wraps the callback in a CancelableHolder, and the cache lookup's
 * callbacks read it back from that holder. When the holder yields null, nothing is reported.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;

public class GetBookProductsModel {
    private static final String PURCHASE_GET_BOOK_PRODUCTS_MODEL = "Purchase_GetBookProductsModel";

    public final BookInfo bookInfo;

    public CreateOrderCallback<Product> callback ;

     public GetBookProductsModel(BookInfo bookInfo){
         this.bookInfo = bookInfo;
     }

     private  void setCallback(CreateOrderCallback<Product> callback){
         this.callback = callback;
     }
    /**
     * 获取商品信息
     */
    private Cancelable requestProduct() {
        // The holder is created before the null check, so the failure path also returns a
        // Cancelable.
        CancelableHolder<CreateOrderCallback<Product>> holder = new CancelableHolder<>(callback);
        if (bookInfo == null) {
            AppLog2.e(PURCHASE_GET_BOOK_PRODUCTS_MODEL, "getProductByPackageId bookInfo is null");
            CreateOrderCallback<Product> callback = holder.getObject();
            //执行onfail回调
            if (callback != null) {
                // With no book, onFail runs synchronously before this method returns.
                callback.onFail(String.valueOf(60050101));
            }
            return holder;
        }
        ReaderInterfaceCacheUtil.getBookProduct(bookInfo, new RequestCallback4<Product>() {
            @Override
            public void onComplete(Product product) {
                CreateOrderCallback<Product> callback = holder.getObject();
                if (callback == null) {
                    AppLog2.w(PURCHASE_GET_BOOK_PRODUCTS_MODEL, "getProductByPackageId returns but business canceled");
                    return;
                }
                //缓存商品信息
                PurchaseReporter.getInstance().setProductName(product.getName());
                PurchaseReporter.getInstance().setProductType(product.getType());
                PurchaseReporter.getInstance().setProductAmount(product.getPrice());
                PurchaseReporter.reportGetProductSuccess();
                callback.onSuccess(product);
            }

            @Override
            public void onError(String errCode) {
                AppLog2.e(PURCHASE_GET_BOOK_PRODUCTS_MODEL, "getProductByPackageId ErrorCode:" + errCode);
                CreateOrderCallback<Product> callback = holder.getObject();
                if (callback != null) {
                    //上报
                    PurchaseReporter.reportGetProductFailed(PurchaseReporter.getReportProductTypeToEvent(getBookInfo()), errCode);
                    callback.onFail(errCode);
                }
            }
        });

        return holder;
    }

    private BookInfo getBookInfo(){
        return bookInfo;
    }

    /**
     * Never returns null. Even a null bookInfo gets a holder, after onFail has run.
     */
    public static  @NonNull Cancelable getProductByPackageId(BookInfo bookInfo,CreateOrderCallback<Product> callback){
        GetBookProductsModel model = new GetBookProductsModel(bookInfo);
        model.setCallback(callback);
        return model.requestProduct();
    }

}
