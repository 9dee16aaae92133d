package com.huawei.reader.common.analysis.utils;

import android.view.View;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;

/**
 * IV020DataProvider
 *
 */
public interface IV020DataProvider {

    /**
     * 获取item index
     *
     * @param view 目标组件
     * @return 索引
     */
    int getItemIndex(View view);

    /**
     * 转化数据
     *
     * @param position position
     * @return V020元素对象
     */
    ColumnContent convert(int position);
}
