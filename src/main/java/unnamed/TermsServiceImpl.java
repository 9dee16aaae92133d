/*
 * Answers every terms and permission request without user interaction. The permission dialog is
 * skipped by invoking its listener at once. Most remaining methods do nothing; only
 * launchTermsWebActivity with a type and URL opens a page.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.impl.terms.TermsWebActivity;

/**
 * 听书SDK的协议服务实现，无需签署协议，本地签署状态始终视为已签署。
 */
public class TermsServiceImpl implements ITermsService {
    public static final String LOG_TAG = "ListenSDK_TermsServiceListenImpl";

    @Override
    public boolean isNeedSign() {
        return false;
    }

    @Override
    public void launchTermsWelcomeDialog() {

    }

    @Override
    public void launchTermsWebActivity(Context context) {

    }

    @Override
    public void launchTermsWebActivity(Context context, int termsType, String url) {
        if (context == null) {
            AppLog2.w(LOG_TAG, "context is null");
            return;
        }

        // The terms type and URL travel as the "termType" and "termsUrl" extras, and the start
        // goes through ActivityUtils2.safeStartActivity.
        Intent intent = new Intent(context, TermsWebActivity.class);
        intent.putExtra("termType", termsType);
        intent.putExtra("termsUrl", url);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void launchTermsWelcomeActivity() {
    }

    @Override
    public void checkTermsIsUpdate() {

    }

    @Override
    public void checkLocalTermsSignStatus(TermsStatusCallBack callback) {
        if (callback == null) {
            AppLog2.e(LOG_TAG, "check callBack is null");
            return;
        }

        // Signed is reported unconditionally; a null callback is only logged.
        callback.onSigned();
    }

    @Override
    public PermissionUtils2 generatePermissionUtilsProxy() {
        // Returns a new instance on every call.
        return new PermissionUtils2();
    }

    @Override
    public void addPrivacyLink(SpannableString result, String channelName, int color, Context context) {
    }

    @Override
    public void addUserLink(SpannableString result, String channelName, int color, Context context) {
    }

    @Override
    public void addAboutPrivacyLink(SpannableString result, String channelName, int color, Context context) {
    }

    @Override
    public void showPermissionDialog(Context context, PermissionGroupInfo info, View.OnClickListener listener) {
        if (listener != null) {
            // No dialog appears: the listener runs immediately with a null View, so it must not
            // rely on the view argument.
            listener.onClick(null);
        }
    }
}
