/*
 * Sends a URL check request. sendRequest builds an empty BaseInnerEvent and passes it to the base
 * send, which obtains its HTTP task from createHttpTask, here a UrlCheckTask built from the stored
 * url.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.response.CheckUrlResp;

public class CheckUrlRequest extends BaseRequest2<BaseInnerEvent, CheckUrlResp> {
    public static final String TAG = "Request_CheckUrlReq";
    public String url;

    public CheckUrlRequest(InnerEventListener<BaseInnerEvent, CheckUrlResp> listener, String url) {
        super(listener);
        // The url is only read when createHttpTask runs, so a change made before sending is the
        // value that gets checked.
        this.url = url;
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new UrlCheckTask(url);
    }

    public void sendRequest() {
        BaseInnerEvent baseInnerEvent = new BaseInnerEvent();
        send(baseInnerEvent, true);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
