/*
 * Builds requests to the queryShareNoteNum interface. The auth data gains the chapter and content
 * ids of the event. sortParam rewrites the body JSON so its data matches that map. getXSign signs
 * the body, and convert maps the reply JSON into QueryShareNoteResp, never returning null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryShareNoteEvent;
import com.huawei.reader.http.response.QueryShareNoteResp;
import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.reader.utils.base.CollectionUtils;

public class QueryShareNoteRequest extends UserBehaviorBaseRequest<QueryShareNoteEvent, QueryShareNoteResp> implements ApiConstants, RequestSigner {

    @Override
    public QueryShareNoteResp convert(String json) {
        // When parsing gives null, a fresh empty response from newResponse is returned instead.
        QueryShareNoteResp queryShareNoteResp = JsonUtil2.fromJson(json, QueryShareNoteResp.class);
        return queryShareNoteResp == null ? newResponse() : queryShareNoteResp;
    }

    @Override
    public void addAuthHeader(QueryShareNoteEvent queryShareNoteEvent, DataMap dataMap) {
        // Parent entries go in first, then chapterId and contentId are added to the same map.
        super.addAuthHeader(queryShareNoteEvent, dataMap);
        dataMap.put("chapterId", queryShareNoteEvent.getChapterId());
        dataMap.put("contentId", queryShareNoteEvent.getContentId());
    }

    @Override
    @NonNull
    public QueryShareNoteResp newResponse() {
        return new QueryShareNoteResp();
    }

    @Override
    public String sortParam(String requestJson, DataMap dataMap) {
        // The body is parsed back so its data can be replaced by the map's, with an empty map
        // setting data to null. If parsing gives null or dataMap is null, the parsed object is
        // serialized unchanged.
        RequestBodyParams requestParams = JsonUtil2.fromJson(requestJson, RequestBodyParams.class);
        if (requestParams != null && dataMap != null) {
            requestParams.setData(CollectionUtils.isEmpty(dataMap.getData()) ? null : dataMap.getData());
        }
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getXSign(QueryShareNoteEvent queryShareNoteEvent, String requestJson) {
        // With no access token, the signature is HMAC-SHA256 over the interface path followed by
        // the body, keyed by the Base64-decoded sid. With a token, the parent's signing is used.
        if (StringUtils4.isEmpty(HrRequestSdk.getCommonRequestConfig().getAccessToken())) {
            String sid = HrRequestSdk.getCommonRequestConfig().getSid();
            // The signed path repeats the value of getInterfaceName, so the two must be changed
            // together.
            return SecureKeyUtils.hmacSHA256Encrypt("/readuserbehaviorservice/v1/note/queryShareNoteNum" + requestJson, SafeBase64.decode(sid, 0), false);
        }
        return super.getXSign(queryShareNoteEvent, requestJson);
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/note/queryShareNoteNum";
    }
}
