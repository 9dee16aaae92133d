/*
 * Turns playback result codes into user-facing reactions: data-network prompts, order flows, a VIP
 * page launch, a disk-path dialog, an auth-restriction dialog, and a closing notification or
 * toast. handleResultCode is the entry point; it routes through shouldShowResultDialog and
 * handleShowDialog to the show* helpers. Most of these helpers pick a host activity from the
 * current top activity, a recent float-bar player activity, or the weakly held supportActivity set
 * by setTopActivity. User answers come back through DataNetCallback, OrderPlayCallback and a
 * lambda, which resume, pause or replay the player; getInstance returns the instance kept in
 * Holder.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipService;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.account.LoginManager;

public class PlayerResultCodeHelper {
    private static final String TAG = "Content_Common_Play_PlayerResultCodeHelper";

    /**
     * Fallback host activity, written by setTopActivity. It is held weakly, so it does not keep a
     * finished activity alive, and every reader must handle both a null reference and a cleared
     * one.
     */
    public WeakReference<Activity> supportActivity;

    public PlayerResultCodeHelper() {}

    /**
     * The shared instance is created when Holder is first initialized, which the JVM does lazily
     * and thread-safely on first use, such as the first getInstance() call.
     */
    public static class Holder {
        public static final PlayerResultCodeHelper INSTANCE = new PlayerResultCodeHelper();

        public static PlayerResultCodeHelper get() {
            return INSTANCE;
        }
    }

    public static PlayerResultCodeHelper getInstance() {
        return Holder.get();
    }

    /**
     * 显示数据网络提示弹窗
     */
    public void showDataNetDialog(CommonChapterInfo commonChapterInfo, long chapterSize) {
        // A null chapter only logs. Otherwise the player type decides the path: SPEECH shows the
        // dialog over the top activity at once, and PLAYER goes through handleAudioNetNoteDialog,
        // which chooses the host and may skip the dialog based on size. Any other type does
        // nothing.
        if (commonChapterInfo != null) {
            Logger.i(TAG,
                "showDataNetDialog chapterSize:" + chapterSize + ",commonChapterId: " + commonChapterInfo.getChapterId());

            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
                FragmentActivity fragmentActivity = CastUtils.cast(
                    TraversalManager3.getInstance().getTopActivity(), FragmentActivity.class);
                if (fragmentActivity == null) {
                    Logger.e(TAG, "showDataNetDialog fragmentActivity is null");
                    return;
                }
                // -1L is passed as the size for speech playback, while the PLAYER path passes the
                // real chapter size. The callback carries the chapter id so that a PLAYER answer
                // can be matched to the item still playing.
                NetworkDialogHelper.getInstance().showDialog(new WeakReference<>(fragmentActivity),
                    commonChapterInfo, new DataNetCallback(commonChapterInfo.getChapterId()), -1L);
            }

            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
                handleAudioNetNoteDialog(commonChapterInfo, chapterSize);
            }
        } else {
            Logger.e(TAG, "showDataNetDialog, commonChapterInfo is null");
        }
    }

    /**
     * Chooses the activity to host the data-network prompt, in this order: a top activity that is
     * both a NetNoteActivity and a FragmentActivity (the method stops if its enableShowNetNote()
     * is false); a top activity whose canonical class name equals the book browser activity name;
     * the most recent FloatBarProvider player activity if it is showing its float bar; and finally
     * supportActivity. If none is available, it returns without prompting or playing.
     */
    private void handleAudioNetNoteDialog(CommonChapterInfo commonChapterInfo, long chapterSize) {
        Logger.i(TAG, "handleAudioNetNoteDialog");
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();

        boolean isNetNoteActivity =
            topActivity instanceof NetNoteActivity && topActivity instanceof FragmentActivity;
        if (isNetNoteActivity) {
            if (!((NetNoteActivity) topActivity).enableShowNetNote()) {
                return;
            }
        } else if (topActivity != null && StringUtils.isEqual(topActivity.getClass()
            .getCanonicalName(),
            AudioPlayerUtil.getBookBrowserActivityName())) {
            // 书籍详情页
        } else {
            // 获取最近开启的 播放器Activity
            topActivity =
                TraversalManager3.getInstance().getRecentPlayActivity(FloatBarProvider.class);
            // A recent player activity that is not showing its float bar counts the same as none,
            // so the prompt falls back to supportActivity.
            if (topActivity == null || !((FloatBarProvider) topActivity).isShowFloatBar()) {
                if (supportActivity == null) {
                    Logger.w(TAG, "handleAudioNetNoteDialog, no support activity!");
                    return;
                }
                topActivity = supportActivity.get();
                if (topActivity == null) {
                    return;
                }
                Logger.i(TAG, "handleAudioNetNoteDialog, listen sdk topActivity!");
            } else {
                Logger.i(TAG, "handleAudioNetNoteDialog, get recent play activity!");
            }
        }
        showAudioNetNoteDialog(topActivity, commonChapterInfo, chapterSize);
    }

    /**
     * 音频数据流量弹窗
     */
    private void showAudioNetNoteDialog(final Activity supportActivity, CommonChapterInfo commonChapterInfo,
        long chapterSize) {
        // The supportActivity parameter shadows the field and is the host chosen by
        // handleAudioNetNoteDialog. isShowDataDialog(chapterSize) decides between prompting and
        // playing straight away. When no prompt is needed, the book id is saved through
        // PlayerConfig.setSetting before playCurrent, and the report chapter id is refreshed after
        // it.
        if (DataDialogUtils.isShowDataDialog(chapterSize)) {
            Logger.i(TAG, "show dataNetDialog");

            FragmentActivity fragmentActivity = CastUtils.cast(
                supportActivity, FragmentActivity.class);
            if (fragmentActivity == null) {
                Logger.e(TAG, "showAudioNetNoteDialog fragmentActivity is null");
                return;
            }
            NetworkDialogHelper.getInstance()
                .showDialog(new WeakReference<>(fragmentActivity), commonChapterInfo,
                    new DataNetCallback(commonChapterInfo.getChapterId()), chapterSize);
        } else {
            Logger.i(TAG,
                "not show dataNetDialog commonBookId:" + commonChapterInfo.getBookId());
            PlayerConfig.getInstance().setSetting(commonChapterInfo.getBookId());
            CommonPlayerProxy.getInstance().playCurrent();
            PlayReportHelper.updateNeedToReportPlayChapterId();
        }
    }

    /**
     * Runs once on the main thread after launchMyVipActivity's delay. Both references are weak, so
     * the pending task does not keep the dialog or the activity alive. If the dialog is gone or no
     * longer showing, nothing happens and the VIP page is not opened.
     */
    public static class LoadingDismissTask implements Runnable {
        public WeakReference<DialogLoading> loadingRef;
        public WeakReference<Activity> activityRef;

        public LoadingDismissTask(Activity activity, DialogLoading dialogLoading) {
            this.activityRef = new WeakReference<>(activity);
            this.loadingRef = new WeakReference<>(dialogLoading);
        }

        @Override
        public void run() {
            DialogLoading dialogLoading = loadingRef.get();
            if (dialogLoading == null || !dialogLoading.isShowing()) {
                return;
            }
            dialogLoading.dismiss();

            Activity activity = activityRef.get();
            if (activity != null) {
                // The VIP page opens only after the loading dialog was dismissed here, and only if
                // the activity still exists and an IVipService is registered.
                IVipService vipService = ComponentManager.getService(IVipService.class);
                if (vipService != null) {
                    vipService.launchMyVipActivity(activity);
                }
            }
        }
    }

    /**
     * Shows a loading dialog over the given activity; 3000 ms later, on the main thread,
     * LoadingDismissTask closes it and opens the VIP page. A null activity only logs.
     */
    public static void launchMyVipActivity(Activity topActivity) {
        if (topActivity == null) {
            Logger.e(TAG, "launchMyVipActivity, activity is null");
            return;
        }

        DialogLoading dialogLoading = new DialogLoading(topActivity);
        dialogLoading.show();
        dialogLoading.setLoadingText(R.string.content_buy_listen_vip_listen_book_free_loading);
        ThreadPoolUtil.postToMainDelayed(new LoadingDismissTask(topActivity, dialogLoading),
            3000L);
    }

    /**
     * Uses the current top activity only, with no fallback to supportActivity, so a null top
     * activity ends in launchMyVipActivity's logged return.
     */
    private void showMyVipDialog() {
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        launchMyVipActivity(topActivity);
    }

    /**
     * Uses the top activity when it is a FragmentActivity, otherwise the weakly held
     * supportActivity; returns silently when neither exists.
     */
    private void showManInTheDiskDialog() {
        Activity fragmentActivity = TraversalManager3.getInstance().getTopActivity();
        if (!(fragmentActivity instanceof FragmentActivity)) {
            Logger.w(TAG, "showManInTheDiskDialog, listen sdk topActivity!");
            if (supportActivity == null) {
                return;
            }
            fragmentActivity = supportActivity.get();
            if (fragmentActivity == null) {
                return;
            }
        }
        DiskDirUtils.showPathOccupyDialog(CastUtils.cast(fragmentActivity, FragmentActivity.class));
    }

    /**
     * Playback restarts only when the dialog reports result true; a cancel or a false result is
     * only logged.
     */
    private void showAuthRestrictDialog2(@NonNull CommonChapterInfo commonChapterInfo) {
        AuthRestrictDialogHelper.getInstance().showAuthRestrictDialog((boolean result,
                boolean isCancel) -> {
                    Logger.w(TAG,
                        "showAuthRestrictDialog: auth restrict, result = " + result
                            + " , isCancel = " + isCancel);
                    if (result) {
                        CommonPlayerProxy.getInstance().playCurrent();
                    }
                }, commonChapterInfo.getBookId());
    }

    /**
     * 网络可用时 拉起当前播放章节的订购
     *
     * @param activityRef 拉起订购的页面
     * @param resultCode 错误result值
     */
    private void doOrderWithBookType(@NonNull WeakReference<Activity> activityRef, int resultCode) {
        // Without a network connection, only a toast is shown and no order starts.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            return;
        }

        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            Logger.e(TAG, "doOrderWithBookType, playerItemList is null");
            return;
        }
        // The order targets the item and book currently in PlayerManager's list, not the chapter
        // passed to handleResultCode. The result code travels into OrderPlayCallback so it can
        // decide whether to replay after the purchase.
        AudioOrderHelper.OrderParams orderParams = new AudioOrderHelper.OrderParams();
        orderParams.setActivityReference(activityRef);
        orderParams.setChapterInfo(playerItemList.getCurrentPlayItem());
        orderParams.setBookInfo(playerItemList.getPlayBookInfo());
        orderParams.setOpenWhenPaySuccess(false);
        orderParams.setPayType("PayChapterType");
        orderParams.setCallback(new OrderPlayCallback(resultCode));
        AudioOrderHelper.getInstance().doOrder(orderParams);
    }

    /**
     * Carries the triggering result code from doOrderWithBookType to the purchase result. For
     * example, an order started for 40020702 replays after success, while one started for 40020733
     * leaves playback alone.
     */
    public static class OrderPlayCallback implements PurchaseCallback {
        public final int resultCode;

        public OrderPlayCallback(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void onPurchaseSuccess() {
            // 订购成功后 除这两种resultCode外 重新播放当前章节
            if (resultCode != 40020730
                && resultCode != 40020733) {
                PlayerManager.getInstance().playCurrent();
            }
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight rightInfo,
                                          String fromInfo) {
            // Book-right results are only logged; playback reacts only to onPurchaseSuccess.
            Logger.i(TAG, "onUserBookRightResult");
        }
    }

    /**
     * Picks the order host in this order: a book browser top activity, then an OrderDialogSwitch
     * top activity, then a recent FloatBarProvider player showing its float bar, then
     * supportActivity. An OrderDialogSwitch activity whose enableShowOrderDialog() is false ends
     * the method; it does not fall through to the other hosts.
     */
    private void showOrderDialog(int resultCode) {
        Logger.i(TAG, "showOrderDialog");
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        // This local shadows the field, which is read below as this.supportActivity.
        Activity supportActivity;
        if (topActivity != null && StringUtils.isEqual(topActivity.getClass()
            .getCanonicalName(),
            AudioPlayerUtil.getBookBrowserActivityName())) {
            // 书籍详情页
            doOrderWithBookType(new WeakReference<>(topActivity), resultCode);
        } else {
            boolean isOrderActivity = topActivity instanceof OrderDialogSwitch;
            if (isOrderActivity) {
                if (((OrderDialogSwitch) topActivity).enableShowOrderDialog()) {
                    doOrderWithBookType(new WeakReference<>(topActivity), resultCode);
                } else {
                    Logger.i(TAG, "showOrderDialog no need show Order Dialog");
                }
            }
            // 浮窗场景下 取最近开启的播放器Activity
            else {
                topActivity = TraversalManager3.getInstance()
                    .getRecentPlayActivity(FloatBarProvider.class);
                if (topActivity != null && ((FloatBarProvider) topActivity).isShowFloatBar()) {
                    Logger.i(TAG, "showOrderDialog, get recent play activity!");
                    doOrderWithBookType(new WeakReference<>(topActivity), resultCode);
                } else {
                    if (this.supportActivity == null) {
                        Logger.w(TAG, "showOrderDialog, no support activity!");
                        return;
                    }
                    supportActivity = this.supportActivity.get();
                    if (supportActivity == null) {
                        return;
                    }
                    Logger.i(TAG, "showOrderDialog, listen sdk topActivity!");
                    doOrderWithBookType(new WeakReference<>(supportActivity), resultCode);
                }
            }
        }
    }

    /**
     * Records the fallback host only when AppSignatureChecker.isListenSDK() is true. The write
     * holds the class lock, and a null argument leaves the previous reference in place instead of
     * clearing it.
     */
    public void setTopActivity(Activity activity) {
        if (!AppSignatureChecker.isListenSDK()) {
            return;
        }
        synchronized (PlayerResultCodeHelper.class) {
            if (activity != null) {
                this.supportActivity = new WeakReference<>(activity);
            }
        }
    }

    /**
     * Receives the user's answer to the data-network dialog. For PLAYER playback, the answer is
     * applied only if chapterId is still the current item, so a late answer cannot start a
     * different chapter. A declined PLAYER prompt changes nothing.
     */
    public class DataNetCallback implements BooleanCallback {
        public String chapterId;

        public DataNetCallback(String chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public void doCallback(boolean isContinue) {
            Logger.i(TAG, "doCallback isContinue:" + isContinue);
            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER
                && isSamePlayItem(PlayerManager.getInstance().getPlayerItemList(), chapterId)) {
                if (isContinue) {
                    // Continuing while already playing only rechecks the trial state; otherwise
                    // playback starts through handlePlay, passing isTrialSource().
                    if (PlayerManager.getInstance().isPlaying()) {
                        checkAndReloadTrialPlay(PlayerManager.getInstance().getPlayerItemList());
                    } else {
                        PlayerManager.getInstance().handlePlay(PlayerManager.getInstance().isTrialSource());
                    }
                    PlayReportHelper.updateNeedToReportPlayChapterId();
                }
            } else if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
                // Speech playback does not check the chapter id: continuing resumes the session,
                // and declining pauses it.
                if (isContinue) {
                    SpeechPlaybackSession speechInfo = SpeechPlayerManager.getInstance()
                        .getPlayerItemList();
                    // Returning here also skips closing the reader navigation bar.
                    if (speechInfo == null) {
                        Logger.e(TAG, "doCallback speechInfo is null");
                        return;
                    }
                    SpeechPlayerManager.getInstance().resumeOperation();
                } else {
                    SpeechPlayerManager.getInstance().pause();
                }
                // 关闭阅读器导航栏
                SpeechUtils.closeReaderNavigationBar();
            }
        }

        /**
         * Works from cached data only. The in-memory VIP rights decide whether the book is
         * VIP-free, and the cached user book right is looked up by the book's sp id and SpBookID;
         * both are passed to TrialChapterUtil.checkTrialMsg. A null list or a book without an
         * SpBookID ends with a log.
         */
        private void checkAndReloadTrialPlay(PlayerItemList playerItemList) {
            if (playerItemList == null) {
                Logger.e(TAG, "checkAndReloadTrialPlay, playerItemList is null");
                return;
            }

            List<UserVipRight> userVipRights = ContentCacheManager.getInstance()
                .getUserVipRightMemoryCache();
            PlayBookInfo currentBookInfo = playerItemList.getPlayBookInfo();
            boolean isVipFreeBook = UserVipUtils.checkVipFreeForBook(currentBookInfo, userVipRights);
            SpBookID spBookId = AudioBookUtils.getSpBookId(currentBookInfo);
            if (spBookId == null) {
                Logger.e(TAG, "spBookId is null");
                return;
            }
            TrialChapterUtil.checkTrialMsg(isVipFreeBook, ContentCacheManager.getInstance()
                .getUserBookRight(currentBookInfo.getSpId(), spBookId.getSpBookId()), currentBookInfo, true);
        }
    }

    /**
     * 根据resultCode 展示对应的弹窗或提示
     */
    public void handleResultCode(CommonChapterInfo commonChapterInfo, int resultCode) {
        // A null chapter ends with a log and no notification or toast.
        if (commonChapterInfo == null) {
            Logger.w(TAG, "handleResultCode commonChapterInfo is null");
            return;
        }
        // Non-order codes clear the start-to-audio-activity flag up front. Order codes keep it,
        // because the 40020735 branch of handleShowDialog reads it.
        if (!isOrderResultCode(resultCode)) {
            PlayerManager.getInstance().setStartToAudioActivity(false);
        }
        boolean isNotification = commonChapterInfo.isFromNotification();
        Logger.i(TAG, "handleResultCode resultCode = " + resultCode);

        // Only 40020701, 40020705 and the order codes go through handleShowDialog. 40020715 and
        // 404033 have their own dialogs, and every other code gets only the closing notification
        // or toast.
        if (shouldShowResultDialog(resultCode)) {
            // 当isFromNotification 为true时，收起通知栏，必要时重新拉起播放器
            if (isNotification) {
                commonChapterInfo.setFromNotification(false);
                Logger.i(TAG, "handleResultCode isFrom notification");
                NotificationHelper.getInstance().collapseStatusBar();
                // When the request came from a notification and isCurrentBook(top activity) is
                // false, or the app is in the background, the player activity is started instead.
                // The method then returns, skipping both the dialog and the closing notification
                // or toast.
                if (!CommonPlayerUtil.isCurrentBook(TraversalManager3.getInstance().getTopActivity()) || TraversalManager3.getInstance().isBackground()) {
                    Logger.i(TAG, "handleResultCode startActivity and replay");
                    NotificationHelper.getInstance().startActivity(true);
                    return;
                }
            }
            handleShowDialog(commonChapterInfo, resultCode);
        } else if (40020715 == resultCode) {
            showManInTheDiskDialog();
        } else if (404033 == resultCode) {
            showAuthRestrictDialog2(commonChapterInfo);
        }

        // 最后统一展示通知或Toast
        if (40020721 == resultCode) {
            NotificationUtils.showNormalStatusNotify();
        } else {
            NotificationUtils.showNotifyOrToast(resultCode);
        }
    }

    private void handleShowDialog(@NonNull CommonChapterInfo commonChapterInfo, int resultCode) {
        if (resultCode == 0) {
            Logger.e(TAG, "handleShowDialog resultCode is invalided ");
            return;
        }
        Logger.i(TAG, "handleShowDialog  commonBookId = " + commonChapterInfo.getBookId() + " resultCode = "
            + resultCode);
        // Order codes open showOrderDialog only during PLAYER playback; the two data codes compute
        // the chapter size and go to showDataNetDialog.
        switch (resultCode) {
            case 40020702:
            case 40020733:
                if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
                    showOrderDialog(resultCode);
                }
                break;
            case 40020707:
            case 40020708:
            case 40020730:
                if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
                    showOrderDialog(resultCode);
                }
                break;
            case 40020701:
            case 40020705:
                PlayerItem currentPlayItem = AudioPlayerUtil.getCurrentPlayItem(PlayerManager.getInstance().getPlayerItemList());
                // The chapter size is multiplied by 1024, for example 300 becomes 307200; with no
                // current item, 0 is passed.
                long chapterSize = currentPlayItem != null ? currentPlayItem.getChapterSize() * 1024L : 0;
                showDataNetDialog(commonChapterInfo, chapterSize);
                break;
            case 40020735:
                // 账号状态校验不通过且正在拉起播放页时，仅重置标记
                if (!LoginManager.getInstance().checkAccountState() && PlayerManager.getInstance().isStartToAudioActivity()) {
                    Logger.i(TAG, "handleShowDialog: isInitToAudioActivity");
                    PlayerManager.getInstance().setStartToAudioActivity(false);
                    break;
                } else {
                    showMyVipDialog();
                }
                break;
            default:
                Logger.i(TAG, "handleShowDialog resultCode is " + resultCode + ",not show dialog");
                break;
        }
    }

    /**
     * True for the two data-network codes and for every order code; handleResultCode uses it to
     * decide whether handleShowDialog runs.
     */
    private boolean shouldShowResultDialog(int resultCode) {
        return 40020701 == resultCode || 40020705 == resultCode
            || isOrderResultCode(resultCode);
    }

    /**
     * The six codes that can lead to an order or VIP flow; handleResultCode keeps the
     * start-to-audio-activity flag only for these.
     */
    private boolean isOrderResultCode(int resultCode) {
        return 40020702 == resultCode || 40020733 == resultCode
            || 40020730 == resultCode
            || 40020707 == resultCode
            || 40020708 == resultCode
            || 40020735 == resultCode;
    }

    /**
     * False when there is no list, the chapter id is empty or there is no current item; otherwise
     * it compares the chapter ids as exact strings.
     */
    private boolean isSamePlayItem(PlayerItemList playerItemList, String chapterId) {
        if (playerItemList == null || StringUtils.isEmpty(chapterId)) {
            Logger.e(TAG, "isSamePlayItem playerList is null or uid is empty");
            return false;
        }
        PlayerItem currentPlayItem = playerItemList.getCurrentPlayItem();
        return currentPlayItem != null && chapterId.equals(currentPlayItem.getChapterId());
    }
}
