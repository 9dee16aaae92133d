package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;

import java.util.List;

/**
 * 应用内购买数据查询回调接口
 *
 */
public interface InAppPurchaseQueryCallback2 {
    /**
     * 查询成功
     *
     * @param inAppPurchaseList 应用内购买数据列表
     */
    void onQuerySuccess(List<InAppPurchaseData> inAppPurchaseList);

    /**
     * 查询失败
     *
     * @param responseCode   返回码
     * @param responseErrMsg 返回码对应的提示信息
     */
    void onQueryFailed(int responseCode, String responseErrMsg);
}
