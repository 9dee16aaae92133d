/*
 * Runs on the main looper for a fee task that needs a login. If isOrderBlocked rejects the task,
 * the task is dropped, and type 4 also clears all cache tasks. Otherwise it shows a toast for type
 * 7, brings the app forward and collapses the notification shade. It then either parks the request
 * for the player page or starts a login, after which the task is requested again or cancelled.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

public class JumpLoginTask implements Runnable {
    public final ClubFeeHelper feeHelper;
    public final ActionTask action;

    public JumpLoginTask(ClubFeeHelper feeHelper, ActionTask action) {
        this.feeHelper = feeHelper;
        this.action = action;
    }

    @Override
    public void run() {
        if (!ClubFeeHelper.checkOrderBlocked(feeHelper, action)) {
            ClubFeeHelper.removeFee(feeHelper, action.taskKey);
            if (action.actionType == 4) {
                ClubFeeHelper.removeFinishedFeesOf(feeHelper);
            }
            return;
        }
        if (action.actionType == 7) {
            PluginRely.showToast(R.string.str_voice_need_login);
            if (action.running) {
            }
        }
        // Reopens the app when it is in the background.
        if (!APP.sIsFontground) {
            ApkUtils.openApk(APP.getAppContext(), APP.getPackageName());

        }
        Util.collapseNotification(APP.getAppContext());

        // If canResumePlayback accepts the task, nothing happens on the login or fee page;
        // elsewhere the request is parked for onResume and the task cancelled.
        if (ClubFeeHelper.canResumePlaybackOf(feeHelper, action)) {
            if (APP.getCurrActivity() instanceof LoginActivity || APP.getCurrActivity() instanceof ActivityFee) {
                return;
            }
            feeHelper.waitingBundle = new Bundle();
            feeHelper.waitingBundle.putString("function", "jumpLogin");
            feeHelper.waitingBundle.putString("key", action.taskKey);
            feeHelper.waitingBundle.putBoolean("needPlayerReusme", action.actionType == 8);
            feeHelper.waitingBundle.putInt("chapterId", action.getFirstChapterId());
            ClubFeeHelper.getInstance().onCancel(action.taskKey);
            return;
        }

        LoginManager4.login(APP.getCurrActivity(), 0, new LoginManager4.LoginFinishListener() {

            @Override
            public void onFinish(boolean isSuccess) {
                if (isSuccess) {
                    //登录成功且非批量任务时重新发起请求
                    if (!action.batch) {
                        // Requeues with cache id 0, so no cache task is added and this becomes the
                        // most recent request; batch tasks and failed logins cancel instead.
                        feeHelper.feeAsync(action.batchSize, action.bookId, action.chapterIds, action.sourceTag, action.actionType, action.batch, 0, action.callback);
                    } else {
                        ClubFeeHelper.getInstance().onCancel(action.taskKey);
                    }
                } else {
                    ClubFeeHelper.getInstance().onCancel(action.taskKey);
                }
            }
        });
    }
}
