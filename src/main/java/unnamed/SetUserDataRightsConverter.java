/*
 * Request converter for the set-user-data-right endpoint that also signs its requests.
 * fillRequestData adds only the non-null fields, and convert parses the reply or returns an empty
 * response. sortParam rebuilds the JSON body around the current data, and getXSign derives the
 * signature from the interface path and the encrypted data.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.SetUserDataRightsEvent;
import com.huawei.reader.http.response.SetUserDataRightsResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;

public class SetUserDataRightsConverter extends
        AuthenticatedRequest<SetUserDataRightsEvent, SetUserDataRightsResp> implements RequestSigner {
    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v2/userdata/setUserDataRight";
    }

    @Override
    @NonNull
    public SetUserDataRightsResp newResponse() {
        return new SetUserDataRightsResp();
    }

    @Override
    public SetUserDataRightsResp convert(String body) throws IOException {
        SetUserDataRightsResp responseBean = JsonUtil2.fromJson(body, SetUserDataRightsResp.class);
        // Never returns null, because an unparsable body yields an empty response.
        return responseBean == null ? newResponse() : responseBean;
    }

    @Override
    public void fillRequestData(SetUserDataRightsEvent event, DataMap data) {
        // Null fields are left out of the data entirely rather than sent as null.
        if (event.getDataRight() != null) {
            data.put("dataRight", event.getDataRight());
        }
        if (event.getDataType() != null) {
            data.put("dataType", event.getDataType());
        }
    }

    @Override
    public String sortParam(String timeStamp, DataMap paramMap) {
        // The timeStamp argument is parsed as JSON into RequestBodyParams. Its data is then replaced
        // by paramMap's before reserializing.
        RequestBodyParams requestParams = JsonUtil2.fromJson(timeStamp, RequestBodyParams.class);
        // Only the data part is replaced, and every other field parsed from the body is serialized
        // back unchanged.
        requestParams.setData(paramMap.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getXSign(SetUserDataRightsEvent event, String encryptData) {
        // The path literal below repeats getInterfaceName, so both must change together for the
        // signature to cover the path actually requested.
        String sid = HrRequestSdk.getCommonRequestConfig().getSid();
        // HMAC-SHA256 over interface path and payload, keyed with the Base64-decoded sid
        return SecureKeyUtils.hmacSHA256Encrypt("/readuserauthservice/v2/userdata/setUserDataRight" + encryptData,
                SafeBase64.decode(sid, 0), false);
    }
}
