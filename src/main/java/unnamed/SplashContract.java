/*
 * Presenter and view contract for a splash screen. The presenter checks permissions, loads a
 * splash advert, reads referrer and link data, and decides where to navigate. The SplashView
 * implementation receives the resulting callbacks, such as permission outcomes, ad events and jump
 * requests.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;

public interface SplashContract {

    interface SplashPresenter {

        void checkPermission(@NonNull FragmentActivity splashActivity);

        void setShowPPS(boolean isShow);

        void setFromSource(SourceInfo sourceInfo);

        /**
         * Takes the same parameters as the platform's permission-result callback, so a host can
         * pass its result straight through.
         */
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        void loadPPSAdvert(@NonNull FragmentActivity splashActivity, @NonNull PPSSplashView ppsSplashView, View bottomView, boolean isPPS);

        void viewShow(boolean isRegister);

        void jumpActivityWhenAdDismiss();

        void jumpToMainActivity(boolean isFirstOrNeedShowGuide);

        /**
         * Callers must be running on API level 22 or newer.
         */
        @RequiresApi(22)
        void getReferrerAndUpdateAnalysis();

        void updateDeepLink(Uri uri);

        void getAppLink(SplashScreenActivity splashScreenActivity, IStartAppService startAppService);
    }

    interface SplashView extends ViewHost {

        void updateDeviceId();

        void onPermissionGranted(boolean isJumpToMainActivity);

        void onPermissionDenied();

        void jumpToTargetActivity(Uri uri);

        void onAdLoadSuccess();

        void jumpToMainActivity();

        void finishSplash();

        void onAdClick();

        void getAppLink(Uri uri);

        void jumpWithAppLink(Uri uri);

        void jumpToCampAlias(String alias);
    }
}
