/*
 * Converter for the content-withdraw interface. fillRequestParams adds the access token from the
 * shared request config, plus the event's user id, book id, sender name and book name, each only
 * when it is not empty. newResponse supplies an empty WithdrawContentResp, and getInterfaceName
 * gives the endpoint path.
 */
package unnamed;

import com.huawei.reader.http.base.BaseRequest;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.WithdrawContentEvent;
import com.huawei.reader.http.response.WithdrawContentResp;

/**
 * 内容审计撤回请求API
 */
public class WithdrawContentRequest extends BaseRequest<WithdrawContentEvent, WithdrawContentResp> {

    @Override
    public void fillRequestParams(WithdrawContentEvent event, RequestParams param) {
        // The token is read from the global config, not from the event, so it is whatever is
        // configured when the parameters are filled.
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        if (!StringUtils3.isEmpty(accessToken)) {
            param.put("accessToken", accessToken);
        }
        //用户ID
        String userId = event.getUserId();
        if (!StringUtils3.isEmpty(userId)) {
            param.put("userId", userId);
        }
        //图书ID
        String bookId = event.getBookId();
        if (!StringUtils3.isEmpty(bookId)) {
            param.put("bookId", bookId);
        }

        //发送者名称
        String name = event.getSenderName();
        if (!StringUtils3.isEmpty(name)) {
            param.put("senderName", name);
        }

        //书籍名称
        String bookName = event.getBookName();
        if (!StringUtils3.isEmpty(bookName)) {
            param.put("bookName", bookName);
        }

    }

    @NonNull
    @Override
    public WithdrawContentResp newResponse() {
        return new WithdrawContentResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/content/withdrawContent";
    }
}
