/*
 * Wires the user module into the component scheduler. On activation it may run a start-up task and
 * always starts a user-info task. On the quit event it pauses all tasks held by TaskManager. When
 * services are registered, it binds each user-facing API interface to its implementation class so
 * other modules can look them up by interface.
 */
package com.huawei.reader.user.impl;

import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IDownLoadService;
import com.huawei.reader.user.api.IJSOpenPageService;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.api.IUserFragmentService;
import com.huawei.reader.user.api.campaign.ICampaignService;
import com.huawei.reader.user.api.favorite.IFavoriteNetService;
import com.huawei.reader.user.api.favorite.IFavoriteUIService;
import com.huawei.reader.user.api.history.IPlayHistoryNetService;
import com.huawei.reader.user.api.history.IPlayHistoryUIService;
import com.huawei.reader.user.api.listensdk.IPersonalCenterService;
import com.huawei.reader.user.api.rights.IUserRightsService;

import java.util.Map;

import com.huawei.xcom.scheduler.BaseComponent;
import unnamed.CampaignServiceImpl;
import unnamed.DownLoadHistoryServiceImpl;
import unnamed.DownLoadServiceImpl;
import unnamed.FavoriteNetServiceImpl;
import unnamed.FavoriteUIServiceImpl;
import unnamed.FirstStartTask;
import unnamed.JSOpenPageServiceImpl;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OrderHistoryServiceImpl;
import unnamed.PersonalCenterServiceImpl;
import unnamed.PlayHistoryNetServiceImpl;
import unnamed.PlayHistoryUIServiceImpl;
import unnamed.SpHelper;
import unnamed.TaskManager;
import unnamed.UserFragmentServiceImpl;
import unnamed.UserInfoTask;
import unnamed.UserRightsServiceImpl;

/**
 * 用户相关逻辑
 */
public class UserComponent extends BaseComponent {
    public static final String TAG = "User_UserComponent";

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");

        // FirstStartTask runs only when the "is_first_start" flag in the "launch_sp" store reads
        // true; a missing flag defaults to false, and that case only logs.
        if (SpHelper.getBoolean("launch_sp", "is_first_start", false)) { // 非首次启动
            Logger.i(TAG, "non first start");
            FirstStartTask task = new FirstStartTask();
            task.execute();
        }
        else { // 首次启动
            Logger.i(TAG, "first start");
        }
        // 初始化 UserInfo
        UserInfoTask userInfoTask = new UserInfoTask(null);
        userInfoTask.startTask();
    }

    @Override
    public void onEvent(String eventName, Map<String, Object> params) {
        super.onEvent(eventName, params);
        Logger.i(TAG, "onEvent");
        // 退出app
        if("xc_quit_app".equals(eventName)) {
            TaskManager.getInstance().pauseAllTask();
            Logger.i(TAG, "Event:xc_quit_app");
        }
    }

    @Override
    public void onRegisterServices() {
        // Twelve interface-to-implementation pairs are registered here; a service that is absent
        // from this list cannot be resolved through this component.
        registerService(IUserFragmentService.class, UserFragmentServiceImpl.class);
        registerService(IFavoriteNetService.class, FavoriteNetServiceImpl.class);
        registerService(IFavoriteUIService.class, FavoriteUIServiceImpl.class);
        registerService(IOrderHistoryService.class, OrderHistoryServiceImpl.class);
        registerService(IPlayHistoryNetService.class, PlayHistoryNetServiceImpl.class);
        registerService(IPlayHistoryUIService.class, PlayHistoryUIServiceImpl.class);
        registerService(IDownLoadHistoryService.class, DownLoadHistoryServiceImpl.class);
        registerService(IDownLoadService.class, DownLoadServiceImpl.class);
        registerService(ICampaignService.class, CampaignServiceImpl.class);
        registerService(IPersonalCenterService.class, PersonalCenterServiceImpl.class);
        registerService(IUserRightsService.class, UserRightsServiceImpl.class);
        registerService(IJSOpenPageService.class, JSOpenPageServiceImpl.class);
    }
}
