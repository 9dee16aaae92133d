package com.huawei.reader.user.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.FeedbackInfo;

import unnamed.BaseService;

/**
 * 【服务】用户服务。
 *
 */
public interface IUserService extends BaseService {
    /**
     * 拉起意见反馈界面
     *
     * @param activity 上下文
     * @param feedbackInfo 自定义参数
     */
    void launchUserFeedbackActivity(Activity activity, @NonNull FeedbackInfo feedbackInfo,
        int requestCode);

    /**
     * 设置我的页
     *
     * @param appForeground 设置我的页消息中心红点的展示
     */
    void setUpgradeRedDotFlag(boolean appForeground);

    /**
     * 设置我的页
     *
     * @param appForeground 设置我的页消息中心红点的展示
     */
    void setFeedbackRedDotFlag(boolean appForeground);
}
