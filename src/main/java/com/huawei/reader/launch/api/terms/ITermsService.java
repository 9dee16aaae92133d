package com.huawei.reader.launch.api.terms;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.PermissionGroupInfo;
import unnamed.PermissionUtils2;

/**
 * 条款服务接口
 */
public interface ITermsService extends BaseService {
    /**
     * 权限说明弹窗的tag
     */
    String TERMS_PERMISSION_DIALOG_TAG = "PermissionReasonDialog";

    /***
     * 为spannableString添加隐私链接.
     * @param spannableString 文本框拼接完毕的spannableString
     * @param url 跳转链接
     * @param start 字符串开始位置
     * @param context 上下文对象
     */
    void addPrivacyLink(SpannableString spannableString, String url, int start, Context context);
    /***
     * 为spannableString添加用户协议链接.
     * @param spannableString 文本框拼接完毕的spannableString
     * @param url 跳转链接
     * @param start 字符串开始位置
     * @param context 上下文对象
     */
    void addUserLink(SpannableString spannableString, String url, int start, Context context);

    /**
     * 获取权限工具类
     * @return 权限类
     */
    PermissionUtils2 generatePermissionUtilsProxy();

    /**
     * 获取欢迎页的Class
     * @return Class
     */
    Class getTermsWelcomActivityClass();

    /**
     * 获取条款网页的Class
     * @return Class
     */
    Class getTermsWebActivityClass();
    /**
     * 检查条款是否更新
     */
    void checkTermsIsUpdate();

    /**
     * 查询本地存储是否已签署
     * @param callback 结果回调
     */
    void getLocalTermsSignStatus(@NonNull TermsStatusCallBack callback);

    /**
     * 检查本地条款签署状态
     * @param callback 结果回调
     */
    void checkLocalTermsSignStatus(TermsStatusCallBack callback);

    /**
     * 启动欢迎页并等待结果
     * @param activity 发起启动的Activity
     * @param requestCode 欢迎页启动的请求码
     * @param isCpLaunch 是否外部启动的
     */
    void startWelcomeForResult(Activity activity, int requestCode, boolean isCpLaunch);

    /**
     * 启动欢迎页
     */
    void launchTermsWelcomeActivity();

    /**
     * 显示权限说明弹窗
     */
    void showPermissionDialog(Context context, PermissionGroupInfo permissionDialogInfo,
                              View.OnClickListener onClickListener);
}
