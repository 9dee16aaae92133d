package com.huawei.reader.user.api;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

/**
 * 个人中心服务接口类。
 *
 *
 */
public interface IUserFragmentService extends BaseService {
    /**
     * 获取个人中心Fragment的Class，用于Fragment的框架处理。
     *
     * @return 返回个人中心Fragment Class
     */
    Class<? extends Fragment> getUserFragmentClass();
}
