/*
 * Sends an add-to-collection event through BaseRequest2, with replies going to the callback given
 * at construction. The event is converted by the AddCollectionRequest from createHttpTask and
 * logged under TAG50.
 */
package unnamed;

import com.huawei.reader.http.event.AddCollectionEvent;
import com.huawei.reader.http.response.AddCollectionResp;

public class AddCollectionRequest2 extends BaseRequest2<AddCollectionEvent, AddCollectionResp> {
    public static final String TAG50 = "Request_AddCollectionReq";

    public AddCollectionRequest2(RequestCallback<AddCollectionEvent, AddCollectionResp> callback) {
        super(callback);
    }

    public void addCollection(AddCollectionEvent event) {
        // A null event is logged and dropped without ever reaching the callback.
        if (null == event) {
            AppLog2.warn3(TAG50, "AddCollectionEvent is null.");
            return;
        }

        send(event, false);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new AddCollectionRequest();
    }

    @Override
    public String getLogTag() {
        return TAG50;
    }
}
