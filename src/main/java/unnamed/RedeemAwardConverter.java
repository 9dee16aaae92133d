/*
 * Builds and parses the redeem-award request. addParams adds the event's optional fields after the
 * base class's own parameters, getInterfaceName gives the endpoint path, and convert turns the
 * JSON reply into a RedeemAwardResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.RedeemAwardEvent;
import com.huawei.reader.http.response.RedeemAwardResp;

import java.io.IOException;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 兑换活动奖励
 *
 */
public class RedeemAwardConverter extends AbstractAuthorizedRequest<RedeemAwardEvent, RedeemAwardResp> {
    @Override
    public RedeemAwardResp convert(String json) throws IOException {
        RedeemAwardResp redeemAwardResp = JsonUtil2.fromJson(json, RedeemAwardResp.class);
        // A failed parse returns an empty response from newResponse instead of null, so callers
        // always get an object.
        if (redeemAwardResp == null) {
            Logger.w("Request_RedeemAwardConverter", "convert redeemAwardResp is null");
            return newResponse();
        }
        return redeemAwardResp;
    }

    @Override
    public void addParams(RedeemAwardEvent httpRequestEvent, DataMap dataMap) {
        // Base parameters go in first. The fields below are added only when non-empty, so absent
        // ones are left out of the request.
        super.addParams(httpRequestEvent, dataMap);
        // 追加字段taskAlias
        String taskAlias = httpRequestEvent.getTaskAlias();

        // 使用之前首先检查变量值
        if (StringUtils.isNotEmpty(taskAlias)) {
            dataMap.put("taskAlias", taskAlias);
        }

        // 追加字段ticketId
        String ticketId = httpRequestEvent.getTicketId();

        // 使用之前首先检查变量值
        if (StringUtils.isNotEmpty(ticketId)) {
            dataMap.put("ticketId", ticketId);
        }

        // 追加字段bookIdList
        List<String> bookIdList = httpRequestEvent.getBookIdList();

        // 使用之前首先检查变量值
        if (CollectionUtils.isNotEmpty(bookIdList)) {
            // The whole list goes in as one value under a single key.
            dataMap.put("bookIdList", bookIdList);
        }
    }

    @Override
    @NonNull
    public RedeemAwardResp newResponse() {
        return new RedeemAwardResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/award/redeemAward";
    }
}
