/*
 * Request definition for reporting user behavior events, with its own body layout and signature.
 * fillRequestParams adds eventType and ppsSrnEvent only when they are set, and getCommonBody
 * removes userInfo from the parent's common body. sortParam rebuilds the final JSON around the
 * data map, and getXSign computes an HMAC-SHA256 over the interface path plus that JSON, keyed by
 * the Base64-decoded sid.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.ReportEventEvent;
import com.huawei.reader.http.response.ReportEventResp;
import com.huawei.secure.android.common.util.SafeBase64;

public class ReportEventConverter extends UserBehaviorBaseRequest<ReportEventEvent, ReportEventResp> implements RequestSigner {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/event/reportEvent";
    }

    @Override
    public void fillRequestParams(ReportEventEvent reportEventEvent, DataMap dataMap) {
        if (reportEventEvent.getEventType() != null) {
            dataMap.put("eventType", reportEventEvent.getEventType());
        }
        if (reportEventEvent.getPpsSrnEvent() != null) {
            dataMap.put("ppsSrnEvent", reportEventEvent.getPpsSrnEvent());
        }
    }

    @Override
    @NonNull
    public ReportEventResp newResponse() {
        return new ReportEventResp();
    }

    @Override
    public ReportEventResp convert(String json) {
        ReportEventResp reportEventResp = JsonUtil2.fromJson(json, ReportEventResp.class);

        if (reportEventResp == null) {
            return newResponse();
        }
        return reportEventResp;
    }

    @Override
    public String sortParam(String requestJson, DataMap dataMap) {
        if (StringUtils.isNotEmpty(requestJson)) {
            // Turns nested JSON that was serialized as strings back into objects. For example,
            // "data":"{\"a\":1}" loses its backslashes and the quotes around the braces, becoming
            // "data":{"a":1}.
            requestJson = requestJson.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
        }
        RequestBodyParams requestParams = JsonUtil2.fromJson(requestJson, RequestBodyParams.class);
        // Whatever data the parsed body held is replaced with the data map's contents before
        // re-serializing.
        requestParams.setData(dataMap.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public DataMap getCommonBody(ReportEventEvent reportEventEvent) {
        DataMap commonBody = super.getCommonBody(reportEventEvent);
        if (commonBody.getData() != null) {
            commonBody.getData().remove("userInfo");
        }
        return commonBody;
    }

    @Override
    public String getXSign(ReportEventEvent reportEventEvent, String requestJson) {
        // The key is the sid from the common request config. The signed text is the interface path
        // followed directly by the request JSON.
        String sid = HrRequestSdk.getCommonRequestConfig().getSid();
        return SecureKeyUtils.hmacSHA256Encrypt("/readuserbehaviorservice/v1/event/reportEvent" + requestJson,
                SafeBase64.decode(sid, 0), false);
    }
}
