/*
 * Request definition for the share-recording endpoint: it puts the event's type, object id and
 * channel into the request map after the base entries, and parses the JSON reply into
 * AddShareResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddShareEvent;
import com.huawei.reader.http.response.AddShareResp;

public class AddShareApi extends UserBehaviorBaseRequest<AddShareEvent, AddShareResp> implements ApiConstants {
    @Override
    public AddShareResp convert(String json) {
        AddShareResp addShareResp = JsonUtils.fromJson(json, AddShareResp.class);
        // A failed parse never yields null; an empty response is returned instead.
        return addShareResp == null ? newResponse() : addShareResp;
    }

    @Override
    public void addAuthHeader(AddShareEvent addShareEvent, DataMap dataMap) {
        // Base entries go in first; same-named keys put here replace them.
        super.addAuthHeader(addShareEvent, dataMap);
        dataMap.put("type", addShareEvent.getType());
        dataMap.put("objectId", addShareEvent.getObjectId());
        dataMap.put("channel", addShareEvent.getChannel());
    }

    @Override
    @NonNull
    public AddShareResp newResponse() {
        return new AddShareResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/share/addShare";
    }
}
