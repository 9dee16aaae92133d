/*
 * Builds the agreement signing request. fillRequestData turns the event's UserAgreement into a
 * key-sorted map under "userAgreement", and convert turns the reply text into a SignAgreementResp
 * that is never null. sortParam swaps the body data, and getXSign chooses the signature: without
 * an access token it computes one itself, otherwise the base class does.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.SignAgreementEvent;
import com.huawei.reader.http.response.SignAgreementResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.hvi.ability.component.log.Logger;

public class SignAgreementRequest2 extends AuthenticatedRequest<SignAgreementEvent, SignAgreementResp> implements RequestSigner {
    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v1/agreement/signAgreement";
    }
    @Override
    public void fillRequestData(SignAgreementEvent event, DataMap dataMap) {
        super.fillRequestData(event, dataMap);
        try {
            UserAgreement signAgreement = event.getUserAgreement();
            if (signAgreement != null) {

                JSONObject agreementJson = new JSONObject(JsonUtil2.toJson(signAgreement));
                // A TreeMap backs this map, so its keys come out in sorted order, for example "a"
                // before "b".
                DataMap agreementData =  new DataMap(new TreeMap<String, Object>());
                Iterator<String> jsonKeys = agreementJson.keys();
                while (jsonKeys.hasNext()) {
                    String key = jsonKeys.next();
                    // Empty string values are dropped, so a field holding "" is left out;
                    // non-string values are copied as they are.
                    if (agreementJson.get(key) instanceof String && StringUtils4.isEmpty((String) agreementJson.get(key))) {
                        continue;
                    }
                    agreementData.put(key, agreementJson.get(key));
                }
                dataMap.put("userAgreement", agreementData);
            }
        } catch (JSONException unused) {
            Logger.e("Request_SignAgreementConverter","convert failed");
        }
    }
    @NonNull
    @Override
    public SignAgreementResp newResponse() {
        return new SignAgreementResp();
    }

    @Override
    public SignAgreementResp convert(String resultJson) throws IOException {
        // An empty reply, or one that parses to null, yields a new empty response instead of null.
        if (StringUtils4.isEmpty(resultJson)) {
            Logger.e("Request_SignAgreementConverter","SignAgreementResp result is null");
            return new SignAgreementResp();
        }
        SignAgreementResp signAgreementResp = JsonUtil2.fromJson(resultJson, SignAgreementResp.class);
        if (signAgreementResp == null) {
            signAgreementResp = new SignAgreementResp();
            Logger.e("Request_SignAgreementConverter","SignAgreementResp parse null");
        }
        return signAgreementResp;
    }
    /**
     * Parses str into RequestBodyParams, swaps its data for the given map's data, then serializes it
     * again.
     */
    @Override
    public String sortParam(String str, DataMap deArray) {
        // The body text is parsed, its data is replaced with the given map's data, and the result
        // is serialized again.
        RequestBodyParams deRequestParams = JsonUtil2.fromJson(str, RequestBodyParams.class);
        deRequestParams.setData(deArray.getData());
        return JsonUtil2.toJson(deRequestParams);
    }

    @Override
    public String getXSign(SignAgreementEvent SignAgreementEvent, String str) {
        // With no access token, the signature is an HMAC-SHA256 over the interface path followed
        // by str, keyed with the Base64-decoded sid from the common request config.
        if (SignAgreementEvent.getAccessToken() == null) {
            return SecureKeyUtils.hmacSHA256Encrypt("/readuserauthservice/v1/agreement/signAgreement" + str,
                    SafeBase64.decode(HrRequestSdk.getCommonRequestConfig().getSid(), 0), false);
        }
        return super.getXSign(SignAgreementEvent, str);
    }
}
