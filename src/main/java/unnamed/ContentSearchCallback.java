package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.response.ContentSearchResp;

/**
 * @Description:搜索结果回调
 */
public interface ContentSearchCallback {
    /**
     * 搜索结束提供搜索结果
     *
     * @param resp 搜索结果
     */
    void onGetSearchResult(@NonNull ContentSearchResp resp);

    /**
     * 请求错误
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    void onDataError(String errorCode, String errorMsg);
}
