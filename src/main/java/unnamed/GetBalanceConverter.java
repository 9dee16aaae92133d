/*
 * Request converter for a balance endpoint: it supplies the interface path and turns the JSON
 * reply into a GetBalanceResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.response.GetBalanceResp;

import java.io.IOException;

public class GetBalanceConverter extends TokenAuthRequest<BaseInnerEvent, GetBalanceResp> {

    @Override
    public GetBalanceResp convert(String result) throws IOException {
        GetBalanceResp getBalanceResp = JsonUtils.fromJson(result, GetBalanceResp.class);
        // A reply that JsonUtils.fromJson maps to null becomes the empty response from
        // newResponse, so convert never returns null.
        return getBalanceResp == null ? newResponse() : getBalanceResp;
    }

    @NonNull
    @Override
    public GetBalanceResp newResponse() {
        return new GetBalanceResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserassetsservice/v1/user/getBalance";
    }
}
