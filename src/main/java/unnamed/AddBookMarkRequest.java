/*
 * Sends an add-bookmark event through BaseRequest2: addBookMark filters out a null event, the
 * inherited send dispatches the rest, and createHttpTask supplies the BookmarkAddRequest converter
 * paired with AddBookMarkResp. The callback given to the constructor goes straight to the base
 * class.
 */
package unnamed;

import com.huawei.reader.http.event.AddBookMarkEvent;
import com.huawei.reader.http.response.AddBookMarkResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 添加书签请求
 *
 */
public class AddBookMarkRequest extends BaseRequest2<AddBookMarkEvent, AddBookMarkResp> {

    public static final String TAG = "Request_AddBookMarkReq";

    public AddBookMarkRequest(InnerEventListener<AddBookMarkEvent, AddBookMarkResp> callback) {
        super(callback);
    }

    /**
     * 添加书签
     *
     * @param addBkMarkEvent 书签事件
     */
    public void addBookMark(AddBookMarkEvent addBkMarkEvent) {
        // A null event is only logged, and the method returns before send, so no request starts.
        if (addBkMarkEvent == null) {
            Logger.w(TAG, "AddBookMarkEvent is null");
            return;
        }
        send(addBkMarkEvent);
    }

    @Override
    public EventRespConverter<AddBookMarkEvent, AddBookMarkResp, HttpRequest2, String> createHttpTask() {
        return new BookmarkAddRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
