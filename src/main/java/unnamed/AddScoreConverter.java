package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddScoreEvent;
import com.huawei.reader.http.response.AddScoreResp;

/**
 * Builds the user behaviour service request that adds a user's score and parses the answer.
 */
public class AddScoreConverter extends UserBehaviorBaseRequest<AddScoreEvent, AddScoreResp> {
    @Override
    public String getInterfaceName() {
        return ApiConstants.BehaviorApi.servicePath + ApiConstants.BehaviorApi.addScorePath;
    }

    @Override
    public void fillParams(AddScoreEvent event, DataMap data) {
        if (event.getScore() != null) {
            data.put("score", event.getScore());
        }
    }

    @Override
    public AddScoreResp convert(String body) {
        AddScoreResp resp = JsonUtil2.fromJson(body, AddScoreResp.class);
        return resp != null ? resp : newResponse();
    }

    @NonNull
    @Override
    public AddScoreResp newResponse() {
        return new AddScoreResp();
    }
}
