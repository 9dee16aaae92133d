/*
 * Builds the request that fetches a user's read content list: the base request fills the body
 * through fillParams, names the endpoint with getInterfaceName and turns the reply text into a
 * response through convert.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetReadContentListEvent;
import com.huawei.reader.http.response.GetReadContentListResp;

/**
 * 获取阅读内容列表 请求类
 */
public class ReadContentListRequest2 extends UserBehaviorBaseRequest<GetReadContentListEvent, GetReadContentListResp> {
    @Override
    public void fillParams(GetReadContentListEvent readContentListEvent, DataMap content) {
        // Each field is sent only when set, so an empty user id or a null page size or page number
        // leaves that key out of the body instead of sending an empty value.
        String userId = readContentListEvent.getUserId();
        if (!StringUtils4.isEmpty(userId)) {
            content.put("userId", userId);
        }
        if (readContentListEvent.getPageSize() != null) {
            content.put("pageSize", readContentListEvent.getPageSize());
        }
        if (readContentListEvent.getPageNum() != null) {
            content.put("pageNum", readContentListEvent.getPageNum());
        }

    }

    @NonNull
    @Override
    public GetReadContentListResp newResponse() {
        return new GetReadContentListResp();
    }

    @Override
    public GetReadContentListResp convert(String s) {
        // When the text cannot be parsed, an empty response from newResponse is returned instead,
        // so callers of convert get a non-null object.
        GetReadContentListResp readContentListResp = JsonUtil2.fromJson(s, GetReadContentListResp.class);
        if (readContentListResp == null) {
            readContentListResp = newResponse();
        }
        return readContentListResp;
    }

    /**
     * @return 接口名称
     */
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/content/getReadContentList";
    }
}
