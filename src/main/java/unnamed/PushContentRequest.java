/*
 * Request for the content push interface. It names the endpoint path, supplies an empty
 * PushContentResp to receive the reply, and adds userId, bookId, senderName and bookName to the
 * body after the base class fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.PushContentEvent;
import com.huawei.reader.http.response.PushContentResp;

/**
 * 内容分享Request
 */
public class PushContentRequest extends UserBehaviorBaseRequest<PushContentEvent, PushContentResp> {

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/content/pushContent";
    }

    @NonNull
    @Override
    public PushContentResp newResponse() {
        return new PushContentResp();
    }

    @Override
    public void fillRequestData(PushContentEvent event, DataMap dataMap) {
        // Each field is added only when it is non-blank, so an empty or null value is left out of
        // the body instead of being sent empty.
        super.fillRequestData(event, dataMap);
        String userId = event.getUserId();
        if (StringUtils4.isNotBlank(userId)) {
            dataMap.put("userId", userId);
        }

        String bookId = event.getBookId();
        if (StringUtils4.isNotBlank(bookId)) {
            dataMap.put("bookId", bookId);
        }

        String senderName = event.getSenderName();
        if (StringUtils4.isNotBlank(senderName)) {
            dataMap.put("senderName", senderName);
        }

        String bookName = event.getBookName();
        if (StringUtils4.isNotBlank(bookName)) {
            dataMap.put("bookName", bookName);
        }
    }
}
