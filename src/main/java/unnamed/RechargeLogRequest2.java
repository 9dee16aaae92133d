/*
 * Token-authenticated request for one page of the user's recharge log. It sends page size, page
 * number, type and status, and parses the JSON reply into a GetRechargeLogResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetRechargeLogEvent;
import com.huawei.reader.http.response.GetRechargeLogResp;

import java.io.IOException;

public class RechargeLogRequest2 extends TokenAuthRequest<GetRechargeLogEvent, GetRechargeLogResp> {

    @Override
    public GetRechargeLogResp convert(String string) throws IOException {
        GetRechargeLogResp resp = JsonUtil2.fromJson(string, GetRechargeLogResp.class);
        // A null parse result is replaced by an empty response.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public String getInterfaceName() {
        return "/readuserassetsservice/v1/user/getRechargeLog";
    }

    @Override
    public void fillRequestData(GetRechargeLogEvent event, DataMap map) {
        // Superclass fields go in first; the four paging and filter fields are then put
        // unconditionally.
        super.fillRequestData(event, map);
        map.put("pageSize", event.getPageSize());
        map.put("pageNum", event.getPageNum());
        map.put("type", event.getType());
        map.put("status", event.getStatus());
    }

    @NonNull
    @Override
    public GetRechargeLogResp newResponse() {
        return new GetRechargeLogResp();
    }
}
