/*
 * Builds and parses a request that deletes speakers: the base parameters get the speaker ID list
 * only when that list is non-empty, the call goes to a fixed delete path, and the JSON reply
 * becomes a DelSpeakersResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DelSpeakersEvent;
import com.huawei.reader.http.response.DelSpeakersResp;

import java.io.IOException;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 删除发音人任务
 */
public class DelSpeakersTask extends UserBehaviorBaseRequest<DelSpeakersEvent, DelSpeakersResp> {
    @Override
    public DelSpeakersResp convert(String jsonString) throws IOException {
        DelSpeakersResp resp = JsonUtil2.fromJson(jsonString, DelSpeakersResp.class);
        // A null parse result is replaced by a fresh empty response, so this method never returns
        // null.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public void addParams(DelSpeakersEvent event, DataMap params) {
        super.addParams(event, params);
        // With an empty list the speakerIdList key is left out of the parameters entirely.
        if (CollectionUtils.isNotEmpty(event.getSpeakerIdList())) {
            params.put("speakerIdList", event.getSpeakerIdList());
        }
    }

    @NonNull
    @Override
    public DelSpeakersResp newResponse() {
        return new DelSpeakersResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readttsaccessservice/v1/speaker/delSpeakers";
    }
}
