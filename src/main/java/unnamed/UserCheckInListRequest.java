/*
 * Requests a user's check-in list through BaseRequest2. getUserCheckInList logs an error and
 * returns for a null event, and otherwise hands the event to send. createHttpTask gives
 * BaseRequest2 a new GetUserCheckInListRequest as the converter between the event and the
 * response.
 */
package unnamed;

import com.huawei.reader.http.event.GetUserCheckInListEvent;
import com.huawei.reader.http.response.GetUserCheckInListResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取用户签到列表。
 */
public class UserCheckInListRequest extends BaseRequest2<GetUserCheckInListEvent, GetUserCheckInListResp> {
    public static final String REQUEST_NAME = "Request_GetUserCheckInListReq";

    public UserCheckInListRequest(RequestCallback<GetUserCheckInListEvent, GetUserCheckInListResp> requestCallback) {
        super(requestCallback);
    }

    /**
     * 请求用户签到列表
     *
     * @param getUserCheckInListEvent 用户签到列表请求事件
     */
    public void getUserCheckInList(GetUserCheckInListEvent getUserCheckInListEvent) {
        // The null check is the only validation here; the event's fields are not checked before
        // send.
        if (getUserCheckInListEvent == null) {
            Logger.e(REQUEST_NAME, "getUserCheckInList getUserCheckInListEvent is null");
            return;
        }
        send(getUserCheckInListEvent);
    }

    @Override
    public String getLogTag() {
        // The same name serves as the log tag and as the tag of the error log above.
        return REQUEST_NAME;
    }

    @Override
    public EventRespConverter<GetUserCheckInListEvent, GetUserCheckInListResp, HttpRequest2, String> createHttpTask() {
        return new GetUserCheckInListRequest();
    }
}
