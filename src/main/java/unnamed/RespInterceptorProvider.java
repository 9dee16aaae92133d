package unnamed;

import java.util.Map;

/**
 * 响应拦截器提供者
 */
public interface RespInterceptorProvider {
    /**
     * 获取响应拦截器映射表
     *
     * @return 响应拦截器映射表
     */
    Map<String, Object> getRespInterceptorMap();
}
