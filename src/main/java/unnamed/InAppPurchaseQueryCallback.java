package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

import java.util.List;

/**
 * 应用内购买信息查询回调接口
 */
public interface InAppPurchaseQueryCallback {
    /**
     * 查询成功回调
     * @param allPurchases 第一个购买信息列表
     * @param expiredSubscriptions 第二个购买信息列表
     */
    void onQuerySuccess(List<InAppPurchaseData> allPurchases, List<InAppPurchaseData> expiredSubscriptions);

    /**
     * 查询失败回调
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onQueryFailed(int errorCode, String errorMessage);
}
