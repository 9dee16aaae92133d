/*
 * Requests the user's rights for a list of books. getAllUserRightsAsync checks the event with
 * checkBookList and, if it passes, sends it together with the onMainCallback flag. The response is
 * converted by a new GetAllUserRightsConverter from createHttpTask.
 */
package unnamed;

import com.huawei.reader.http.event.GetAllUserRightsEvent;
import com.huawei.reader.http.response.GetAllUserRightsResp;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * GetAllUserRightsReq 获取所有用户章节权益服务
 */
public class GetAllUserRightsRequest extends BaseRequest2<GetAllUserRightsEvent, GetAllUserRightsResp> {
    public static final String REQUEST_NAME = "Request_GetAllUserRightsReq";
    /**
     * Read only when the request is sent, so call setOnMainCallback before getAllUserRightsAsync;
     * the default is false.
     */
    public boolean onMainCallback = false;

    public GetAllUserRightsRequest(RequestCallback<GetAllUserRightsEvent, GetAllUserRightsResp> callback) {
        super(callback);
    }

    /**
     * A null event, or one with no book ids, is logged and rejected, and nothing is sent.
     */
    public boolean checkBookList(GetAllUserRightsEvent requestParam) {
        if (requestParam == null) {
            AppLog2.w(REQUEST_NAME, "event is empty");
            return false;
        }
        if (CollectionUtils.isEmpty(requestParam.getBookIds())) {
            AppLog2.w(REQUEST_NAME, "bookIdList is empty");
            return false;
        }
        return true;
    }

    public void getAllUserRightsAsync(GetAllUserRightsEvent requestParam) {
        AppLog2.i(REQUEST_NAME, "getAllUserRightsAsync event");

        if (checkBookList(requestParam)) {
            send(requestParam, onMainCallback);
        }
    }

    @Override
    public EventRespConverter<GetAllUserRightsEvent, GetAllUserRightsResp, HttpRequest2, String> createHttpTask() {

        return new GetAllUserRightsConverter();

    }

    public void setOnMainCallback(boolean onMainCallback) {
        this.onMainCallback = onMainCallback;
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
