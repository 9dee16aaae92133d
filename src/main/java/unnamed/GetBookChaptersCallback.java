package unnamed;

import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * get chapters callback
 *
 */
public interface GetBookChaptersCallback {

    /**
     * 获取章节成功回调
     *
     * @param rspEvent 章节请求响应
     */
    void onComplete(GetBookChaptersResp rspEvent);

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(String errorCode, String errorMsg);
}
