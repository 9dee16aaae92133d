/*
 * Builds the request that pushes a content list through the user behavior service. It adds event
 * fields on top of the base parameters and names the response type and the interface path.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.PushContentListEvent;
import com.huawei.reader.http.response.PushContentListResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class PushContentRequest2 extends UserBehaviorBaseRequest<PushContentListEvent,
        PushContentListResp> {
    @Override
    public void fillParams(PushContentListEvent event, DataMap params) {
        // The base fields go in first. Each optional field after them is added only when it is
        // non-blank, or non-empty for the id list, so a missing value leaves its key out instead
        // of sending it empty.
        super.fillParams(event, params);

        String userId = event.getUserId();
        if (StringUtils.isNotBlank(userId)) {
            params.put("userId", userId);
        }

        String senderName = event.getSenderName();
        if (StringUtils.isNotBlank(senderName)) {
            params.put("senderName", senderName);
        }

        List<String> contentIdList = event.getContentIdList();
        if (CollectionUtils.isNotEmpty(contentIdList)) {
            params.put("contentIdList", contentIdList);
        }

        String contentListName = event.getContentListName();
        if (StringUtils.isNotBlank(contentListName)) {
            params.put("contentListName", contentListName);
        }
    }

    @NonNull
    @Override
    public PushContentListResp newResponse() {
        return new PushContentListResp();
    }

    @Override
    public String getInterfaceName() {
        // This path is returned as the interface name used for the push-content-list call.
        return "/readuserbehaviorservice/v1/content/pushContentList";
    }
}
