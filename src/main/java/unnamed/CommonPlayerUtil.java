/*
 * Static helpers for the shared player bar: they open the right playback screen for the active
 * player type, turn the play list into a previous/next button mask, hand out copies of the speed
 * tables and compare books by ID. State is read from the CommonPlayerProxy and PlayerManager
 * singletons rather than kept here. gotoPlayDetailActivity chooses the audio or speech path from
 * the proxy's player type. On the audio path, isCurrentBook decides whether to reuse the detail
 * page already on screen or launch a new one.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.content.api.ISpeechService;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.speech.ui.SpeechPlayActivity;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;

public class CommonPlayerUtil {
    private static final String TAG = "Content_Common_Play_CommonPlayerUtil";

    /**
     * Values rise from low to high, and each index pairs with the same index in SPEED_IMAGES, so
     * both arrays must keep the same length and order.
     */
    public static final int[] PLAY_SPEEDS = {75, 100, 125, 150, 200};

    // 倍速从低到高对应的图片
    public static final int[] SPEED_IMAGES = {R.drawable.content_audio_ic_075xspeed,
            R.drawable.content_audio_ic_1xspeed, R.drawable.content_audio_ic_125xspeed,
            R.drawable.content_audio_ic_15xspeed, R.drawable.content_audio_ic_2xspeed};

    /**
     * 跳转到音频播放详情页
     *
     * @param context 上下文
     * @param isAuto  是否自动播放，true：自动播放，false：不自动播放
     */
    public static void gotoAudioDetailActivity(Context context, boolean isAuto) {
        // The audio path needs both the play list and its book, because the book seeds the
        // BookOpenParams below; if either is missing the method logs and does nothing.
        CommonPlayerInfo playerInfo = CommonPlayerProxy.getInstance().getPlayerItemList();
        if (playerInfo == null || playerInfo.getPlayBookInfo() == null) {
            AppLog2.w(TAG, "gotoAudioDetailActivity param is null");
            return;
        }

        // When the open detail page already shows the playing book, or the context is the speech
        // screen, no new page is launched; the existing page scrolls to its player section
        // instead.
        if (isCurrentBook(context)) {
            // Each cast result is null-checked, so a context that does not resolve to a detail
            // activity with an audio loader just skips the scroll.
            ContentDetailActivity activity = CastUtils.cast(ActivityWindowUtils.findActivity(context),
                    ContentDetailActivity.class);
            if (activity != null) {
                BaseAudioBookDetailActivity audioBookDetailActivity = CastUtils.cast(activity.getUsedLoader(),
                        BaseAudioBookDetailActivity.class);
                if (audioBookDetailActivity != null) {
                    audioBookDetailActivity.scroll2PlayerPage();
                }
            }
            // Playback still starts here when isAuto is set, even if the scroll was skipped.
            if (isAuto) {
                CommonPlayerProxy.getInstance().playCurrent();
            }
            return;
        }

        BookOpenParams bookOpenParams = new BookOpenParams(playerInfo.getPlayBookInfo());
        // Passing the current item's chapter ID lets the new detail page open on that chapter;
        // without an item the page gets no chapter ID.
        if (playerInfo.getCurrentPlayItem() != null) {
            // 设置播放的chapterId
            bookOpenParams.setChapterId(playerInfo.getCurrentPlayItem().getChapterId());
        }
        bookOpenParams.setFromWhere(PlayerSource.QUICK_PLAY_BTN.getWhere());

        // The player info is converted from PlayerManager's list, not from the proxy list checked
        // above. If the conversion yields null, the params carry no player info and isAuto is not
        // passed on.
        PlayerInfo sourceInfo = AudioBeanConvertUtil.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
        if (sourceInfo != null) {
            // 是否需要自动播放
            sourceInfo.setNeedPlay(isAuto);
        }
        bookOpenParams.setPlayerInfo(sourceInfo);

        JumpToTargetDetailUtils.launchToDetailActivity(context, bookOpenParams);
    }

    /**
     * 跳转到语音播放详情页
     *
     * @param context 上下文
     * @param isAuto  是否自动播放，true：自动播放，false：不自动播放
     */
    public static void gotoSpeechActivity(Context context, boolean isAuto) {
        AppLog2.i(TAG, "gotoSpeechActivity isAuto:" + isAuto);

        // Checks run in order (context, play list, speech service), and any missing one logs and
        // returns without opening the speech screen.
        if (context == null) {
            AppLog2.e(TAG, "gotoSpeechActivity context is null");
            return;
        }

        if (CommonPlayerProxy.getInstance().getPlayerItemList() == null) {
            AppLog2.e(TAG, "gotoSpeechActivity playerItemList is null");
            return;
        }

        ISpeechService speechService = ComponentManager.getService(ISpeechService.class);
        if (speechService == null) {
            AppLog2.w(TAG, "gotoSpeechActivity speechService is null");
            return;
        }

        speechService.startSpeechActivity(context, isAuto);
    }

    /**
     * 根据当前播放列表信息，获取播放按钮的状态
     *
     * @param playerItemList 播放列表信息
     * @return 0-3：播放按钮的状态，二进制存储上一个、下一个的状态
     */
    public static int getButtonStatus(CommonPlayerInfo playerItemList) {
        if (playerItemList == null) {
            AppLog2.w(TAG, "getButtonStatus, commonPlayerInfo is null");
            return 0;
        }

        // Bit 0 marks a previous item and bit 1 a next item. For example, previous only gives 1,
        // next only gives 2, and both give 3. A null list returns 0, the same as having neither.
        int buttonStatus = 0;
        if (playerItemList.hasPrevious()) {
            buttonStatus = buttonStatus + 1;
        }

        if (playerItemList.hasNext()) {
            buttonStatus = buttonStatus + 2;
        }

        return buttonStatus;
    }

    public static int[] getPlaySpeeds() {
        // A fresh array is returned so callers cannot change the shared public table.
        return PLAY_SPEEDS.clone();
    }

    public static int[] getSpeedImages() {
        return SPEED_IMAGES.clone();
    }

    /**
     * 跳转到播放详情页
     *
     * @param context 上下文
     */
    public static void gotoPlayDetailActivity(Context context) {
        // Tags the request as coming from the quick play button before delegating, and this
        // overload never auto-plays.
        CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.QUICK_PLAY_BTN);
        gotoPlayDetailActivity(context, false);
    }

    /**
     * 跳转到播放详情页
     *
     * @param context         上下文
     * @param isAutoPlayAudio 是否自动播放
     */
    public static void gotoPlayDetailActivity(Context context, boolean isAutoPlayAudio) {
        // Any type other than PLAYER or SPEECH is only logged, and nothing opens.
        if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
            gotoAudioDetailActivity(context, isAutoPlayAudio);
        } else if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
            gotoSpeechActivity(context, isAutoPlayAudio);
        } else {
            AppLog2.i(TAG, "gotoPlayDetailActivity unknown player type");
        }
    }

    /**
     * 判断详情页面是否当前在播放的书籍
     *
     * @param context 当前上下文
     * @return 如果为当前活动跳转记录的书籍、或者为语音播放界面，则返回true，反之为false
     */
    public static boolean isCurrentBook(Context context) {
        // A detail page with an audio loader answers by comparing the book it shows with
        // PlayerManager's playing book ID. Only other contexts fall back to checking for the
        // speech screen.
        ContentDetailActivity activity = CastUtils.cast(ActivityWindowUtils
                .findActivity(context), ContentDetailActivity.class);
        if (activity != null) {
            BaseAudioBookDetailActivity audioBookDetailActivity = CastUtils.cast(activity.getUsedLoader(),
                    BaseAudioBookDetailActivity.class);
            if (audioBookDetailActivity != null) {
                BookBriefInfo bookBriefInfo = audioBookDetailActivity.getCurrentShowBookInfo();
                // A page with no book info counts as not current.
                boolean isCurrentBook = bookBriefInfo != null && StringUtils.isEqual(
                        bookBriefInfo.getBookId(), PlayerManager.getInstance().getPlayBookId());
                if (!isCurrentBook) {
                    AppLog2.w(TAG, "not the currentBook");
                }
                return isCurrentBook;
            }
        }
        return context instanceof SpeechPlayActivity;
    }

    /**
     * 判断当前支付状态是否是免费借阅等免费状态，即是否登录后拥有版权
     *
     * @param bookPayStatus 当前支付状态
     * @return 拥有版权返回true，反之为false
     */
    public static boolean isHasRight(BookDetailPageWrapper.PayStatus bookPayStatus) {
        if (bookPayStatus == null) {
            AppLog2.e(TAG, "isFreeBook, bookPayStatus is null");
            return false;
        }

        // Exactly these seven statuses count as having rights; any other non-null status returns
        // false.
        return bookPayStatus == BookDetailPageWrapper.PayStatus.BOOK_FREE
                || bookPayStatus == BookDetailPageWrapper.PayStatus.LIMIT_FREE
                || bookPayStatus == BookDetailPageWrapper.PayStatus.VIP_LIMIT_FREE
                || bookPayStatus == BookDetailPageWrapper.PayStatus.VIP_FREE
                || bookPayStatus == BookDetailPageWrapper.PayStatus.GIVEN
                || bookPayStatus == BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_FREE
                || bookPayStatus == BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_ORDERED;
    }

    /**
     * 判断道书是否一致
     *
     * @param cbPlayerInfo1 信息1
     * @param cbPlayerInfo2 信息2
     * @return 是否是同一本书
     */
    public static boolean isSameBook(CommonPlayerInfo cbPlayerInfo1, CommonPlayerInfo cbPlayerInfo2) {
        // The overloads chain from info to book ID to BookInfo, and each one returns false with a
        // log when its input is null. The final check compares the two IDs with
        // StringUtils.isEqual.
        if (cbPlayerInfo1 == null) {
            AppLog2.e(TAG, "isSameBook playerInfo is null");
            return false;
        }

        if (cbPlayerInfo1.getPlayBookInfo() == null) {
            AppLog2.e(TAG, "isSameBook playerInfo.getPlayBookInfo() is null");
            return false;
        }

        return isSameBook(cbPlayerInfo1.getPlayBookInfo().getBookId(), cbPlayerInfo2);
    }

    /**
     * 判断道书是否一致
     *
     * @param cbPlayerInfo1 书籍ID
     * @param cbPlayerInfo2 信息2
     * @return 是否是同一本书
     */
    public static boolean isSameBook(String cbPlayerInfo1, CommonPlayerInfo cbPlayerInfo2) {
        if (cbPlayerInfo2 == null) {
            AppLog2.e(TAG, "isSameBook cbPlayerInfo is null");
            return false;
        }
        // A list whose book info is null is handled by the next overload, which returns false.
        return isSameBook(cbPlayerInfo1, cbPlayerInfo2.getPlayBookInfo());
    }

    public static boolean isSameBook(String bookId, BookInfo bookInfo) {
        if (bookInfo == null) {
            AppLog2.e(TAG, "isSameBook, bookInfo is null");
            return false;
        }

        return StringUtils.isEqual(bookId, bookInfo.getBookId());
    }
}
