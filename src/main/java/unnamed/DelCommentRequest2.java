/*
 * Sends a comment-deletion event through the inherited send method after rejecting null events
 * with a warning; createHttpTask supplies a DelCommentRequest converter and getLogTag the tag used
 * in its logs.
 */
package unnamed;

import com.huawei.reader.http.event.DelCommentEvent;

/**
 * 删除评论
 */
public class DelCommentRequest2 extends BaseRequest2 {

    public static final String REQUEST_TAG = "Request_DelCommentReq";

    public DelCommentRequest2(InnerEventListener listener) {
        super(listener);
    }

    /**
     * 删除评论
     * @param event 删除评论事件
     */
    public void delCommentAsync(DelCommentEvent event) {
        if (event == null) {
            AppLog2.warn3(REQUEST_TAG, "DelCommentEvent is null");
            // Returns before send, so a null event issues no request.
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new DelCommentRequest();
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }
}
