/*
 * Request for deleting a comment through the user behavior service. It sends bookId, commentId and
 * commentOpenId on top of the base parameters, adding each one only when it is non-null. The JSON
 * reply is parsed into DelCommentResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.response.DelCommentResp;

public class DelCommentRequest extends UserBehaviorBaseRequest<DelCommentEvent, DelCommentResp> {
    @Override
    public DelCommentResp convert(String httpStr) {
        // When parsing yields null, an empty DelCommentResp is returned instead, so callers never
        // receive null from convert.
        DelCommentResp delCommentResp = JsonUtil.fromJson(httpStr, DelCommentResp.class);
        if (delCommentResp == null) {
            delCommentResp = newResponse();
        }
        return delCommentResp;
    }

    @Override
    public void addParams(DelCommentEvent delCommentEvent, DataMap map) {
        // The base parameters are added first; the keys below are added after them.
        super.addParams(delCommentEvent, map);

        if (null != delCommentEvent.getBookId()) {
            map.put("bookId", delCommentEvent.getBookId());
        }

        if (null != delCommentEvent.getDelCommentId()) {
            map.put("commentId", delCommentEvent.getDelCommentId());
        }

        if (null != delCommentEvent.getCommentOpenId()) {
            map.put("commentOpenId", delCommentEvent.getCommentOpenId());
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/delComment";
    }

    @NonNull
    @Override
    public DelCommentResp newResponse() {
        return new DelCommentResp();
    }
}
