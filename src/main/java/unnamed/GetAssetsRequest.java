/*
 * Sends requests for assets: getAssets passes a GetAssetsEvent to BaseRequest2's send,
 * createHttpTask supplies a GetAssetsTask, and getLogTag gives the log tag.
 */
package unnamed;

import com.huawei.reader.http.event.GetAssetsEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class GetAssetsRequest extends BaseRequest2 {
    public static final String TAG15 = "Request_GetAssetsReq";

    public GetAssetsRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    public void getAssets(GetAssetsEvent getAssetsEvent) {
        // A null event is only logged as a warning and is never sent.
        if (getAssetsEvent == null) {
            Logger.w(TAG15, "GetAssetsEvent is null.");
        } else {
            send(getAssetsEvent);
        }
    }

    @Override // unnamed.BaseRequest2
    public EventRespConverter createHttpTask() {
        return new GetAssetsTask();
    }

    @Override // unnamed.BaseRequest2
    public String getLogTag() {
        return TAG15;
    }
}
