/*
 * Authenticated request to the stop-service endpoint of the user auth service that also signs
 * itself. Its X-Sign value is an HMAC-SHA256 of the endpoint path followed by the timestamp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.StopServiceEvent;
import com.huawei.reader.http.response.StopServiceResp;
import com.huawei.secure.android.common.util.SafeBase64;

public class StopServiceRequest2  extends AuthenticatedRequest<StopServiceEvent, StopServiceResp>
        implements RequestSigner {
    @NonNull
    @Override
    public StopServiceResp newResponse() {
        return new StopServiceResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v1/user/stopService";
    }

    @Override
    public String getXSign(StopServiceEvent event, String timeStamp) {
        String skid = HrRequestSdk.getCommonRequestConfig().getSid();
        // The HMAC key is the Base64-decoded sid from the common request config, and the signed
        // path is the same string that getInterfaceName returns.
        String key = SecureKeyUtils.hmacSHA256Encrypt("/readuserauthservice/v1/user/stopService" + timeStamp,
                SafeBase64.decode(skid, 0), false);
        return key;
    }
}
