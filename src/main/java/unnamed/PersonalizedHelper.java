/*
 * Keeps one process-wide record of whether the current account or visitor gets personalized
 * recommendations and personalized ads, and exposes it through public flags and getters.
 * checkPersonalizeStatus drives the flow: kid mode is checked first and stops the rest; then the
 * stored recommendation record is reconciled with the TMS server; then ad consent is requested
 * from the consent SDK, with a timeout that falls back to the local database and the servers. Each
 * step writes shared mutable fields (the three ad flags, recmEnabled, recmState, recmBean, adBean,
 * dspList). Ad paths signal completion by running the one-shot callback registered under their key
 * and posting an event.
 */
package unnamed;

import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.constant.ConsentStatus;
import com.huawei.hms.ads.consent.inter.Consent;
import com.huawei.hms.ads.consent.inter.ConsentUpdateListener;
import com.huawei.reader.common.personalize.db.PersonalizeBean;

import java.util.HashMap;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 确保当前用户拥有最新的授权数据,并依据其授权数据做相应的处理
 */
public class PersonalizedHelper {
    private static final String TAG = "ReaderCommon_PersonalizedHelper";

    public static final int CODE_10101 = 10101;
    public static final int CODE_10104 = 10104;

    public static final int CODE_10102 = 10102;

    public static final int CODE_10103 = 10103;

    /**
     * Used as the "agreed / on" value for ad status, recommendation state, update status and the
     * sync mark, so comparisons against it decide every personalized-versus-not branch.
     */
    public static final int CODE_ONE = 1;
    /**
     * How long a consent SDK request may run before ConsentUpdateTask gives up on it and falls
     * back to checkConsentStatus.
     */
    public static final int TIMEOUT_MS = 2000;
    /**
     * Delay applied only to the very first consent request recorded in shared preferences; later
     * requests start at once.
     */
    public static final int DELAY_MS = 500;
    /**
     * Second argument of setAdFlagsState. Personalized outcomes set it true, and kid mode or a
     * consent SDK failure clear it.
     */
    public boolean showAdView;
    /**
     * Third argument of setAdFlagsState; true only for an agreed ad status, or for China and
     * non-sensitive areas where no consent is asked.
     */
    public boolean showAdState;
    /**
     * First argument of setAdFlagsState; true whenever the ad status is missing or not agreed, so
     * the user can be asked.
     */
    public boolean showAdDialog;
    public boolean recmEnabled;
    /**
     * Starts at CODE_ONE. updateRecmMode compares against it to report whether a broadcast is
     * needed.
     */
    public int recmState = CODE_ONE;


    /**
     * Last recommendation record taken from the database or server. It is also the left side of
     * the isSourceFit comparison and the in-memory record that updatePersonalizedState merges
     * into.
     */
    public PersonalizeBean recmBean;
    /**
     * Last ad record, with the same roles as recmBean but for ad status and times.
     */
    public PersonalizeBean adBean;
    /**
     * Ad providers from the last successful consent update; null until then. checkDSPList compares
     * stored records against it, and createDSPList serializes it into new records.
     */
    public List<AdProvider> dspList;
    /**
     * Callbacks keyed by the caller's "from" string. invokeCallbacks runs a callback at most once
     * and then removes it, and registering a second callback under the same key replaces the
     * first.
     */
    public HashMap<String, Callback2> personalizeCallbacks = new HashMap<>();


    /**
     * All ad flags start false and recmState keeps its field default of CODE_ONE; only recmEnabled
     * is read from the custom config.
     */
    public PersonalizedHelper(){
        showAdState = false;
        showAdDialog = false;
        showAdView = false;
        recmEnabled=ReaderCustomConfig.getInstance().isEnableRecomdFlag();
    }


    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, which
     * happens on the first getInstance call, and class initialization is thread-safe.
     */
    public static class InstanceHolder {
        public static final PersonalizedHelper instance = new PersonalizedHelper();
        public static PersonalizedHelper getInstance18(){
            return InstanceHolder.instance;
        }
    }

    public static PersonalizedHelper getInstance(){
        return InstanceHolder.getInstance18();
    }

    /**
     * Clears both cached records so that the next isSourceFit and equalsPersonalized comparisons
     * start from null, and turns all ad flags off until the checks decide again.
     */
    public void reset(){
        Logger.i(TAG, "reset");
        adBean = null;
        recmBean = null;
        // 初始化时，广告弹窗关闭,个性化展示关闭
        setAdFlagsState(false, false, false);
        // Restores the config flag and state 1. A broadcast goes out only when recmState actually
        // moves; for example 0 to 1 returns true and notifies, while 1 to 1 returns false.
        if(updateRecmMode(ReaderCustomConfig.getInstance().isEnableRecomdFlag(), CODE_ONE)){
            notifyRecmdChanged();
        }
    }

    /**
     * Decides the recommendation state. A disabled config flag, or a logged-out user outside
     * China, forces state 0. Otherwise the stored record for the hwUid (or for "visitor") is
     * loaded and then reconciled with the server.
     */
    private void checkPersonalizedRecmd(){
        Logger.i(TAG, "checkPersonalizedRecmd");
        if (!ReaderCustomConfig.getInstance().isEnableRecomdFlag() || (!LoginManager3.getInstance().checkAccountState() && !CountryManager.getInstance().isChina())) {
            Logger.i(TAG, " checkPersonalizedRecmd:isEnableRecomdFlag:" + ReaderCustomConfig.getInstance().isEnableRecomdFlag());
            // Broadcast only on a real change, so repeated checks that keep state 0 stay silent.
            if (updateRecmMode(false, 0)) {
                notifyRecmdChanged();
            }
        } else {
            PersonalizeDbManager.getInstance().queryPersonalizeData(new PersonalizeCallback() {
                @Override
                public void onSuccess(PersonalizeBean beanModel) {
                    Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess");
                    // A stored record without a recommendation state is treated the same as no
                    // record, so queryRecmdFromService never unboxes a null state from it.
                    if (beanModel != null && beanModel.getAllowPersonalizedRecmdState() != null) {
                        Logger.i(TAG, "checkPersonalizedRecmd:queryPersonalizeData:bean not null");
                        recmBean = beanModel;
                        queryRecmdFromService(beanModel);
                    } else {
                        Logger.i(TAG, "checkPersonalizedRecmd:checkSQLPersonalizeStatus:onSuccess:PersonalizeBean is null");
                        queryRecmdFromService(null);
                    }
                }

                @Override
                public void onError(String err) {
                    Logger.e(TAG, "checkPersonalizedRecmd:checkSQLPersonalizeStatus:ErrorMsg:" + err);
                    // A database failure enables recommendations with state 1 but sends no
                    // broadcast, because the return value is ignored.
                    updateRecmMode(true, CODE_ONE);
                }
            }, LoginManager3.getInstance().checkAccountState()?LoginManager3.getInstance().getAccountInfo().getHwUid():"visitor");
        }
    }

    /**
     * 是否登录账号
     */
    private boolean checkLoginForRecmd(PersonalizeBean beanModel) {
        // Returns false for a logged-out user, which makes queryRecmdFromService stop before any
        // server call. In that case a local record, if present, is applied directly, enabled and
        // with its stored state; with no record nothing changes.
        boolean isLoggedIn = true;
        if (!LoginManager3.getInstance().checkAccountState()) {
            isLoggedIn = false;
            Logger.i(TAG, "isQueryRcmdFormService user is noLogin");
            if (beanModel != null) {
                recmBean = beanModel;
                if (updateRecmMode(true, beanModel.getAllowPersonalizedRecmdState())) {
                    notifyRecmdChanged();
                }
            }
        }
        return isLoggedIn;
    }

    /**
     * Returns true and finishes the whole check when kid mode is on. All ad flags are cleared,
     * recommendations drop to state 0, and the caller's callback runs so that waiters are not left
     * pending.
     */
    private boolean checkKidModeStatus(final String from) {
        // 1.check kid mode
        // 2.open kid mode forbid rec, ad, showAdDialog
        if (isKidMode()) {
            // isKidMode is evaluated again here, which repeats the computation and its write to
            // the request config.
            Logger.w(TAG, "checkPersonalizeStatus:isKidMode:" + isKidMode());

            setAdFlagsState(false, false, false);

            if (updateRecmMode(false, 0)) {
                notifyRecmdChanged();
            }
            invokeCallbacks(from);
            return true;
        }
        return false;
    }

    private void checkAdsConsent(final String key) {

        // China and non-sensitive areas skip the consent SDK entirely. Only showAdState is set,
        // and the callback completes synchronously.
        if (CountryManager.getInstance().isChina() || CountryManager.getInstance().isNonSensitiveArea()) {
            Logger.i(TAG, "country is not sensitive area or china.");
            setAdFlagsState(false, false, true);
            invokeCallbacks(key);
            return;
        }

        // 首次请求延迟发起
        if (SpUtils.getBoolean("content_sp", "user_is_first_request_consent", true)) {
            SpUtils.put("content_sp", "user_is_first_request_consent", false);
            ThreadPoolUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    requestConsentUpdate(key);
                }
            }, DELAY_MS);
            return;
        }

        requestConsentUpdate(key);
    }

    /**
     * 向 Consent SDK 请求更新个性化授权状态
     */
    private void requestConsentUpdate(final String key) {
        // A new ConsentUpdateTask starts its timeout in its constructor, so the timer is already
        // running when the request is sent. The same object acts as both the timeout runnable and
        // the SDK listener.
        Consent.getInstance(AppContext2.getContext())
                .requestConsentUpdate(new ConsentUpdateTask(key));
    }

    /**
     * Ordered checks: with the master switch off the answer is always false, even when a teen-mode
     * password is stored. After that, any single matching condition means kid mode.
     */
    private boolean computeKidMode() {
        // 1.check kid mode master switch
        if (!isKidModeMasterSwitchOpen()) {
            return false;
        }

        // 2.eink version with smart book product version 2
        if (AppSignatureChecker.isEinkVersion() && StringUtils4.isEqual(DeviceInfoUtils.getSmartBookProductVer(), "2")) {
            return true;
        }

        // 3.check account user type
        if (LoginManager3.getInstance().getUserType() == 1) {
            return true;
        }

        // 4.non-eink device in child mode with parent control switches open
        ParentControlHelper parentControlHelper = ParentControlHelper.getInstance();
        // Applies only to non-eink builds, and needs the system child mode plus both
        // parent-control switches; any one of them off skips this rule.
        if (!AppSignatureChecker.isEinkVersion() && isChildModeOn() && parentControlHelper.isParentControlContentSwitchOpen()
                && parentControlHelper.isParentControlReadSwitchOpen()) {
            return true;
        }

        // 5.teen mode password is set
        return StringUtils4.isNotEmpty(SpUtils.getString("user_sp", "teen_mode_password"));
    }

    private boolean isChildModeOn() {
        try {
            // Only the exact value 1 counts. A setting that does not exist throws
            // SettingNotFoundException, which is logged and treated as off.
            if (Settings.Secure.getInt(AppContext2.getContext().getContentResolver(), "childmode_status") == 1) {
                Logger.i(TAG, "checkChildUse:is child mode");
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.w(TAG, "checkChildUse:Setting not found");
        }
        return false;
    }

    public boolean isKidModeMasterSwitchOpen() {
        // 1.check kid mode master switch
        return ReaderCustomConfig.getInstance().getChildProtection();
    }


    public boolean isKidMode() {
        // Each call also writes 1 or 0 into the shared request config's account type, so every
        // caller refreshes that value as a side effect.
        int accountType = computeKidMode() ? 1 : 0;
        Logger.i(TAG, "isKidMode: " + (accountType != 0));
        HrRequestSdk.getCommonRequestConfig().setAccountType(accountType);
        return accountType != 0;
    }

    public boolean isNeedFilterBook() {
        // Filtering needs both kid mode and the child content filter in the config; either one off
        // returns false.
        return isKidMode() && ReaderCustomConfig.getInstance().getChildContentFilter();
    }

    public void checkPersonalizeStatus() {
        // Full check: reset first so nothing from an earlier account survives. The "" key means
        // only a callback registered under the empty string is run.
        reset();
        checkPersonalizeStatus("", false);
    }

    /**
     * isOnlyCache skips only the recommendation step; the kid-mode check and the ad check still
     * run. Kid mode returns early, so ads are not checked at all in that case.
     */
    public void checkPersonalizeStatus(String from, boolean isOnlyCache) {
        // 1.check kid mode
        if (checkKidModeStatus(from)) {
            Logger.i(TAG, "user is kid");
            return;
        }

        // 2 check personalized rec
        if (!isOnlyCache) {
            checkPersonalizedRecmd();
        }

        // 3 check ads status
        checkPersonalizeAdsStstus(from);
    }

    public void checkPersonalizeAdsStstus(String from) {
        Logger.i(TAG, "checkPersonalizeAdsStstus");

        // On eink builds the flags stay as they were and no callback is run for from, so a
        // callback registered under that key remains in the map.
        if (AppSignatureChecker.isEinkVersion()) {
            return;
        }
        checkAdsConsent(from);
    }

    /**
     * Writes recmEnabled, recmState and the config's recommend mode (as "0" or "1") every time,
     * but reports only whether recmState changed, and leaves it to the caller to broadcast.
     */
    private boolean updateRecmMode(final boolean ls, final int recmedType) {
        boolean stateChnaged = false;
        if (recmState != recmedType) {
            stateChnaged = true;
        }
        recmEnabled = ls;
        recmState = recmedType;
        ConfigManager.getInstance().getCustomConfig().setRecommendMode(String.valueOf(recmedType));
        return stateChnaged;
    }

    private void invokeCallbacks(String from) {
        // containsKey is checked rather than get, so a key mapped to null is still removed.
        if (personalizeCallbacks.containsKey(from)) {
            Callback2 callBack = personalizeCallbacks.get(from);
            if (callBack != null) {
                callBack.callback();
            }
            personalizeCallbacks.remove(from);
        }

        // 通知个性化状态请求已完成
        EventMessage eventBusEvent = new EventMessage("action_request_personalize_status_success");
        DefaultHolder.getInstance().getPublisher().post(eventBusEvent);
    }

    private void setNonPersonalizedConsent() {
        Consent.getInstance(AppContext2.getContext())
                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
    }

    private void setPersonalizedConsent() {
        Consent.getInstance(AppContext2.getContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    /**
     * Only logged-in users reach the server query; visitors are handled entirely by
     * checkLoginForRecmd from the local record.
     */
    private void queryRecmdFromService(final PersonalizeBean beanModel) {
        // 1.check login status
        Logger.i(TAG, "queryRcmdFromService");
        if (!checkLoginForRecmd(beanModel)) {
            Logger.w(TAG, "queryRcmdFromService must login");
            return;
        }

        // 2.query from tms server
        PersonalizeRequestUtil.queryFromTMSServer(new PersonalizeCallback() {
            @Override
            public void onSuccess(PersonalizeBean serverBean) {
                Logger.i(TAG, "queryFromTMSServer onSuccess");

                if (serverBean != null) {
                    // case 1, local is equals is server, local fit
                    // case 2, local time > server time, local fit
                    // case 3, local time < server time, don't fit
                    boolean sourceFit = PersonalizeConvertUtil.isSourceFit(recmBean, serverBean);
                    Logger.i(TAG, "queryFromTMSServer onSuccess isSourceFit = " + sourceFit);
                    // Local data is kept in play only when it exists and comes from the same
                    // source as the server's record; otherwise the server record wins outright.
                    if (beanModel != null && sourceFit) {
                        // 尝试取本地不为空的，没有则取服务器的
                        long localTime = FloatUtils.parseLong(beanModel.getRecmTime(), 0);
                        long serverTime = FloatUtils.parseLong(serverBean.getRecmTime(), 0);
                        recmBean = beanModel;
                        Logger.i(TAG, "queryFromTMSServer localTime = " + localTime + ", serverTime = " + serverTime + ", localState = " + recmBean.getAllowPersonalizedRecmdState() + ", serverState = " + serverBean.getAllowPersonalizedRecmdState());

                        // Local is newer: the local record is pushed to the server and nothing is
                        // written locally.
                        if (localTime > serverTime) {
                            PersonalizeRequestUtil.updateToTMSService(recmBean, operationCallback, true);
                        } else if (localTime < serverTime) {
                            recmBean.setRecmUpdateStatus(CODE_ONE);
                            if (!recmBean.getAllowPersonalizedRecmdState().equals(serverBean.getAllowPersonalizedRecmdState())) {
                                recmBean.setAllowPersonalizedRecmdState(serverBean.getAllowPersonalizedRecmdState());
                                updateRecmMode(true, recmBean.getAllowPersonalizedRecmdState());
                                notifyRecmdChanged();
                            } else {
                                recmBean.setRecmTime(serverBean.getRecmTime());
                            }
                            PersonalizeDbManager.getInstance().update(recmBean, operationCallback);
                        }

                    } else {
                        // 不同源，则直接保存服务
                        recmBean = serverBean;
                        recmBean.setRecmUpdateStatus(CODE_ONE);
                        Logger.i(TAG, "queryFromTMSServer serverState = " + serverBean.getAllowPersonalizedRecmdState() + ", serverTime = " + serverBean.getRecmTime());
                        PersonalizeDbManager.getInstance()
                                .update(recmBean, operationCallback);
                        updateRecmMode(true, recmBean.getAllowPersonalizedRecmdState());
                        notifyRecmdChanged();
                    }
                    // Re-applies the state from whichever record won, so a newer local record also
                    // becomes current. The return value is ignored here, so this line never
                    // broadcasts; for example, a newer local state of 0 sets recmState to 0
                    // silently.
                    updateRecmMode(true, recmBean.getAllowPersonalizedRecmdState());
                } else {
                    // 本地有数据 服务器没有传入则使用本地
                    if (beanModel != null) {
                        Logger.i(TAG, "queryFromTMSServer localBean != null");
                        recmBean = beanModel;
                        updateRecmMode(true, recmBean.getAllowPersonalizedRecmdState());
                        PersonalizeRequestUtil.updateToTMSService(recmBean, operationCallback, true);
                    } else {
                        Logger.i(TAG, "localBean == null and serverBean == null");
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.e(TAG, "queryRcmdFromService:Error:ErrorMsg is:" + error);
                // On a server error, the local state is used when it exists, and otherwise 1.
                // Neither case broadcasts.
                updateRecmMode(true, ((beanModel != null) && (beanModel.getAllowPersonalizedRecmdState() != null)) ? beanModel.getAllowPersonalizedRecmdState() : CODE_ONE);
            }
        }, false);
    }

    /**
     * Reads the stored ad record for the hwUid when isLogin is true, or for "visitor" otherwise.
     * checkSync turns the read into a one-time copy of that record to the logged-in account
     * instead of simply applying it.
     */
    private void checkSqlPersonalizeStatus(String from, boolean isLogin, boolean checkSync) {
        Logger.i(TAG, "checkSQLPersonalizeStatus:key:" + from + ";isUser:" + isLogin);
        PersonalizeDbManager.getInstance().queryPersonalizeData(new PersonalizeCallback() {
            @Override
            public void onSuccess(PersonalizeBean beanModel) {

                Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess, isUser_" + isLogin + ":fromUserSync_" + checkSync);
                // A record counts only when it has an ad status; a record holding only
                // recommendation fields is treated as absent.
                if (beanModel != null && beanModel.getStatus() != null) {
                    if (checkSync) {
                        Logger.w(TAG, "checkSQLPersonalizeStatus:onSuccess:check sync");
                        // A copy is made only when the record has not been synced yet and its
                        // stored providers still match dspList. The copy gets the logged-in user's
                        // hashed id, is saved and pushed to both servers, and the original is
                        // marked synced so that it is never copied again.
                        if (beanModel.getSync() != CODE_ONE && PersonalizeConvertUtil.checkDSPList(beanModel.getDspList(), dspList)) {
                            Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess:tourist");
                            PersonalizeBean beanModel1 = PersonalizeConvertUtil.newCopy(beanModel);
                            // Needs a logged-in account, since getAccountInfo is read here. The
                            // sync path is reached only from handleNoData when the user is logged
                            // in.
                            beanModel1.setUserId(CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid()));
                            PersonalizeDbManager.getInstance().update(beanModel1, operationCallback);
                            updateToReaderService(beanModel1);
                            PersonalizeRequestUtil.updateToTMSService(beanModel1, operationCallback, false);
                            beanModel.setSync(CODE_ONE);
                            PersonalizeDbManager.getInstance().update(beanModel, operationCallback);
                            updateAdStatus(beanModel1);
                        } else {
                            Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess:unTourist");
                            setAdFlagsState(true, true, false);
                        }
                    } else {
                        Logger.w(TAG, "checkSQLPersonalizeStatus:onSuccess:not from user sync");
                        updateAdStatus(beanModel);
                    }
                    invokeCallbacks(from);
                } else {
                    Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess:PersonalizeBean is null");
                    // Without a record, a plain check asks the reader server, and that request
                    // runs the callback itself. The sync path has nothing to copy, so it asks the
                    // user through the dialog.
                    if (!checkSync) {
                        Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess:queryADFromServer");
                        queryAdFromServer(from, isLogin);
                    } else {
                        Logger.i(TAG, "checkSQLPersonalizeStatus:onSuccess:not data");
                        setAdFlagsState(true, true, false);
                        invokeCallbacks(from);
                    }
                }
            }

            @Override
            public void onError(String err) {
                Logger.e(TAG, "checkSQLPersonalizeStatus:ErrorMsg: " + err);
                // A database error shows ads without the dialog, and sets the SDK consent to
                // non-personalized.
                setAdFlagsState(false, true, false);

                setNonPersonalizedConsent();
                invokeCallbacks(from);
            }
        }, isLogin ?  LoginManager3.getInstance().getAccountInfo().getHwUid():"visitor");
    }

    /**
     * Carries recmState as the event extra and writes the same value to the config again, so
     * listeners and the config agree.
     */
    private void notifyRecmdChanged() {
        // 广播
        final EventMessage eventBusEvent = new EventMessage("action_personalized_recmd");
        eventBusEvent.putExtra("extra_is_recmd", recmState);
        DefaultHolder.getInstance().getPublisher().post(eventBusEvent);
        ConfigManager.getInstance().getCustomConfig().setRecommendMode(String.valueOf(recmState));
    }

    private void updateAdStatus(PersonalizeBean serverBean) {
        adBean = serverBean;
        // Personalized only when the status is exactly 1 and the stored providers match dspList
        // per checkDSPList; a missing status or a changed provider list falls back to asking the
        // user.
        if (adBean.getStatus() != null && adBean.getStatus() == CODE_ONE && PersonalizeConvertUtil.checkDSPList(adBean.getDspList(), dspList)) {
            setAdFlagsState(false, true, true);
            setPersonalizedConsent();
        } else {
            setAdFlagsState(true, true, false);
            setNonPersonalizedConsent();
        }
    }

    public void checkPPSShowPersonalized(@NonNull final PpsCallback callback) {
        // In China and non-sensitive areas the answer is true, given synchronously on the caller's
        // thread; elsewhere it comes later from the database lookup.
        if (CountryManager.getInstance().isChina() || CountryManager.getInstance().isNonSensitiveArea()) {
            callback.callback(true);
            return;
        }
        PersonalizeCallback databaseCallback = new PpsCallbackAdapter(callback);

        PersonalizeDbManager.getInstance().queryPersonalizeData(
                databaseCallback,
                LoginManager3.getInstance().checkAccountState() ?
                        LoginManager3.getInstance().getAccountInfo().getHwUid() : "visitor");
    }

    /**
     * Like updateAdStatus, but the record is first saved to the database and the SDK consent is
     * set before the flags.
     */
    private void updateAdToLocal(PersonalizeBean serverBean) {
        adBean = serverBean;
        // check in db
        PersonalizeDbManager.getInstance().update(adBean, operationCallback);

        if (adBean.getStatus() != null && adBean.getStatus() == CODE_ONE && PersonalizeConvertUtil.checkDSPList(adBean.getDspList(), dspList)) {
            Logger.i(TAG, "updateADToLocal:personalized is agree");
            setPersonalizedConsent();
            setAdFlagsState(false, true, true);
        } else {
            Logger.i(TAG, "updateADToLocal:personalized is refuse");
            setNonPersonalizedConsent();
            setAdFlagsState(true, true, false);
        }
    }

    private void checkConsentStatus(final String from) {
        // Logged-out users go to the local-record path with checkSync false. If they have no
        // record there, that path falls through to the reader server.
        final boolean isLogin = LoginManager3.getInstance().checkAccountState();
        // 非登录状态
        if (!isLogin) {
            Logger.i(TAG, "checkServiceConsentStatus isUser " + isLogin);
            checkSqlPersonalizeStatus(from, false, false);
            return;
        }
        PersonalizeCallback databaseCallback = new PersonalizeCallback() {
            @Override
            public void onSuccess(PersonalizeBean beanModel) {
                Logger.i(TAG, "checkServiceConsentStatus:onSuccess");
                // A record without an ad status is passed on as null, so the server's answer wins
                // in queryAdsFromService.
                if (beanModel != null && beanModel.getStatus() != null) {
                    Logger.i(TAG, "checkServiceConsentStatus:queryPersonalizeData:bean not null");
                    adBean = beanModel;
                    queryAdsFromService(beanModel, from, isLogin);
                } else {
                    Logger.i(TAG, "checkServiceConsentStatus:checkSQLPersonalizeStatus:onSuccess:PersonalizeBean is null");
                    queryAdsFromService(null, from, isLogin);
                }
            }

            @Override
            public void onError(String err) {
                Logger.e(TAG, "checkServiceConsentStatus:checkSQLPersonalizeStatus:ErrorMsg:" + err);
                // A database error sets the ask-user flags; no callback is run on this path.
                setAdFlagsState(true, true, false);
            }
        };
        PersonalizeDbManager.getInstance().queryPersonalizeData(databaseCallback, LoginManager3.getInstance().getAccountInfo().getHwUid());
    }

    /**
     * Reconciles the local ad record with the TMS server in the same way queryRecmdFromService
     * does for recommendations, but compares getTime rather than getRecmTime and finishes by
     * setting flags and consent.
     */
    private void queryAdsFromService(final PersonalizeBean beanModel, String from, boolean isLogin) {
        Logger.i(TAG, "queryAdsFromService");

        // 1.query from tms server
        PersonalizeRequestUtil.queryFromTMSServer(new PersonalizeCallback() {
            @Override
            public void onSuccess(PersonalizeBean serverBean) {
                Logger.i(TAG, "queryAdsFromService onSuccess");

                if (serverBean != null) {
                    // case 1, local time > server time, local fit
                    // case 2, local time < server time, don't fit
                    boolean sourceFit = PersonalizeConvertUtil.isSourceFit(adBean, serverBean);
                    Logger.i(TAG, "queryAdsFromService onSuccess isSourceFit = " + sourceFit);
                    if (beanModel != null && sourceFit) {
                        // 尝试取本地不为空的，没有则取服务器的
                        long localTime = FloatUtils.parseLong(beanModel.getTime(), 0);
                        long serverTime = FloatUtils.parseLong(serverBean.getTime(), 0);
                        adBean = beanModel;
                        Logger.i(TAG, "queryAdsFromService localTime = " + localTime + ", serverTime = " + serverTime + ", localState = " + adBean.getStatus() + ", serverState = " + serverBean.getStatus());

                        if (localTime > serverTime) {
                            PersonalizeRequestUtil.updateToTMSService(adBean, operationCallback, false);
                        } else if (localTime < serverTime) {
                            adBean.setUpdateStatus(CODE_ONE);
                            if (serverBean.getStatus() != null) {
                                adBean.setStatus(serverBean.getStatus());
                            }
                            adBean.setTime(serverBean.getTime());
                            PersonalizeDbManager.getInstance()
                                    .update(adBean, operationCallback);
                        } else {
                            Logger.i(TAG, "queryAdsFromService local time equals serviec time.");
                        }
                    } else {
                        // 不同源，则直接保存服务
                        adBean = serverBean;
                        adBean.setUpdateStatus(CODE_ONE);
                        Logger.i(TAG, "queryAdsFromService serverState = " + serverBean.getAllowPersonalizedState() + ", serverTime = " + serverBean.getRecmTime());

                        PersonalizeDbManager.getInstance()
                                .update(adBean, operationCallback);
                    }

                    // Only status 1 gives personalized; unlike updateAdStatus, the provider list
                    // is not compared here.
                    if (adBean.getStatus() != null && adBean.getStatus() == CODE_ONE) {
                        setPersonalizedConsent();
                        setAdFlagsState(false, true, true);
                    } else {
                        setNonPersonalizedConsent();
                        setAdFlagsState(true, true, false);
                    }
                    invokeCallbacks(from);
                } else {
                    // 本地有数据 服务器没有传入则使用本地
                    if (beanModel != null) {
                        Logger.i(TAG, "queryAdsFromService localBean != null");
                        adBean = beanModel;

                        if (adBean.getStatus() != null && adBean.getStatus() == CODE_ONE) {
                            setPersonalizedConsent();
                            setAdFlagsState(false, true, true);
                        } else {
                            setNonPersonalizedConsent();
                            setAdFlagsState(true, true, false);
                        }

                        PersonalizeRequestUtil.updateToTMSService(adBean, operationCallback, false);
                        invokeCallbacks(from);
                    } else {
                        Logger.i(TAG, "queryAdsFromService localBean and serverBean is empty!");
                        // No record anywhere: handleNoData looks for a visitor record to copy to
                        // the account.
                        handleNoData(from, isLogin);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.e(TAG, "queryAdsFromService:Error:ErrorMsg is:" + error);

                // With a local agreed status, the personalized flags are set but no callback is
                // run. Any other case asks the user and completes the callback.
                if (beanModel != null && beanModel.getStatus() != null && beanModel.getStatus() == CODE_ONE) {
                    setAdFlagsState(false, true, true);
                } else {
                    setAdFlagsState(true, true, false);
                    invokeCallbacks(from);
                }
            }
        }, true);
    }
    private void handleNoData(String from, boolean isLogin) {
        Logger.i(TAG, "handleNoData");
        if (isLogin) {
            // isLogin is passed as false on purpose, so the "visitor" record is read; checkSync
            // true then copies it to the logged-in account.
            checkSqlPersonalizeStatus(from, false, true);
        } else {
            setAdFlagsState(true, true, false);
        }
    }

    private void queryAdFromServer(String from, boolean isLogin) {
        Logger.i(TAG, "queryADFromServer");
        // requestReaderServer runs the callback on success. On error it only sets the ask-user
        // flags.
        requestReaderServer(from, isLogin);
    }

    private void requestReaderServer(String from, boolean isLogin) {
        PersonalizeCallback callback = new PersonalizeCallback() {
            @Override
            public void onSuccess(PersonalizeBean beanModel) {
                Logger.i(TAG, "requestReaderServer is success");

                if (beanModel != null) {
                    // A returned record is saved locally and applied with the provider-list check;
                    // an empty answer asks the user. Both cases complete the callback.
                    updateAdToLocal(beanModel);
                } else {
                    setAdFlagsState(true, true, false);
                }
                invokeCallbacks(from);
            }

            @Override
            public void onError(final String err) {
                Logger.e(TAG, "requestReaderServer:Error:key{" + from + "}; ErrorMsg is:" + err);
                setAdFlagsState(true, true, false);
            }
        };
        PersonalizeRequestUtil.queryADFromReaderServer(callback);
    }

    /**
     * Argument order is dialog, view, state. The class uses (false,true,true) for agreed,
     * (true,true,false) for undecided or refused, (false,false,true) where no consent is asked,
     * and (false,false,false) for kid mode or an SDK failure.
     */
    private void setAdFlagsState(boolean isShowDialog, boolean isTargetAd, boolean isShowState) {
        showAdDialog = isShowDialog;
        showAdView = isTargetAd;
        showAdState = isShowState;
    }

    /**
     * 同步数据库中未同步的数据
     */
    public void checkUnSyncToServer() {

        // Re-sends every unsynced record for the current hashed user id to both servers. It does
        // not mark them synced here, so the same records are sent again on the next call.
        DatabaseCallback2 dataBaseResult = new DatabaseCallback2() {

            @Override
            public void onDatabaseSuccess(OperationData result) {
                List<PersonalizeBean> allList = null;
                // Any result that is not a List is ignored, and the unchecked cast assumes the
                // list holds PersonalizeBean items.
                if (result != null && result.getData() instanceof List) {
                    Logger.i(TAG, "databaseResult data is success");
                    List<PersonalizeBean> optResult = (List<PersonalizeBean>) result.getData();
                    allList = optResult;
                }
                if (CollectionUtils.isNotEmpty(allList)) {
                    Logger.i(TAG, "checkUnSyncToServer:onDatabaseSuccess: allList is not empty");
                    for (PersonalizeBean beanModel : allList) {
                        // Records without an ad status, such as those holding only recommendation
                        // fields, are skipped.
                        if (beanModel.getStatus() != null) {
                            updateToReaderService(beanModel);
                            PersonalizeRequestUtil.updateToTMSService(beanModel, operationCallback, false);
                        }
                    }
                }
            }

            @Override
            public void onDatabaseFailure(final String errorMsg) {
                Logger.e(TAG, "ErrorMsg is " + errorMsg);
            }
        };
        PersonalizeDbManager.getInstance().queryUnSyncPersonalizeData(dataBaseResult, getHashedUserId());
    }

    private void updateToReaderService(PersonalizeBean serverBean) {
        PersonalizeRequestUtil.updateToReaderService(serverBean, operationCallback);
    }

    public void agreePersonalized(final PersonalizeBean personalizeBean,
                                  final OperationListener operationListener) {
        // The save runs asynchronously, while consent and flags change immediately without waiting
        // for it; the listener reports only the save result.
        updatePersonalizedState(personalizeBean, operationListener, false);
        setPersonalizedConsent();
        setAdFlagsState(false, true, true);
    }

    public void agreePersonalized(final int from, final OperationListener operationListener) {
        Logger.i(TAG, "agreePersonalized:from is " + from);
        // Builds a full agreed ad record: status 1, the hashed user id and device id, the synced
        // UTC time, the country and the serialized dspList. dspList is null until a consent update
        // has succeeded.
        final Integer AgreeStatusCode = CODE_ONE;
        final String sha256UserStr = getHashedUserId();
        final String sha256IMEI =
                CryptoUtils.sha256Encrypt(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        final String country = PersonalizeConvertUtil.getUserCountryCode();
        final Integer gdprScope = 0;
        final Integer isSuccess = 0;
        final Integer isRecom = 1;
        final String timeStr = TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();

        String dsp = PersonalizeConvertUtil.createDSPList(dspList);
        PersonalizeBean beanModel = new PersonalizeBean(sha256UserStr, sha256IMEI, AgreeStatusCode,
                timeStr, country, gdprScope, isSuccess, isRecom, AgreeStatusCode,
                LocaleUtils.getI18N(), dsp, from, null, null);
        agreePersonalized(beanModel, operationListener);
    }

    public void skipPersonalized(final PersonalizeBean personalizeBean,
                                 final OperationListener operationListener) {
        updatePersonalizedState(personalizeBean, operationListener, false);
        setNonPersonalizedConsent();
        setAdFlagsState(true, true, false);
    }

    /**
     * Mirrors the agree path, but AgreeStatusCode and isRecom are 0, while appAllowedState is
     * still 1.
     */
    public void skipPersonalized(final int from, final OperationListener operationListener) {
        Logger.i(TAG, "skipPersonalized:from is " + from);
        final Integer AgreeStatusCode = 0;
        final String sha256UserStr = getHashedUserId();
        final String sha256IMEI =
                CryptoUtils.sha256Encrypt(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        final String country = PersonalizeConvertUtil.getUserCountryCode();
        final Integer gdprScope = 0;
        final Integer isSuccess = 0;
        final Integer isRecom = 0;
        final String timeStr = TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
        final int appAllowedState = 1;

        String dsp = PersonalizeConvertUtil.createDSPList(dspList);
        PersonalizeBean beanModel = new PersonalizeBean(sha256UserStr, sha256IMEI, AgreeStatusCode,
                timeStr, country, gdprScope, isSuccess, isRecom, appAllowedState,
                LocaleUtils.getI18N(), dsp, from, null, null);
        skipPersonalized(beanModel, operationListener);
    }

    public void skipPersonRecommend() {
        Logger.i(TAG, "skipPersonRecommend");
        // recmState is set directly rather than through updateRecmMode, so recmEnabled and the
        // change check are bypassed and the broadcast in saveDefaultRecmd is unconditional.
        recmState = 0;
        saveDefaultRecmd();
    }

    public void agreePersonRecommend() {
        Logger.i(TAG, "agreePersonRecommend");
        recmState = CODE_ONE;
        saveDefaultRecmd();
    }


    private void saveDefaultRecmd() {
        // Only the identity, country, language and recommendation fields are filled in, and the
        // record is compared against recmBean because isRecmTask is true.
        PersonalizeBean beanModel = new PersonalizeBean();
        beanModel.setUserId(getHashedUserId());
        beanModel.setPhoneNumber(
                CryptoUtils.sha256Encrypt(HrRequestSdk.getCommonRequestConfig().getDeviceId()));
        beanModel.setRecmTime(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
        beanModel.setCounty(PersonalizeConvertUtil.getUserCountryCode());
        beanModel.setLanguage(LocaleUtils.getI18N());
        beanModel.setAllowPersonalizedRecmdState(recmState);

        updatePersonalizedState(beanModel, null, true);
        notifyRecmdChanged();
    }

    private String getHashedUserId() {
        // Every visitor shares the same hashed "visitor" key, so visitor records are not per
        // device in this lookup.
        return CryptoUtils.sha256Encrypt(LoginManager3.getInstance().checkAccountState()?LoginManager3.getInstance().getAccountInfo().getHwUid():"visitor");
    }

    // 更新状态方法
    private void updatePersonalizedState(final PersonalizeBean beanModel,
                                         final OperationListener operationListener, boolean isRecmTask) {
        Logger.i(TAG, "updatePersonalizedState: is recmd " + isRecmTask);
        // 校验参数的合法性
        if (beanModel == null) {
            Logger.w(TAG, "updatePersonalizedState: personalizeBean is null");
            return;
        }

        // Picks the cached recommendation record or the cached ad record to compare with the new
        // one.
        PersonalizeBean personalizeBean = isRecmTask?recmBean:adBean;

        // When the new record matches the cached one, the cached record is updated and saved in
        // place. Otherwise the database is queried by user id, hashed device id and country.
        if (PersonalizeConvertUtil.equalsPersonalized(personalizeBean, beanModel)) {
            Logger.i(TAG, "updatePersonalizedState:equalsPersonalized is true ");
            PersonalizeConvertUtil.updatePersonalizeBean(personalizeBean, beanModel, isRecmTask);
            // check in db
            PersonalizeDbManager.getInstance().update(personalizeBean, new AdOperationCallback(operationListener));
            // Recommendation records go only to the TMS service, and only for a logged-in user; ad
            // records always go to both the TMS service and the reader service.
            if (isRecmTask) {
                // 登录后才可以调用个性化推荐
                if (LoginManager3.getInstance().checkAccountState()) {
                    // check in server
                    PersonalizeRequestUtil.updateToTMSService(recmBean, operationCallback, isRecmTask);
                }
            } else {
                // check in server
                PersonalizeRequestUtil.updateToTMSService(adBean, operationCallback, isRecmTask);
                // save reader server
                updateToReaderService(adBean);
            }
        } else {
            // query db to check person's data
            PersonalizeCallback callback = new PersonalizeCallback() {
                @Override
                public void onSuccess(PersonalizeBean model) {
                    Logger.i(TAG, "updatePersonalizedState:onSuccess");
                    PersonalizeBean updateBean ;
                    // An existing row is merged with the new values; with none, the new record is
                    // saved as it is. Neither branch updates recmBean or adBean.
                    if (model != null) {
                        Logger.i(TAG, "updatePersonalizedState:onSuccess:bean not is null");
                        // user update
                        PersonalizeConvertUtil.updatePersonalizeBean(model, beanModel, isRecmTask);
                        updateBean = model;
                        // The listener hears only about this database write; server pushes use the
                        // shared operationCallback, whose results are only logged.
                        PersonalizeDbManager.getInstance().update(updateBean, new AdOperationCallback(operationListener));
                    } else {
                        Logger.i(TAG, "updatePersonalizedState:onSuccess:bean is null");
                        // new user
                        updateBean = beanModel;
                        PersonalizeDbManager.getInstance().update(updateBean, new AdOperationCallback(operationListener));
                    }

                    if (isRecmTask) {
                        // 登录后可以调用个性化推荐接口
                        if (LoginManager3.getInstance().checkAccountState()){
                            PersonalizeRequestUtil.updateToTMSService(updateBean, operationCallback, isRecmTask);
                        }
                    } else {
                        // check in server
                        PersonalizeRequestUtil.updateToTMSService(updateBean, operationCallback, isRecmTask);
                        // save reader server
                        updateToReaderService(updateBean);
                    }
                }

                @Override
                public void onError(String message) {
                    Logger.e(TAG, "updatePersonalizedState:onError:ErrorMsg:" + message);
                    // A failed query reports the error to the listener, and nothing is saved or
                    // sent.
                    if (operationListener != null) {
                        operationListener.onError();
                    }
                }
            };
            PersonalizeDbManager.getInstance().queryPersonalizeData(callback, beanModel.getUserId(), beanModel.getPhoneNumber(), beanModel.getCounty());
        }
    }
    // setter and getter
    public boolean isNeedShowPersonalizeRecView() {
        return recmEnabled;
    }

    public int getPersonalizedRecState() {
        return recmState;
    }

    public boolean isNeedShowPersonalizeAdDialog() {
        return showAdDialog;
    }

    public boolean isNeedShowPersonalizeAdView() {
        return showAdView;
    }

    public boolean isShowPersonalizeAdState() {
        return showAdState;
    }

    public void setPersonalizeCallback(String from, Callback2 callBack) {
        // Replaces any callback already registered under the same key. The callback runs on the
        // next invokeCallbacks for that key.
        personalizeCallbacks.put(from, callBack);
    }

    /**
     * 是否为大陆且非儿童模式
     */
    public boolean isChinaNonKidMod() {
        // isKidMode is called each time, so this check also refreshes the request config's account
        // type.
        return CountryManager.getInstance().isChina() && !isKidMode();
    }

    public boolean isAdsDomesticMaster() {
        // Outside mainland non-kid use the answer is always true and the preference is not read;
        // inside, an unset preference defaults to true.
        return isChinaNonKidMod() ? SpUtils.getBoolean("user_sp", "sp_key_personalized_ads_master", true) : true;
    }

    /**
     * 获取华为广告服务开关状态
     */
    public boolean isAdsDomesticHuawei() {
        return isChinaNonKidMod() ? SpUtils.getBoolean("user_sp", "sp_key_personalized_ads_huawei", true):true;
    }

    /**
     * 获取第三方广告服务开关状态
     */
    public boolean isAdsDomesticThirdParty() {
        return isChinaNonKidMod() ? SpUtils.getBoolean("user_sp", "sp_key_personalized_ads_third_party", true):true;
    }

    /**
     * 设置总开关是否打开
     */
    public void setAdsDomesticMaster(boolean isOn) {
        Logger.i(TAG, "setAdsDomesticHuawei Executing!");
        // Writes only in mainland non-kid mode; elsewhere the value is dropped without an error.
        if(isChinaNonKidMod()) {
            SpUtils.put("user_sp", "sp_key_personalized_ads_master", isOn);
        }
    }

    /**
     * 对华为广告开关打开or关闭
     */
    public void setAdsDomesticHuawei(boolean isOn) {
        Logger.i(TAG, "setAdsDomesticHuawei Executing!");
        if(isChinaNonKidMod()) {
            SpUtils.put("user_sp", "sp_key_personalized_ads_huawei", isOn);
        }
    }

    /**
     * 对第三方广告开关打开or关闭
     */
    public void setAdsDomesticThirdParty(boolean isOn) {
        Logger.i(TAG, "setAdsDomesticThirdParty Executing!");
        if(isChinaNonKidMod()) {
            SpUtils.put("user_sp", "sp_key_personalized_ads_third_party", isOn);
        }
    }

    /**
     * Shared callback with no listener, used for background saves and pushes whose results are
     * only logged.
     */
    public AdOperationCallback operationCallback =
            new AdOperationCallback(null);

    /**
     * Adapts database and server results to OperationListener. The bean and the error message are
     * dropped, and a null listener makes both calls log-only.
     */
    public static class AdOperationCallback implements PersonalizeCallback {
        /** 回调接口  */
        public final OperationListener listener;

        /**
         * @param listener 操作处理接口
         */
        public AdOperationCallback(OperationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(PersonalizeBean beanModel) {
            Logger.i(TAG, "AdPersonalizeOperationCallback:onSuccess");
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onError(final String message) {
            Logger.e(TAG, "AdPersonalizeOperationCallback:onError" + message);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Turns a stored record into a yes or no answer. It is true only when a record exists with
     * status 1 and an allowed-personalized state of 1; an empty record or a database error gives
     * false.
     */
    public static class PpsCallbackAdapter implements PersonalizeCallback {
        @NonNull
        public final PpsCallback callback;

        public PpsCallbackAdapter(@NonNull PpsCallback callback){
            this.callback = callback;
        }

        @Override
        public void onSuccess(PersonalizeBean personalizeBeanModel) {
            Logger.i(TAG, "PPSGetPersonalizeCallback:onSuccess");
            if (personalizeBeanModel != null && personalizeBeanModel.getStatus() != null
                    && personalizeBeanModel.getStatus() == CODE_ONE
                    && personalizeBeanModel.getAllowPersonalizedState() == CODE_ONE) {
                Logger.i(TAG, "PPSGetPersonalizeCallback:onSuccess：status is agree");
                callback.callback(true);
            } else {
                callback.callback(false);
            }
        }
        @Override
        public void onError(String err) {
            Logger.e(TAG, "PPSGetPersonalizeCallback:ErrorMsg: " + err);
            callback.callback(false);
        }
    }

    /**
     * 用于个性化的更新回调
     */
    public interface OperationListener {
        /**
         * 操作失败
         */
        void onError();

        /**
         * 操作成功
         */
        void onSuccess();
    }

    public interface Callback2 {
        void callback();
    }

    public interface PpsCallback {
        void callback(boolean status);
    }

    public interface AdsStateCallback {
        void callback(boolean isMasterOn, boolean isHuaweiOn, boolean isThirdpartyOn);
    }

    /**
     * A null callback is logged and dropped. In mainland non-kid mode all three values come
     * synchronously from preferences. Elsewhere the first value comes from the stored consent
     * record, and the other two getters are called again when the answer arrives.
     */
    public void checkAdsPersonalized(final AdsStateCallback clb) {
        if (clb == null) {
            Logger.e(TAG, "checkAdsPersonalized params is empty!");
        } else if (isChinaNonKidMod()) {
            clb.callback(isAdsDomesticMaster(), isAdsDomesticHuawei(), isAdsDomesticThirdParty());
        } else {
            checkPPSShowPersonalized(new PpsCallback() {
                @Override
                public void callback(boolean status) {
                    clb.callback(status, isAdsDomesticHuawei(), isAdsDomesticThirdParty());
                }
            });
        }
    }

    /**
     * Races the consent SDK against a TIMEOUT_MS timer. Whichever finishes first wins: the timeout
     * marks the task cancelled so a late SDK answer is ignored, and an SDK answer cancels the
     * pending timer.
     */
    public class ConsentUpdateTask implements Runnable, ConsentUpdateListener {
        public final String key;
        public volatile boolean cancelled;
        public CancelableTask consentTask;

        public ConsentUpdateTask(String from) {
            this.key = from;
            // 超时后改为检查本地及服务端的授权状态
            consentTask = ThreadPoolUtil.postToMainDelayed(this, TIMEOUT_MS);
        }

        @Override
        public void run() {
            Logger.i(TAG, "requestConsentUpdate run timeout");
            // Set before falling back, so onSuccess and onFail return early if the SDK answers
            // afterwards.
            cancelled = true;
            consentTask.cancel();
            consentTask = null;
            checkConsentStatus(key);
        }

        @Override
        public void onFail(String err) {
            Logger.w(TAG, "requestConsentUpdate:onFail, ErrorMsg is:" + err);
            if (cancelled) {
                return;
            }
            consentTask.cancel();
            consentTask = null;

            // An SDK failure turns all ad flags off and completes the callback, without falling
            // back to the database or the servers.
            setAdFlagsState(false, false, false);
            invokeCallbacks(key);
        }

        @Override
        public void onSuccess(ConsentStatus arg0, boolean arg1, List<AdProvider> list) {
            Logger.i(TAG, "requestConsentUpdate ConsentStatus:" + arg0);
            if (cancelled) {
                return;
            }

            consentTask.cancel();
            consentTask = null;

            // Only the provider list is kept; the returned ConsentStatus is logged, and the final
            // decision comes from checkConsentStatus comparing stored records against this list.
            dspList = list;
            checkConsentStatus(key);
        }
    }
}
