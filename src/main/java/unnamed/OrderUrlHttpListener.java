/*
 * Receives the answer to the order URL request made by FetchOrderUrlTask. Event 5 posts a
 * JumpOrderRunnable with the answer to the UI thread. Event 0 hides the dialog and reports a
 * network error for the task's key. Other events are ignored.
 */
package unnamed;

import android.accounts.NetworkErrorException;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

public class OrderUrlHttpListener implements HttpEventListener {
    public final FetchOrderUrlTask task;
    /**
     * The URL the request was sent to; it is later passed to jumpOrder.
     */
    public final String url;

    public OrderUrlHttpListener(FetchOrderUrlTask task,String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void onHttpEvent(BaseHttpRequest aHttpRequest, int aEventID, Object aParams) {
        switch (aEventID) {
            case 5: {
                IreaderApplication.getInstance().runOnUiThread(new JumpOrderRunnable(this, aParams));
                break;
            }
            case 0:
                APP.hideProgressDialog();
                ClubFeeHelper.getInstance().onFail(task.action.taskKey, new NetworkErrorException(APP.getString(R.string.online_net_error_tip)));
                break;
        }
    }
}
