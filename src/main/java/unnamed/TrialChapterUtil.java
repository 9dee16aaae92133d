/*
 * Follows up a trial playback of the current chapter. When the user holds a right to the chapter
 * and the item is still a trial, it fetches the chapter's play info. If that info is no longer a
 * trial and still matches the current chapter, it copies purchase and size data into the current
 * item, and into the item held by the player when that is a different object. It then notifies the
 * audio listeners and starts caching with the returned URL. All state is read from the shared
 * player manager at each step.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.listen.R;

public class TrialChapterUtil {

    /**
     * Each guard below logs and returns quietly; nothing is reported back to the caller.
     */
    public static void checkTrialMsg(boolean hasRight, UserBookRight userBookRight,
            BookInfo bookInfo, boolean needCdnCheck) {
        if (bookInfo == null) {
            AppLog2.error3("Content_TrialChapterInfoUtil", "checkTrialMsg, bookInfo is null");
            return;
        }

        // Only book type "2" continues; any other type returns with a warning.
        if (!StringUtils4.isEqual(bookInfo.getBookType(), "2")) {
            AppLog2.warn3("Content_TrialChapterInfoUtil", "checkTrialMsg, it not a audio book");
            return;
        }

        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            AppLog2.error3("Content_TrialChapterInfoUtil", "checkTrialMsg, playerItemList is null");
            return;
        }

        PlayerItem itemInItemList = playerItemList.getCurrentPlayItem();
        if (itemInItemList == null) {
            AppLog2.error3("Content_TrialChapterInfoUtil", "checkTrialMsg, currentPlayItem is null");
            return;
        }

        boolean hasOrderRight = false;
        // The order check runs only when hasRight is false and a right record exists, and it uses
        // the chapter serial of the current item.
        if (!hasRight && userBookRight != null) {
            hasOrderRight = UserRightHelper.checkHasOrdered(
                    userBookRight, itemInItemList.getChapterSerial());
        }

        // Any one of the three rights is enough; the fetch then happens only if the item still
        // counts as a trial by its trial flag, trial duration and total.
        if (hasRight || hasOrderRight || TrialPlayUtil.hasRight(itemInItemList)) {
            if (TrialPlayUtil.isTrailPlay(itemInItemList.getTrial(),
                    itemInItemList.getTrialDuration(), itemInItemList.getTotal())) {
                // Without needCdnCheck the result stays PLAYER_CONTINUE, so no network check is
                // made.
                PlayerConfig.PlayerCheckResult checkRet = PlayerConfig.PlayerCheckResult.PLAYER_CONTINUE;
                if (needCdnCheck) {
                    checkRet = PlayerConfig.getInstance().playerCheck(itemInItemList.getBookId());
                }

                // A network error reports a result code to the audio listeners and stops before
                // any fetch starts.
                if (PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR.equals(checkRet)) {
                    PlayerListenerNotifier.notifyResultCode(
                            PlayerListenerManager.RegisterType.AUDIO,
                            itemInItemList, 40020703);
                    return;
                }

                // A note result only shows a long toast; the fetch still goes ahead.
                if (PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(checkRet)) {
                    ToastUtils.toastLongMsg(R.string.common_content_data_remind_play);
                }
                TrialChapterUtil.doCacheTask(bookInfo, itemInItemList.getChapterId());
            }
        }
    }

    /**
     * Fire-and-forget: the fetch starts here, and its outcome arrives only in PlayInfoCallback.
     */
    public static void doCacheTask(BookInfo bookInfo, String chapterId) {
        if (bookInfo == null) {
            AppLog2.error3("Content_TrialChapterInfoUtil", "doCacheTask: bookInfo is null");
            return;
        }

        PlayInfoFetcher playInfoTask = new PlayInfoFetcher(bookInfo, chapterId,
                new PlayInfoCallback(bookInfo));
        playInfoTask.start();
    }

    /**
     * Keeps the book so that a successful fetch can pass it on to the player manager's cache task.
     */
    public static class PlayInfoCallback implements GetPlayInfoTask.PlayInfoListener {
        public BookInfo bookInfo;

        public PlayInfoCallback(@NonNull BookInfo bookInfo) {
            this.bookInfo = bookInfo;
        }

        @Override
        public void onFailed(GetPlayInfoEvent event, String errorCode) {
            AppLog2.error3("Content_TrialChapterInfoUtil",
                    "doCacheTask failed ErrorCode :" + errorCode);
        }

        @Override
        public void onSuccess(GetPlayInfoEvent event, PlayInfo result) {
            AppLog2.info3("Content_TrialChapterInfoUtil", "GetRealPlayInfoCallback, onSuccess");

            // A result whose trial value is 1 ends here with a warning, and nothing is updated.
            if (result.getTrial() == 1) {
                AppLog2.warn3("Content_TrialChapterInfoUtil",
                        "GetRealPlayInfoCallback, is trial play return");
                return;
            }

            PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
            if (playerItemList == null) {
                AppLog2.error3("Content_TrialChapterInfoUtil",
                        "onSuccess, playerItemList is null");
                return;
            }

            // The current item is read again here, since playback may have moved on while the
            // fetch was running.
            PlayerItem currentItem = PlayerManager.getInstance().getPlayerItem();
            if (event == null || currentItem == null) {
                AppLog2.error3("Content_TrialChapterInfoUtil",
                        "onSuccess, playerItem or event is null");
                return;
            }

            // Both the book ID and the chapter ID must match the event, so a late response for
            // another chapter is dropped.
            if (!StringUtils4.isEqual(event.getBookId(), currentItem.getBookId())
                    || !StringUtils4.isEqual(event.getChapterId(), currentItem.getChapterId())) {
                AppLog2.error3("Content_TrialChapterInfoUtil", "onSuccess, not same chapter");
                return;
            }
            int chapterStatus = PurchaseStatusMapper.passType2PruchaseStatus(result.getPassType());

            updatePlayerItem(result, playerItemList, chapterStatus, currentItem);

            // Compares references: the player may hold a different object than the list's current
            // item. If getPlayerItemInPlayer returns null, updatePlayerItem only logs and skips.
            if (PlayerManager.getInstance().getPlayerItemInPlayer() != currentItem) {
                updatePlayerItem(result, playerItemList, chapterStatus,
                        PlayerManager.getInstance().getPlayerItemInPlayer());
            }

            PlayerListenerNotifier.notifyResultCode(PlayerListenerManager.RegisterType.AUDIO,
                    currentItem, 40020731);

            // Caching uses the play URL from this result, the current item, and the book stored at
            // construction.
            PlayerManager.getInstance().doCacheTask(bookInfo, currentItem, result.getPlayUrl());
        }

        private void updatePlayerItem(
                PlayInfo playInfo, PlayerItemList playerItemList, int chapterStatus,
                PlayerItem playerItem) {
            // All three inputs are required; if any is missing, the item is left untouched.
            if (playerItem == null || playerItemList == null || playInfo == null) {
                AppLog2.error3("Content_TrialChapterInfoUtil", "updatePlayerItem, params is null");
                return;
            }
            playerItem.setPromotionType(playInfo.getPromotionType());
            String expireTime = playInfo.getExpireTime();
            // An empty expire time in the result is replaced with a generated one before it is
            // stored.
            if (StringUtils4.isEmpty(expireTime)) {
                expireTime = TimeUtils5.generateExpireTime();
            }
            playerItem.setExpireTime(expireTime);
            playerItem.setChapterStatus(chapterStatus);
            playerItem.setTrialSourceSize(playInfo.getTrialSourceSize());
            playerItem.setSourceSize(playInfo.getSourceSize());
            // Also records the purchase status in the list under the item's chapter ID.
            playerItemList.updateLocalChapterPurchase(playerItem.getChapterId(), chapterStatus);
        }
    }
}
