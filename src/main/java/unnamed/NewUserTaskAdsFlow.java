/*
 * Decides whether the new-user task ad dialog may show. startFlow only requests ads for new users.
 * requestAdvert loads the USER_NEW_TASK ad composition and takes the first entry's advert.
 * decideShowDialog applies show limits stored in shared preferences under keys tied to the country
 * and the account. Each path ends in callbackShowDialog with a yes or no. Empty data or a failed
 * request reports false with a null advert.
 */
package unnamed;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.response.GetAdCompositionResp;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 新用户任务弹窗流程
 *
 */
public class NewUserTaskAdsFlow {
    private static final String TAG = "ReaderCommon_NewUserTaskAdsRequestFlow";

    public static void requestAdvert(final AdvertDialogListener listener) {
        AdCompositionManager manager = new AdCompositionManager(new AdCompositionManager.AdCompositionCallback() {
            @Override
            public void getAdComposition(GetAdCompositionResp getAdCompositionResp) {
                List<Content> list = getAdCompositionResp.getContent();
                if (CollectionUtils.isEmpty(list)){
                    Logger.w(TAG, "requestNewUserTaskAdsAdvert getAdComposition, list is null, return.");
                    notifyDialog(false, null, listener);
                    return;
                }
                // Only the first content entry is considered.
                Content content = list.get(0);
                if (content == null) {
                    Logger.w(TAG, "requestNewUserTaskAdsAdvert getAdComposition, content is null, return.");
                    notifyDialog(false, null, listener);
                    return;
                }
                Advert advert = content.getAdvert();
                if (advert == null) {
                    Logger.w(TAG, "requestNewUserTaskAdsAdvert getAdComposition, Advert is null");
                    notifyDialog(false, null, listener);
                    return;
                }

                // maxShowCount may be null, and a null value means no cap on shows.
                Integer maxShowCount = getAdCompositionResp.getMaxShowCount();
                int intervalDays = getAdCompositionResp.getIntervalDays();
                int showType = getAdCompositionResp.getShowType();

                processAdComposition(maxShowCount, intervalDays, showType, advert, listener);
            }

            @Override
            public void getAdCompositionFail() {
                Logger.w(TAG, "requestNewUserTaskAdsAdvert getAdCompositionFail");
                notifyDialog(false, null, listener);
            }
        });
        manager.setAdKeyWord(AdCompositionManager.AdKeyWord.USER_NEW_TASK);
        manager.getAdComposition(false);
    }

    public static void processAdComposition(Integer maxShowCount, int intervalDays, int showType, Advert advert, AdvertDialogListener listener) {
        decideShowDialog(maxShowCount, intervalDays, showType, advert, listener);
    }

    public static void notifyDialog(boolean canShow, Advert advert, AdvertDialogListener listener){
        callbackShowDialog(canShow, advert, listener);
    }

    public static void decideShowDialog(Integer maxShowCount, int intervalDays, int showType, Advert advert, AdvertDialogListener listener){
        // 两次弹窗之间的最小间隔，默认一天
        long lastShowInterval = 86400000L;
        // showType 2 or 3 means no gap but at most one show, since maxShowCount is forced to 1.
        // Type 5 means 7 days, type 6 means 30 days and type 7 means intervalDays days. Any other
        // type keeps the 1-day default.
        switch (showType){
            case 2:
            case 3:
                lastShowInterval = 0L;
                maxShowCount = 1;
                break;
            case 5:
                lastShowInterval = 604800000L;
                break;
            case 6:
                lastShowInterval = 2592000000L;
                break;
            case 7:
                lastShowInterval = 86400000L * intervalDays;
                break;
        }
        // The country code and account uid are hashed into the keys, so the count and last time
        // are kept apart for each country and account.
        String countryCodeHash = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
        String hwUidHash = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        String newUserTaskAdsDialogLastShowTimeKey = "sp_key_new_user_task_ads_dialog_last_show_time_"
                + countryCodeHash + "_" + hwUidHash;
        String newUserTaskAdsDialogHasShowCountKey = "sp_key_new_user_task_ads_dialog_has_show_count_"
                + countryCodeHash + "_" + hwUidHash;
        // Missing values read as 0, so the first check passes the interval test whenever now is
        // greater than the interval.
        long newUserTaskAdsDialogLastShowTime = SpUtils.getLong("launch_sp", newUserTaskAdsDialogLastShowTimeKey, 0L);
        int newUserTaskAdsDialogHasShowCount = SpUtils.getInt("launch_sp", newUserTaskAdsDialogHasShowCountKey, 0);

        if (maxShowCount != null && newUserTaskAdsDialogHasShowCount>=maxShowCount) {//超过最大展示次数不展示弹窗
            callbackShowDialog(false, advert, listener);
        }else if (TimeSyncUtils.getInstance().getCurrentUtcTime() - newUserTaskAdsDialogLastShowTime > lastShowInterval) {
            // Time and count are saved before the callback, so a show is counted even when the
            // listener is null.
            SpUtils.put("launch_sp", newUserTaskAdsDialogLastShowTimeKey, TimeSyncUtils.getInstance().getCurrentUtcTime());
            // Pre-increment, so the stored count includes this show.
            SpUtils.put("launch_sp", newUserTaskAdsDialogHasShowCountKey, ++newUserTaskAdsDialogHasShowCount);
            callbackShowDialog(true, advert, listener);
        } else {
            callbackShowDialog(false, advert, listener);
        }
    }

    /**
     * A null listener is only logged, and no result is delivered.
     */
    public static void callbackShowDialog(boolean canShow, Advert advert, AdvertDialogListener listener) {
        if (listener == null) {
            Logger.w(TAG, "callbackShowDialog  iPopDialogListener is null.");
        } else {
            listener.onShowDialog(canShow, advert, AdCompositionManager.AdKeyWord.USER_NEW_TASK);
        }
    }

    /**
     * 开始流程
     *
     * @param listener 回调接口
     */
    public static void startFlow(AdvertDialogListener listener){
        Logger.i(TAG, "startFlow.");
        boolean isNewUser = LoginManager3.getInstance().isNewUser();
        Logger.i(TAG, "startFlow, isNewUser = " + isNewUser);
        // Users who are not new get false without any network request.
        if (isNewUser) {
            requestAdvert(listener);
        }else {
            callbackShowDialog( false, null, listener);
        }
    }

}
