package com.huawei.reader.content.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.BaseService;
import unnamed.FinishCallback;
import unnamed.VerifyDialogCallback;

/**
 * Real-name verification. doVerifyOnActivityResult is meant to receive the activity's requestCode
 * and resultCode from its result callback, so the outcome of the verification started by
 * goToVerify is handled.
 */
public interface IRealNameService extends BaseService {
    /**
     * 前往实名校验
     *
     * @param activity       activity
     * @param finishCallback finishCallback 当校验结束的时候做一些处理
     */
    void goToVerify(FragmentActivity activity, FinishCallback finishCallback);

    /**
     * 实名验证 onActivityForResult 处理方法
     *
     * @param activity           activity
     * @param requestCode        requestCode
     * @param resultCode         resultCode
     * @param verifyDialogCallback verifyDialogCallback
     */
    void doVerifyOnActivityResult(FragmentActivity activity, int requestCode, int resultCode,
            VerifyDialogCallback verifyDialogCallback);

    /**
     * 实名验证点击带回调的确定按钮的处理
     *
     * @param activity       activity
     * @param finishCallback finishCallback finish的时候调用
     * @return 处理结果
     */
    boolean clickConfirm(FragmentActivity activity, FinishCallback finishCallback);
}
