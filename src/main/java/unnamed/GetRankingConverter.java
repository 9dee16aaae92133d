/*
 * Request definition for the ranking endpoint. fillRequestParams copies count, offset and
 * rankingId from the event into the request data, and convert parses the reply JSON into a
 * GetRankingResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetRankingEvent;
import com.huawei.reader.http.response.GetRankingResp;

import java.io.IOException;
import com.huawei.hvi.ability.component.log.Logger;

public class GetRankingConverter extends BaseHttpRequest3<GetRankingEvent, GetRankingResp> {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getRanking";
    }

    @Override
    public GetRankingResp convert(String json) throws IOException {
        GetRankingResp getRankingResp = JsonUtil2.fromJson(json, GetRankingResp.class);
        // If parsing yields null, an empty response from newResponse is returned instead, so
        // callers always get an object; the failure is only logged.
        if (getRankingResp == null) {
            getRankingResp = newResponse();
            Logger.e("Request_GetRankingConverter", "response is null");
        }
        return getRankingResp;
    }

    @Override
    public void fillRequestParams(GetRankingEvent getRankingEvent, DataMap dataMap) {
        dataMap.put("count", getRankingEvent.getCount());
        dataMap.put("offset", getRankingEvent.getOffset());
        dataMap.put("rankingId", getRankingEvent.getRankingId());
    }

    @Override
    @NonNull
    public GetRankingResp newResponse() {
        return new GetRankingResp();
    }
}
