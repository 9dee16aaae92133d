/*
 * Sends an add-wish event through the BaseRequest2 pipeline. An AddWishRequest2 converter does the
 * translation between the event, the HTTP request and the response.
 */
package unnamed;

import com.huawei.reader.http.event.AddWishEvent;
import com.huawei.reader.http.response.AddWishResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Add wish request
 *
 */
public class AddWishRequest extends BaseRequest2<AddWishEvent, AddWishResp> {
    public static final String TAG10 = "Request_AddWishReq";

    public AddWishRequest(InnerEventListener<AddWishEvent, AddWishResp> innerEventListener) {
        super(innerEventListener);
    }

    /**
     * trigger add wish
     *
     * @param addWishEvent event of add wish
     */
    public void addWish(AddWishEvent addWishEvent) {
        // A null event is only logged and dropped, so the listener gets no callback for it.
        if (addWishEvent == null) {
            Logger.w(TAG10, "addWish event is null");
            return;
        }
        send(addWishEvent);
    }

    @Override
    public String getLogTag() {
        return TAG10;
    }

    @Override
    public EventRespConverter<AddWishEvent, AddWishResp, HttpRequest2, String> createHttpTask() {
        // Each call returns a new AddWishRequest2 converter.
        return new AddWishRequest2();
    }
}
