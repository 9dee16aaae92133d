/*
 * Builds the cloud request that updates a user's message switches and parses its JSON reply.
 * Parameters from the base class are added first, then each switch value the event carries. When
 * the body is written, the parsed JSON's data field is set from the map. The signature header is
 * computed locally when no access token is set; otherwise the base class signs it.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.UpdateUserMsgSwitchEvent;
import com.huawei.reader.http.response.UpdateUserMsgSwitchResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.util.Objects;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 修改用户消息开关设置接口
 */
public class UpdateUserMsgSwitchRequest extends BaseCloudRequest<UpdateUserMsgSwitchEvent, UpdateUserMsgSwitchResp>
        implements ApiConstants, RequestSigner {
    @Override
    public UpdateUserMsgSwitchResp convert(String result) {
        // A reply that parses to null becomes a new default response, so this never returns null.
        UpdateUserMsgSwitchResp resp = JsonUtil2.fromJson(result, UpdateUserMsgSwitchResp.class);
        return resp == null ? createDefaultResponse() : resp;
    }

    @Override
    public void addParams(UpdateUserMsgSwitchEvent event, DataMap dataMap) {
        super.addParams(event, dataMap);

        // Each of the five switches goes into the map only when it is not null, so switches the
        // event leaves unset are not sent.
        if (Objects.nonNull(event.getAssetSwitch())) {
            dataMap.put("assetSwitch", event.getAssetSwitch());
        }
        if (Objects.nonNull(event.getDirectMarketingSwitch())) {
            dataMap.put("directMarketingSwitch", event.getDirectMarketingSwitch());
        }
        if (Objects.nonNull(event.getVersionUpgradeSwitch())) {
            dataMap.put("versionUpgradeSwitch", event.getVersionUpgradeSwitch());
        }
        if (Objects.nonNull(event.getBookUpdateSwitch())) {
            dataMap.put("bookUpdateSwitch", event.getBookUpdateSwitch());
        }
        if (Objects.nonNull(event.getTaskSwitch())) {
            dataMap.put("taskSwitch", event.getTaskSwitch());
        }
    }

    @NonNull
    @Override
    public UpdateUserMsgSwitchResp createDefaultResponse() {
        return new UpdateUserMsgSwitchResp();
    }

    @Override
    public String sortParam(String json, DataMap dataMap) {
        RequestBodyParams requestParams = JsonUtil2.fromJson(json, RequestBodyParams.class);
        // An empty map gives a null data field rather than an empty one.
        requestParams.setData(CollectionUtils.isEmpty(dataMap.getData()) ? null : dataMap.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getInterfaceName() {
        return "/readusermessageservice/v1/message/updateUserMsgSwitch";
    }

    @Override
    public String getXSign(UpdateUserMsgSwitchEvent event, String header) {
        // With no access token, the signature is an HMAC-SHA256 of the interface path followed by
        // the header. The key is the session ID decoded from Base64 with default flags.
        if (StringUtils4.isEmpty(HrRequestSdk.getCommonRequestConfig().getAccessToken())) {
            String sid = HrRequestSdk.getCommonRequestConfig().getSid();
            return SecureKeyUtils.hmacSHA256Encrypt("/readusermessageservice/v1/message/updateUserMsgSwitch" + header,
                    SafeBase64.decode(sid, Base64.DEFAULT), false);
        } else {
            return super.getXSign(event, header);
        }
    }
}
