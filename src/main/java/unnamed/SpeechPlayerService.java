/*
 * Implements the speech (text-to-speech) service: starting playback in the background, opening the
 * speech play screen, and querying or controlling the shared player held by SpeechPlayerManager.
 * Background start runs startSpeech, loadBookInfo, speakBookFromChapter, then checkModelExist,
 * which downloads the offline voice model if it is absent. It then runs speakBook, which fetches
 * the chapter list, builds a SpeechPlaybackSession, releases current playback and plays. Screen
 * launches pass the session to SpeechPlayActivity as an ObjectContainer key in the intent. When
 * book info fails to load, a BookInfo carrying only the ID is used, so both paths still continue.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.content.api.ISpeechPlayerLogicService;
import com.huawei.reader.content.api.ISpeechService;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.content.impl.speech.ui.SpeechPlayActivity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.TTSMlConfig;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.user.api.IPlayHistoryNetService;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SpeechPlayerService implements ISpeechService {
    public static final String TAG = "Content_Speech_Play_SpeechPlayerService";

    /**
     * Chapter index given to the single placeholder chapter created by startSpeech and
     * launchSpeechActivity.
     */
    public static final int START_INDEX = 1;

    /**
     * Adapts the model-existence result to a ChapterListCallback<Boolean>. When the model exists
     * it reports true at once. When it is missing it asks the logic service to check and download
     * it, reporting true on success or the error code as a string on failure.
     */
    public static class ModelExistCallback implements ResultCallback17 {
        public final Context context;
        public final String voiceCode;
        public final ChapterListCallback<Boolean> callback;

        public ModelExistCallback(Context context, String voiceCode, ChapterListCallback<Boolean> callback) {
            this.context = context;
            this.voiceCode = voiceCode;
            this.callback = callback;
        }

        @Override
        public void onFailed(int code) {
            // If the logic service is not registered, nothing further runs and the outer callback
            // is never called, so speech never starts.
            ISpeechPlayerLogicService speechLogic = ComponentManager.getService(ISpeechPlayerLogicService.class);
            if (speechLogic != null) {
                speechLogic.checkModelAndDownload(context, voiceCode, new ResultCallback17() {
                    @Override
                    public void onFailed(int errorCode) {
                        AppLog2.e(TAG, "ModelExistCallBack, onFailed errorCode: " + errorCode);
                        if (callback != null) {
                            // The int code is passed on as its decimal text, for example 7 becomes
                            // "7".
                            callback.onFailed(String.valueOf(errorCode));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        AppLog2.i(TAG, "ModelExistCallBack, onSuccess");
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccess() {
            // model已存在
            if (callback != null) {
                // Always reports true; the Boolean carries no other information along this path.
                callback.onSuccess(true);
            }
        }
    }

    /**
     * 构造朗读播放参数
     *
     * @param bookInfo        书籍信息
     * @param chapterInfoList 章节列表
     * @param chapterId       章节id
     * @return SpeechPlayInfo
     */
    private SpeechPlaybackSession buildSpeechPlayInfo(BookInfo bookInfo, List<? extends ChapterInfo> chapterInfoList,
                                                      String chapterId) {
        // Returns null for a null book or an empty or null list, and every caller treats null as
        // "abort with a log". For chapters c1, c2, c3 and chapterId "c2", the position becomes 1.
        // If no chapter matches, setPlayerPosition is never called and the session keeps its
        // default. If IDs repeat, the last match wins.
        if (bookInfo == null) {
            AppLog2.e(TAG, "buildSpeechPlayInfo, bookInfo is null");
            return null;
        }

        if (CollectionUtils.isEmpty(chapterInfoList)) {
            AppLog2.e(TAG, "buildSpeechPlayInfo, chapterInfoList is null");
            return null;
        }
        SpeechPlaybackSession speechPlayInfo = new SpeechPlaybackSession();
        SpeechBookInfo speechBookInfo = new SpeechBookInfo();
        speechBookInfo.setBookInfo(bookInfo);
        speechPlayInfo.setPlayBookInfo(speechBookInfo);

        // 包装成可播放的集合，并匹配当前的音频
        List<SpeechChapterInfo> playerItems = new ArrayList<>();
        for (int index = 0; index < chapterInfoList.size(); index++) {
            // 添加到播放器中的章节信息
            SpeechChapterInfo speechChapterInfo = new SpeechChapterInfo();
            speechChapterInfo.setChapterInfo(chapterInfoList.get(index));

            // 如果是当前播放的章节，则设置当前播放器的位置
            if (StringUtils4.isEqual(chapterId, chapterInfoList.get(index).getChapterId())) {
                speechPlayInfo.setPlayerPosition(index);
            }
            playerItems.add(speechChapterInfo);
        }
        // 设置待播放的章节列表
        speechPlayInfo.setPlayerItems(playerItems);
        // The requested chapter ID is stored even when it matched no chapter in the list.
        speechPlayInfo.setPlayChapterId(chapterId);
        return speechPlayInfo;
    }

    private void checkModelExist(final Context context, final BookInfo info,
                                 final ChapterListCallback<Boolean> callback) {
        // Always looks up the offline configuration for the book's audio language, so info must be
        // non-null here.
        TTSConfig config = TtsParamsConfigManager.getInstance().getTTSConfig(TTSMlConfig.TtsModeType.OFFLINE,
                info.getAudioLanguage());
        String audioVoiceId = TtsParamsConfigManager.getInstance().getTargetVoiceCode(config);

        // Goes through the registered ISpeechService rather than this instance directly. If none
        // is registered, the check is skipped and the callback never fires.
        ISpeechService service = ComponentManager.getService(ISpeechService.class);
        if (service != null) {
            service.isModelExist(context, audioVoiceId, new ModelExistCallback(context, audioVoiceId, callback));
        }
    }

    private void speakBookFromChapter(final Context context, final SpeechChapterInfo chapterInfo, final BookInfo info,
                                      final String domPos) {
        // A failed model check or download is only logged, so playback does not start in that
        // case.
        checkModelExist(context, info, new ChapterListCallback<Boolean>() {
            @Override
            public void onFailed(String errorCode) {
                AppLog2.e(TAG, "onFailed errorCode : " + errorCode);
            }

            @Override
            public void onSuccess(Boolean isModelExist) {
                // The Boolean value is ignored; any success proceeds to speak from the requested
                // chapter.
                speakBook(info, chapterInfo, domPos);
            }
        });
    }

    private void loadBookInfo(String bookId, BookInfoListener infoListener) {
        BookInfoTask bookInfoTask = new BookInfoTask(bookId, infoListener, false, true);
        bookInfoTask.startTask();
    }

    /**
     * Always fetches the book's chapters again; chapterInfo only chooses the starting chapter by
     * ID.
     */
    private void speakFromChapterList(final BookInfo info, final ChapterInfo chapterInfo, final String domPos) {
        ChapterLoader2.getAllChapters(info.getBookId(), info.getSpId(), -1,
                new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
                    @Override
                    public void onError(GetBookChaptersEvent event, String errCode, String errorMsg) {
                        AppLog2.e(TAG, "getChapters onError  + errCode :  " + errCode + " ,errorMsg : "
                                + errorMsg);
                        // Without a requested chapter there is nothing to fall back to, so a
                        // failed fetch ends here silently apart from the log.
                        if (chapterInfo == null) {
                            AppLog2.e(TAG, "getChapters onError chapterInfo is null");
                            return;
                        }
                        List<ChapterInfo> chapterInfoList = new ArrayList<>();
                        // The fallback list holds one chapter copied from the request (book ID,
                        // name, ID and index), so playback can still begin at that chapter even
                        // when the fetch failed.
                        ChapterInfo speechChapterInfo = new SpeechChapterInfo();
                        speechChapterInfo.setBookId(info.getBookId());
                        speechChapterInfo.setChapterName(chapterInfo.getChapterName());
                        speechChapterInfo.setChapterId(chapterInfo.getChapterId());
                        speechChapterInfo.setChapterIndex(chapterInfo.getChapterIndex());
                        chapterInfoList.add(speechChapterInfo);
                        speakBook(info, chapterInfoList, chapterInfo.getChapterId(), domPos);
                    }

                    @Override
                    public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
                        List<ChapterInfo> chapterInfoList = resp.getChapters();
                        // If the response holds no chapters, buildSpeechPlayInfo returns null and
                        // speakBook logs and returns without playing.
                        speakBook(info, chapterInfoList, chapterInfo.getChapterId(), domPos);
                    }
                });
    }

    /**
     * Returns the saved position only when the history record is for the same chapter. A record
     * for chapter c2 with a request for c3 gives null, so playback starts with no position.
     */
    private String getDomPosFromRecord(String bookId, String chapterId) {
        IPlayHistoryNetService playHistoryNetService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (playHistoryNetService == null) {
            AppLog2.e(TAG, "getDomPosFromRecord, playHistoryNetService is null");
            return null;
        }
        PlayRecord playRecord = playHistoryNetService.getPlayHistoryInfoForBookshelf(bookId);
        //当播放的章节与播放历史的章节一致时，才去取播放历史的dompos，否则为空
        if (playRecord != null && StringUtils4.isEqual(playRecord.getChapterId(), chapterId)) {
            return playRecord.getDomPos();
        }
        return null;
    }

    /**
     * Stops current audio and then replaces the session's items with a single placeholder chapter
     * at position 0. The activity receives an ObjectContainer key, not the object itself.
     * FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when starting an activity from
     * a non-Activity context.
     */
    private void launchSpeechActivity(Context context, SpeechPlaybackSession playInfo, String whereToPlay) {
        // 终止当前正在播放的音频
        SpeechPlayerManager.getInstance().onRelease();

        List<SpeechChapterInfo> playerItems = new ArrayList<>();
        // 包装成可播放的集合
        SpeechChapterInfo speechChapterInfo = new SpeechChapterInfo();
        speechChapterInfo.setChapterIndex(START_INDEX);
        speechChapterInfo.setBookId(playInfo.getBookId());
        speechChapterInfo.setChapterId(playInfo.getPlayChapterId());

        playerItems.add(speechChapterInfo);

        // 设置待播放的章节列表
        playInfo.setPlayerItems(playerItems);
        playInfo.setPlayerPosition(0);

        Intent intent = new Intent(context, SpeechPlayActivity.class);
        intent.putExtra("speech_info_key", ObjectContainer.push(playInfo));
        intent.putExtra("speech_is_need_play", true);
        intent.putExtra("force_re_play", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The player type and source are set before the activity starts, so it sees a speech
        // session from the requested source.
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.SPEECH);
        CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.getWhichToPlayer(whereToPlay));
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public boolean isLanguageSupported(String language) {
        return TtsParamsConfigManager.getInstance().isLanguageSupported(language);
    }

    @Override
    public void isModelExist(Context context, String language, ResultCallback17 callback) {
        // If the logic service is absent, the callback is never invoked, so callers waiting on it
        // get no answer.
        ISpeechPlayerLogicService speechLogic = ComponentManager.getService(ISpeechPlayerLogicService.class);
        if (speechLogic != null) {
            speechLogic.isModelExist(context, language, callback);
        }
    }

    @Override
    public void pause() {
        // Pauses only while playing, leaving an idle or stopped player untouched.
        if (SpeechPlayerManager.getInstance().isPlaying()) {
            SpeechPlayerManager.getInstance().pause();
        }
    }

    @Override
    public boolean isTtsUsing() {
        PlayerState2 playerState = SpeechPlayerManager.getInstance().getPlayerStatus();
        // END counts as "in use" alongside the active states; any state not listed here returns
        // false.
        return playerState == PlayerState2.PAUSE || playerState == PlayerState2.STARTED
                || playerState == PlayerState2.PREPARED || playerState == PlayerState2.INITIALIZED
                || playerState == PlayerState2.END;
    }

    @Override
    public boolean isSpeechPlaying() {
        // Only the STARTED state counts; PAUSE or PREPARED return false here even though
        // isTtsUsing would return true.
        return SpeechPlayerManager.getInstance().getPlayerStatus() == PlayerState2.STARTED;
    }

    @Override
    public TTSMlConfig.TtsModeType getSpeechMode() {
        return SpeechPlayerManager.getInstance().getSpeechMode();
    }

    @Override
    public void speakBook(BookInfo bookInfo, ChapterInfo chapterInfo, String domPos) {
        // A null book is rejected here because speakFromChapterList reads its ID and spId
        // immediately.
        if (bookInfo == null) {
            AppLog2.e(TAG, "speakBook bookInfo is null");
            return;
        }
        // An empty domPos plays from the play record's position, as in the list overload.
        speakFromChapterList(bookInfo, chapterInfo, domPos);
    }

    @Override
    public void showFloatBar(Activity activity) {
        FloatBarHelper.getInstance().showFloatBar(activity);
    }

    @Override
    public void hideFloatBar(Activity activity) {
        FloatBarHelper.getInstance().removeFloatBarView(activity);
    }

    @Override
    public void speakBook(BookInfo bookInfo, List<? extends ChapterInfo> chapterInfoList, String chapterId,
                          String domPos) {
        // Playback is released only after the session is built successfully, so a bad book or
        // empty list leaves any current audio playing.
        SpeechPlaybackSession speechPlayInfo = buildSpeechPlayInfo(bookInfo, chapterInfoList, chapterId);
        if (speechPlayInfo == null) {
            AppLog2.e(TAG, "speakBook, speechPlayInfo is null");
            return;
        }

        //终止当前正在播放的音频
        SpeechPlayerManager.getInstance().onRelease();
        // With domPos null or empty, the position comes from the play record for the same chapter.
        // Otherwise the caller's position is used as given.
        speechPlayInfo.setDomPos(StringUtils4.isEmpty(domPos) ? getDomPosFromRecord(bookInfo.getBookId(), chapterId)
            : domPos);
        //开始播放
        SpeechPlayerManager.getInstance().play(speechPlayInfo);
    }

    /**
     * Sets the player type and source before loading the book, so they change even if playback
     * later fails. The placeholder chapter carries only the index and ID; the fetched chapter list
     * later supplies the real ones.
     */
    @Override
    public void startSpeech(final Context context, final String bookId, String chapterId, String domPos, String from) {
        AppLog2.i(TAG, "startSpeech");
        if (context == null) {
            AppLog2.e(TAG, "startSpeech, context is null");
            return;
        }
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.SPEECH);
        CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.getWhichToPlayer(from));

        final SpeechChapterInfo chapterInfo = new SpeechChapterInfo();
        chapterInfo.setChapterIndex(START_INDEX);
        chapterInfo.setChapterId(chapterId);

        loadBookInfo(bookId, new BookInfoListener() {
            @Override
            public void onFinish(BookInfo bookInfo) {
                speakBookFromChapter(context, chapterInfo, bookInfo, domPos);
            }

            @Override
            public void onError(String errorCode) {
                // On a load failure the flow continues with a BookInfo holding only the ID. Its
                // audio language is then whatever an empty BookInfo returns, which feeds the
                // offline model lookup.
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookId(bookId);
                speakBookFromChapter(context, chapterInfo, bookInfo, domPos);
            }
        });
    }

    @Override
    public void startSpeechActivity(Context context, String bookId, String chapterId, String domPos, String from) {
        AppLog2.i(TAG, "startSpeechActivity");
        if (context == null) {
            AppLog2.e(TAG, "startSpeechActivity, context is null");
            return;
        }
        // Created up front and filled inside the callback, because book info arrives
        // asynchronously.
        final SpeechPlaybackSession playInfo = new SpeechPlaybackSession();


        loadBookInfo(bookId, new BookInfoListener() {
            @Override
            public void onFinish(BookInfo bookInfo) {
                // The session gets its book, chapter and position before launch, and
                // launchSpeechActivity then adds the single placeholder chapter.
                updatePlayInfo(playInfo, bookInfo, domPos, chapterId);
                launchSpeechActivity(context, playInfo, from);
            }

            @Override
            public void onError(String errorCode) {
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookId(bookId);
                updatePlayInfo(playInfo, bookInfo, domPos, chapterId);
                launchSpeechActivity(context, playInfo, from);
            }
        });
    }

    /**
     * Stores domPos as given, with no play-record lookup, unlike speakBook. The chapter items are
     * set afterwards by launchSpeechActivity.
     */
    private void updatePlayInfo(SpeechPlaybackSession playInfo, BookInfo bookInfo, String domPos, String chapterId) {
        SpeechBookInfo speechBookInfo = new SpeechBookInfo();
        speechBookInfo.setBookInfo(bookInfo);
        playInfo.setPlayBookInfo(speechBookInfo);
        playInfo.setPlayChapterId(chapterId);
        playInfo.setDomPos(domPos);
    }

    /**
     * Unlike the ID-based overload, this keeps the full chapter list with the matched position. It
     * does not release current playback first, and it always marks the source as READER.
     */
    @Override
    public void startSpeechActivity(Context context, BookInfo bookInfo, List<? extends ChapterInfo> chapterInfoList,
                                    String chapterId) {
        AppLog2.i(TAG, "startSpeechActivity");
        if (context == null) {
            AppLog2.e(TAG, "startSpeechActivity, context is null");
            return;
        }
        SpeechPlaybackSession playInfo = buildSpeechPlayInfo(bookInfo, chapterInfoList, chapterId);
        if (playInfo == null) {
            AppLog2.e(TAG, "startSpeechActivity, speechPlayInfo is null");
            return;
        }

        Intent intent = new Intent(context, SpeechPlayActivity.class);
        intent.putExtra("speech_info_key", ObjectContainer.push(playInfo));
        intent.putExtra("speech_is_need_play", true);
        intent.putExtra("force_re_play", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.SPEECH);
        CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.READER);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void startSpeechActivityOffline(Context context, String bookId) {
        AppLog2.i(TAG, "startSpeechActivityOffline");
        if (context == null) {
            AppLog2.e(TAG, "startSpeechActivityOffline, context is null");
            return;
        }
        // Reuses the session already held by the player instead of loading anything from the
        // network.
        SpeechPlaybackSession speechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
        if (speechInfo == null) {
            AppLog2.e(TAG, "startSpeechActivityOffline, speechInfo is null");
            return;
        }

        // Reopens only the book that is already loaded. For any other book, including a null ID,
        // it shows the no-network toast and stops.
        if (!StringUtils4.isEqual(bookId, speechInfo.getBookId())) {
            ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.no_network_toast);
            AppLog2.e(TAG, "startSpeechActivityOffline, bookId is null");
            return;
        }
        // Requests playback with source OTHER, through the two-argument overload.
        startSpeechActivity(context, true);
    }

    @Override
    public void startSpeechActivity(Context context, boolean isNeedPlay) {
        // The default source is the where-string of PlayerSource.OTHER.
        startSpeechActivity(context, isNeedPlay, PlayerSource.OTHER.getWhere());
    }

    /**
     * Reopens the screen for the current session. It does not set force_re_play or the player
     * type, and it passes fromWhere both to the proxy and as an intent extra.
     */
    @Override
    public void startSpeechActivity(Context context, boolean isNeedPlay, String fromWhere) {
        AppLog2.i(TAG, "startSpeechActivity(context, isNeedPlay)");
        if (context == null) {
            AppLog2.e(TAG, "startSpeechActivity(context), context is null");
            return;
        }

        // With no current session there is nothing to show, so the screen is not opened.
        SpeechPlaybackSession speechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
        if (speechInfo == null) {
            AppLog2.e(TAG, "startSpeechActivity(context), speechInfo is null");
            return;
        }
        CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.getWhichToPlayer(fromWhere));
        Intent intent = new Intent(context, SpeechPlayActivity.class);
        intent.putExtra("speech_info_key", ObjectContainer.push(speechInfo));
        intent.putExtra("speech_is_need_play", isNeedPlay);
        intent.putExtra("fromWhere", fromWhere);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void stop() {
        SpeechPlayerManager.getInstance().stop();
    }

    @Override
    public void pauseOrResume() {
        // Toggles playback: any state other than playing is sent to resume.
        if (SpeechPlayerManager.getInstance().isPlaying()) {
            SpeechPlayerManager.getInstance().pause();
        } else {
            SpeechPlayerManager.getInstance().resume();
        }
    }

    @Override
    public void closeSpeechService() {
        // Closes the player service and marks the float bar as closed.
        PlayerService.closeService();
        FloatBarHelper.getInstance().setClosed(true);
    }

    @Override
    public String getCurrentSpeechBookId() {
        // Returns null when the player has no current item.
        return SpeechPlayerManager.getInstance().getPlayerItem() == null ? null
            : SpeechPlayerManager.getInstance().getPlayerItem().getBookId();
    }

    @Override
    public ReadPosition getCurrentPlayerInfo() {
        // Reports a position only while speech is the active player type, so audio of another type
        // yields null.
        if (CommonPlayerProxy.getInstance().getCommonPlayerType() != PlaySourceType.SPEECH) {
            AppLog2.d(TAG, "getCurrentPlayerInfo current player is not speech");
            return null;
        }

        SpeechPlaybackSession speechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
        // Expects the current item to be a SpeechChapterInfo.
        SpeechChapterInfo chapterInfo = (SpeechChapterInfo) SpeechPlayerManager.getInstance().getPlayerItem();
        String domPos = null;
        TtsTextSegment playingTextInfo = SpeechProcessManager.getInstance().getPlayingSpeechTextInfo();
        // domPos stays null when no text segment is playing, so a valid book and chapter can still
        // return a position without a DOM location.
        if (playingTextInfo != null) {
            domPos = playingTextInfo.getTtsDomInfo();
        }
        BookBriefInfo bookInfo = speechInfo != null ? speechInfo.getPlayBookInfo() : null;
        // Both the session's book and the current chapter are required; a missing session counts
        // as a missing book.
        if (bookInfo == null || chapterInfo == null) {
            AppLog2.e(TAG, "getCurrentPlayerInfo bookInfo or playerItem is null");
            return null;
        }

        String bookId = bookInfo.getBookId();
        String chapterId = chapterInfo.getChapterId();
        return new ReadPosition(bookId, chapterId, domPos);
    }
}
