/*
 * Raw-typed BaseRequest2 for fetching a user's comments: getUserComments sends a non-null event,
 * and createHttpTask returns a new UserCommentsConverter each time.
 */
package unnamed;

import com.huawei.reader.http.event.GetUserCommentsEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取用户的评价列表请求类
 */
public class GetUserCommentsRequest extends BaseRequest2 {
    public static final String TAG = "Request_GetUserCommentsReq";

    public GetUserCommentsRequest(InnerEventListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new UserCommentsConverter();
    }

    /**
     * 请求获取用户的评价列表
     * @param getUserCommentsEvent 请求event
     */
    public void getUserComments(GetUserCommentsEvent getUserCommentsEvent) {
        // A null event is logged and ignored without calling send or the listener.
        if (getUserCommentsEvent == null) {
            Logger.w(TAG, "QuerySelfCommentEvent is null");
            return;
        }
        send(getUserCommentsEvent);
    }
}
