/*
 * Sends a user-login event through the base request flow, using a UserLoginRequest as the HTTP
 * task and its own tag for logging.
 */
package unnamed;

import com.huawei.reader.http.event.UserLoginEvent;

public class UserLoginRequest2 extends BaseRequest2 {
    public static final String TAG = "Request_UserLoginReq";

    public UserLoginRequest2(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    /**
     * A null event is logged and never sent.
     */
    public void addUserLoginEvent(UserLoginEvent userLoginEvent) {
        if (userLoginEvent == null) {
            AppLog2.e(TAG, "userLoginEvent is null");
        } else {
            send(userLoginEvent);
        }
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new UserLoginRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
