/*
 * Runs store requests as StoreRequestTask objects in two ways: execute runs one on the calling
 * thread with no callback, and executeAsync runs one on a shared six-thread pool. A static map
 * from method name to response class is filled once by the static block.
 */
package unnamed;

import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.RequestBean;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.ResponseBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 接口请求分发类
 *
 */
public class ApiDispatcher {

    /**
     * Raw map from a method name, such as client.getMarketInfo, to the response class registered
     * for it.
     */
    public static final Map<String, Class> apiClasses = new HashMap();

    /**
     * 默认线程池
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            6, 6, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue());

    static {
        if (apiClasses.size() <= 0) {
            apiClasses.put("client.getMarketInfo", HiAppInfoResponse.class);
        }
        Executors.newFixedThreadPool(1);
    }

    /**
     * 同步执行 Bean 请求
     *
     * @param requestBean 请求
     * @return 响应
     */
    public static ResponseBean execute(RequestBean requestBean) {
        StoreRequestTask call = new StoreRequestTask(requestBean, null);
        return call.execute(requestBean.getContext());
    }

    /**
     * 异步执行 Bean 请求
     *
     * @param requestBean 请求
     * @param callBack 回调
     * @return StoreRequestTask
     */
    public static StoreRequestTask executeAsync(RequestBean requestBean, StoreRequestCallback callBack) {
        StoreRequestTask call = new StoreRequestTask(requestBean, callBack);
        // Core and maximum pool sizes are both six and the queue has no bound, so tasks past the
        // sixth wait in the queue instead of being rejected.
        call.executeOnExecutor(executor);
        return call;
    }

}
