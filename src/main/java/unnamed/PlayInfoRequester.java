package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetPlayInfoEvent;

/**
 * Asks the server for a chapter's play (or download) address and license (GetPlayInfoConverter).
 */
public class PlayInfoRequester extends BaseRequest2 {

    public static final String TAG = "Request_GetPlayInfoReq";

    public PlayInfoRequester(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    /**
     * @param event the book and chapter
     * @param flag handed to send as the other requests do (whether the callback runs on the main thread)
     */
    public void getPlayInfo(GetPlayInfoEvent event, boolean flag) {
        if (event == null) {
            Logger.w(TAG, "GetPlayInfoEvent is null.");
            return;
        }
        send(event, flag);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetPlayInfoConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
