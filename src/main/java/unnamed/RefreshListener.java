package unnamed;

import org.json.JSONObject;

/**
 * 类说明:  数据刷新接口对象
 */
public interface RefreshListener {
    /**
     * 刷新开始
     */
    void onReady();

    /**
     * 刷新结束
     *
     * @param UIData 回来的数据json串
     * @param isFail 是否失败
     */
    void onRefresh(JSONObject UIData, boolean isFail);
}
