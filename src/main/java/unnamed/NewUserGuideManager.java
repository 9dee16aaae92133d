/*
 * Holds one process-wide instance that loads two things for new users: a novice advert and a list
 * of at most eight user tasks sorted by position. Each load has its own LoadState.
 * getUserNoviceData and getTaskInfo either answer from the cached result or queue the caller until
 * the running request ends, and each queue is emptied once it has been notified.
 * showUserTaskFinishMask needs a loaded advert and a valid account. Unless a per-user flag stored
 * through SpUtils is already set, it sends a DoUserTaskEvent, and it shows the finish UI only when
 * a MultipleTaskResultHelper reports success. The UI is a dialog when
 * AppSignatureChecker.isEinkVersion() is true and a view added to the activity decor otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.guide.GuideFinishDialog;
import com.huawei.reader.common.vip.GuideFinishView;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.UserTaskCommInfo;
import com.huawei.reader.http.event.DoUserTaskEvent;
import com.huawei.reader.http.event.QueryUserTaskListEvent;
import com.huawei.reader.http.response.GetAdCompositionResp;
import com.huawei.reader.http.response.QueryUserTaskListResp;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.common.account.LoginManager;

public class NewUserGuideManager {
    /**
     * buildGuideFlagKey appends the current user id to this prefix and hashes the result with
     * SHA-256, so each account gets its own flag and the stored key doesn't hold the raw id.
     */
    private static final String GUIDE_FLAG_KEY = "visitor_guide_finish_upload_flg_uid_";
    private static final String GUIDE_FLAG_NAME = "GUIDE_FLAG";
    private static final String TAG = "Content_BookStore_NewUserManager";
    private static final String TASK_KEY_UPLOAD_GUIDE_FINISH_STATUS = "task_key_upload_guide_finish_status";
    /**
     * Callers waiting for the novice advert; created lazily by addAdvertCallback and emptied by
     * notifyAdvertCallbacks.
     */
    public List<ResultCallback11<Advert>> advertCallbacks;
    /**
     * Gate for the finish UI. showUserTaskFinishMask replaces it once its checks pass, and it is
     * set back to null when its result arrives.
     */
    public MultipleTaskResultHelper pendingTaskGroup;
    /**
     * Set from the start of a mask attempt until its result is handled; while it is set,
     * showUserTaskFinishMask refuses further calls.
     */
    public boolean maskShowing = false;
    public boolean needShowGuideFinish = false;
    public GuideFinishView guideFinishView = null;
    public GuideFinishDialog guideFinishDialog = null;
    /**
     * Both states move DEFAULT → REQUESTING → COMPLETE or FAILED. A load from COMPLETE or FAILED
     * goes back to REQUESTING, and a load started while REQUESTING is dropped, so these methods
     * run one request per kind at a time.
     */
    public LoadState noviceLoadState = LoadState.DEFAULT;
    public LoadState taskLoadState = LoadState.DEFAULT;
    /**
     * The isNewUser value at the time of the last advert load; getUserNoviceData compares it with
     * the current value.
     */
    public boolean newUserCached = false;
    public Advert advert = null;
    public List<UserTaskCommInfo> taskInfoList = null;
    /**
     * Created lazily by getTaskInfo; emptied after every success or error notification.
     */
    public List<TaskInfoListener> taskInfoListeners = null;

    public enum LoadState {
        DEFAULT,
        REQUESTING,
        COMPLETE,
        FAILED
    }

    private void addAdvertCallback(ResultCallback11<Advert> resultCallback11) {
        if (this.advertCallbacks == null) {
            this.advertCallbacks = new ArrayList();
        }
        this.advertCallbacks.add(resultCallback11);
    }

    /**
     * Recomputed on every read and write, so after a user switch the flag is read and saved under
     * the new account's key.
     */
    private String buildGuideFlagKey() {
        return SHA.sha256Encrypt(GUIDE_FLAG_KEY + HrRequestSdk.getCommonRequestConfig().getUserId());
    }

    /**
     * Returns false when no flag has been stored for this user.
     */
    private boolean readGuideFlag() {
        return SpUtils.getBoolean(GUIDE_FLAG_NAME, buildGuideFlagKey(), false);
    }

    private void saveGuideFlag() {
        SpUtils.put(GUIDE_FLAG_NAME, buildGuideFlagKey(), true);
    }

    // Called once all waited tasks have reported; shows the guide finish UI only on success.
    private void onGuideFinishTasksResult(final Context context, final GuideFinishListener guideFinishListener, Boolean bool) {
        // The helper is released and dropped before anything is shown, so the next attempt starts
        // a new group; maskShowing is cleared whatever the result.
        this.pendingTaskGroup.release();
        this.pendingTaskGroup = null;
        this.maskShowing = false;
        if (bool.booleanValue()) {
            showGuideFinish(context, guideFinishListener);
        } else {
            setNeedShowGuideFinish(false);
        }
    }

    private void loadNoviceData() {
        Logger.i(TAG, "loadUserNoviceData");
        // Cached before the request so getUserNoviceData can later tell whether new-user status
        // has changed since this load.
        this.newUserCached = LoginManager3.getInstance().isNewUser();
        Logger.i(TAG, "isNewUser: " + this.newUserCached);
        // Users who aren't new complete at once with a null advert, and any queued callers receive
        // null.
        if (!LoginManager3.getInstance().isNewUser()) {
            Logger.w(TAG, "loadUserNoviceData. not new user");
            this.noviceLoadState = LoadState.COMPLETE;
            this.advert = null;
            notifyAdvertCallbacks(null);
        } else if (this.noviceLoadState == LoadState.REQUESTING) {
            Logger.w(TAG, "loadUserNoviceData. have been requesting");
        } else {
            this.noviceLoadState = LoadState.REQUESTING;
            AdCompositionManager adCompositionManager = new AdCompositionManager(new AdCompositionManager.AdCompositionCallback() {
                @Override
                public void getAdComposition(GetAdCompositionResp getAdCompositionResp) {
                    NewUserGuideManager.this.noviceLoadState = LoadState.COMPLETE;
                    Logger.i(NewUserGuideManager.TAG, "getAdComposition success");
                    // Only the first Content in the response is looked at; when that yields null,
                    // the advert is null.
                    Content content = CollectionUtils.getListElement(getAdCompositionResp.getContent(), 0);
                    if (content == null) {
                        Logger.e(NewUserGuideManager.TAG, "getAdComposition content is null return");
                        NewUserGuideManager.this.advert = null;
                    } else {
                        NewUserGuideManager.this.advert = content.getAdvert();
                    }
                    // A null advert still counts as COMPLETE, so callers receive null and
                    // showUserTaskFinishMask later refuses to show.
                    if (NewUserGuideManager.this.advert == null) {
                        Logger.e(NewUserGuideManager.TAG, "getAdComposition advert is null return");
                    }
                    NewUserGuideManager newUserGuideManager = NewUserGuideManager.this;
                    newUserGuideManager.notifyAdvertCallbacks(newUserGuideManager.advert);
                }

                @Override
                public void getAdCompositionFail() {
                    Logger.e(NewUserGuideManager.TAG, "getAdCompositionFail!");
                    // FAILED makes the next getUserNoviceData queue its caller and start the load
                    // again.
                    NewUserGuideManager.this.noviceLoadState = LoadState.FAILED;
                    NewUserGuideManager.this.notifyAdvertCallbacks(null);
                }
            });
            adCompositionManager.setAdKeyWord(AdCompositionManager.AdKeyWord.BOOKSTORE_NOVICE_ENTRANCE);
            adCompositionManager.getAdComposition(true);
        }
    }

    /**
     * Each queued callback fires once and null entries are skipped. The queue is cleared
     * before they run, so later callers must register again.
     */
    private void notifyAdvertCallbacks(Advert advert) {
        if (CollectionUtils.isNotEmpty(this.advertCallbacks)) {
            List<ResultCallback11<Advert>> callbacks = new ArrayList<>(this.advertCallbacks);
            this.advertCallbacks.clear();
            for (ResultCallback11<Advert> resultCallback11 : callbacks) {
                if (resultCallback11 != null) {
                    resultCallback11.callback(advert);
                }
            }
        }
    }

    /**
     * Each listener gets the current taskInfoList, which may be null, and the list is cleared
     * after all of them have been called, so each listener is answered once.
     */
    private void notifyTaskInfoListeners() {
        if (CollectionUtils.isNotEmpty(this.taskInfoListeners)) {
            for (TaskInfoListener taskInfoListener : this.taskInfoListeners) {
                if (taskInfoListener != null) {
                    taskInfoListener.onGetInfoData(this.taskInfoList);
                }
            }
            this.taskInfoListeners.clear();
        }
    }

    /**
     * Returns the single eagerly built instance from SingletonHolder.
     */
    public static NewUserGuideManager getInstance() {
        return SingletonHolder.get();
    }

    private void loadTaskInfo() {
        Logger.i(TAG, "loadTaskInfo");
        // Same early exit as the advert load: listeners that aren't new users get a null list.
        if (!LoginManager3.getInstance().isNewUser()) {
            Logger.w(TAG, "loadTaskInfo. not new user");
            this.taskLoadState = LoadState.COMPLETE;
            this.taskInfoList = null;
            notifyTaskInfoListeners();
        } else if (this.taskLoadState == LoadState.REQUESTING) {
            Logger.w(TAG, "loadTaskInfo. have been requesting");
        } else {
            this.taskLoadState = LoadState.REQUESTING;
            UserTaskLoader userTaskLoader = new UserTaskLoader(new InnerEventListener<QueryUserTaskListEvent, QueryUserTaskListResp>() {
                @Override
                public void onComplete(QueryUserTaskListEvent queryUserTaskListEvent, QueryUserTaskListResp queryUserTaskListResp) {
                    Logger.i(NewUserGuideManager.TAG, "loadTaskInfo.onComplete");
                    NewUserGuideManager.this.taskLoadState = LoadState.COMPLETE;
                    // The records are sorted by position and cut to the first eight. For example,
                    // twelve records keep sorted items 0 to 7. subList returns a view backed by
                    // the sorted list.
                    List sortByPosition = NewUserGuideManager.this.sortByPosition(queryUserTaskListResp.getRecordList());
                    if (CollectionUtils.getListSize(sortByPosition) > 8) {
                        NewUserGuideManager.this.taskInfoList = sortByPosition.subList(0, 8);
                    } else {
                        NewUserGuideManager.this.taskInfoList = sortByPosition;
                    }
                    NewUserGuideManager.this.notifyTaskInfoListeners();
                }

                @Override
                public void onError(QueryUserTaskListEvent queryUserTaskListEvent, String errCode, String errMsg) {
                    Logger.e(NewUserGuideManager.TAG, "loadTaskInfo.onError errCode：" + errCode);
                    NewUserGuideManager.this.taskLoadState = LoadState.FAILED;
                    // On error the list is dropped, and queued listeners get onFailed instead of
                    // data before the queue is cleared.
                    NewUserGuideManager.this.taskInfoList = null;
                    if (CollectionUtils.isNotEmpty(NewUserGuideManager.this.taskInfoListeners)) {
                        Iterator it = NewUserGuideManager.this.taskInfoListeners.iterator();
                        while (it.hasNext()) {
                            TaskInfoListener taskInfoListener = (TaskInfoListener) it.next();
                            if (taskInfoListener != null) {
                                taskInfoListener.onFailed();
                            }
                        }
                        NewUserGuideManager.this.taskInfoListeners.clear();
                    }
                }
            });
            QueryUserTaskListEvent queryUserTaskListEvent = new QueryUserTaskListEvent();
            queryUserTaskListEvent.setTaskTypes(Collections.singletonList(1));
            userTaskLoader.queryUserTaskList(queryUserTaskListEvent);
        }
    }

    private void showGuideFinish(Context context, final GuideFinishListener guideFinishListener) {
        // Without an advert nothing is shown, and needShowGuideFinish is left as it was; the same
        // holds when no activity is found.
        if (this.advert == null) {
            Logger.e(TAG, "showGuideFinish.cant show mask");
            return;
        }
        Activity findActivity = ActivityUtils.findActivity(context);
        if (findActivity == null) {
            Logger.e(TAG, "showGuideFinish.cant get activity.");
        } else if (AppSignatureChecker.isEinkVersion()) {
            // The dialog path needs a FragmentActivity because the show call takes one.
            if (!(findActivity instanceof FragmentActivity)) {
                Logger.e(TAG, "showGuideFinish, it is not a fragment activity.");
                return;
            }
            Logger.i(TAG, "showGuideFinish, hmw");
            if (this.guideFinishDialog == null) {
                // The dialog is created once and reused; like the view below, it takes the new
                // listener on every call.
                this.guideFinishDialog = new GuideFinishDialog(findActivity);
            }
            this.guideFinishDialog.setClickCallback(guideFinishListener);
            this.guideFinishDialog.show((FragmentActivity) findActivity);
        } else {
            if (this.guideFinishView == null) {
                this.guideFinishView = new GuideFinishView(context);
            }
            this.guideFinishView.setClickCallback(guideFinishListener);
            // If the view already has a parent, it isn't added again and the pending flag is
            // cleared; the flag is also cleared when adding to the decor view fails. It stays set
            // only after a successful add.
            if (this.guideFinishView.getParent() != null) {
                setNeedShowGuideFinish(false);
            } else if (!ActivityUtils.addViewToDecorView(findActivity, this.guideFinishView)) {
                setNeedShowGuideFinish(false);
            }
        }
    }

    /**
     * Sorts in place and returns the same list. A null or empty input returns an immutable empty
     * list. A null item, or a null position on either item, compares as equal; Collections.sort
     * is stable, so such items keep their relative order.
     */
    private List<UserTaskCommInfo> sortByPosition(List<UserTaskCommInfo> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            Collections.sort(list, (userTaskCommInfo, userTaskCommInfo2) -> {
                if (userTaskCommInfo == null || userTaskCommInfo2 == null || userTaskCommInfo.getTaskPosition() == null
                        || userTaskCommInfo2.getTaskPosition() == null) {
                    return 0;
                }
                return userTaskCommInfo.getTaskPosition().compareTo(userTaskCommInfo2.getTaskPosition());
            });
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Answers at once or queues the listener. Before user status is initialised, or while a
     * request runs, the listener is queued and told onLoad. Users who aren't new get null.
     * COMPLETE gives the cached list, FAILED gives onFailed without retrying, and DEFAULT gives
     * null without starting a load.
     */
    public void getTaskInfo(@NonNull TaskInfoListener taskInfoListener) {
        // A listener queued here is answered only when a later loadTaskInfo ends, through
        // preloadUserNoviceData or refreshTaskInfo.
        if (!LoginManager3.getInstance().isInitUserStatus()) {
            if (this.taskInfoListeners == null) {
                this.taskInfoListeners = new ArrayList();
            }
            this.taskInfoListeners.add(taskInfoListener);
            taskInfoListener.onLoad();
        } else if (!LoginManager3.getInstance().isNewUser()) {
            taskInfoListener.onGetInfoData(null);
        } else {
            LoadState loadState = this.taskLoadState;
            if (loadState == LoadState.COMPLETE) {
                taskInfoListener.onGetInfoData(this.taskInfoList);
            } else if (loadState == LoadState.REQUESTING) {
                if (this.taskInfoListeners == null) {
                    this.taskInfoListeners = new ArrayList();
                }
                this.taskInfoListeners.add(taskInfoListener);
                taskInfoListener.onLoad();
            } else if (loadState == LoadState.FAILED) {
                taskInfoListener.onFailed();
            } else {
                taskInfoListener.onGetInfoData(null);
            }
        }
    }

    /**
     * Same shape as getTaskInfo, with three differences: queued callers get no onLoad, FAILED
     * queues the caller and starts a new load, and COMPLETE answers at once only when new-user
     * status still matches newUserCached.
     */
    public void getUserNoviceData(@NonNull ResultCallback11<Advert> resultCallback11) {
        if (!LoginManager3.getInstance().isInitUserStatus()) {
            addAdvertCallback(resultCallback11);
        } else if (!LoginManager3.getInstance().isNewUser()) {
            resultCallback11.callback(null);
        } else {
            LoadState loadState = this.noviceLoadState;
            if (loadState == LoadState.COMPLETE) {
                Logger.i(TAG, "isNewUser: " + this.newUserCached + ", LoginManager3.getInstance().isNewUser(): "
                        + LoginManager3.getInstance().isNewUser());
                // Example: the load ran while isNewUser was false (newUserCached false, advert
                // null), and now it is true. The caller is then queued rather than handed that
                // null, and a later loadNoviceData serves the queue.
                if (this.newUserCached == LoginManager3.getInstance().isNewUser()) {
                    resultCallback11.callback(this.advert);
                } else {
                    addAdvertCallback(resultCallback11);
                }
            } else if (loadState == LoadState.REQUESTING) {
                addAdvertCallback(resultCallback11);
            } else if (loadState == LoadState.FAILED) {
                addAdvertCallback(resultCallback11);
                loadNoviceData();
            } else {
                // DEFAULT, meaning no load has been started, answers null and does not start one.
                resultCallback11.callback(null);
            }
        }
    }

    public boolean isNeedShowGuideFinish() {
        return this.needShowGuideFinish;
    }

    private void loginThenShowMask(final Context context, final GuideFinishListener guideFinishListener) {
        // Without a network connection only a toast is shown; no login starts and the mask is not
        // retried.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastLongMsg(ResUtils.getString(AppContext.getContext(), com.huawei.reader.hrcommon.R.string.user_network_error));
            return;
        }
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, new LoginCompleteCallback() {
            @Override
            public void loginComplete(LoginResponse loginResponse) {
                // The callback unregisters itself first, so it handles just the first login
                // result.
                LoginNotifierManager.getInstance().unregister(this);
                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                    Logger.i(NewUserGuideManager.TAG, "login success");
                    // After a successful login, all the checks in showUserTaskFinishMask run again
                    // from the start.
                    NewUserGuideManager.this.showUserTaskFinishMask(context, guideFinishListener);
                    return;
                }
                Logger.i(NewUserGuideManager.TAG, "login failed");
            }
        });
        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(ActivityUtils.findActivity(context)).build());
    }

    /**
     * Starts both loads; each one is skipped if it is already requesting.
     */
    public void preloadUserNoviceData() {
        loadNoviceData();
        loadTaskInfo();
    }

    /**
     * For users who aren't new nothing reloads, so the cached list and state stay unchanged.
     */
    public void refreshTaskInfo() {
        if (LoginManager3.getInstance().isNewUser()) {
            loadTaskInfo();
        }
    }

    /**
     * The dialog is dropped only while it is showing; a built but hidden dialog is kept for reuse.
     * Any view is closed and dropped.
     */
    public void releaseGuideFinish() {
        CustomDialogBusiness customDialogBusiness = this.guideFinishDialog;
        if (customDialogBusiness != null && customDialogBusiness.isShow()) {
            this.guideFinishDialog.dismissAllowingStateLoss();
            this.guideFinishDialog = null;
        }
        GuideFinishView guideFinishView = this.guideFinishView;
        if (guideFinishView != null) {
            guideFinishView.closeView();
            this.guideFinishView = null;
        }
    }

    public void setNeedShowGuideFinish(boolean needShowGuideFinish) {
        this.needShowGuideFinish = needShowGuideFinish;
        // While the guide finish is pending, the DialogManager observer is switched off; clearing
        // the flag switches it back on.
        DialogManager.getInstance().setObserverSwitchOpen(!needShowGuideFinish);
    }

    public void showUserTaskFinishMask(final Context context, final GuideFinishListener guideFinishListener) {
        Logger.i(TAG, "showUserTaskFinishMask");
        // Refused when there is no advert or a mask attempt is already running; the pending flag
        // is cleared in either case.
        if (this.advert == null || this.maskShowing) {
            Logger.e(TAG, "showUserTaskFinishMask.cant show mask");
            setNeedShowGuideFinish(false);
        } else if (!LoginManager3.getInstance().checkAccountState()) {
            loginThenShowMask(context, guideFinishListener);
        } else {
            this.maskShowing = true;
            MultipleTaskResultHelper multipleTaskResultHelper = this.pendingTaskGroup;
            if (multipleTaskResultHelper != null) {
                multipleTaskResultHelper.release();
            }
            // The group waits on the single upload key added next, and its Boolean result goes to
            // onGuideFinishTasksResult.
            this.pendingTaskGroup = new MultipleTaskResultHelper(
                    bool -> onGuideFinishTasksResult(context, guideFinishListener, bool),
                    MultipleTaskResultHelper.ResultMode.AND);
            this.pendingTaskGroup.addWaitTaskKey(TASK_KEY_UPLOAD_GUIDE_FINISH_STATUS);
            // When this user's flag is already stored, the upload is skipped and the key is
            // completed with true at once, so the UI can show without a request.
            if (!readGuideFlag()) {
                DoUserTaskEvent doUserTaskEvent = new DoUserTaskEvent();
                doUserTaskEvent.setFinishScene("103");
                new DoUserTaskRequest2(new InnerEventListener() {
                    @Override
                    public void onComplete(BaseInnerEvent event, HttpResponse3 httpResponse) {
                        Logger.i(NewUserGuideManager.TAG, "showUserTaskFinishMask DoUserTaskReq. completed:");
                        // The flag is saved before the group result, so later attempts for this
                        // user skip the upload even if showing the UI fails.
                        NewUserGuideManager.this.saveGuideFlag();
                        NewUserGuideManager.this.pendingTaskGroup.callOnResult(NewUserGuideManager.TASK_KEY_UPLOAD_GUIDE_FINISH_STATUS, true);
                        NewUserGuideManager.this.refreshTaskInfo();
                    }

                    @Override
                    public void onError(BaseInnerEvent event, String errCode, String errMsg) {
                        Logger.e(NewUserGuideManager.TAG, "showUserTaskFinishMask DoUserTaskReq. errCode:" + errCode);
                        // An error leaves the flag unset, so the next attempt uploads again; the
                        // group gets false and no UI is shown.
                        NewUserGuideManager.this.pendingTaskGroup.callOnResult(NewUserGuideManager.TASK_KEY_UPLOAD_GUIDE_FINISH_STATUS, false);
                    }
                }).getDoUserTaskAsync(doUserTaskEvent);
            } else {
                this.pendingTaskGroup.callOnResult(TASK_KEY_UPLOAD_GUIDE_FINISH_STATUS, true);
            }
        }
    }

    /**
     * Handed to the dialog or view through setClickCallback in showGuideFinish.
     */
    public interface GuideFinishListener {
        void onClickGet(Advert advert);

        void onExit();
    }

    /**
     * A queued listener first receives onLoad and then, when the load ends, either onGetInfoData
     * or onFailed.
     */
    public interface TaskInfoListener {
        void onFailed();

        void onGetInfoData(List<UserTaskCommInfo> list);

        void onLoad();
    }

    /**
     * INSTANCE is built when SingletonHolder is first initialised, which the JVM does once.
     */
    public static class SingletonHolder {
        public static final NewUserGuideManager INSTANCE = new NewUserGuideManager();

        public static NewUserGuideManager get() {
            return INSTANCE;
        }
    }
}
