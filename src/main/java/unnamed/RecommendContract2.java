/*
 * Callback contracts for loading recommendations. A host classifies, whitelists, checks and loads
 * URLs and columns; a callback reports whether a checked URL was reachable and delivers fetched
 * columns.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * 推荐数据加载的约定接口
 *
 */
public interface RecommendContract2 {
    interface RecommendHost {

        /**
         * 判断是否品推数据
         * @param url 待判断的url
         * @return boolean 判断结果
         */
        boolean isQTResource(String url);

        /**
         * url是否在白名单内
         * */
        boolean isUrlInWhiteList(String url);

        /**
         * 加载推荐数据
         * */
        void loadRecommendData(String url);

        /**
         * 加载栏目
         */
        void loadColumns(List<Column> columns);

        /**
         * 检测url是否可访问
         * @param url 待检测的url
         */
        void checkUrl(@NonNull String url);
    }

    /**
     * The host's checkUrl result comes back through one of the two reachability methods here.
     */
    interface UrlCheckCallback {

        /**
         * url探测回调
         */
        void onUrlUnreachable();

        /**
         * Receives the checked URL as a non-null string once it is found reachable.
         */
        void onUrlReachable(@NonNull String jsonUrl);

        /**
         * 获取推荐数据成功回调
         **/
        void fetchRecommendDataSuccess(@NonNull List<Column> column);
    }
}
