/*
 * Turns the JSON body of the check-stop-service call into a CheckStopServiceResp and reports the
 * endpoint path it serves.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.CheckStopServiceEvent;
import com.huawei.reader.http.response.CheckStopServiceResp;

import java.io.IOException;

public class CheckStopServiceConverter extends BaseConverter<CheckStopServiceEvent, CheckStopServiceResp> {
    @Override
    public CheckStopServiceResp convert(String jsonStr) throws IOException {
        CheckStopServiceResp responseData;
        if (StringUtils4.isEmpty(jsonStr)) {
            AppLog2.error5("Request_CheckStopServiceConverter", "CheckStopServiceResp result is null");
            return new CheckStopServiceResp();
        }
        responseData = JsonUtil2.fromJson(jsonStr, CheckStopServiceResp.class);
        if (responseData == null) {
            responseData = new CheckStopServiceResp();
            AppLog2.error5("Request_CheckStopServiceConverter", "CheckStopServiceResp parse null");
        }
        return responseData;
    }

    @NonNull
    @Override
    public CheckStopServiceResp createEmptyResponse() {
        return new CheckStopServiceResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserserverservice/v1/user/checkStopService";
    }
}
