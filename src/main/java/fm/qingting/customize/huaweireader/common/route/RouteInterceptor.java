/*
 * An ARouter interceptor that logs every route request and then lets it go on unchanged. ARouter
 * calls init once with a context before any process call, and process runs for each navigation.
 */
package fm.qingting.customize.huaweireader.common.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;

@Interceptor(priority = 2, name = "页面拦截处理播放minibar显示与隐藏")
public class RouteInterceptor implements IInterceptor {
    public List<String> routePaths;
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        routePaths = new ArrayList<>();
        routePaths.add("/fmplay/fullscreen");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        AppLogger.debug("<RouteInterceptor>" + postcard.toString());
        // Handing the postcard back is what lets navigation go on; an interceptor that called
        // neither onContinue nor onInterrupt would leave the route waiting until ARouter times
        // out.
        callback.onContinue(postcard);
    }
}
