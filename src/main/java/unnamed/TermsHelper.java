/*
 * Applies the effects of the user agreeing to terms. agree switches from basic to full service
 * mode when needed, enables user info, records the signing, clears the badge and first turns push
 * off. It then either records the push choice by region (phone/pad) or connects push and notifies
 * other services (other devices). The instance is a holder-idiom singleton.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.reader.content.shuqi.IAliService;
import com.huawei.reader.launch.api.ILocaleService;
import com.huawei.reader.launch.api.push.IPushService;

public class TermsHelper {

    public TermsHelper() {

    }

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final TermsHelper INSTANCE = new TermsHelper();

        public static TermsHelper get() {
            return INSTANCE;
        }
    }

    public static TermsHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Gives "action_source=20101" when agreeing and "action_source=20102" otherwise.
     */
    private String getPushSourceAction(boolean isAgree) {
        String agrContent = isAgree ? "action_source=" + 20101 : "action_source=" + 20102;
        return agrContent;
    }

    /**
     * Acts only in China outside kid mode: it saves a push record with the choice and sets push
     * state to match.
     */
    private void recordPushAgreement(boolean isAgree) {
        if (CountryManager.getInstance().isChina()
            && !KidModeManager.getInstance().isKidMode()) {
            PushRecord pushRecord = new PushRecord();
            pushRecord.setIsAgree(PushRecordUtils.convertBoolean2Rcord(isAgree));
            pushRecord.setAgrContent(getPushSourceAction(isAgree));
            pushRecord.setHasV021Report(1);
            PushRecordHelper.getInstance().savePushRecord(pushRecord, false);
            PushManager.getInstance().changePushState(isAgree);
        }
    }

    private void turnOffPushInEurope() {
        if (CountryManager.getInstance().isInEurope()) {
            PushManager.getInstance().turnOffPush();
        }
    }

    private void notifyAliTermsAgree() {
        IAliService aliService = ServiceLoader.getService(IAliService.class);

        if (aliService != null) {
            aliService.handleTermsAgree();
        }
    }

    /**
     * A null context logs and returns before any state changes. isAgree affects only push
     * handling; the other steps run either way.
     */
    public void agree(Context context, boolean isAgree) {
        if (context == null) {
            AppLog2.e("Launch_Terms_TermsHelper", "agree context is null");
            return;
        }

        AppLog2.i("Launch_Terms_TermsHelper", "agree");

        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            ServiceModeHelper.getInstance().changeToFullServiceMode();

            AnalysisApi.updateAutoDeviceSettingConfig();
            HrRequestSdk.initDeviceIdIfPermissionGranted();
        }

        PPSHelper.enableUserInfo(true);
        SpUtils.put("launch_sp", "termsSignforoobe", false);
        
        AppBadgeUtils.getInstance().clearAppBadge();
        TermsManager.getInstance().onSignComplete();
        TermsManager.getInstance().saveTermsSignInfo();
        // Push is switched off for every device type before the branch; later steps can turn it on
        // again through changePushState(isAgree).
        PushManager.getInstance().turnOffPush();

        AddValueHelper.getInstance().setAgreeStatus(true);

        // For push-service countries outside Europe, a non-kid user gets a saved record and
        // matching push state, while kid mode keeps push off.
        if (DeviceUtils.isPhonePadVersion()) {
            if (CountryManager.getInstance().isPushServiceCountryNoEurope()) {
                if (!KidModeManager.getInstance().isKidMode()) {
                    PushRecord pushRecord = new PushRecord();
                    pushRecord.setIsAgree(PushRecordUtils.convertBoolean2Rcord(isAgree));
                    pushRecord.setAgrContent(getPushSourceAction(isAgree));
                    pushRecord.setHasV021Report(1);
                    PushRecordHelper.getInstance().savePushRecord(pushRecord, false);

                    PushManager.getInstance().changePushState(isAgree);
                } else {
                    PushManager.getInstance().turnOffPush();
                }
            }

            // recordPushAgreement applies its own China and kid-mode check, independent of the
            // region check above.
            recordPushAgreement(isAgree);
            // Runs last in this branch, so push ends up off in Europe whatever isAgree was.
            turnOffPushInEurope();
        } else {
            // On other devices, the push client is connected and notify messages are closed only
            // when the user agreed.
            if (isAgree) {
                IPushService pushService = ServiceLoader.getService(IPushService.class);

                if (pushService != null) {
                    pushService.connectClient(context);
                    pushService.closeReceiveNotifyMsg();
                } else {
                    AppLog2.w("Launch_Terms_TermsHelper", "push service is null");
                }
            }

            notifyAliTermsAgree();

            LoginManager3.getInstance().dispatchWaitCallback();

            // The locale change is registered only when checkAccountState returns true.
            if (LoginManager3.getInstance().checkAccountState()) {
                ILocaleService service = ServiceLoader.getService(ILocaleService.class);

                if (service != null) {
                    service.addLocaleChange();
                }
            }
        }
    }
}
