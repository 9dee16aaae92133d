/*
 * Decides whether to show the personalized-ads dialog for the bookstore and reports the decision
 * through the listener's onShowDialog. startFlow answers false at once in non-sensitive areas or
 * in China. Otherwise it waits for PersonalizedHelper's status check and then fetches the ad
 * composition. checkShowCondition then applies a show-count limit and a minimum interval, tracked
 * per country and per user in the launch_sp preferences. Each branch ends in callbackShowDialog,
 * which passes true only after a show has been recorded.
 */
package unnamed;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.response.GetAdCompositionResp;

public class PersonalizedAdsRequestFlow {
    /**
     * requestAdvert, showDialogWithLimit and notifyDialogResult forward unchanged to
     * requestPersonalizedAds, checkShowCondition and callbackShowDialog.
     */
    public static void requestAdvert(AdvertDialogListener advertDialogListener) {
        requestPersonalizedAds(advertDialogListener);
    }

    public static void showDialogWithLimit(Integer maxShowCount, int intervalDays, int showType, Advert advert, AdvertDialogListener advertDialogListener) {
        checkShowCondition(maxShowCount, intervalDays, showType, advert, advertDialogListener);
    }

    public static void notifyDialogResult(boolean show, Advert advert, AdvertDialogListener advertDialogListener) {
        callbackShowDialog(show, advert, advertDialogListener);
    }

    public static void requestPersonalizedAds(final AdvertDialogListener advertDialogListener) {
        AdCompositionManager.AdCompositionCallback compositionCallback = new AdCompositionManager.AdCompositionCallback() {
            @Override
            public void getAdComposition(GetAdCompositionResp getAdCompositionResp) {
                // A reply without an op type means no dialog is shown.
                if (getAdCompositionResp.getOpType() == null) {
                    notifyDialogResult(false, null, advertDialogListener);
                    return;
                }
                // The advert is passed as null, so the listener gets the show decision without an
                // advert.
                showDialogWithLimit(getAdCompositionResp.getMaxShowCount(), getAdCompositionResp.getIntervalDays(), getAdCompositionResp.getShowType(), null, advertDialogListener);
            }

            @Override
            public void getAdCompositionFail() {
                AppLog2.w("ReaderCommon_PersonalizedAdsRequestFlow", "requestPersonalizedAdsAdvert getAdCompositionFail");
                notifyDialogResult(false, null, advertDialogListener);
            }
        };
        AdCompositionManager adCompositionManager = new AdCompositionManager(compositionCallback);
        adCompositionManager.setAdKeyWord(AdCompositionManager.AdKeyWord.PERSONALIZED_ADS_BOOKSTORE);
        // The answer arrives through the callback above, not as a return value.
        adCompositionManager.getAdComposition(false);
    }

    public static void checkShowCondition(Integer maxShowCount, int intervalDays, int showType, Advert advert, AdvertDialogListener advertDialogListener) {
        // Defaults to one day in milliseconds for any showType not matched below.
        long interval = 86400000L;
        if (showType != 2 && showType != 3) {
            // Type 5 waits seven days and type 6 waits thirty days, as multiples of the one-day
            // value.
            if (showType == 5) {
                interval = 604800000L;
            } else if (showType == 6) {
                interval = 2592000000L;
            } else if (showType == 7) {
                // Type 7 uses the server's day count; for example, intervalDays 3 gives
                // 259,200,000 ms.
                interval = 86400000L * intervalDays;
            }
        } else {
            // Types 2 and 3 allow one show with no waiting interval, whatever maxShowCount the
            // server sent.
            maxShowCount = 1;
            interval = 0L;
        }
        // Country code and uid are hashed into the keys, so each country and account pair keeps
        // its own count and last show time.
        String countryHash = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
        String uidHash = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        String lastShowTimeKey = "sp_key_personalized_ads_dialog_last_show_time_" + countryHash + "_" + uidHash;
        String showCountKey = "sp_key_personalized_ads_dialog_has_show_count_" + countryHash + "_" + uidHash;
        long lastShowTime = SpUtils.getLong("launch_sp", lastShowTimeKey, 0L);
        int hasShowCount = SpUtils.getInt("launch_sp", showCountKey, 0);
        // A null maxShowCount means there is no count limit and only the interval applies.
        if (maxShowCount == null || hasShowCount < maxShowCount.intValue()) {
            // The gap must be strictly greater than the interval. With no stored time the default
            // is 0, so the gap is the full current time and a first show passes.
            boolean intervalPassed = TimeSyncUtils.getInstance().getCurrentUtcTime() - lastShowTime > interval;
            if (intervalPassed) {
                // Time and count are saved before the listener hears true, so the next check sees
                // the updated values.
                SpUtils.put("launch_sp", lastShowTimeKey, TimeSyncUtils.getInstance().getCurrentUtcTime());
                SpUtils.put("launch_sp", showCountKey, hasShowCount + 1);
                callbackShowDialog(true, advert, advertDialogListener);
                return;
            }
            callbackShowDialog(false, advert, advertDialogListener);
            return;
        }
        callbackShowDialog(false, advert, advertDialogListener);
    }

    public static void callbackShowDialog(boolean show, Advert advert, AdvertDialogListener advertDialogListener) {
        if (advertDialogListener == null) {
            // Without a listener the decision is only logged.
            AppLog2.w("ReaderCommon_PersonalizedAdsRequestFlow", "callbackShowDialog  iPopDialogListener is null.");
        } else {
            advertDialogListener.onShowDialog(show, advert, AdCompositionManager.AdKeyWord.PERSONALIZED_ADS_BOOKSTORE);
        }
    }

    public static void startFlow(AdvertDialogListener advertDialogListener) {
        if (CountryManager.getInstance().isNonSensitiveArea() || CountryManager.getInstance().isChina()) {
            callbackShowDialog(false, null, advertDialogListener);
            return;
        }
        AppLog2.i("ReaderCommon_PersonalizedAdsRequestFlow", "startFlow.");
        // The callback is registered under the same tag that checkPersonalizeStatus is then called
        // with.
        PersonalizedHelper.getInstance().setPersonalizeCallback("ReaderCommon_PersonalizedAdsRequestFlow", new PersonalizedHelper.Callback2() {
            @Override
            public void callback() {
                boolean isNeedShowPersonalizeAdDialog = PersonalizedHelper.getInstance().isNeedShowPersonalizeAdDialog();
                AppLog2.i("ReaderCommon_PersonalizedAdsRequestFlow", "startFlow, callback isNeedShowPersonalizedDialog = " + isNeedShowPersonalizeAdDialog);
                if (isNeedShowPersonalizeAdDialog) {
                    requestAdvert(advertDialogListener);
                } else {
                    notifyDialogResult(false, null, advertDialogListener);
                }
            }
        });
        PersonalizedHelper.getInstance().checkPersonalizeStatus("ReaderCommon_PersonalizedAdsRequestFlow", true);
    }
}
