package com.huawei.reader.content.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.TabProvider;

/**
 * 主页面相关的服务入口
 *
 */
public interface IMainService extends BaseService {

    /**
     * 启动mainActivity
     *
     * @param context context
     */
    void launchMainActivity(Context context);

    /**
     * 启动MainActivity
     * @param context context
     * @param tabType tabType
     * @param path path
     * @param pageType pageType
     * @param jumpContentId jumpContentId
     */
    void launchMainActivity(Context context, String tabType, String path, String pageType, String jumpContentId);

    /**
     *  获取MainActivity
     * @return activity
     */
    Class<? extends Activity> getMainActivity();

    /**
     * 获取当前展示Tab
     *
     * @return tab的Tag
     */
    String getCurrentTabTag();

    /**
     *
     * Tab切换
     *
     * @param activity activity
     * @param tabTag tab的Tag
     */
    void jumpTabFragment(Activity activity, String tabTag);

    /**
     * push消息刷新
     *
     * @param pushId           pushId
     * @param title            title
     * @param content          content
     * @param jumpActionParams jumpActionParams
     */
    void onPushMsgRefresh(int pushId, @NonNull String title, @NonNull String content,
                          @NonNull String jumpActionParams);

    /**
     * MainActivity是否存在
     */
    boolean isMainActivityExist();

    /**
     * 清除红点提醒
     *
     * @param tag 对应item的tag
     */
    void clearRedRemindAndWidgetHotDot(String tag);


    /**
     * 设置底部Tab显示隐藏
     *
     * @param activity activity
     * @param visible  View.VISIBLE or View.GONE
     */
    void setTabVisible(Activity activity, int visible);

    /**
     * 获取tab
     *
     * @return TabProvider
     */
    TabProvider getTabHelper();
    /**
     * Takes a tab tag of the kind returned by getCurrentTabTag and used by jumpTabFragment. Unlike
     * setTabVisible, which expects View.VISIBLE or View.GONE, visibility here is a boolean.
     */
    void updateRedRemind(String tabtag, boolean isVisible);
}
