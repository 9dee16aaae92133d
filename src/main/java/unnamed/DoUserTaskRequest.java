/*
 * Builds the task-completion request. putParams fills the DataMap, sortParam wraps that data with
 * the timestamp into a JSON body, and getXSign signs the path plus body with HMAC-SHA256 when a
 * token and sid exist. convert turns the reply into a DoUserTaskResp and never returns null.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DoUserTaskEvent;
import com.huawei.reader.http.response.DoUserTaskResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;

/**
 * 完成任务
 */
public class DoUserTaskRequest extends
        AbstractAuthorizedRequest<DoUserTaskEvent, DoUserTaskResp> implements ApiConstants, RequestSigner {

    @Override
    public String getInterfaceName() {
        // This path must match the literal signed in getXSign, or the signature will cover a
        // different path than the one requested.
        return "/readusercampaignservice/v2/task/doUserTask";
    }

    @Override
    public DoUserTaskResp convert(String rsp) throws IOException {
        DoUserTaskResp ret = JsonUtil2.fromJson(rsp, DoUserTaskResp.class);
        // When parsing yields null, an empty response is returned so callers never see null.
        return ret != null ? ret : newResponse();
    }

    @Override
    public void putParams(DoUserTaskEvent event, DataMap dataMap) {
        String token = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        // An empty token is left out entirely, and null event fields below are also omitted rather
        // than sent as null.
        if (!StringUtils4.isEmpty(token)) {
            dataMap.put("accessToken", token);
        }
        if (event.getFinishScene() != null) {
            dataMap.put("finishScene", event.getFinishScene());
        }
        if (event.getShuqiUserId() != null) {
            dataMap.put("shuqiUserId", event.getShuqiUserId());
        }
        if (event.getTaskId() != null) {
            dataMap.put("taskId", event.getTaskId());
        }
        if (event.getTaskSn() != null) {
            dataMap.put("taskSn", event.getTaskSn());
        }
    }

    @NonNull
    @Override
    public DoUserTaskResp newResponse() {
        return new DoUserTaskResp();
    }

    @Override
    public String sortParam(String uri, DataMap data) {
        // The uri argument is parsed as JSON, not used as a path. Its timestamp and data are then
        // overwritten with this request's values.
        RequestBodyParams requestParams = JsonUtil2.fromJson(uri, RequestBodyParams.class);
        requestParams.setReqTimestamp(timestamp);
        requestParams.setData(data.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getXSign(DoUserTaskEvent event, String postData) {
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        String akSk = HrRequestSdk.getCommonRequestConfig().getSid();
        // The sid must be non-blank, not merely non-empty, so a whitespace-only sid also falls
        // back to the inherited signature.
        if (StringUtils4.isNotEmpty(accessToken) && StringUtils4.isNotBlank(akSk)) {
            String urlPath = "/readusercampaignservice/v2/task/doUserTask";
            // The key is the Base64-decoded sid. The message is the path followed immediately by
            // the body.
            return SecureKeyUtils.hmacSHA256Encrypt(urlPath + postData, SafeBase64.decode(akSk, Base64.DEFAULT), false);
        } else {
            return super.getXSign(event, postData);
        }
    }
}
