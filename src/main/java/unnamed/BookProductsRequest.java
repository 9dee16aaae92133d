/*
 * Sends a book-products request event through the inherited send path and supplies
 * BookProductsConverter as the response converter and TAG as the log tag. A null event is logged
 * and dropped. The one-argument getBookProducts always passes true as the flag, while the
 * two-argument form lets the caller choose.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookProductsEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class BookProductsRequest extends BaseRequest2 {

    public static final String TAG = "Request_GetBookProductsReq";

    public BookProductsRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }


    public void getBookProducts(GetBookProductsEvent bookProductsEvent){
        if(bookProductsEvent == null){
            Logger.w(TAG,"CardEvent is null.");
            return;
        }
        send(bookProductsEvent,true);
    }
    @Override
    public EventRespConverter createHttpTask() {
        return new BookProductsConverter();
    }


    public void getBookProducts(GetBookProductsEvent event, boolean isNeedEncrypt) {
        if(event == null){
            Logger.w(TAG,"event is null.");
            return;
        }
        send(event, isNeedEncrypt);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
