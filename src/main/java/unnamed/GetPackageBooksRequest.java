/*
 * Requests the books of a package through BaseRequest2: getPackageBooks passes a non-null event to
 * send, and createHttpTask returns a new GetPackageBooksConverter on each call.
 */
package unnamed;

import com.huawei.reader.http.event.GetPackageBooksEvent;
import com.huawei.reader.http.response.GetPackageBooksResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取专辑内图书的请求类
 */
public class GetPackageBooksRequest extends BaseRequest2<GetPackageBooksEvent, GetPackageBooksResp> {

    public static final String TAG = "Request_GetPackageBooksReq";

    public GetPackageBooksRequest(InnerEventListener<GetPackageBooksEvent, GetPackageBooksResp> listener) {
        super(listener);
    }

    /**
     * 获取专辑内图书信息
     * @param getPackageBooksEvent 请求对象
     */
    public void getPackageBooks(GetPackageBooksEvent getPackageBooksEvent) {
        // A null event is logged and dropped, so send is not called and the listener hears nothing
        // from this call.
        if (getPackageBooksEvent == null) {
            Logger.w(TAG, "GetPackageBooksEvent is null.");
            return;
        }
        send(getPackageBooksEvent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<GetPackageBooksEvent, GetPackageBooksResp, HttpRequest2, String> createHttpTask() {
        return new GetPackageBooksConverter();
    }
}
