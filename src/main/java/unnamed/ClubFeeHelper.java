/*
 * Queues paid-content order requests, runs them one at a time on a background HandlerThread, and
 * handles their outcomes on the main looper. feeAsync puts an ActionTask into the
 * insertion-ordered pendingFees map under its task key and calls startFirstTask, which sorts the
 * queue and posts the first task to the worker handler as a ClubRequestRunnable. Results come back
 * through onSuccess, onFail and onCancel. Each of these removes the task and starts the next one,
 * then asks isOrderBlocked whether the result still matters before calling the task's callback and
 * the registered listeners. jumpOrder and jumpLogin open the order, confirm or login screens, or
 * park the request in waitingBundle so onResume can replay it when the player page returns. The
 * player state these decisions read is written by onResume and onPause.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.BookStoreSPHelper;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClubFeeHelper {
    /**
     * Eagerly built singleton, so the worker thread is started as soon as the class is
     * initialised.
     */
    public static ClubFeeHelper instance = new ClubFeeHelper();
    public static final String TAG = "ClubFeeHelper";
    /**
     * Monitor held by matchesPlayerId and isRecentKey; the writes to recentKey in feeAsync and
     * updateRecentKey do not take it.
     */
    public Object lock = new Object();
    public Handler mainHandler;
    public HandlerThread workerThread;
    public Handler workerHandler;
    /**
     * Queued tasks keyed by task key in insertion order; a key holds only one task, so queuing the
     * same key again replaces the older entry.
     */
    public Map<String, ActionTask> pendingFees;
    /**
     * Global listeners that hear of each success, failure or cancel passing isOrderBlocked, after
     * the task's own callback.
     */
    public Set<ActionCancelCallback<FeeResult>> callbacks;
    /**
     * Player-page state written by onResume and cleared by onPause; tasks are matched by comparing
     * bookId with playerId and batchSize with playerReqType.
     */
    public boolean playerFocused;
    public int playerId;
    public boolean isPlayerActive;
    public boolean showOrder;
    /**
     * Last ClubRequestRunnable posted by startFirstTask.
     */
    public ClubRequestRunnable currentTask;
    /**
     * Key of the newest feeAsync task, or a player key from updateRecentKey; most results are
     * delivered only when their task key equals it.
     */
    public volatile String recentKey;
    public int playerReqType;
    /**
     * Deferred jumpOrder or jumpLogin request, replayed by onResume when the player comes back
     * with the same key and chapter.
     */
    public Bundle waitingBundle;

    public ClubFeeHelper() {
        this.pendingFees = new LinkedHashMap<>();
        this.callbacks = new HashSet<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Requests run on this thread's looper; the result handlers post their work to mainHandler
        // instead.
        this.workerThread = new HandlerThread("请求订单线程");
        this.workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());
    }

    public static ClubFeeHelper getInstance() {
        return instance;
    }

    /**
     * These static forwarders let the anonymous runnables and JumpLoginTask reach the private
     * queue and player-state checks.
     */
    public static ActionTask removeFee(ClubFeeHelper helper, String key) {
        return helper.removeFeeByKey(key);
    }

    public static void startNextTask(ClubFeeHelper helper) {
        helper.startFirstTask();
    }

    public static boolean checkOrderBlocked(ClubFeeHelper helper, ActionTask action) {
        return helper.isOrderBlocked(action);
    }

    public static void notifyFailedOf(ClubFeeHelper helper, FeeResult result) {
        helper.notifyFailed(result);
    }

    public static void removeRelatedFeesOf(ClubFeeHelper helper, ActionTask action) {
        helper.removeRelatedFees(action);
    }

    public static void notifyCancelledOf(ClubFeeHelper helper, FeeResult result) {
        helper.notifyCancelled(result);
    }

    public static void removeFinishedFeesOf(ClubFeeHelper helper) {
        helper.removeFinishedFees();
    }

    public static boolean canResumePlaybackOf(ClubFeeHelper helper, ActionTask action) {
        return helper.canResumePlayback(action);
    }

    public static boolean isShowOrder(ClubFeeHelper helper) {
        return helper.showOrder;
    }

    //删除所有类型为4的任务
    private void removeFinishedFees() {
        // Type-4 tasks are the cache entries added by putCache; all of them are dropped, whether
        // waiting or already started.
        Iterator<ActionTask> c = pendingFees.values().iterator();
        while (c.hasNext()) {
            ActionTask action = c.next();
            if (action.actionType == 4) {
                c.remove();
            }
        }
    }

    //删除所有与action相关的任务
    private void removeRelatedFees(ActionTask action) {
        if (action == null) return;
        // The task itself is removed first, so a type-5 task never gets its own cancel callback
        // here; onCancel calls that callback later.
        pendingFees.remove(action.taskKey);
        Iterator<ActionTask> c = pendingFees.values().iterator();
        while (c.hasNext()) {
            ActionTask curr = c.next();
            // Every other task of the same type is dropped; for type 5, only tasks with the same
            // bookId are dropped. Cancelling a type-5 task for book 10 keeps a type-5 task for
            // book 11.
            if (action.actionType == curr.actionType) {
                //去掉所有同类型的任务，类型为5时还需书ID一致
                if (action.actionType == 5) {
                    if (action.bookId != curr.bookId) {
                        continue;
                    }
                }
                c.remove();
                // Only dropped type-5 tasks are told. The callback runs mid-iteration, so a
                // callback that changed pendingFees would break the iterator with a
                // ConcurrentModificationException.
                if (curr.callback != null) {
                    FeeResult result = new FeeResult();
                    result.bookId = curr.bookId;
                    result.chapterIds = curr.chapterIds;
                    if (curr.actionType == 5) {
                        curr.callback.onActionCancel(result);
                    }
                }
            }
        }
    }

    //删除当前处于队列中的某个节点
    private ActionTask removeFeeByKey(String key) {
        // An empty key returns null without touching the map, and isOrderBlocked then rejects the
        // null task.
        if (StringUtil.isEmpty(key)) return null;
        return pendingFees.remove(key);
    }

    private boolean matchesPlayerId(String orderKey, int playerDispatchId) {
        synchronized (lock) {
            try {
                // Compares the first underscore-separated part of the key with the player id, e.g.
                // key 10_0_play with id 10 gives true; a null key throws here, is logged, and
                // gives false.
                String[] tmp = orderKey.split("_");
                return tmp[0].equals("" + playerDispatchId);
            } catch (Exception e) {
                LOG.e(e);
            }
            return false;
        }
    }

    private boolean isRecentKey(String curr) {
        synchronized (lock) {
            return curr.equals(recentKey);
        }
    }

    //判断任务结果是否需要继续处理
    private boolean isOrderBlocked(ActionTask action) {
        // true means the result should be handed on and false means it is dropped; null, meaning
        // the task was already removed, is dropped.
        if (action == null) return false;
        //类型5、下载或批量任务直接放行
        if (action.actionType == 5 || recentKey.contains("_down") || recentKey.contains("batch"))
            return true;
        if (action.actionType == 8) {
            //与当前播放页一致且播放页在前台时放行
            if (action.bookId == playerId && action.batchSize == playerReqType && playerFocused)
                return true;
            return false;
        } else {
            //类型4不放行，其他类型仅放行最近的任务
            if (action.actionType == 4)
                return false;
            // Other types pass only for the newest request, so results of tasks superseded by a
            // later feeAsync are ignored.
            if (isRecentKey(action.taskKey))
                return true;
        }
        return false;
    }

    //播放页匹配时，仅类型1、7、8且播放页不在前台才返回true
    private boolean canResumePlayback(ActionTask action) {
        // false only when the player is active for this album and request type and either the type
        // is not 1, 7 or 8 or the player is focused. With the player active and unfocused on book
        // 10 type 0, a type-1 task for book 10 gives true, the same task while focused gives
        // false, and a task for book 11 gives true.
        if (isPlayerActive && action.bookId == playerId && action.batchSize == playerReqType) {
            if (action.actionType != 1 && action.actionType != 8 && action.actionType != 7 || playerFocused) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same monitor as addClubFeeCallback and removeClubFeeCallback, so other threads cannot change
     * the set during the loop.
     */
    private synchronized void notifyCancelled(FeeResult result) {
        for (ActionCancelCallback<FeeResult> cb : callbacks) {
            cb.onActionCancel(result);
        }
    }

    private synchronized void notifyFailed(FeeResult result) {
        for (ActionCancelCallback<FeeResult> cb : callbacks) {
            cb.onActionFailed(result);
        }
    }


    //添加新的播放任务时，移除所有已存在的播放任务
    private void removePlayActions(int actionType) {
        // When the new task is a play action, every queued play task is removed, including a
        // running one; a later result for it finds no entry and is dropped.
        if (ActionTask.isPlayAction(actionType)) {
            Iterator<String> iterator = pendingFees.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ActionTask pendingTask = pendingFees.get(key);
                if (ActionTask.isPlayAction(pendingTask.actionType)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 开始读取队列中的请求任务
     */
    private void startFirstTask() {
        // Works on a sorted copy, so order comes from SortItemComparator, not insertion; the loop
        // only ever looks at the first element, and an empty queue does nothing.
        List<ActionTask> list = new ArrayList<>(pendingFees.values());
        Collections.sort(list, new SortItemComparator());
        for (ActionTask action : list) {
            //拿到第一个任务
            if (action == null) {
                APP.hideProgressDialog();
                return;
            }
            // A first task already running (status 1) means a request is in flight, so nothing new
            // starts; batch tasks are posted again even when marked running.
            if (action.status == 1 && !action.batch) {
                APP.hideProgressDialog();
                return;
            }
            LOG.D(TAG, "start:" + action.taskKey);
            // Marking the task running before posting stops the next startFirstTask call from
            // posting it a second time.
            action.status = 1;
            //轮询首个任务，开辟线程逻辑处理，子线程执行任务，主线程进行任务的添加和取消
            currentTask = new ClubRequestRunnable(action);
            workerHandler.post(currentTask);
            return;
        }

    }

    public synchronized void addClubFeeCallback(ActionCancelCallback<FeeResult> callback) {
        callbacks.add(callback);
    }

    /**
     * Single-chapter form with batch false and retryCount -1 that passes the player flags through.
     */
    public void feeAsync(int bookId, int batchSize, int chapterId, String url, int actionType, int cacheChapterID, ActionCancelCallback<FeeResult> callback, boolean running, boolean completed) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(chapterId);
        feeAsync(bookId, batchSize, ids, url, actionType, false, -1, cacheChapterID, callback, running, completed);
    }

    public boolean isPlayerResume(int bookId) {
        // true only while the player page is resumed and in the foreground, and showing this book.
        return isPlayerActive && playerFocused && bookId == playerId;
    }

    public void jumpConfirm(final ActionTask action, final String url, final String feeInfo) {
        // Button 11 opens the fee page with the task key, fee info and url; button 1 and every
        // other outcome cancel the task.
        APP.showDialog("", "本期内容需要购买才可以查看哦", R.array.alert_drm_fail_btn, new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                if (which == 1) {
                    ClubFeeHelper.this.onCancel(action.taskKey);
                } else {
                    Boolean hideFlag = (Boolean) (which == 11);
                    if (hideFlag) {
                        Activity activity = APP.getCurrActivity();
                        Intent intent = new Intent(activity, ActivityFee.class);
                        Bundle b = new Bundle();
                        b.putString("feeKey", action.taskKey);
                        b.putString("feeInfo", feeInfo);
                        b.putString("feeUrl", url);
                        intent.putExtras(b);
                        activity.startActivity(intent);
                        Util.overridePendingTransition(activity, R.anim.push_left_in, 0);
                    } else {
                        ClubFeeHelper.this.onCancel(action.taskKey);
                    }
                }
            }
        }, null);
    }

    public void jumpLogin(final ActionTask action) {
        // Posted because JumpLoginTask shows toasts and starts activities.
        mainHandler.post(new JumpLoginTask(this, action));
    }

    public void jumpOrder(final ActionTask action, final String url, final String feeInfo) {
        //mainHandler 主线程跳转订单页
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The login page counts as a pass, so an order arriving while the user logs in is
                // still handled.
                if (checkOrderBlocked(ClubFeeHelper.this, action) || APP.getCurrActivity() instanceof LoginActivity) {
                    if (action.actionType == 7) {
                        PluginRely.showToast(R.string.str_voice_need_pay);
                        if (action.running) {
                            // Guide prompt 4 plays only for requests flagged running, which
                            // feeAsync sets from isBigPlayBtnClick.
                            ClubPlayerController.getInstance().playGuideVoice(4, true);
                        }
                    }
                    PlayerConstants.consumptionTime("jumpOrder");
                    if (action.completed) Util.collapseNotification(APP.getAppContext());
                    // If canResumePlayback accepts the task, the fee page is not opened here: a
                    // completed task reopens the player, and other tasks may be parked for
                    // onResume.
                    if (canResumePlaybackOf(ClubFeeHelper.this, action) && !(APP.getCurrActivity() instanceof LoginActivity)) {
                        if (action.completed) {
                            Activity activity = APP.getCurrActivity();
                            if (activity != null) {
                                Intent intent = new Intent(activity, ClubPlayerActivity.class);
                                intent.putExtra("albumId", action.bookId);
                                intent.putExtra("reqType", action.batchSize);
                                intent.putExtra("isPlay", true);
                                intent.putExtra("noNeedSetPlayList", true);
                                intent.putExtra("plugin_version", 0);
                                activity.startActivity(intent);
                                // Slides in from the bottom for a non-zero request type and from
                                // the left for 0.
                                Util.overridePendingTransition(activity, action.batchSize != 0 ? R.anim.push_bottom_in : R.anim.push_left_in, R.anim.anim_none);
                            }
                        } else if (APP.getCurrActivity() instanceof ActivityFee || !ClubFeeHelper.isShowOrder(ClubFeeHelper.this)) {
                            waitingBundle = new Bundle();
                            waitingBundle.putString("function", "jumpOrder");
                            waitingBundle.putString("key", action.taskKey);
                            waitingBundle.putString("orderURL", url);
                            waitingBundle.putString("feeInfo", feeInfo);
                            // For type 8, onResume waits until the player is in the foreground
                            // before replaying.
                            waitingBundle.putBoolean("needPlayerReusme", action.actionType == 8);
                            waitingBundle.putInt("chapterId", action.getFirstChapterId());
                            // Cancelling lets the queue move on, while the bundle keeps what is
                            // needed to ask again.
                            ClubFeeHelper.getInstance().onCancel(action.taskKey);
                        }
                        APP.hideProgressDialog();
                        return;
                    }
                    // Type 3 asks for confirmation before the fee page opens.
                    if (action.actionType == 3) {
                        APP.hideProgressDialog();
                        jumpConfirm(action, url, feeInfo);
                        return;
                    }
                    APP.hideProgressDialog();
                    // Falls back to the application context when no activity is current; the
                    // transition applies only to an Activity.
                    Context activity = APP.getCurrActivity();
                    if (activity == null) {
                        activity = APP.getAppContext();
                    }
                    Intent intent = new Intent(activity, ActivityFee.class);
                    Bundle b = new Bundle();
                    b.putString("feeKey", action.taskKey);
                    b.putString("feeInfo", feeInfo);
                    b.putString("feeUrl", url);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                    if (activity instanceof Activity) {
                        Util.overridePendingTransition((Activity) activity, R.anim.push_left_in, 0);
                    }
                } else {
                    // The result is not wanted: the task is dropped, and a type-4 task also clears
                    // every other cache task.
                    ClubFeeHelper.removeFee(ClubFeeHelper.this, action.taskKey);
                    if (action.actionType == 4) {
                        removeFinishedFeesOf(ClubFeeHelper.this);
                    }
                    APP.hideProgressDialog();
                }
            }
        });
    }

    /**
     * Same monitor as the listener add and remove methods.
     */
    public synchronized void notifySuccess(final FeeResult result) {
        for (ActionCancelCallback<FeeResult> cb : callbacks) {
            cb.onActionSuccess(result);
        }
    }

    public void onCancel(final String taskKey) {
        LOG.D(TAG, "onCancel:" + taskKey);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final ActionTask action = removeFee(ClubFeeHelper.this, taskKey);
                try {
                    // Exceptions while dropping related tasks are ignored so the queue still moves
                    // on; this includes one thrown by a type-5 cancel callback.
                    removeRelatedFeesOf(ClubFeeHelper.this, action);
                } catch (Exception e) {
                    //忽略移除相关任务时的异常
                }
                // The next task starts before the result is checked, so the queue continues even
                // when this result is dropped.
                ClubFeeHelper.startNextTask(ClubFeeHelper.this);
                if (!checkOrderBlocked(ClubFeeHelper.this, action)) return;
                if (action != null && action.callback != null) {
                    FeeResult result = new FeeResult();
                    try {
                        String[] arrays = taskKey.split("_");
                        result.bookId = action.bookId;
                        result.batchSize = action.batchSize;
                        result.chapterIds = action.chapterIds;
                        // The third underscore-separated part of the key marks download mode; a
                        // key with fewer parts throws here, is logged, and keeps the fields
                        // already set.
                        result.downloadMode = "down".equals(arrays[2]);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    // The task's own callback hears first, then every registered listener.
                    action.callback.onActionCancel(result);
                    notifyCancelledOf(ClubFeeHelper.this, result);
                }
            }
        });
    }

    public void onFail(final String taskKey, final Exception e) {
        LOG.D(TAG, "onFail:" + taskKey);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same order as onCancel, but related tasks stay queued and the exception travels
                // in the result.
                final ActionTask action = removeFee(ClubFeeHelper.this, taskKey);
                ClubFeeHelper.startNextTask(ClubFeeHelper.this);
                if (!checkOrderBlocked(ClubFeeHelper.this, action)) return;
                if (action != null && action.callback != null) {
                    FeeResult result = new FeeResult();
                    result.bookId = action.bookId;
                    result.chapterIds = action.chapterIds;
                    result.batchSize = action.batchSize;
                    result.exception = e;
                    ActionCallback callback = action.callback;
                    if (callback == null) return;
                    callback.onActionFailed(result);
                    notifyFailedOf(ClubFeeHelper.this, result);
                }
            }
        });
    }

    /**
     * Reads the task without removing it and reports only through the plugin callback on the UI
     * thread. chapterIds is empty, and batchSize is 0 when the key is empty or not queued.
     */
    public synchronized void onFeeSuccess(final int bookId, final String feeKey, final String text1, final String text2, final String text3, final boolean success, final Runnable syncTask) {
        FeeResult result = new FeeResult();
        result.bookId = bookId;
        result.chapterIds = new ArrayList<>();
        ActionTask action = null;
        if (!StringUtil.isEmpty(feeKey) && pendingFees.containsKey(feeKey)) {
            action = pendingFees.get(feeKey);
        }
        result.batchSize = action == null ? 0 : action.batchSize;
        result.text1 = text1;
        result.text2 = text2;
        result.text3 = text3;
        result.success = true;
        result.cached = false;
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PluginRely.mClubFeeCallback.onActionSuccess(result);
            }
        });
    }

    public void onPause() {
        // Clearing both flags makes canResumePlayback true for every task and rejects type-8
        // results until the next onResume.
        isPlayerActive = false;
        playerFocused = false;
    }

    /**
     * 播放页恢复时回调
     *
     * @param chapterId  章ID 只有与等待中任务的章ID一致时才恢复执行
     */
    public void onResume(int dispatchId, int chapterId, int reqType, boolean onForeground) {
        // Player state is stored first, even when nothing is waiting.
        isPlayerActive = true;
        playerId = dispatchId;
        playerReqType = reqType;
        playerFocused = onForeground;
        if (waitingBundle == null) return;
        String function = waitingBundle.getString("function");
        String key = waitingBundle.getString("key");
        boolean needPlayerResume = waitingBundle.getBoolean("needPlayerReusme");
        int cChapterId = waitingBundle.getInt("chapterId");
        // A mismatch keeps the bundle for a later resume. The key must start with dispatchId, a
        // type-8 request needs the foreground, and the chapter must match: for key 10_0_play,
        // chapter 55 and type 8, onResume(10, 55, 0, false) waits and onResume(10, 55, 0, true)
        // replays.
        if (!matchesPlayerId(key, dispatchId) || needPlayerResume && !onForeground || chapterId != cChapterId)
            return;
        // Making the key recent lets the replayed jumpOrder or jumpLogin pass isOrderBlocked.
        recentKey = key;
        // Replays only if the task is still queued; once matched, the bundle is cleared either
        // way.
        ActionTask action = pendingFees.get(key);
        if (action != null) {
            if ("jumpOrder".equals(function)) {
                jumpOrder(action, waitingBundle.getString("orderURL"), waitingBundle.getString("feeInfo"));
            } else if ("jumpLogin".equals(function)) {
                jumpLogin(action);
            }
        }
        waitingBundle = null;
    }

    public void onSuccess(String taskKey, String text1, String text2, String text3, boolean success, Runnable syncTask, int fileId) {
        // Uncached result with payType 0.
        onSuccess(taskKey, text1, text2, text3, success, syncTask, false, 0, fileId);
    }

    public void putCache(int bookId, int albumId, int chapterId, String url) {
        //如果已经缓存了，就不再添加任务
        removeFinishedFees();
        if (chapterId <= 0) return;
        // A valid order record for the chapter means it is already cached, so no task is added.
        AlbumAssetBean bean = DownloadPathManager.instance().createFileManager(bookId).getOrderInfo(albumId, chapterId);
        if (bean == null || !bean.isValid()) {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(chapterId);
            // A type-4 task with no callback, so its results reach no task callback.
            ActionTask action = new ActionTask(bookId, false, albumId, ids, url, 4, null);
            // An existing task with the same key keeps its queue position.
            if (!pendingFees.containsKey(action.taskKey)) {
                pendingFees.put(action.taskKey, action);
            }
        }
    }

    public synchronized void removeClubFeeCallback(ActionCancelCallback<FeeResult> callback) {
        callbacks.remove(callback);
    }

    public void resetWaiting() {
        // After this, onResume has nothing to replay.
        waitingBundle = null;
    }

    public void setShowOrder(boolean isShow) {
        showOrder = isShow;
    }

    public void updateRecentKey(int bookId, int batchSize) {
        // Builds bookId_batchSize_play, e.g. 10_0_play, which passes matchesPlayerId for player id
        // 10.
        this.recentKey = bookId + "_" + batchSize + "_" + "play";
    }

    /**
     * 订单请求成功后，在主线程回调结果
     */
    public void onSuccess(final String taskKey, final String text1, final String text2, final String text3, final boolean success, final Runnable syncTask, final boolean cached, final int payType, final int fileId) {
        LOG.D(TAG, "onSuccess:" + taskKey);
        PlayerConstants.consumptionTime("onFeeSuccess");
        //mainHandler 主线程回调
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removing first means a repeated result for the same key finds nothing and is
                // dropped.
                final ActionTask action = removeFee(ClubFeeHelper.this, taskKey);
                ClubFeeHelper.startNextTask(ClubFeeHelper.this);
                if (!checkOrderBlocked(ClubFeeHelper.this, action)) return;
                if (action != null && action.callback != null) {
                    FeeResult result = new FeeResult();
                    result.bookId = action.bookId;
                    result.chapterIds = action.chapterIds;
                    result.batchSize = action.batchSize;
                    result.text1 = text1;
                    result.text2 = text2;
                    result.success = success;
                    result.text3 = text3;
                    result.cached = cached;
                    result.payType = payType;
                    result.code = fileId;

                    action.callback.onActionSuccess(result);
                    // The player controller is told directly only when the callback is not a
                    // ClubFeeCallback.
                    if (!(action.callback instanceof ClubFeeCallback))
                        ClubPlayerController.getInstance().onFeeSuccess(result.bookId);
                    notifySuccess(result);
                    if (syncTask != null) {
                        // syncTask runs on the main looper after all callbacks.
                        syncTask.run();
                    }

                    // Marks the book as bought in two stores; the preferences write uses commit,
                    // which writes synchronously on the main thread.
                    BookStoreSPHelper.getInstance().setBoolean(String.valueOf(result.bookId), true);

                    SharedPreferences sharedPreferences = IreaderApplication.getInstance().getSharedPreferences("com.torbedor.iReader.bookstore.SP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean(String.valueOf(result.bookId), true);
                    edit.commit();
                }
            }
        });
    }

    public void feeAsync(int bookId, int batchSize, int chapterId, String url, int actionType, int cacheChapterID, ActionCancelCallback<FeeResult> callback) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(chapterId);
        // Single-chapter, non-batch form that keeps the cache chapter id.
        feeAsync(bookId, batchSize, ids, url, actionType, false, cacheChapterID, callback);
    }

    public void feeAsync(int bookId, int batchSize, ArrayList<Integer> chapterIds, String url, int actionType, boolean batch, int cacheChapterID, ActionCancelCallback<FeeResult> callback) {
        // Retry count -1 and both player flags false.
        feeAsync(bookId, batchSize, chapterIds, url, actionType, batch, -1, cacheChapterID, callback, false, false);
    }

    /**
     * 接收获取订单参数，加入队列并开始执行
     */
    public void feeAsync(int bookId, int albumId, ArrayList<Integer> chapterIds, String url, int actionType, boolean batch, int retryCount, int cacheBatchId, ActionCancelCallback<FeeResult> callback, boolean isBigPlayBtnClick, boolean completed) {
        ActionTask action = new ActionTask(bookId, batch, albumId, chapterIds, url, actionType, callback);
        // Older play tasks are dropped before the new one is queued.
        removePlayActions(actionType);
        action.batch = batch;
        action.retryCount = retryCount;
        action.running = isBigPlayBtnClick;
        action.completed = completed;
        // The new request becomes recent, so earlier tasks' results are dropped except where
        // isOrderBlocked lets them through.
        recentKey = action.taskKey;
        //在删除后再添加，使其保持在List最后面
        pendingFees.remove(recentKey);
        pendingFees.put(action.taskKey, action);
        // Only type 1 with a positive cache id also queues a type-4 cache task for that chapter.
        if (1 == actionType && cacheBatchId > 0) {
            putCache(bookId, albumId, cacheBatchId, url);
        }
        // Returns at once if a non-batch task is already running.
        startFirstTask();
    }
}
