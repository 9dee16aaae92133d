package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetUserVipRightEvent;
import com.huawei.reader.http.response.GetUserVipRightResp;

/**
 * Asks the server for the user's VIP rights.
 */
public class UserVipRightRequest extends BaseRequest2<GetUserVipRightEvent, GetUserVipRightResp> {
    public static final String TAG = "Request_GetUserVipRightReq";

    public UserVipRightRequest(InnerEventListener<GetUserVipRightEvent, GetUserVipRightResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<GetUserVipRightEvent, GetUserVipRightResp, HttpRequest2, String> createHttpTask() {
        return new UserVipRightConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * A null event is only logged; nothing is sent.
     */
    public void getUserVipRightAsyn(GetUserVipRightEvent event) {
        if (event == null) {
            Logger.e(TAG, "GetUserVipRightEvent is null.");
            return;
        }
        send(event);
    }
}
