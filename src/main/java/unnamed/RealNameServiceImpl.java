/*
 * Handles real-name verification by handing each step to another component. clickConfirm opens a
 * fixed URI inside the HMS package for a result. doVerifyOnActivityResult passes the returned
 * result to RealNameVerifyHelper. goToVerify starts an account-info lookup through LoginManager3
 * that answers the caller's FinishCallback.
 */
package unnamed;

import com.huawei.reader.common.comment.CommentsUtils;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.reader.content.api.IRealNameService;

/**
 * 实名服务对外接口实现类
 */
public class RealNameServiceImpl implements IRealNameService {
    public static final String TAG = "ListenSDK_ListenRealNameService";

    public static final String BIND_SECURITY_MOBILE_URI = "hwid://com.huawei.hwid/bindSecurityMobile";

    @Override
    public boolean clickConfirm(FragmentActivity fragmentActivity, FinishCallback finishCallback) {
        // The intent is pinned to the HMS package name resolved for this activity, so only that
        // package handles the URI; 2004 is the request code, and the method always returns false.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(BIND_SECURITY_MOBILE_URI));
        intent.setPackage(HMSPackageManager.getInstance(fragmentActivity).getHMSPackageName());
        ActivityUtils2.safeStartActivityForResult(fragmentActivity, intent, 2004);

        CommentsUtils.setIsFromVerified(true);
        return false;
    }

    @Override
    public void doVerifyOnActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, VerifyDialogCallback verifyDialogCallback) {
        RealNameVerifyHelper.getInstance().doVerifyOnActivityResult(fragmentActivity, requestCode, resultCode, verifyDialogCallback,
                new RealNameVerifyCallback(fragmentActivity, verifyDialogCallback));
    }

    @Override
    public void goToVerify(FragmentActivity fragmentActivity, FinishCallback finishCallback) {
        // A null callback ends the call with only a log entry, since there is nothing to report
        // to; a null activity is reported through the callback as ResultHolder2.build(-1).
        if (finishCallback == null) {
            AppLog2.w(TAG, "realNameCallback is null.");
            return;
        }

        if (fragmentActivity == null) {
            AppLog2.w(TAG, "goToVerify fragmentActivity is null");
            finishCallback.onFinish(ResultHolder2.build(-1));

            return;
        }

        LoginManager3.getInstance().getHwAccountInfo(fragmentActivity, finishCallback);
    }
}
