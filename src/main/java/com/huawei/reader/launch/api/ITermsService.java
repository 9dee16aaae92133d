package com.huawei.reader.launch.api;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import unnamed.ComponentService;
import unnamed.PermissionGroupInfo;
import unnamed.PermissionUtils2;
import com.huawei.reader.launch.api.terms.TermsStatusCallBack;

/**
 * ITermsService
 */
public interface ITermsService extends ComponentService {
    /**
     * Tag of the permission reason dialog.
     */
    String TERMS_PERMISSION_DIALOG_TAG = "PermissionReasonDialog";

    /**
     * Judging that you need to sign Terms
     *
     * @return whether signing is needed
     */
    boolean isNeedSign();

    /**
     * Add the Terms jump line text
     *
     * @param builder        SpannableString builder
     * @param termsText      Terms text
     * @param termsTextColor Terms display text color
     * @param context        context
     */
    void addUserLink(SpannableString builder, String termsText, int termsTextColor, Context context);

    /**
     * Add the PrivacyStatement jump line text
     *
     * @param builder        SpannableString builder
     * @param termsText      Terms text
     * @param termsTextColor Terms display text color
     * @param context        context
     */
    void addPrivacyLink(SpannableString builder, String termsText, int termsTextColor, Context context);

    /**
     * Add the About Privacy jump line text
     *
     * @param builder        SpannableString builder
     * @param termsText      Terms text
     * @param termsTextColor Terms display text color
     * @param context        context
     */
    void addAboutPrivacyLink(SpannableString builder, String termsText, int termsTextColor, Context context);

    /**
     * Launch the Terms Web class
     *
     * @param context context
     */
    void launchTermsWebActivity(Context context);

    /**
     * Launch the Terms Web class
     *
     * @param context context
     * @param jumpType jump type
     * @param updateTime the latest updated time
     */
    void launchTermsWebActivity(Context context, int jumpType, String updateTime);

    /**
     * @return permission presets
     */
    PermissionUtils2 generatePermissionUtilsProxy();

    /**
     * showPermissionDialog
     *
     * @param context context
     * @param permissionGroupInfo permission group info
     * @param changeListener change listener
     */
    void showPermissionDialog(Context context, PermissionGroupInfo permissionGroupInfo,
                              View.OnClickListener changeListener);

    /**
     * check Terms is in up to date condition
     */
    void checkTermsIsUpdate();

    /**
     * check local terms sign status
     *
     * @param callBack callBack
     */
    void checkLocalTermsSignStatus(TermsStatusCallBack callBack);

    /**
     * launchTermsWelcomeActivity
     */
    void launchTermsWelcomeActivity();

    /**
     * launchTermsWelcomeDialog
     */
    void launchTermsWelcomeDialog();
}
