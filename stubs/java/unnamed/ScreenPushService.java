// Stand-in for the ad kit's green-push service (screen push ads on the store and shelf pages): ad services are not
// rebuilt here, so no green push is ever shown and no push ad is found.
package unnamed;

import android.app.Activity;

import com.huawei.reader.launch.api.IGreenPushService;

public class ScreenPushService implements IGreenPushService {
    @Override
    public void isShowGreenPush(Activity activity, ResultCallback3<Boolean> result) {
        ApiResult<Boolean> apiResult = new ApiResult<>();
        apiResult.data = Boolean.FALSE;
        result.onSuccess(apiResult);
    }

    @Override
    public void getAdCompositionForPush(Activity activity, AdCompositionManager.AdKeyWord adKey,
                                        ScreenPushViewListener namedPushViewListener) {
        namedPushViewListener.onShowScreenPushView(false, null, adKey);
    }

    @Override
    public String getGreenPushAgrContent(int requestType) {
        // No push ad, so no agreement of one to show.
        return "";
    }
}
