/*
 * Builds and reports a V001 open-app analytics event for a listen SDK init. The event is created
 * with the construction time, app id and package name. onError reports it unchanged. onSuccess
 * first adds the wearable model and user id when present, plus the current basic-service and
 * kid-mode flags. Either path calls AnalysisReporter.onReportV001OpenApp once.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v001.V001Event;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.hvi.ability.component.log.Logger;

public class V001InitCallback implements BookStatusCallback<WearsDevice> {
    private static final String TAG = "ListenSDK_V001InitCallback";

    public final String appId;
    public final String packageName;

    public V001Event event;

    public V001InitCallback(String appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
        // The timestamp is taken at construction, not when the result arrives.
        event = new V001Event(TimeUtils3.getCurrentTime("yyyy-MM-dd HH:mm:ss"), appId, packageName);
    }

    @Override
    public void onError(ListenSDKException e) {
        Logger.e(TAG, "onError!");
        AnalysisReporter.onReportV001OpenApp(event);
    }

    @Override
    public void onSuccess(WearsDevice listenSdkWearsInfoResult) {
        // A null result still leads to a report, just without the device fields.
        if (listenSdkWearsInfoResult != null) {
            if (listenSdkWearsInfoResult.getWearsModel() != null) {
                event.setWearsModel(listenSdkWearsInfoResult.getWearsModel());
            }

            if (listenSdkWearsInfoResult.getWearsUid() != null) {
                event.setWearsUserId(listenSdkWearsInfoResult.getWearsUid());
            }
        } else {
            Logger.e(TAG, "onSuccess, listenSdkWearsInfoResult is null!");
        }

        boolean basicServiceMode = ServiceModeHelper.getInstance().isBasicServiceMode();
        boolean kidMode = PersonalizedHelper.getInstance().isKidMode();
        // The basic-service flag becomes the service mode, and the kid-mode flag is stored as the
        // store mode.
        event.setServiceMode(basicServiceMode);
        event.setStoreMode(kidMode);

        Logger.i(TAG, "isBasicServiceMode = " + basicServiceMode + ", serviceMode = " + event.getServiceMode());
        Logger.i(TAG, "isKidMode = " + kidMode + ", storeMode = " + event.getStoreMode());

        AnalysisReporter.onReportV001OpenApp(event);
    }
}
