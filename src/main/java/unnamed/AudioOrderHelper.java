/*
 * Runs an audio purchase order as a singleton and walks it through kid-mode, login and
 * terms-signing checks. doOrder drops any previous task, validates the parameters and creates an
 * AudioOrderTask. After a kid-mode check it either orders at once, when the account state is
 * valid, or starts a login. A successful login calls checkLocalTermsToOrder, which sets
 * signPending, subscribes to the "terms_sign" event and asks the terms service for the local sign
 * status. The pending order then runs from whichever of onSigned or a successful terms_sign event
 * arrives first. Both paths test and clear signPending, so the order runs once per check.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;

public final class AudioOrderHelper {
    private static final String TAG = "Content_Audio_Player_AudioOrderHelper";

    /**
     * True only from checkLocalTermsToOrder until the first sign result; onError clears it, which
     * stops a later event from ordering.
     */
    public boolean signPending = false;
    /**
     * Replaced on every doOrder and nulled by cancel; the sign callbacks run whatever task is
     * current when they fire.
     */
    public AudioOrderTask audioOrderTask;
    public AudioOrderListener listener = new AudioOrderListener();
    /**
     * The subscriber delivers to the same listener object; its action is added and registered only
     * in registerSignAction.
     */
    public ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(listener);

    public static class OrderParams {
        public PurchaseCallback callback;
        public String payType;
        public String searchQueryId;
        public BookInfo bookInfo;
        public ChapterInfo chapterInfo;
        public WeakReference<Activity> activityReference;
        public boolean openWhenPaySuccess;
        public boolean fromPushWearDialog;

        public void setCallback(@NonNull PurchaseCallback callback) {
            this.callback = callback;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setSearchQueryId(String searchQueryId) {
            this.searchQueryId = searchQueryId;
        }

        public void setBookInfo(BookInfo bookInfo) {
            this.bookInfo = bookInfo;
        }

        public void setChapterInfo(ChapterInfo chapterInfo) {
            this.chapterInfo = chapterInfo;
        }

        public void setActivityReference(@NonNull WeakReference<Activity> reference) {
            this.activityReference = reference;
        }

        public void setOpenWhenPaySuccess(boolean openWhenPaySuccess) {
            this.openWhenPaySuccess = openWhenPaySuccess;
        }

        public void setFromPushWearDialog(boolean fromPushWearDialog) {
            this.fromPushWearDialog = fromPushWearDialog;
        }

        public PurchaseCallback getCallback() {
            return callback;
        }

        public String getPayType() {
            return payType;
        }

        public String getSearchQueryId() {
            return searchQueryId;
        }

        public BookInfo getBookInfo() {
            return bookInfo;
        }

        public ChapterInfo getChapterInfo() {
            return chapterInfo;
        }

        public WeakReference<Activity> getActivityReference() {
            return activityReference;
        }

        public boolean isOpenWhenPaySuccess() {
            return openWhenPaySuccess;
        }

        public boolean isFromPushWearDialog() {
            return fromPushWearDialog;
        }
    }

    /**
     * One object serves as the event-bus receiver, the login callback and the terms-status
     * callback, so all three share the helper's signPending and audioOrderTask.
     */
    public class AudioOrderListener implements EventListener6, LoginCompleteCallback, TermsStatusCallBack {
        @Override
        public void onNeedSign() {
            AppLog2.info3(TAG, "SignStatusCallBack onNeedSign");
        }

        @Override
        public void onSigned() {
            // The event subscription is dropped first, so a terms_sign event arriving after this
            // result is not received.
            unregisterSignAction();
            AppLog2.info3(TAG, "terms signed");
            if (signPending && audioOrderTask != null) {
                signPending = false;
                audioOrderTask.doOrder();
            } else {
                AppLog2.warn3(TAG, "checkLocalTermsSignStatus is " + signPending + " audioOrderTask is null : " + (audioOrderTask == null));
            }
        }

        @Override
        public void onError() {
            // Clearing signPending here means no later sign result can start the order for this
            // check.
            unregisterSignAction();
            AppLog2.warn3(TAG, "SignStatusCallBack onError");
            signPending = false;
        }

        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            // Unregisters even for a null or unrelated message, so any delivered event ends the
            // wait. A missing error code defaults to -1 and counts as failure.
            unregisterSignAction();
            if (eventMessage == null) {
                AppLog2.warn3(TAG, "onEventMessageReceive, eventMessage is null!");
                return;
            }

            if ("terms_sign".equals(eventMessage.getAction())) {
                int errorCode = eventMessage.getIntExtra("terms_error_code", -1);
                if (errorCode == 0 && signPending) {
                    AppLog2.info3(TAG, "onEventMessageReceive, success!");
                    signPending = false;
                    if (audioOrderTask != null) {
                        audioOrderTask.doOrder();
                    }
                }
            }
        }

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            AppLog2.info3(TAG, "loginComplete");
            if (loginResponse == null) {
                AppLog2.error5(TAG, "loginComplete response is null");
                return;
            }

            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                checkLocalTermsToOrder();
                return;
            }

            if (LoginResponse.ResultCode.NET_ERROR.getResultCode().equals(loginResponse.getResultCode())) {
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
                return;
            }

            AppLog2.error5(TAG, "loginComplete errorCode : " + loginResponse.getResultCode() + " errorMsg : " + loginResponse.getResultDesc());
        }

        public void checkLocalTermsToOrder() {
            AppLog2.info3(TAG, "checkLocalTermsToOrder, check local terms to order");
            // Without a terms service it returns before setting signPending, so the order is never
            // placed.
            ITermsService termsService = ComponentManager.getService(ITermsService.class);
            if (termsService == null) {
                AppLog2.error5(TAG, "terms service is null");
                return;
            }

            signPending = true;
            // The subscription is registered before the status check so that an event fired during
            // the check is caught.
            registerSignAction();
            termsService.checkLocalTermsSignStatus(this);
        }
    }

    /**
     * Registers the listener for login notifications on the main dispatch mode; as the instance is
     * a singleton, this happens once per process.
     */
    public AudioOrderHelper() {
        LoginNotifierManager.getInstance()
            .register(DispatchMode.MAIN, listener, new TagDispatchControl("AudioOrderHelper"));
    }

    public static AudioOrderHelper getInstance() {
        return AudioOrderHelper.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final AudioOrderHelper INSTANCE = new AudioOrderHelper();
    }

    public void cancel() {
        AppLog2.info3(TAG, "cancel");
        if (audioOrderTask != null) {
            audioOrderTask.cancel();
            audioOrderTask = null;
        }
    }

    public void doOrder(@NonNull OrderParams orderParams) {
        AppLog2.info3(TAG, "doOrder");

        // The previous task is cancelled even when the new parameters later fail validation.
        cancel();

        if (!AudioPlayerUtil.checkOrderParams(orderParams)) {
            AppLog2.error5(TAG, "doOrder checkOrderParams false");
            return;
        }

        audioOrderTask = new AudioOrderTask(orderParams);
        // When isKid is true nothing further happens and the task waits unused.
        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(orderParams.getBookInfo()), new OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean isKid) {
                AppLog2.info3(TAG, "check kid mod:" + isKid);
                if (!isKid) {
                    if (!LoginManager3.getInstance().checkAccountState()) {
                        // If the start-to-audio-activity flag is set, the flag is cleared and
                        // neither a login nor an order follows.
                        if (PlayerManager.getInstance().isStartToAudioActivity()) {
                            AppLog2.info3(TAG, "onCheckResult: isInitToAudioActivity");
                            PlayerManager.getInstance().setStartToAudioActivity(false);
                            return;
                        }
                        // The weakly held activity may already be gone; whatever the reference
                        // yields is passed to the login request as is.
                        Activity topActivity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
                        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(topActivity).setTag("AudioOrderHelper").build());
                        return;
                    }

                    // The flag is cleared before ordering so a later unlogged call goes to login.
                    PlayerManager.getInstance().setStartToAudioActivity(false);
                    audioOrderTask.doOrder();
                }
            }
        });
    }

    public AudioOrderListener getLoginListener() {
        return listener;
    }

    // Listens for the result of the terms signing
    private void registerSignAction() {
        eventSubscriber.addAction("terms_sign");
        eventSubscriber.register();
    }

    private void unregisterSignAction() {
        eventSubscriber.unregister();
    }
}
