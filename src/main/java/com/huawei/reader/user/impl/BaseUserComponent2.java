/*
 * Wires the user module into the component framework through three hooks. On activation it decides
 * whether to run user startup work, then schedules moving history from the database into a cache
 * in either case. On the quit-app event it pauses every plugin task. At registration time it binds
 * twelve service interfaces to their implementation classes. Each override calls its superclass
 * method first, so base-class behaviour runs before the additions here.
 */
package com.huawei.reader.user.impl;

import com.huawei.reader.common.user.impl.BaseUserComponent;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IDownLoadService;
import com.huawei.reader.user.api.ILampService;
import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.reader.user.api.IPlayHistoryNetService;
import com.huawei.reader.user.api.IPlayHistoryService;
import com.huawei.reader.user.api.IPlayHistoryUIService;
import com.huawei.reader.user.api.ISettingsService;
import com.huawei.reader.user.api.IUserNoteService;
import com.huawei.reader.user.api.IUserRightsService;
import com.huawei.reader.user.api.IUserService;

import java.util.Map;

import unnamed.HistoryDbToCacheTask;
import unnamed.PluginManager2;
import unnamed.CampaignServiceImpl;
import unnamed.LampServiceImpl;
import unnamed.UserStartupTask;
import unnamed.PersonalCenterServiceImpl;
import unnamed.PlayHistoryNetServiceImpl;
import unnamed.PlayHistoryServiceImpl;
import unnamed.AppLog2;
import unnamed.PlayHistoryUIServiceImpl;
import unnamed.SettingsServiceImpl;
import unnamed.UserNoteServiceImpl;
import unnamed.UserRightsService;
import unnamed.UserServiceImpl;
import unnamed.SpUtils;
import unnamed.AppSignatureChecker;
import unnamed.DownloadHistoryServiceImpl;
import unnamed.DownLoadServiceImpl;

public class BaseUserComponent2 extends BaseUserComponent {
    public static final String TAG = "User_BaseUserComponent2";

    @Override
    public void onActive() {
        super.onActive();
        AppLog2.i(TAG, "onActive");
        // The preference defaults to true, so a missing key counts as a first start.
        // UserStartupTask is skipped only when it is a first start and isListenSDK is false. Under
        // the listen SDK it runs even on first start, and it always runs once the flag reads
        // false.
        if (SpUtils.getBoolean("content_sp", "user_is_first_start", true) && !AppSignatureChecker.isListenSDK()) {
            AppLog2.i(TAG, "first start");
        }
        else {
            AppLog2.i(TAG, "non first start");
            new UserStartupTask().execute();
        }
        // Reached after either branch, so the history copy is started on every activation, with a
        // null argument.
        new HistoryDbToCacheTask(null).startTask();
    }

    @Override
    public void onEvent(String event, Map<String, Object> map) {
        super.onEvent(event, map);
        AppLog2.i(TAG, "onEvent");
        // Any other event goes only to the superclass and the generic log line above.
        if ("xc_quit_app".equals(event)) {
            PluginManager2.getInstance().pauseAllTask();
            AppLog2.i(TAG, "Event:xc_quit_app");
        }
    }

    @Override
    public void onRegisterServices() {
        super.onRegisterServices();
        // Twelve interface-to-implementation pairs follow, added after whatever the superclass
        // registered in its own onRegisterServices.
        registerService(IPlayHistoryNetService.class, PlayHistoryNetServiceImpl.class);
        registerService(IPlayHistoryUIService.class, PlayHistoryUIServiceImpl.class);
        registerService(IDownLoadHistoryService.class, DownloadHistoryServiceImpl.class);
        registerService(IDownLoadService.class, DownLoadServiceImpl.class);
        registerService(ICampaignService.class, CampaignServiceImpl.class);
        registerService(IUserRightsService.class, UserRightsService.class);
        registerService(ILampService.class, LampServiceImpl.class);
        registerService(IUserNoteService.class, UserNoteServiceImpl.class);
        registerService(ISettingsService.class, SettingsServiceImpl.class);
        registerService(IPlayHistoryService.class, PlayHistoryServiceImpl.class);
        registerService(IUserService.class, UserServiceImpl.class);
        registerService(IPersonalCenterService.class, PersonalCenterServiceImpl.class);
    }
}
