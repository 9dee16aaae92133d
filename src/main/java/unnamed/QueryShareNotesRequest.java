/*
 * Describes the share-notes query call: its path, the paging, position, chapter and content
 * parameters, and JSON conversion into QueryShareNotesResp. The request body is rebuilt so that
 * its data comes from the DataMap. Signing depends on whether an access token is present.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryShareNotesEvent;
import com.huawei.reader.http.response.QueryShareNotesResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;
import com.huawei.reader.utils.base.CollectionUtils;

public class QueryShareNotesRequest
        extends UserBehaviorBaseRequest<QueryShareNotesEvent, QueryShareNotesResp>
        implements ApiConstants, RequestSigner {

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/note/queryShareNote";
    }

    @Override
    public QueryShareNotesResp convert(String json) throws IOException {
        QueryShareNotesResp resp = JsonUtil2.fromJson(json, QueryShareNotesResp.class);
        // A failed parse becomes an empty response, so callers never receive null.
        if (resp == null) {
            resp = newResponse();
        }
        return resp;
    }

    @Override
    public void fillRequestData(QueryShareNotesEvent event, DataMap dataMap) {
        // The base class fills its fields first, and the five query fields are then added to the
        // same map.
        super.fillRequestData(event, dataMap);
        dataMap.put("pageNum", event.getPageNum());
        dataMap.put("pageSize", event.getPageSize());
        dataMap.put("sharePos", event.getSharePos());
        dataMap.put("chapterId", event.getChapterId());
        dataMap.put("contentId", event.getContentId());
    }

    @NonNull
    @Override
    public QueryShareNotesResp newResponse() {
        return new QueryShareNotesResp();
    }

    @Override
    public String sortParam(String postJson, DataMap dataMap) {
        RequestBodyParams model = JsonUtil2.fromJson(postJson, RequestBodyParams.class);
        // An empty data map is written as null data; when either the model or the map is null, the
        // model is serialized unchanged.
        if (null != model && null != dataMap) {
            model.setData(CollectionUtils.isEmpty(dataMap.getData()) ? null : dataMap.getData());
        }
        return JsonUtil2.toJson(model);
    }

    @Override
    public String getXSign(QueryShareNotesEvent event, String data) {
        // Without an access token, the signature is an HMAC-SHA256 over the path plus the data,
        // keyed with the Base64-decoded sid; the path must match getInterfaceName. With a token,
        // signing is left to the base class.
        if (StringUtils4.isEmpty(HrRequestSdk.getCommonRequestConfig().getAccessToken())) {
            String sid = HrRequestSdk.getCommonRequestConfig().getSid();
            return SecureKeyUtils.hmacSHA256Encrypt("/readuserbehaviorservice/v1/note/queryShareNote" + data,
                    SafeBase64.decode(sid, 0), false);
        }
        return super.getXSign(event, data);
    }
}
