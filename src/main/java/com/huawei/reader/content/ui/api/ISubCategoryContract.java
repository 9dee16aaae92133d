/*
 * Defines how a sub-category screen and its presenter talk to each other. The presenter loads
 * filter dimensions, refreshes content and loads further pages of filtered content. It reports
 * back through the ISubCategoryView callbacks, which carry either the response or a ResultCode on
 * failure. EMPTY_LISTENER is a view that ignores every callback.
 */
package com.huawei.reader.content.ui.api;

import androidx.annotation.NonNull;

import com.huawei.reader.content.ui.base.BasePresenter;
import com.huawei.reader.content.ui.base.BaseView;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.SelectedThemeFilterGroup;
import com.huawei.reader.http.response.ConditionFilterResp;

import java.util.List;

public interface ISubCategoryContract {
    /**
     * Failure reasons handed to the view's failed callbacks; each pairs a code string with a short
     * description.
     */
    enum ResultCode {
        NET_ERROR("1001", "net error"), RESULT_ERROR("1002","result error");
        /**
         * Both fields are public and can be read directly, while the getters below turn a null
         * field into an empty string.
         */
        public String mResultCode;
        public String mDesc;

        ResultCode(String resultCode,String desc) {
            this.mDesc = desc;
            this.mResultCode = resultCode;
        }

        /**
         * Returns "" instead of null, so callers can log or compare it without a null check.
         */
        public String getDesc() {
            return mDesc == null ? "" : mDesc;
        }

        public String getResultCode() {
            return mResultCode == null ? "" : mResultCode;
        }

    }

    /**
     * Callbacks the presenter uses to deliver results; every parameter is marked non-null, so a
     * failure carries a ResultCode rather than a missing response.
     */
    interface ISubCategoryView extends BaseView {
        /**
         * 加载筛选成功
         *
         * @param filterDimensionList 筛选维度结果
         */
        void loadFilterSuccess(@NonNull List<FilterDimension> filterDimensionList);

        /**
         * 加载筛选失败
         *
         * @param resultCode 错误码
         */
        void loadFilterFailed(@NonNull ResultCode resultCode);

        /**
         * 加载子分类页内容结果成功
         *
         * @param conditionFilterResp 条件搜索结果
         */
        void loadConditionSearchSuccess(@NonNull ConditionFilterResp conditionFilterResp);

        /**
         * 刷新完成
         *
         * @param conditionFilterResp 刷新结果
         */
        void refreshComplete(@NonNull ConditionFilterResp conditionFilterResp);

        /**
         * 加载子分类页内容结果失败
         *
         * @param resultCode 错误码
         */
        void loadConditionSearchFailed(@NonNull ResultCode resultCode);
    }

    /**
     * Shared view on which every callback, addLifeCirclePresenter included, does nothing, so
     * results delivered to it are discarded.
     */
    ISubCategoryView EMPTY_LISTENER = new ISubCategoryView() {
        @Override
        public void loadFilterSuccess(@NonNull List<FilterDimension> filterDimensionList) {
            // 空实现
        }

        @Override
        public void loadFilterFailed(@NonNull ResultCode resultCode) {
            // 空实现
        }

        @Override
        public void loadConditionSearchSuccess(@NonNull ConditionFilterResp conditionFilterResp) {
            // 空实现
        }

        @Override
        public void refreshComplete(@NonNull ConditionFilterResp filterResp) {
            // 空实现
        }

        @Override
        public void loadConditionSearchFailed(@NonNull ResultCode resultCode) {
            // 空实现
        }

        @Override
        public void addLifeCirclePresenter(BasePresenter presenter) {
            // 空实现
        }
    };

    /**
     * Presenter side of the contract: loadFilter takes the sub-category and parent ids as strings,
     * while refresh and loadMore take the same SelectedThemeFilterGroup request parameters.
     */
    interface ISubCategoryPresenter extends BasePresenter {

        /**
         * 加载筛选项
         *
         * @param userTagIds 子分类ID
         * @param parentId 父分类ID
         */
        void loadFilter(String userTagIds,String parentId);

        /**
         * 刷新数据
         *
         * @param group 请求参数
         */
        void refresh(SelectedThemeFilterGroup group);

        /**
         * 加载子分类页面内容
         *
         * @param group 请求参数
         */
        void loadMore(SelectedThemeFilterGroup group);

    }
}
