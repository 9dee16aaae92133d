package unnamed;

import android.app.Activity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.phoneservice.feedback.utils.OnReadListener;
import com.huawei.phoneservice.feedback.utils.SdkProblemManager;
import com.huawei.reader.common.feedback.FeedbackService;

/**
 * The feedback SDK as the listen pages use it: initialises it for the service country, tells the page
 * that waits (its InitListener) how the init ended, checks for unread replies and opens the feedback
 * page (a suggestion) or the help (FAQ) page.
 */
public final class FeedbackManager {
    private static final String TAG = "ReaderCommon_FeedbackManager";

    private static final FeedbackManager INSTANCE = new FeedbackManager();

    /**
     * The country the SDK was last initialised for with success; null before that.
     */
    private String initCountry;

    private InitListener feedbackCallback;

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the SDK is initialised for this country (a country change needs a new init).
     */
    public synchronized boolean isInit(String countryCode) {
        return initCountry != null && initCountry.equals(countryCode);
    }

    /**
     * The page told when an init ends; null clears it (the page no longer waits).
     */
    public synchronized void setIFeedbackCallback(InitListener callback) {
        this.feedbackCallback = callback;
    }

    public void checkUnRead(Activity activity, OnReadListener listener) {
        SdkProblemManager.getManager().getUnread(activity, null, listener);
    }

    /**
     * Opens feedback once the SDK is initialised for the current country: at once when it is, else
     * after an init; the callback hears the outcome either way.
     */
    public void gotoFeedback(Activity activity, InitListener callback, final boolean isFeedbackSuggest) {
        setIFeedbackCallback(callback);
        final String country = CountryManager.getInstance().getCountryCode();
        if (isInit(country)) {
            notifyInit(true, isFeedbackSuggest);
            return;
        }
        if (activity == null) {
            Logger.e(TAG, "gotoFeedback failed, activity is null");
            notifyInit(false, isFeedbackSuggest);
            return;
        }
        FeedbackService service = FeedbackService.getInstance();
        Builder builder = new Builder();
        builder.set("channel", service.mChannel);
        builder.set("country", country);
        builder.set("language", LanguageUtils.getLanguage());
        builder.set("appVersion", PackageUtils.getVersionName());
        builder.set("shaSN", FeedbackService.getShaSn());
        SdkProblemManager.getSdk().init(activity.getApplication(), builder, new SdkListener() {
            @Override
            public boolean haveSdkErr(String key) {
                return "accessToken".equals(key);
            }

            @Override
            public void onSdkErr(String key, String msg) {
                Logger.e(TAG, "feedback sdk error, key: " + key);
            }

            @Override
            public void onSdkInit(int isInit, int errorCode, String msg) {
                boolean success = isInit == 0;
                Logger.i(TAG, "feedback init result: " + success + ", errorCode: " + errorCode);
                if (success) {
                    synchronized (FeedbackManager.this) {
                        initCountry = country;
                    }
                }
                notifyInit(success, isFeedbackSuggest);
            }
        });
    }

    /**
     * A suggestion goes to the feedback page, anything else to the help (FAQ) page.
     */
    public void goFeedbackOrHelpActivity(Activity activity, boolean isFeedbackSuggest) {
        if (activity == null) {
            Logger.e(TAG, "goFeedbackOrHelpActivity, activity is null");
            return;
        }
        if (isFeedbackSuggest) {
            SdkProblemManager.getManager().gotoFeedback(activity, null, -1);
        } else {
            SdkFaqManager.getManager().goToFaqCateActivity(activity);
        }
    }

    private void notifyInit(boolean success, boolean isFeedbackSuggest) {
        InitListener callback;
        synchronized (this) {
            callback = feedbackCallback;
        }
        if (callback != null) {
            callback.onInit(success, isFeedbackSuggest);
        }
    }
}
