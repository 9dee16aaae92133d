package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.config.ByPassFlagManager;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Book detail (/content/getBookDetail) for BookDetailRequest: the book ids, the sp ids when given
 * and the column count when positive. Every parsed response also sets the shared bypass flag, as
 * the reader's own converter of this call does.
 */
public class GetBookDetailConverter extends BaseHttpRequest3<GetBookDetailEvent, GetBookDetailResp> {
    private static final String TAG = "Content_BDetail_GetBookDetailConverter";

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getBookDetail";
    }

    @Override
    public void fillRequestParams(GetBookDetailEvent event, DataMap result) {
        result.put("bookId", event.getBookIds());
        if (CollectionUtils.isNotEmpty(event.getSpIds())) {
            result.put("spId", event.getSpIds());
        }
        if (event.getColumnCount() > 0) {
            result.put("columnCount", event.getColumnCount());
        }
    }

    @Override
    public GetBookDetailResp convert(String result) {
        GetBookDetailResp resp = StringUtils4.isEmpty(result) ? null : JsonUtil2.fromJson(result, GetBookDetailResp.class);
        if (resp == null) {
            resp = new GetBookDetailResp();
            AppLog2.w(TAG, "GetBookDetailResp parse null");
        }
        ByPassFlagManager.getInstance().setPassFlag(resp.getBypassFlag());
        return resp;
    }

    @NonNull
    @Override
    public GetBookDetailResp newEmptyResponse() {
        return new GetBookDetailResp();
    }
}
