/*
 * Component registered under the name "Listen" by ListenSDKLoader. onActive and onEvent delegate
 * to ComponentInfo and then only log, so events get no handling of their own here.
 * onRegisterServices binds seven service interfaces, covering JS page opening, real name, terms,
 * order history, open ability, launch and app start, each to its implementation class.
 */
package com.huawei.reader.listen.loader.component;

import com.huawei.reader.content.api.IRealNameService;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.user.api.IJSOpenPageService;
import com.huawei.reader.user.api.IOrderHistoryService;

import java.util.Map;

import unnamed.RealNameServiceImpl;
import unnamed.JsOpenPageService;
import unnamed.OrderHistoryServiceImpl;
import unnamed.TermsServiceImpl;
import unnamed.ComponentInfo;
import unnamed.AppLog2;
import unnamed.LaunchServiceImpl;
import unnamed.OpenAbilityServiceImpl;
import unnamed.StartAppServiceImpl;

/**
 * 有声阅读听书组件，接收事件并注册个别服务。
 *
 */
public class ListenComponent extends ComponentInfo {
    public static final String TAG = "ListenSDK_ListenComponent";

    @Override
    public void onActive() {
        // The base activation runs before the log line.
        super.onActive();
        AppLog2.i(TAG, "onActive");
    }

    @Override
    public void onEvent(String action, Map<String, Object> params) {
        // The action and params go to the base class unchanged, and only a fixed message is
        // logged, not the action.
        super.onEvent(action, params);
        AppLog2.i(TAG, "onEvent");
    }

    @Override
    public void onRegisterServices() {
        AppLog2.i(TAG, "onRegisterServices");
        // This component extends ComponentInfo directly and does not call super here, so these
        // mappings are the only services it registers.
        registerService(IJSOpenPageService.class, JsOpenPageService.class);
        // Each call pairs an interface with the class that implements it, following the same
        // pattern as the line above.
        registerService(IRealNameService.class, RealNameServiceImpl.class);
        registerService(ITermsService.class, TermsServiceImpl.class);
        registerService(IOrderHistoryService.class, OrderHistoryServiceImpl.class);
        registerService(IOpenAbilityService.class, OpenAbilityServiceImpl.class);
        registerService(ILaunchService.class, LaunchServiceImpl.class);
        registerService(IStartAppService.class, StartAppServiceImpl.class);
    }
}
