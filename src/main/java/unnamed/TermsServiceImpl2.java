/*
 * Implements the terms service by passing link, sign-status and welcome requests to SpannableUtils
 * and the TermsManager singleton, and by opening TermsWebActivity or a permission-reason dialog.
 * Permission features work only when the app is the phone/pad version and the country is China;
 * otherwise no proxy is returned and showPermissionDialog does nothing. The dialog path picks a
 * fragment dialog, an activity dialog or no dialog from the kind of context. When it cannot show
 * one, it calls the listener directly.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.impl.permission.adapter.TermsPermissionReasonAdapter;
import com.huawei.reader.launch.impl.permission.dialog.PermissionReasonDialog;
import com.huawei.reader.launch.impl.terms.TermsWebActivity;
import com.huawei.reader.listen.R;

import java.util.List;

/**
 * 协议对外接口实现
 *
 */
public class TermsServiceImpl2 implements ITermsService {

    public static final String LOG_TAG = "Launch_Terms_TermsServiceImpl";

    @Override
    public void addAboutPrivacyLink(SpannableString ss, String initText, int startIndex, Context context) {
        // The three link methods differ only in the constant they pass to
        // SpannableUtils.addJumpSpannable, which interprets it.
        SpannableUtils.addJumpSpannable(ss, initText, startIndex, 10, context);
    }

    @Override
    public void addPrivacyLink(SpannableString ss, String initText, int startIndex, Context context) {
        SpannableUtils.addJumpSpannable(ss, initText, startIndex, 1, context);
    }

    @Override
    public void addUserLink(SpannableString ss, String initText, int startIndex, Context context) {
        SpannableUtils.addJumpSpannable(ss, initText, startIndex, 0, context);
    }

    @Override
    public void checkLocalTermsSignStatus(TermsStatusCallBack callback) {
        // A null callback is logged and the status check is not run.
        if (callback == null) {
            AppLog2.e(LOG_TAG, "checkLocalTermsSignStatus, callBack is null");
            return;
        }
        TermsManager.getInstance().checkLocalTermsStatus(callback);
    }

    @Override
    public void checkTermsIsUpdate() {
        TermsManager.getInstance().checkTermsUpdate();
    }

    @Override
    public PermissionUtils2 generatePermissionUtilsProxy() {
        // Null is returned outside the phone/pad China case, so callers must handle a missing
        // proxy.
        if (AppSignatureChecker.isPhonePadVersion() && CountryManager.getInstance().isChina()) {
            return new TermsPermissionProxy();
        }
        return null;
    }

    @Override
    public boolean isNeedSign() {
        return TermsManager.getInstance().isNeedSign();
    }

    @Override
    public void launchTermsWebActivity(Context context) {
        // A null context is ignored without logging.
        if (context != null) {
            ActivityUtils2.safeStartActivity(context, new Intent(context, TermsWebActivity.class));
        }
    }

    @Override
    public void launchTermsWebActivity(Context context, int type, String termsUrl) {
        if (context != null) {
            Intent intent = new Intent(context, TermsWebActivity.class);
            // The type and URL are passed as intent extras under the keys termType and termsUrl.
            intent.putExtra("termType", type);
            intent.putExtra("termsUrl", termsUrl);
            ActivityUtils2.safeStartActivity(context, intent);
        }
    }

    @Override
    public void launchTermsWelcomeActivity() {
        TermsManager.getInstance().gotoTermsWelcomePage();
    }

    @Override
    public void launchTermsWelcomeDialog() {
        TermsManager.getInstance().gotoTermsWelcomeDialog();
    }

    @Override
    public void showPermissionDialog(Context context, PermissionGroupInfo permissionSet, View.OnClickListener listener) {
        // Outside the phone/pad China case the method returns without calling the listener, unlike
        // the null-input and unsupported-context branches below.
        if (!AppSignatureChecker.isPhonePadVersion() || !CountryManager.getInstance().isChina()) {
            return;
        }
        if (permissionSet == null || context == null) {
            AppLog2.e(LOG_TAG, "permissionSet or context is null, use default strategy");
            // With no permission data or context, the listener is still called with a null view,
            // so the caller's flow goes on without a dialog.
            if (listener != null) {
                listener.onClick(null);
            }
            return;
        }

        String title = permissionSet.getTitle();
        String subTitle = permissionSet.getSubtitle();
        List<String> permissionTitle = permissionSet.getPermissionTitle();
        List<String> permissionSubTitle = permissionSet.getPermissionSubTitle();

        // FragmentActivity is a subclass of Activity, so it must be tested first. Otherwise
        // fragment activities would get the plain activity dialog.
        if (context instanceof FragmentActivity) {
            AppLog2.d(LOG_TAG, "showPermissionDialog context is FragmentActivity");
            showFragmentPermissionDialog((FragmentActivity) context, title, subTitle, permissionTitle,
                permissionSubTitle, listener);
        } else if (context instanceof Activity) {
            AppLog2.d(LOG_TAG, "showPermissionDialog context is Activity");
            showActivityPermissionDialog((Activity) context, title, subTitle, permissionTitle, permissionSubTitle,
                listener);
        } else {
            // Other contexts, such as an application context, cannot host a dialog, so the
            // listener is called directly.
            if (listener != null) {
                listener.onClick(null);
            }
            AppLog2.w(LOG_TAG, "showPermissionDialog context not support AppContext");
        }
    }

    private void showActivityPermissionDialog(Activity context, String title, String subTitle, List<String> titles,
            List<String> tips, View.OnClickListener listener) {
        // Builds a CustomActivityDialog whose content is a full-width RecyclerView listing each
        // permission's title and tip, with the listener on the confirm button.
        CustomActivityDialog hwDialog = CustomActivityDialog.createDialog(context);
        hwDialog.setTitle(title);
        hwDialog.setTitleColor(R.color.reader_color_a2_primary);
        hwDialog.setTitleSize(R.dimen.reader_text_size_b7_head_line7);
        hwDialog.setSubTitle(subTitle);
        hwDialog.setTitleMinHeight(R.dimen.custom_dialog_bottom_height);
        hwDialog.setConfirmTxt(ResUtils.getString(R.string.notify_dialog_close_confirm), listener);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TermsPermissionReasonAdapter adapter = new TermsPermissionReasonAdapter(titles, tips, context);
        recyclerView.setAdapter(adapter);

        hwDialog.setContentView(recyclerView);
        hwDialog.show();
        hwDialog.setBackgroundTint();
    }

    private void showFragmentPermissionDialog(FragmentActivity context, String title, String subTitle,
            List<String> titles, List<String> tips, View.OnClickListener listener) {
        // Sets up a PermissionReasonDialog the same way, with Gaussian blur off and the listener
        // attached through setClickListener. It is shown under the tag PermissionReasonDialog.
        PermissionReasonDialog dialog = new PermissionReasonDialog(context);
        dialog.setTitle(title);
        dialog.setNeedGaussianBlur(false);
        dialog.setTitleColor(R.color.reader_color_a2_primary);
        dialog.setTitleSize(R.dimen.reader_text_size_b7_head_line7);
        dialog.setTitleMinHeight(R.dimen.custom_dialog_bottom_height);
        dialog.setSubtitle(subTitle);
        dialog.setConfirmTxt(ResUtils.getString(R.string.notify_dialog_close_confirm));
        dialog.setClickListener(listener);
        dialog.setRecyclerAdapter(new TermsPermissionReasonAdapter(titles, tips, context));
        dialog.show(context, "PermissionReasonDialog");
    }
}
