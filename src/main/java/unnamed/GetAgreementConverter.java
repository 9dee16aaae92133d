/*
 * Builds, signs and parses the agreement-fetch request for the path in INTERFACE_NAME.
 * fillRequestData adds agrType and agrId after the inherited fields. sortParam folds the data map
 * into the JSON body. getXSign picks the signing scheme from whether a token is present, and
 * convert turns the reply text into a GetAgreementResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetAgreementEvent;
import com.huawei.reader.http.response.GetAgreementResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取协议信息
 */
public class GetAgreementConverter extends AuthenticatedRequest<GetAgreementEvent, GetAgreementResp> implements RequestSigner {
    private static final String INTERFACE_NAME = "/readuserauthservice/v1/agreement/getAgreement";

    @Override
    public GetAgreementResp convert(String result) throws IOException {
        // Both empty text and a null parse result produce a fresh empty GetAgreementResp, so
        // convert never returns null.
        if (StringUtil.isEmpty(result)) {
            Logger.e("Request_GetAgreementConverter", "GetAgreementResp result is null");
            return new GetAgreementResp();
        }

        GetAgreementResp getAgreementResp = JsonUtil.fromJson(result, GetAgreementResp.class);
        if (getAgreementResp == null) {
            getAgreementResp = new GetAgreementResp();
            Logger.e("Request_GetAgreementConverter", "GetAgreementResp parse null");
        }

        return getAgreementResp;
    }

    @Override
    public void fillRequestData(GetAgreementEvent getAgreementEvent, DataMap dataMap) {
        super.fillRequestData(getAgreementEvent, dataMap);

        dataMap.put("agrType", getAgreementEvent.getAgrType());
        dataMap.put("agrId", getAgreementEvent.getAgrId());
    }

    @NonNull
    @Override
    public GetAgreementResp newResponse() {
        return new GetAgreementResp();
    }

    @Override
    public String sortParam(String content, DataMap dataMap) {
        // The body text is parsed into RequestBodyParams, its data is replaced with the map's
        // data, and it is serialized back to JSON.
        RequestBodyParams request = JsonUtil.fromJson(content, RequestBodyParams.class);
        request.setData(dataMap.getData());
        return JsonUtil.toJson(request);
    }

    @Override
    public String getXSign(GetAgreementEvent phServiceEvent, String delimiter) {
        // With no access token, the signature is an HMAC-SHA256 of the interface path plus the
        // delimiter. It is keyed by the Base64-decoded sid from the common request config. With a
        // token, the inherited signing is used.
        if (phServiceEvent.getAccessToken() == null) {
            String sid = HrRequestSdk.getCommonRequestConfig().getSid();
            String s = INTERFACE_NAME + delimiter;
            return SecureKeyUtils.hmacSHA256Encrypt(s, SafeBase64.decode(sid, 0), false);
        }

        return super.getXSign(phServiceEvent, delimiter);
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }
}
