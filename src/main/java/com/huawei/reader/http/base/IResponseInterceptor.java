package com.huawei.reader.http.base;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.reader.http.analysis.OM108EventConvertBean;

/**
 * Only the first one registered with RequestInterceptHelper is used; its release() runs
 * immediately before every isIntercept call.
 */
public interface IResponseInterceptor {
    /**
     * 是否拦截
     *
     * @param response r
     * @param event e
     * @return 是否拦截
     */
    boolean isIntercept(InnerResponse response, BaseInnerEvent event);

    /**
     * 拦截后回调
     *
     * @param request r
     * @param event e
     */
    void onIntercept(BaseRequest request, BaseInnerEvent event);

    /**
     * 释放资源
     */
    void release();

    /**
     * 拦截HA事件
     *
     * @param eventConvertBean bean
     */
    void onHAIntercept(OM108EventConvertBean eventConvertBean);
}
