/*
 * Declares the theme-filter screen contract. A presenter tied to the activity lifecycle loads
 * filter dimensions and condition-search pages by refresh or load-more, and the view receives
 * groups, dimension lists, results or a ConditionFilterError. ConditionFilterError pairs a result
 * code with a description: NET_ERROR is "1001" and RESULT_ERROR is "1002".
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.SelectedThemeFilterGroup;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.reader.http.response.ConditionFilterResp;

import java.util.List;

/**
 * ThemeFilterContract接口
 */
public interface ThemeFilterContract {

    /**
     * ThemeFilterView
     *
     */
    interface ThemeFilterView extends ViewHost {

        /**
         * 更新主题筛选组件
         *
         * @param group 当前维度数据
         */
        void updateThemeFilterGroup(ThemeFilterGroup group);

        /**
         * 返回网页数据加载失败
         */
        void loadConditionSearchFailed(@NonNull ConditionFilterError errorInfo);

        /**
         * 返回网页数据加载成功
         *
         * @param resp 网络数据
         */
        void loadConditionSearchSuccess(@NonNull ConditionFilterResp resp);

        /**
         * 返回网页刷新数据加载成功
         *
         * @param resp 网络数据
         */
        void refreshComplete(@NonNull ConditionFilterResp resp);

        /**
         * 返回维度信息
         */
        void loadFilterSuccess(List<FilterDimension> list);

        /**
         * 请求维度返回失败
         */
        void loadFilterFailed(@NonNull  ConditionFilterError errorInfo);
    }


    /**
     * ConditionFilterError
     *
     */
    enum ConditionFilterError {
        /**
         * 网络错误
         */
        NET_ERROR("1001", "net error"),

        /**
         * 接口返回错误
         */
        RESULT_ERROR("1002", "result error");

        /**
         * Public and non-final, so the value can be replaced after construction, including with
         * null.
         */
        public String mDesc;

        public String mResultCode;

        /**
         * Arguments come code first, then description, the reverse of the field order.
         */
        ConditionFilterError(String resultCode, String desc) {
            mDesc = desc;
            mResultCode = resultCode;
        }

        /**
         * 获取详细信息
         *
         * @return 错误信息字符串
         */
        public String getDesc() {
            // Returns an empty string rather than null, so callers can concatenate or compare
            // without a null check.
            if (mDesc == null){
                return "";
            }
            return mDesc;
        }

        /**
         * 获取请求返回码
         *
         * @return 错误信息字符串
         */
        public String getResultCode() {
            // Same null-to-empty rule as getDesc; NET_ERROR gives "1001" unless mResultCode was
            // changed.
            if (mResultCode == null){
                return "";
            }
            return mResultCode;
        }
    }

    /**
     * ThemeFilterPresenter
     *
     */
    interface ThemeFilterPresenter extends ActivityLifecycleListener2 {

        /**
         * 点击请求
         *
         * @param gid 维度id
         * @param tagId 筛选tagId
         */
        void loadFilter(String gid, String tagId);

        /**
         * 刷新请求
         *
         * @param condition 条件
         */
        void refresh(SelectedThemeFilterGroup condition);

        /**
         * 加载更多请求
         *
         * @param condition 条件
         */
        void loadMore(SelectedThemeFilterGroup condition);

    }
}
