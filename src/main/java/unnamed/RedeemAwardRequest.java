/*
 * Sends a redeem-award event through the base request class, using RedeemAwardConverter as the
 * HTTP task and a fixed log tag shared with the null-event log line.
 */
package unnamed;

import com.huawei.reader.http.event.RedeemAwardEvent;
import com.huawei.reader.http.response.RedeemAwardResp;

public class RedeemAwardRequest extends BaseRequest2<RedeemAwardEvent, RedeemAwardResp> {
    public static final String REQUEST_TAG = "Request_RedeemAwardReq";

    public RedeemAwardRequest(
            InnerEventListener<RedeemAwardEvent, RedeemAwardResp> innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new RedeemAwardConverter();
    }

    /**
     * A null event is logged and dropped, so nothing is sent; otherwise send passes it to the base
     * request.
     */
    public void redeemAward(RedeemAwardEvent redeemAwardEvent) {
        if (redeemAwardEvent == null) {
            AppLog2.e("Request_RedeemAwardReq", "redeemAward redeemAwardEvent is null");
            return;
        }
        send(redeemAwardEvent);
    }

    @Override
    public String getLogTag() {
        return "Request_RedeemAwardReq";
    }
}
