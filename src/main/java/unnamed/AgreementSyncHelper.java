package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.ConsentInformation;
import com.huawei.reader.http.event.RecommendOperationEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a signed-in user's consent (PushAgreementReporter: the push agreement) to the TMS consent service, as
 * PersonalizeRequestUtil does for the recommendation consent: one RecommendSignRequest with the account's access
 * token and the consent. The listener hears success or failure once; without network it fails at once.
 */
public class AgreementSyncHelper {
    private static final String TAG = "ReaderCommon_AgreementSyncHelper";

    public final ConsentInformation consent;

    public final CancelableHolder<SyncListener> listenerHolder;

    public AgreementSyncHelper(ConsentInformation consent, SyncListener listener) {
        this.consent = consent;
        this.listenerHolder = new CancelableHolder<>(listener);
    }

    public void syncAgreement() {
        if (consent == null || !NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "syncAgreement, no consent or no network");
            notifyResult(false);
            return;
        }
        RecommendOperationEvent event = new RecommendOperationEvent();
        if (LoginManager3.getInstance().checkAccountState()) {
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }
        List<ConsentInformation> consents = new ArrayList<>();
        consents.add(consent);
        event.setOperationInfoList(consents);
        new RecommendSignRequest(new InnerEventListener() {
            @Override
            public void onComplete(BaseInnerEvent innerEvent, HttpResponse3 response) {
                AppLog2.i(TAG, "syncAgreement onComplete");
                notifyResult(true);
            }

            @Override
            public void onError(BaseInnerEvent innerEvent, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "syncAgreement onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                notifyResult(false);
            }
        }).signRecommend(event);
    }

    private void notifyResult(boolean success) {
        SyncListener listener = listenerHolder.getObject();
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSyncPushTmsSuccess();
        } else {
            listener.onSyncPushTmsFail();
        }
    }

    public interface SyncListener {
        void onSyncPushTmsSuccess();

        void onSyncPushTmsFail();
    }
}
