/*
 * Handles the result of a real-name verification query for the comment flow, choosing by result
 * code whether to start a verification screen, open the comment editor, show a verify dialog or
 * report an error. The activity is held weakly so a pending callback does not keep it alive, and
 * the caller's VerifyDialogCallback receives the outcome.
 */
package unnamed;

import com.huawei.reader.common.comment.CommentsUtils;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;

public class RealNameVerifyCallback implements FinishCallback {

    public WeakReference<FragmentActivity> activityRef;
    public VerifyDialogCallback callback;

    public RealNameVerifyCallback(@NonNull FragmentActivity activity,
        @NonNull VerifyDialogCallback callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void onFinish(ResultHolder2 resultHolder) {
        // A null holder is handled like a busy system: the callback gets onError and a short toast
        // is shown.
        if (resultHolder == null) {
            Logger.w("Content_RealNameVerify_GetRealNameCallbackImpl", "onFinish, realNameInfo is null!");
            callback.onError();
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_comments_info_system_busy));
            return;
        }
        FragmentActivity activity = activityRef.get();
        // Clears the helper's verifying flag before dispatching, for every non-null result.
        RealNameVerifyHelper.getInstance().setVerifying(false);
        int resultCode = resultHolder.getResultCode();
        Logger.i("Content_RealNameVerify_GetRealNameCallbackImpl", "onFinish, resultCode = " + resultCode);
        switch (resultCode) {
            case 1003:
                Logger.i("Content_RealNameVerify_GetRealNameCallbackImpl",
                    "onFinish, goto Verify page");
                Intent intent = resultHolder.getRnIntent();
                SafeIntent safeIntentVerify = new SafeIntent(intent);
                // Launches the verification intent carried in the result, with request code 2004
                // for matching the returned result.
                ActivityUtils.safeStartActivityForResult(activity, safeIntentVerify, 2004);
                break;
            case 1:
                Logger.i("Content_RealNameVerify_GetRealNameCallbackImpl", "onFinish, show AddFragment");
                // Marks the user as verified; the editor opens only if the activity is still
                // alive.
                CommentsUtils.setIsVerified(true);
                if (activity != null) {
                    callback.showAddComment(activity);
                }
                break;
            case 0:
                Logger.i("Content_RealNameVerify_GetRealNameCallbackImpl", "onFinish, show verifyDialog");
                if (activity != null) {
                    // The dialog is shown only while the activity is alive, and this instance is
                    // handed to the helper for the dialog flow.
                    RealNameVerifyHelper.getInstance().showVerifyDialog(this, activity);
                }
                break;
            case -2:
                Logger.i("Content_RealNameVerify_GetRealNameCallbackImpl", "onFinish, show verify dialog");
                callback.hasShowVerifyDialog();
                break;
            // Any other code ends like a null result: onError plus a busy toast.
            default:
                Logger.w("Content_RealNameVerify_GetRealNameCallbackImpl",
                    "onFinish, realNameVerify system busy.");
                callback.onError();
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_comments_info_system_busy));
                break;
        }
    }
}
