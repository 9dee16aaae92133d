package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * http层拦截器功能
 *
 */
public interface Interceptor3 {

    /**
     * 判断是否需要拦截
     *
     * @param httpEvent：网络请求事件
     * @return true：需要拦截；false：不需要拦截
     */
    boolean isIntercept(InnerEvent httpEvent);

    /**
     * 事件被拦截执行的操作
     *
     * @param event：网络请求事件
     * @param listener：拦截结果监听器
     */
    void onIntercept(ContinueListener listener, InnerEvent event);

    /**
     * 当请求任务被取消时，响应此方法
     *
     * @param httpEvent：网络请求事件
     */
    void onCancel(InnerEvent httpEvent);

}
