/*
 * Sends an asset-brief query through the BaseRequest2 machinery. getAssetBrief drops a null event
 * with a warning and otherwise hands it to send. The listener goes straight to the parent
 * constructor, and createHttpTask builds a new GetAssetBriefRequest converter on each call.
 */
package unnamed;

import com.huawei.reader.http.event.GetAssetBriefEvent;
import com.huawei.reader.http.response.GetAssetBriefResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 资源信息请求类，用于获取资源摘要信息
 * 该类继承自BaseRequest2，使用GetAssetBriefEvent和GetAssetBriefResp进行数据交互
 */
public class AssetBriefRequest extends BaseRequest2<GetAssetBriefEvent, GetAssetBriefResp> {
    // 日志标签，用于标识请求来源
    public static final String TAG = "Request_GetAssetBriefReq";

    /**
     * 构造函数
     * @param listener 请求回调监听器，用于处理请求结果
     */
    public AssetBriefRequest(RequestCallback<GetAssetBriefEvent, GetAssetBriefResp> listener) {
        super(listener);
    }

    /**
     * 发起获取资源信息的请求
     * @param getAssetBriefEvent 查询参数
     */
    public void getAssetBrief(GetAssetBriefEvent getAssetBriefEvent) {
        // A null event returns before send, so nothing is sent and only the warning is logged.
        if (getAssetBriefEvent == null) {
            // 参数校验：查询参数为空时记录警告日志
            Logger.w(TAG, "GetAssetBriefEvent event is null");
            return;
        }

        // 调用父类方法执行请求
        send(getAssetBriefEvent);
    }

    /**
     * 创建HTTP任务对象
     * @return 响应解析器实例，用于解析响应数据
     */
    @Override
    public EventRespConverter<GetAssetBriefEvent, GetAssetBriefResp, HttpRequest2, String> createHttpTask() {
        // 返回具体的资源信息请求实现
        return new GetAssetBriefRequest();
    }

    /**
     * 获取日志标签
     * @return 日志标签字符串
     */
    @Override
    public String getLogTag() {
        return TAG;
    }
}
