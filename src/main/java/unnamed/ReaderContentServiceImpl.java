/*
 * Gives the reader a verification gate and read-notification controls. goToVerify returns true at
 * once when isPhonePadVersion holds or the cached flag says verified. Otherwise it starts an
 * asynchronous account-info query and returns false, and the outcome arrives later through the
 * FinishCallback. The query reads a mobile-bound flag from the account JSON: bound sets the cached
 * flag and reports 1; unbound may open the bind-mobile screen and reports 0; a failed request
 * reports RESULT_FAILED. The notification methods pass through to ReadNotificationManager after
 * some guard checks.
 */
package unnamed;

import com.huawei.reader.common.comment.CommentsUtils;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAdvancedManager;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.reader.content.api.IReaderContentService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide service for reader to use.
 */
public class ReaderContentServiceImpl implements IReaderContentService {
    public static final String TAG = "Content_ReaderContentService";
    public static final String MOBILE_FLAG_BOUND = "1";
    public static final String KEY_MOBILE_FLAG = "mobileFlag";
    public static final String BIND_SECURITY_MOBILE_URI = "hwid://com.huawei.hwid/bindSecurityMobile";
    public static final int RESULT_FAILED = -1;

    @Override
    public boolean goToVerify(final FragmentActivity activity, final FinishCallback callback, boolean refreshApp) {
        if (AppSignatureChecker.isPhonePadVersion() || CommentsUtils.isVerified()) {
            return true;
        }
        // A false return means the caller must wait for the callback for the result.
        queryVerifyStatus(activity, callback, refreshApp);
        return false;
    }

    private void queryVerifyStatus(final FragmentActivity activity, final FinishCallback callback, final boolean refreshApp) {
        final List<String> scopes = new ArrayList<>();
        // Two scopes are requested, the mobile flag and the base profile; only the mobile flag is
        // read below.
        scopes.add(new Scope("https://www.huawei.com/auth/account/mobile.flag").toString());
        scopes.add(new Scope("https://www.huawei.com/auth/account/base.profile").toString());
        HuaweiIdAdvancedManager.getService(activity).getAccountInfo(scopes)
            .addOnSuccessListener(info -> {
                try {
                    final JSONObject accountInfo = new JSONObject(info);
                    // Only the exact string "1" counts as bound. A missing key defaults to "",
                    // which is treated as unbound.
                    if (StringUtils4.isEqual(MOBILE_FLAG_BOUND,
                            accountInfo.optString(KEY_MOBILE_FLAG, ""))) {
                        // verified status
                        CommentsUtils.setIsVerified(true);
                        if (callback == null) {
                            return;
                        }
                        callback.onFinish(ResultHolder2.build(1));
                    } else {
                        // not verified
                        if (refreshApp) {
                            // The bind screen opens only when refreshApp is set; its result comes
                            // back to the activity under request code 2004.
                            final Intent verifyIntent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(BIND_SECURITY_MOBILE_URI));
                            verifyIntent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
                            com.huawei.hvi.ability.util.ActivityUtils.safeStartActivityForResult(activity, verifyIntent, 2004);
                        }
                        // On the unbound path this flag is set whether or not the screen was
                        // opened.
                        CommentsUtils.setIsFromVerified(true);
                        if (callback == null) {
                            return;
                        }
                        callback.onFinish(ResultHolder2.build(0));
                    }
                } catch (JSONException exception) {
                    // A parse failure is only logged and the callback is never called, so a
                    // waiting caller gets no result.
                    AppLog2.e(TAG, "getAccountInfo json exception");
                }
            })
            .addOnFailureListener(exception -> {
                AppLog2.w(TAG, "getAccountInfo failed");
                if (callback != null) {
                    callback.onFinish(ResultHolder2.build(RESULT_FAILED));
                }
            });
    }

    @Override
    public void refreshReadNotification(BookInfo bookInfo, PlayRecord record) {
        AppLog2.i(TAG, "refreshReadNotification");
        // The playing check comes first, so it returns before the null checks even when the
        // arguments are null.
        if (CommonPlayerProxy.getInstance().isPlaying()) {
            AppLog2.w(TAG, "refreshReadNotification isPlaying return.");
            return;
        }
        if (bookInfo == null || record == null) {
            AppLog2.w(TAG, "refreshReadNotification bookInfo or PlayRecord is null, return.");
            return;
        }
        if (!ReaderCustomConfig.getInstance().isNotificationEffective()) {
            AppLog2.w(TAG, "refreshReadNotification is_notification_effective is false, return.");
            return;
        }
        // This changes the caller's record before it is handed to the notification.
        record.setPlayMode(1);
        ReadNotificationManager.getInstance().showNotification(record, bookInfo);
    }

    @Override
    public void cancelReadNotification() {
        ReadNotificationManager.getInstance().resetNotification(true);
    }
}
