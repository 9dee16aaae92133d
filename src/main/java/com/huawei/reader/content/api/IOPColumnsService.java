/*
 * Hands callers a Fragment that shows the VIP book list recommendation columns.
 */
package com.huawei.reader.content.api;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

public interface IOPColumnsService extends BaseService {
    /**
     * VIP书籍推荐列表推荐子栏目调用的接口
     * 
     * @return Fragment
     */
    Fragment getVipBookListRecommendColumns();
}
