package unnamed;

import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.event.LogoutEvent;
import com.huawei.reader.http.request.LogoutReq;

/**
 * Tells the server that the user logged out, through LogoutReq (which nothing else sends). Rests on
 * the name and its caller, the player's onLogout: a null event sends a plain logout, a null listener
 * drops the answer.
 */
public class LogoutTask extends BaseTask {

    public LogoutEvent event;
    public BaseHttpCallBackListener listener;

    public LogoutTask(LogoutEvent event, BaseHttpCallBackListener listener) {
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void doTask() {
        new LogoutReq(listener).logoutAsync(event != null ? event : new LogoutEvent());
    }
}
