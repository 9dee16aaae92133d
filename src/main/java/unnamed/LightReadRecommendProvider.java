/*
 * Builds a recommendation query for the content shown on the reading page and sends it as an HTTP
 * request. getRecommendData copies the content id, doc id and partner id from the stored
 * ContentBean into a QueryContentListEvent that asks for a page of 4 items, and hands a
 * QueryContentListListener to the request. The listener passes the response, or null on failure,
 * to the caller's callback and then reports the query through ContentReportUtils with the content
 * title captured when the request was built.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryContentListEvent;
import com.huawei.reader.http.response.QueryContentListResponse;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 阅读页推荐数据 获取
 */
public class LightReadRecommendProvider implements LightReadDetailContract.RecommendModel {
    /**
     * Supplies the ids for each request and the title used in reporting; it is set once in the
     * constructor and never reassigned.
     */
    public final ContentBean pageData;

    /**
     * 构造方法，创建一个LightReadRecommendProvider对象
     *
     * @param pageData 页面数据
     */
    public LightReadRecommendProvider(@NonNull ContentBean pageData) {
        this.pageData = pageData;
    }

    /**
     * 获取推荐内容
     *
     * @param callback 回调接口，用于接收请求结果
     * @return 请求的取消接口，用于取消请求操作
     */
    @Override
    public Cancelable getRecommendData(ResultCallback11<QueryContentListResponse> callback) {
        // 检查 pageData 是否为 null
        if (pageData == null) {
            Logger.e("Hr_Content_LightReadDetailModel", "getRecommendData. pageData is null");
            // Callers get null here instead of a Cancelable, so they must check the return value
            // before cancelling.
            return null;
        }
        // 创建一个 QueryContentListEvent
        QueryContentListEvent event = new QueryContentListEvent();
        event.setQueryType(2);
        event.setContentId(pageData.getContentId());
        event.setDocId(pageData.getDocId());
        event.setPartnerId(pageData.getPartnerId());
        // 设置数据大小
        event.setPageSize(4);
        // 创建一个查询内容列表监听器
        InnerEventListener<QueryContentListEvent, QueryContentListResponse> httpListener =
                new QueryContentListListener(callback, pageData.getContentTitle());
        // 创建一个查询内容列表请求
        BaseRequest2<QueryContentListEvent, QueryContentListResponse> request =
                new QueryContentListRequest(httpListener);
        // 发送请求
        request.send(event);
        // The request has already been sent at this point; the returned handle wraps it so the
        // caller can cancel it later.
        return new WeakCancelable(request);

    }

    /**
     * 查询内容列表监听器
     */
    public static class QueryContentListListener
            implements InnerEventListener<QueryContentListEvent, QueryContentListResponse> {
        public ResultCallback11<QueryContentListResponse> callback;
        public String contentTitle;

        /**
         * 构造方法，创建一个 QueryContentListListener 对象
         *
         * @param callback 回调接口
         * @param contentTitle 内容标题
         */
        public QueryContentListListener(ResultCallback11<QueryContentListResponse> callback,
                String contentTitle) {
            this.callback = callback;
            this.contentTitle = contentTitle;
        }

        /**
         * 查询内容列表成功后的回调
         *
         * @param event 查询内容列表事件
         * @param response 查询内容列表响应
         */
        @Override
        public void onComplete(QueryContentListEvent event, QueryContentListResponse response) {
            // The callback may be null; the report below still runs in that case.
            if (callback != null) {
                callback.callback(response);
            }
            ContentReportUtils.reportOM101IF1(event.getContentId(), contentTitle, event, null, null);
        }

        /**
         * 查询内容列表失败后的回调
         *
         * @param event 查询内容列表事件
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        @Override
        public void onError(QueryContentListEvent event, String errorCode, String errorMsg) {
            Logger.e("Hr_Content_LightReadDetailModel",
                    "getRecommendData. errorCode = " + errorCode);
            if (callback != null) {
                // Failure is delivered as a null response, so the callback can tell an error from
                // a result only by the null.
                callback.callback(null);
            }
            // Unlike onComplete, the error code and message are passed on to the report.
            ContentReportUtils.reportOM101IF1(event.getContentId(), contentTitle, event, errorCode, errorMsg);
        }
    }

}
