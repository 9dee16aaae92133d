/*
 * Sends a bookshelf-deletion call to the user-behavior service path and parses its reply.
 * fillParams first adds the base parameters, then adds contentIds only when the event has some,
 * and always adds category.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DelBookshelfEvent;
import com.huawei.reader.http.response.DelBookshelfResp;

public class DelBookshelfRequest extends UserBehaviorBaseRequest<DelBookshelfEvent, DelBookshelfResp> {

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/bookshelf/delBookshelf";
    }

    @Override
    public DelBookshelfResp convert(String str) {
        DelBookshelfResp response = JsonUtil2.fromJson(str, DelBookshelfResp.class);
        // A null parse result is replaced by an empty response from newResponse, so callers never
        // receive null from this method.
        return response == null ? newResponse() : response;
    }

    @Override
    public void fillParams(DelBookshelfEvent event, DataMap dataMap) {
        super.fillParams(event, dataMap);
        if (event.getContentIds() != null) {
            dataMap.put("contentIds", event.getContentIds());
        }
        dataMap.put("category", event.getCategory());
    }

    @NonNull
    @Override
    public DelBookshelfResp newResponse() {
        return new DelBookshelfResp();
    }
}
