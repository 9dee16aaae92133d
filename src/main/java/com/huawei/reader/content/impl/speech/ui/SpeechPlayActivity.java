/*
 * Runs the screen that plays a book aloud with text-to-speech. It takes its playback session from
 * the launching intent, or from the player's current session if the intent has none, and builds a
 * presenter bound to that session. It then paints the cover, names, seek bar, bookshelf, order,
 * speed and voice controls. Player and presenter results come back through the overridden
 * callbacks, and each one re-reads session or player state and refreshes only the affected views.
 * The loaded cover supplies a text color and a background color, which retint the controls and
 * animate the background. Leaving by back or swipe can first prompt to add the book to the
 * bookshelf.
 */
package com.huawei.reader.content.impl.speech.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.content.impl.detail.audio.base.view.BasePlayerView;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.content.impl.speech.ui.view.SpeechParentView;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.TTSMlConfig;
import com.huawei.reader.http.bean.TTSPersonConfig;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AdDisplayConfig;
import unnamed.BackgroundColorEvaluator;
import unnamed.BookCoverCallback;
import unnamed.BookInfoListener;
import unnamed.BookInfoTask;
import unnamed.BookPayStatusInfo;
import unnamed.BookShelfDialogUtils;
import unnamed.BookColorUtils;
import unnamed.BookshelfHelper;
import unnamed.BookInfoOperateUtils;
import unnamed.ChapterListCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonPlayerUtil;
import unnamed.ComponentManager;
import unnamed.ContentCacheManager;
import unnamed.DefaultHolder;
import unnamed.EventListener6;
import unnamed.EventMessage;
import unnamed.ImageLoadListener;
import unnamed.LocaleUtils;
import unnamed.ActionRegistry;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.FeatureToggles;
import unnamed.FloatUtils;
import unnamed.OrderDialogSwitch;
import unnamed.PaymentRequest;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import unnamed.PlayerState2;
import unnamed.PictureUtils;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.SafeClickListener;
import unnamed.SpeechInfoUtils;
import unnamed.SpeechPlaybackSession;
import unnamed.SpeechPlayerManager;
import unnamed.SpeechPlayUiUtils;
import unnamed.SpeechPlayPresenter;
import unnamed.SpeechUtils;
import unnamed.SpeechView;
import unnamed.SpUtils;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.ThreadPoolUtil;
import unnamed.TtsParamsConfigManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SpeechPlayActivity extends BaseSwipeBackActivity
        implements EventListener6, OrderDialogSwitch, ImageLoadListener, BasePlayerView.PlayerViewCallback,
        BasePlayerView.TtsConfigCallback, SpeechView.Callback2 {
    private static final String TAG = "Content_Speech_Play_SpeechPlayActivity";

    /**
     * 布局对象
     */
    public LinearLayout parentLayout;

    public TitleBarView titleBarView;

    public SpeechParentView speechParentView;

    /**
     * Built in initData and never reset to null. Until it exists, the user-action callbacks bail
     * out through isPresenterAvailable.
     */
    public SpeechPlayPresenter presenter;

    /**
     * Assigned by initSpeechInfoFromIntent. Its play book info is replaced whenever fresh BookInfo
     * arrives, so other code reads it through the session rather than keeping its own copy.
     */
    public SpeechPlaybackSession playbackSession;

    /**
     * 音色弹框对象
     */
    public VoiceTypeDialogFragment voiceTypeDialog;

    /**
     * 记录播放器图片 url
     */
    public String coverUrl;

    /**
     * 图片分析出来的按钮文字颜色
     */
    public int buttonColor;

    /**
     * 控件背景色值过渡动画
     */
    public ValueAnimator colorAnimator;

    /**
     * 是否添加书架
     */
    public boolean isAddedToBookShelf;

    /**
     * 是否需要播放
     */
    public boolean isNeedPlay;

    /**
     * 是否忽略缓存强制播放
     */
    public boolean isForceRePlay;

    /**
     * 当前使用的音色
     */
    public String currentVoiceType;

    /**
     * 记录speechActivity 是否处于不可见状态 默认不可见
     */
    public boolean isHidden = true;

    /**
     * 图片是否正方形
     */
    public boolean isSquare;

    /**
     * 是否购买书籍
     */
    public boolean hasBookRight;

    /**
     * 用户版权信息
     */
    public UserBookRight userBookRight;

    /**
     * 目录界面
     */
    public SpeechChapterListFragment chapterListFragment;

    /**
     * Resolved in initData from the player's speech mode and the book's audio language, and
     * replaced by resetTTSConfig. It decides whether the speed and voice controls are usable.
     */
    public TTSConfig currentTtsConfig;

    /**
     * 是否真正打开视听播放器
     */
    public boolean isPlayerOpened = false;

    /**
     * 当前屏幕类型
     */
    public int screenType;

    /**
     * 订阅者对象
     */
    public ActionRegistry subscriber;

    @Override
    public String getCurrentPageId() {
        // Fixed page identifier reported through the base activity.
        return "72";
    }

    @Override
    public void initData() {
        // The base work runs first; after that every step reads playbackSession, so
        // initSpeechInfoFromIntent must already have succeeded.
        super.initData();
        currentTtsConfig = TtsParamsConfigManager.getInstance().getTTSConfig(
                SpeechPlayerManager.getInstance().getSpeechMode(),
                playbackSession.getPlayBookInfo().getAudioLanguage());
        // onNewIntent calls initData again, so any earlier presenter is unregistered and released
        // before the replacement is registered. Otherwise two presenters would be listening at
        // once.
        if (presenter != null) {
            presenter.unregister();
            presenter.onRelease();
        }
        presenter = new SpeechPlayPresenter(this, playbackSession);
        presenter.register();
        // The saved voice type defaults to "female" when nothing has been stored.
        currentVoiceType = SpUtils.getString("content_sp", "tts_speech_person_set", "female");
        refreshAllViews();
        // Book info and chapters are requested after the first repaint, so the screen shows the
        // cached session data while these requests run.
        presenter.getBookInfo();
        presenter.getChapters();
        // A book without an audio language cannot be matched to a voice, so the book is fetched
        // first. The voice check then runs from fetchBookInfoAndCheckTts.
        if (StringUtils4.isEmpty(playbackSession.getPlayBookInfo().getAudioLanguage())) {
            fetchBookInfoAndCheckTts();
        } else {
            checkVoiceAndPlay();
        }
    }

    /**
     * Copies the presenter's playing flag onto the play/pause buttons. It needs a presenter, so it
     * is only reached after initData.
     */
    private void updatePlayerButtonsStatus() {
        speechParentView.getSpeechPlayerView().setPlayerButtonsStatus(presenter.isPlaying());
    }

    /**
     * Shared guard for the user-action callbacks: it logs a warning and returns false while no
     * presenter has been built.
     */
    private boolean isPresenterAvailable() {
        SpeechPlayPresenter speechPlayPresenter = presenter;
        boolean presenterReady = speechPlayPresenter != null;
        if (!presenterReady) {
            AppLog2.w(TAG, "isPresenterAvailable, speechPlayPresenter is null");
        }
        return presenterReady;
    }

    /**
     * Returns true on failure, after finish() has been requested, and false when the session is
     * usable. The play and force-replay flags are read from the intent extras only on success.
     */
    private boolean initSpeechInfoFromIntent() {
        Intent intent = getIntent();
        playbackSession = SpeechInfoUtils.getSpeechInfoFromReader(intent);
        if (playbackSession == null) {
            AppLog2.w(TAG, "isPreInitFailed, get speech info from speech manager!");
            playbackSession = SpeechInfoUtils.getCurrentPlayerInfo();
        }
        // A true result here means the session cannot be used, whichever source it came from.
        if (SpeechInfoUtils.isParamsInAvailable(playbackSession)) {
            AppLog2.e(TAG, "isPreInitFailed, speechInfo is not available");
            finish();
            return true;
        }
        Bundle bundle = intent.getExtras();
        isNeedPlay = SpeechInfoUtils.isNeedPlay(bundle);
        isForceRePlay = SpeechInfoUtils.isForceRePlay(bundle);
        return false;
    }

    private void initPlayer() {
        // Passes on the flags taken from the intent, or from the saved state when onCreate
        // restored them.
        presenter.initPlayer(isNeedPlay, isForceRePlay);
    }

    /**
     * Looks up the offline voice code for the book's audio language and asks the presenter to
     * check the TTS plugin and that voice. Any success initialises the player, whatever the
     * installed flag says. A failure is only logged, and the player then stays uninitialised.
     */
    private void checkVoiceAndPlay() {
        TTSConfig offlineTtsConfig = TtsParamsConfigManager.getInstance()
                .getTTSConfig(TTSMlConfig.TtsModeType.OFFLINE, playbackSession.getPlayBookInfo().getAudioLanguage());
        String ttsVoiceCode = TtsParamsConfigManager.getInstance().getTargetVoiceCode(offlineTtsConfig);
        presenter.checkTtsPluginAndVoice(ttsVoiceCode, new ChapterListCallback<Boolean>() {
            @Override
            public void onFailed(String errorCode) {
                AppLog2.e(TAG, "onFailed checkTtsPluginAndVoice errorCode : " + errorCode);
            }

            @Override
            public void onSuccess(Boolean isInstalled) {
                initPlayer();
            }
        });
    }

    @Override
    public void initView() {
        // Binds the views and registers this activity as the player view's play and TTS-config
        // callback.
        super.initView();
        parentLayout = (LinearLayout) findViewById(R.id.content_speech_parent_view);
        titleBarView = findViewById(R.id.content_speech_title_view);
        speechParentView = findViewById(R.id.speechParent_view);
        titleBarView.getLeftImageView().setContentDescription(ResUtils.getString(this, R.string.overseas_common_back));
        speechParentView.getSpeechPlayerView().setPlayerViewCallback(this);
        speechParentView.getSpeechPlayerView().setTtsConfigChangeListener(this);
        // The download icon is hidden; the downloadChapter callback below has an empty body.
        ViewUtils.setVisibility(speechParentView.getSpeechPlayerView().getIvAudioDownload(), false);
        SpeechPlayUiUtils.offsetViewWithStatusBarHeight(parentLayout);
        // Controls stay disabled while the player is idle. onPlayerLoadSuccess enables them later.
        speechParentView.getSpeechPlayerView()
                .setViewEnable(SpeechPlayerManager.getInstance().getPlayerStatus() != PlayerState2.IDLE);
        // 正在播放时启用返回按钮，否则禁用
        ViewUtils.setViewEnabled(speechParentView.getBackLayout(), SpeechPlayerManager.getInstance().isPlaying());
        // The seek bar and timer icon get the default colors until loadImageSuccess supplies
        // colors taken from the cover.
        BookColorUtils.setProgressBarColorFilter(speechParentView.getSpeechPlayerView().getHwSeekBar(),
                ResUtils.getColor(this, R.color.audio_player_default_button_text_color),
                ResUtils.getColor(this, R.color.audio_player_default_background_color));
        // The 230 is the alpha passed with the tint. refreshColorsAndTheme uses the same value for
        // the order and skip buttons.
        BookColorUtils.setColorFilter(speechParentView.getSpeechPlayerView().getIvTiming(), 230,
                ResUtils.getColor(this, R.color.audio_player_default_button_text_color));
        TxtBreakHyphenationUtils.setTxtBookName(speechParentView.getVoiceText());
        TxtBreakHyphenationUtils.setTxtBookName(speechParentView.getBackText());
        // The screen type is cached so onMultiWindowModeChanged can tell whether a relayout is
        // needed.
        screenType = ScreenUtils.getScreenType(this);
        resetLayoutParams();
    }

    /**
     * Used when the session has no audio language. It loads the book by id, wraps it in a new
     * SpeechBookInfo that replaces the session's play book info, then runs checkVoiceAndPlay,
     * which can now read the language. On an error or a null book it stops there and the player is
     * never initialised.
     */
    private void fetchBookInfoAndCheckTts() {
        BookInfoTask bookInfoTask = new BookInfoTask(playbackSession.getBookId(), new BookInfoListener() {
            @Override
            public void onError(String error) {
                AppLog2.e(TAG, "getBookInfoAndCheckTts onError errorCode :" + error);
            }

            @Override
            public void onFinish(BookInfo bookInfo) {
                if (bookInfo != null) {
                    SpeechBookInfo newBookInfo = new SpeechBookInfo();
                    newBookInfo.setBookInfo(bookInfo);
                    playbackSession.setPlayBookInfo(newBookInfo);
                    checkVoiceAndPlay();
                }
            }
        });
        bookInfoTask.startTask();
    }

    @Override
    public void setListener() {
        // The base listeners are set first, then every player-view button, back-to-reader, the
        // voice picker and the title-bar back button.
        super.setListener();
        speechParentView.getSpeechPlayerView().setBookShelfListener();
        speechParentView.getSpeechPlayerView().setAudioListButtonListener();
        speechParentView.getSpeechPlayerView().setPlayClickListener();
        speechParentView.getSpeechPlayerView().setOnSeekBarChangeListener();
        speechParentView.getSpeechPlayerView().setTimeCountDownListener();
        speechParentView.getSpeechPlayerView().setOrderButtonListener();
        speechParentView.getSpeechPlayerView().setSpeedControlListener();
        setBackToTxtListener();
        setVoiceTypeListener();
        // Routed through onBackPressed so the title-bar arrow gets the same add-to-bookshelf
        // prompt as the system back key.
        titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SpeechPlayActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Opens the reader at the chapter currently being spoken. When the reader service is not
     * registered or there is no session, it only logs and returns.
     */
    private void backToReader() {
        IReaderOpenService iReaderOpenService = ComponentManager.getService(IReaderOpenService.class);
        if (iReaderOpenService == null) {
            AppLog2.e(TAG, "openBook iReaderOpenService is null");
            return;
        }

        if (playbackSession == null) {
            AppLog2.e(TAG, "back2Reader speechInfo is null");
            return;
        }
        iReaderOpenService.openTTSBookPosition(this,
                playbackSession.getCurrentPlayItem(), playbackSession.getPlayBookInfo());
    }

    /**
     * Repaints the whole screen from the session, the current voice and the current TTS config. It
     * runs on init and after each book-info result. The seek bar part is skipped while isHidden is
     * set.
     */
    private void refreshAllViews() {
        refreshPicture(playbackSession);
        refreshChapterName(playbackSession.getCurrentPlayItem());
        refreshBookName(playbackSession);
        refreshAddToBookshelfStatus(playbackSession);
        refreshSeekBar(playbackSession.getCurrentPlayItem());
        refreshPlayerButtons(playbackSession);
        updatePlayerButtonsStatus();
        refreshVoiceType(currentVoiceType);
        refreshTtsConfigUI(currentTtsConfig);
    }

    /**
     * Book-right updates are always subscribed. Bookshelf insert and delete events are subscribed
     * only when the bookshelf feature is on. Events arrive in onEventMessageReceive, and onDestroy
     * unregisters.
     */
    private void registerEventSubscriber() {
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
        subscriber.addAction("reader_user_book_right_update");
        if (FeatureToggles.enableBookShelf()) {
            subscriber.addAction("INSERT_BOOKSHELF_DATA");
            subscriber.addAction("DELETE_BOOKSHELF_DATA");
        }
        subscriber.register();
    }

    /**
     * 显示音色选择弹框
     */
    private void showVoiceTypeDialog(View view) {
        // isVoiceChangeNotSupported already shows the toast when it returns true, so this branch
        // only logs.
        if (isVoiceChangeNotSupported()) {
            AppLog2.w(TAG, "setVoiceTypeListener, not support voice change");
            return;
        }
        // A fresh dialog is built on each click, opened on the current voice. The chosen person is
        // handed to updateVoiceType.
        voiceTypeDialog = VoiceTypeDialogFragment.newInstance(currentVoiceType);
        voiceTypeDialog.setCallback(ttsPersonConfig -> updateVoiceType(ttsPersonConfig));
        voiceTypeDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 更换音色回调
     */
    private void updateVoiceType(TTSPersonConfig ttsPersonConfig) {
        if (ttsPersonConfig == null) {
            AppLog2.e(TAG, "updateVoiceType ttsPersonConfig is null");
            return;
        }
        // The voice code is looked up for the chosen gender inside the offline config of the
        // book's language. The person is switched and the label updated only when the presenter
        // reports that voice as installed. A not-installed result or a failure leaves the current
        // voice unchanged.
        TTSConfig offlineTtsConfig = TtsParamsConfigManager.getInstance()
                .getTTSConfig(TTSMlConfig.TtsModeType.OFFLINE, playbackSession.getPlayBookInfo().getAudioLanguage());
        String ttsVoiceCode = TtsParamsConfigManager.getInstance()
                .getTargetVoiceCode(offlineTtsConfig, ttsPersonConfig.getGender());
        presenter.checkTtsPluginAndVoice(ttsVoiceCode, new ChapterListCallback<Boolean>() {
            @Override
            public void onFailed(String errorCode) {
                AppLog2.e(TAG, "onFailed getVoice package failed," + "errorCode: " + errorCode);
            }

            @Override
            public void onSuccess(Boolean isInstalled) {
                if (isInstalled) {
                    String gender = ttsPersonConfig.getGender();
                    SpeechPlayerManager.getInstance().setPerson(gender);
                    refreshVoiceType(gender);
                }
            }
        });
    }

    /**
     * 设置返回阅读监听
     */
    public void setBackToTxtListener() {
        // A tap on the back layout opens the reader at the current play position; no bookshelf
        // prompt is shown on this path.
        speechParentView.getBackLayout().setOnClickListener(view -> onBackLayoutClick(view));
    }

    private void onBackLayoutClick(View view) {
        backToReader();
    }

    /**
     * 更新书籍是否添加到书架之后，UI更新
     *
     * @param isInBookShelf 书籍是否在书架
     */
    private void refreshBookShelfIcon(boolean isInBookShelf) {
        speechParentView.getSpeechPlayerView().getIvBookShelf()
                .setImageResource(isInBookShelf ? R.drawable.content_ic_added_bookcase
                        : R.drawable.content_ic_add_bookcase);
        BookColorUtils.setColorFilter(speechParentView.getSpeechPlayerView().getIvBookShelf(), 255, buttonColor);
        // Once the book is on the shelf the icon is disabled, so adding cannot be triggered twice
        // from here. The icon is tinted with the cover-derived buttonColor at alpha 255.
        ViewUtils.setViewEnabled(speechParentView.getSpeechPlayerView().getIvBookShelf(), !isInBookShelf);
    }

    private void refreshPlayerDrawable(boolean isUrdu) {
        // Hands the current button color and the Urdu locale flag to the player view.
        speechParentView.getSpeechPlayerView().resetPlayerDrawable(buttonColor, isUrdu);
    }

    @Override
    public boolean isFitsSystemWindows() {
        // The layout handles the status bar itself, by the offset applied in initView.
        return false;
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public boolean enableShowOrderDialog() {
        // Lets the order dialog be shown from this screen.
        return true;
    }

    @Override
    public void cancelProgressMsg() {
        if (isPresenterAvailable()) {
            presenter.cancelProgressMsg();
        }
    }

    @Override
    public void addBookShelf() {
        if (isPresenterAvailable()) {
            presenter.addBookShelf();
        }
    }

    @Override
    public void downloadChapter() {

    }

    @Override
    public void order() {
        if (isPresenterAvailable()) {
            // Requests an order of the all-chapters pay type through the presenter. onOrderSuccess
            // then re-queries the rights.
            presenter.order(this, PaymentRequest.PayType.PAY_ALL_CHAPTER_TYPE, 1);
        }
    }

    @Override
    public void playOrPause(View view) {
        if (isPresenterAvailable()) {
            presenter.playOrPause();
        }
    }

    @Override
    public void playPrevious() {
        if (isPresenterAvailable()) {
            presenter.playPrevious();
        }
    }

    @Override
    public void playNext() {
        if (isPresenterAvailable()) {
            presenter.playNext();
        }
    }

    @Override
    public void playRewind(int seconds) {
        if (isPresenterAvailable()) {
            // Rewind is measured from the current chapter's start position. With no current
            // chapter the tap is ignored and a warning is logged.
            SpeechChapterInfo speechChapterInfo = playbackSession.getCurrentPlayItem();
            if (speechChapterInfo == null) {
                AppLog2.w(TAG, "playRewind, currentPlayItem is null");
                return;
            }
            presenter.playRewind(seconds, speechChapterInfo.getStartSec());
        }
    }

    @Override
    public void playForward(int seconds, int maxPtr) {
        if (isPresenterAvailable()) {
            // Forward also passes the chapter's duration to the presenter along with its start
            // position. The maxPtr argument is not used here.
            SpeechChapterInfo speechChapterInfo = playbackSession.getCurrentPlayItem();
            if (speechChapterInfo == null) {
                AppLog2.w(TAG, "playForward, currentPlayItem is null");
                return;
            }
            presenter.playForward(seconds, speechChapterInfo.getStartSec(), speechChapterInfo.getDuration());
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (isPresenterAvailable()) {
            presenter.setPlaySpeed(speed);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeConfiguration();
    }

    /**
     * Closes an open voice dialog instead of keeping it across the change. It then re-reads the
     * screen type and lays out the player view again. onMultiWindowModeChanged calls it too, but
     * only when the screen type really changed.
     */
    private void changeConfiguration() {
        if (voiceTypeDialog != null && voiceTypeDialog.isVisible()) {
            voiceTypeDialog.dismissAllowingStateLoss();
            AppLog2.i(TAG, "onConfigurationChanged, dismiss voice Dialog");
        }
        screenType = ScreenUtils.getScreenType(this);
        resetLayoutParams();
    }

    private void refreshPlayerButtons(SpeechPlaybackSession speechInfo) {
        // CommonPlayerUtil derives the button state from the session passed in, which is not
        // always the same object as playbackSession.
        speechParentView.getSpeechPlayerView().changeButtonStatus(CommonPlayerUtil.getButtonStatus(speechInfo));
    }

    private void refreshTtsConfigUI(TTSConfig ttsConfig) {
        // A null config leaves the speed and voice controls as they are.
        if (ttsConfig == null) {
            AppLog2.w(TAG, "refreshTTSConfigUI, currentTTSConfig is null");
            return;
        }
        refreshSpeedUI(ttsConfig);
        // Without voice change support the voice layout is dimmed to 0.38 alpha but stays
        // clickable. The click handler then refuses with a toast.
        ViewUtils.setAlpha(speechParentView.getVoiceLayout(),
                TtsParamsConfigManager.getInstance().isSupportVoiceChange(ttsConfig) ? 1.0F : 0.38F);
    }

    /**
     * 设置调速按钮是否可点击
     *
     * @param ttsConfig tts参数配置
     * @param isClickable 是否可点击
     */
    private void refreshSpeedControl(TTSConfig ttsConfig, boolean isClickable) {
        // The speed control is enabled only when both the caller allows it and the config supports
        // speed change. For example, onPlayerSwitchNotify passes false, so speed stays locked
        // until onPlayerLoadSuccess passes true.
        isClickable = isClickable && TtsParamsConfigManager.getInstance().isSupportSpeedChange(ttsConfig);
        speechParentView.getSpeechPlayerView().setSupportSpeed(isClickable);
    }

    @Override
    public void showChapterListFragment() {
        // The fragment is kept so that later pay-status and book-right results can be pushed into
        // it while it is open.
        chapterListFragment = SpeechChapterListFragment.newInstance(playbackSession, hasBookRight, userBookRight);
        chapterListFragment.show(getSupportFragmentManager(), TAG);
    }

    private void refreshPictureUrl(String pictureUrl) {
        // The cover is loaded once per activity: as soon as coverUrl holds a URL, later calls
        // return here.
        if (StringUtils4.isNotEmpty(coverUrl)) {
            AppLog2.w(TAG, "refreshPictureUrl, already loaded ");
            return;
        }
        // Without a URL the default cover is shown and isSquare is taken from the aspect ratio
        // refreshPicture just set. BookCoverCallback runs on a pool thread. coverUrl stays empty,
        // so a later call that has a URL can still load the real cover.
        if (StringUtils4.isEmpty(pictureUrl)) {
            isSquare = FloatUtils.isEqual(
                    speechParentView.getSpeechBookCoverLayout().getBookCoverView().getAspectRatio(), 1.0f);
            AppLog2.w(TAG, "refreshPictureUrl, book cover url is null :" + " isSquare : " + isSquare);
            speechParentView.getSpeechBookCoverLayout().getBookCoverView()
                    .setImageResId(R.drawable.content_default_cover_audio);
            ThreadPoolUtil.submit(new BookCoverCallback(this));
            return;
        }
        coverUrl = pictureUrl;
        speechParentView.getSpeechBookCoverLayout().getBookCoverView()
                .setImageUrl(pictureUrl, new BookCoverCallback(this));
    }

    @Override
    public boolean isSupportTtsConfig() {
        // isVoiceChangeNotSupported also shows a toast each time it returns true, so every false
        // answer here comes with that message.
        return !isVoiceChangeNotSupported();
    }

    @Override
    public void loadImageSuccess(Drawable drawable, Bitmap bitmap, int textColor, int backgroundColor) {
        // Called with colors derived from the loaded cover. The background is animated over 1500
        // ms only when the cover's background differs from the default color; a cover that matches
        // the default causes no animation.
        int defaultColor = ResUtils.getColor(this, R.color.audio_player_default_background_color);
        if (defaultColor != backgroundColor) {
            // Kept in a field so onDestroy can cancel the animation and drop its listeners.
            colorAnimator = new ValueAnimator();
            colorAnimator.setIntValues(defaultColor, backgroundColor);
            colorAnimator.setEvaluator(new BackgroundColorEvaluator(parentLayout));
            colorAnimator.setDuration(1500L).start();
        }
        // Saved as buttonColor because the bookshelf, order and title-bar tints applied later
        // reuse it.
        buttonColor = textColor;
        speechParentView.getSpeechPlayerView().setButtonTextColor(textColor);
        speechParentView.getAudioChapterView().setButtonTextColor(textColor);
        // The voice and back labels, and their drawables, use a reduced alpha of 168 in dark mode
        // and 230 otherwise.
        int textAlpha = isDarkMode() ? 168 : 230;
        TextViewUtils.setTextColor(speechParentView.getVoiceText(), BookColorUtils.getAlphaColor(textColor, textAlpha));
        TextViewUtils.setTextColor(speechParentView.getBackText(), BookColorUtils.getAlphaColor(textColor, textAlpha));
        BookColorUtils.resetTextViewWithDrawableColorFilter(speechParentView.getVoiceText(),
                BookColorUtils.getAlphaColor(textColor, textAlpha));
        BookColorUtils.resetTextViewWithDrawableColorFilter(speechParentView.getBackText(),
                BookColorUtils.getAlphaColor(textColor, textAlpha));
        BookColorUtils.setProgressBarColorFilter(speechParentView.getSpeechPlayerView().getHwSeekBar(), textColor,
                backgroundColor);
        refreshColorsAndTheme();
    }

    private void refreshAddToBookshelfStatus(@NonNull SpeechPlaybackSession speechInfo) {
        // Asks the presenter to look up whether the book is on the shelf.
        presenter.isAddToBookShelf(speechInfo.getPlayBookInfo());
    }

    private void refreshSpeedUI(TTSConfig ttsConfig) {
        // Without speed support the icon is fixed to the second shared speed image and the control
        // is disabled. With support it shows the player view's current speed image.
        boolean isSupportSpeed = TtsParamsConfigManager.getInstance().isSupportSpeedChange(ttsConfig);
        speechParentView.getSpeechPlayerView().getIvSpeed()
                .setImageResource(isSupportSpeed ? speechParentView.getSpeechPlayerView().getSpeedImage()
                        : CommonPlayerUtil.getSpeedImages()[1]);
        speechParentView.getSpeechPlayerView().setSupportSpeed(isSupportSpeed);
    }

    @Override
    public void refreshVoiceType(String voiceType) {
        // currentVoiceType is updated so the next voice dialog opens on this voice.
        if (!StringUtils4.isEqual(currentVoiceType, voiceType)) {
            currentVoiceType = voiceType;
        }
        // Any value other than "male" is labelled as the female voice, including the "female"
        // default and null.
        TextViewUtils.setText(speechParentView.getVoiceText(),
                ResUtils.getString(this,
                        StringUtils4.isEqual(voiceType, "male") ? R.string.content_speech_player_male_sound
                                : R.string.content_speech_player_female_sound));
    }

    @Override
    public void onAddToBookshelf(boolean isBackToCancel, int result) {
        // isBackToCancel is used directly as the new shelf state before the result toast is shown.
        onIsInBookshelf(isBackToCancel);
        BookshelfHelper.showAddBookshelfToast(result);
    }

    @Override
    public void onIsInBookshelf(boolean isInBookShelf) {
        // The stored flag feeds the exit dialog and refreshColorsAndTheme, so it is kept in step
        // with the icon.
        isAddedToBookShelf = isInBookShelf;
        refreshBookShelfIcon(isInBookShelf);
    }

    @Override
    public void onSwipeBack() {
        // Leaves at once when the book is already open in the reader, or when playback never
        // loaded. Otherwise the bookshelf dialog is shown first, and the swipe completes whatever
        // the user chooses.
        if (SpeechUtils.isBookOpened(playbackSession.getBookId()) || !isPlayerOpened) {
            super.onSwipeBack();
        } else {
            showAddBookShelfDialog(this::onSwipeBackDialogResult);
        }
    }

    private void refreshBookName(SpeechPlaybackSession speechInfo) {
        // The author line is cleared on every refresh; only the book name is shown.
        SpeechBookInfo speechBookInfo = (SpeechBookInfo) (speechInfo.getPlayBookInfo());
        if (speechBookInfo == null) {
            AppLog2.w(TAG, "refreshBookName, playBookInfo is null");
            return;
        }
        speechParentView.getAudioChapterView().setBookName(speechBookInfo.getBookName());
        speechParentView.getAudioChapterView().setAuthorName("");
    }

    private void refreshSeekBar(SpeechChapterInfo speechChapterInfo) {
        // All work is skipped while the activity is paused, and while the user is dragging the
        // thumb, so player updates do not fight the touch.
        if (isHidden) {
            return;
        }
        if (speechChapterInfo == null) {
            AppLog2.e(TAG, "refreshSeekBar, speechChapterInfo is null");
            return;
        }
        int totalTime = speechChapterInfo.getDuration();
        int currentTime = speechChapterInfo.getStartSec();
        if (speechParentView.getSpeechPlayerView().getPlayerViewData().isTrackTouch()) {
            AppLog2.w(TAG, "refreshSeekBar, isTrackTouch, no need refresh");
            return;
        }
        // Max and progress are set only when the position lies within 0..duration, for example
        // start 30 with duration 120. An out-of-range position still updates the thumb text and
        // the buttons.
        if (currentTime >= 0 && currentTime <= totalTime) {
            speechParentView.getSpeechPlayerView().getHwSeekBar().setMax(totalTime);
            speechParentView.getSpeechPlayerView().getHwSeekBar().setProgress(currentTime);
        }
        speechParentView.getSpeechPlayerView().refreshThumbText(currentTime, totalTime);
        updatePlayerButtonsStatus();
    }

    private void refreshPicture(@NonNull SpeechPlaybackSession speechInfo) {
        SpeechBookInfo speechBookInfo = (SpeechBookInfo) (speechInfo.getPlayBookInfo());
        if (speechBookInfo == null) {
            AppLog2.e(TAG, "refreshPicture, playBookInfo is null");
            return;
        }
        AdDisplayConfig adDisplayConfig = speechBookInfo.getPicture();
        if (adDisplayConfig == null) {
            AppLog2.e(TAG, "refreshPicture, picture is null");
            return;
        }

        // Square posters get aspect ratio 1 and all others 0.7. The ratio is set before
        // refreshPictureUrl runs, which reads it to decide isSquare when there is no URL.
        PosterPicture posterPic = PictureUtils.getPosterPic(adDisplayConfig, false, false);
        if (posterPic.getShapes() == PosterPicture.Shape.SQUARE) {
            speechParentView.getSpeechBookCoverLayout().getBookCoverView().setAspectRatio(1f);
        } else {
            speechParentView.getSpeechBookCoverLayout().getBookCoverView().setAspectRatio(0.7f);
        }
        refreshPictureUrl(posterPic.getPicUrl());
    }

    private void resetLayoutParams() {
        // The player view lays itself out from the cached screen type, which initView and
        // changeConfiguration keep current.
        speechParentView.getSpeechPlayerView().resetLayoutParams(screenType);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog2.i(TAG, "onResume");
        // 正在播放时启用返回按钮，否则禁用
        ViewUtils.setViewEnabled(speechParentView.getBackLayout(), SpeechPlayerManager.getInstance().isPlaying());
        // Cleared before the refreshes below, because refreshSeekBar does nothing while isHidden
        // is true.
        isHidden = false;
        SpeechPlaybackSession speechInfo = SpeechInfoUtils.getCurrentPlayerInfo();
        // 不是同一本书不更新 UI
        if (!CommonPlayerUtil.isSameBook(playbackSession, speechInfo)) {
            return;
        }
        SpeechChapterInfo speechChapterInfo = speechInfo.getCurrentPlayItem();
        refreshChapterName(speechChapterInfo);
        if (presenter != null) {
            // The seek bar is redrawn here only in the END and PAUSE states. In other states
            // onPlayerProgress keeps it current.
            if (PlayerState2.END == presenter.getPlayerStatus()) {
                refreshSeekBar(speechInfo.getCurrentPlayItem());
            } else if (PlayerState2.PAUSE == presenter.getPlayerStatus()) {
                refreshSeekBar(speechInfo.getCurrentPlayItem());
            }
        }
        refreshPlayerButtons(speechInfo);
        updatePlayerButtonsStatus();
        // The shelf state is re-queried because the book may have been added or removed while this
        // screen was in the background.
        refreshAddToBookshelfStatus(speechInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        // dismissAllowingStateLoss is used because, in onStop, the activity's state may already
        // have been saved, and a plain dismiss would not be allowed then.
        if (voiceTypeDialog != null && voiceTypeDialog.isVisible()) {
            voiceTypeDialog.dismissAllowingStateLoss();
            AppLog2.i(TAG, "onStop, dismiss voice Dialog");
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onSwipeBack: go back at once when the reader has the book open or playback
        // never loaded; otherwise ask about the bookshelf first.
        if (SpeechUtils.isBookOpened(playbackSession.getBookId()) || !isPlayerOpened) {
            super.onBackPressed();
        } else {
            showAddBookShelfDialog(this::onBackPressedDialogResult);
        }
    }

    private void onBackPressedDialogResult(Boolean isAdded) {
        // The dialog answer is ignored and the back press completes either way. super is called so
        // the dialog check does not run again.
        super.onBackPressed();
    }

    private void showAddBookShelfDialog(ResultCallback11<Boolean> callback) {
        // The dialog receives the current shelf state and the cover URL, with the default square
        // cover as a fallback. Its answer goes through onBookShelfDialogResult.
        BookShelfDialogUtils.showBookShelfDialog(this, isAddedToBookShelf, coverUrl,
                R.drawable.hrwidget_default_cover_square, "1",
                event -> onBookShelfDialogResult(callback, event));
    }

    private void onBookShelfDialogResult(ResultCallback11<Boolean> callback, Boolean isAdded) {
        // Adding happens before the caller's callback, so the book is queued for the shelf before
        // the screen closes.
        if (isAdded) {
            addBookShelf();
        }
        callback.callback(isAdded);
    }

    private void onSwipeBackDialogResult(Boolean isAdded) {
        super.onSwipeBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog2.i(TAG, "onPause");
        // Set so that progress callbacks stop moving the seek bar until onResume.
        isHidden = true;
    }

    @Override
    public void onPlayerLoadingStatus(boolean isLoading) {
        speechParentView.getSpeechPlayerView().setPlayerLoadingStatus(isLoading);
    }

    @Override
    public void onPlayerLoadSuccess(@NonNull SpeechChapterInfo speechChapterInfo) {
        // Set first, even if the session lookup below fails. From now on, back and swipe-back show
        // the bookshelf prompt.
        isPlayerOpened = true;
        SpeechPlaybackSession speechInfo = SpeechInfoUtils.getCurrentPlayerInfo();
        if (speechInfo == null) {
            AppLog2.e(TAG, "onPlayerLoadSuccess, speechInfo is null");
            return;
        }
        speechParentView.getSpeechPlayerView().setViewEnable(true);
        updatePlayerButtonsStatus();
        refreshPlayerButtons(speechInfo);
        ViewUtils.setViewEnabled(speechParentView.getBackLayout(), true);
        // Speed becomes adjustable again once a chapter has loaded; onPlayerSwitchNotify locked
        // it.
        refreshSpeedControl(currentTtsConfig, true);
    }

    @Override
    public void onPlayerSwitchNotify(@NonNull SpeechChapterInfo speechChapterInfo) {
        // The button state comes from the player's current session, while the name and seek bar
        // come from the switched chapter.
        refreshChapterName(speechChapterInfo);
        refreshPlayerButtons(SpeechInfoUtils.getCurrentPlayerInfo());
        refreshSeekBar(speechChapterInfo);
        // 切换章节的时候禁用返回阅读按钮
        ViewUtils.setViewEnabled(speechParentView.getBackLayout(), false);
        // Speed stays locked until onPlayerLoadSuccess or a later result re-enables the controls.
        refreshSpeedControl(currentTtsConfig, false);
    }

    /**
     * 刷新章节名称
     *
     * @param speechChapterInfo 当前播放章节信息
     */
    private void refreshChapterName(SpeechChapterInfo speechChapterInfo) {
        if (speechChapterInfo == null) {
            AppLog2.w(TAG, "refreshChapterName, currentPlayItem is null");
            return;
        }
        speechParentView.getAudioChapterView().setChapterName(speechChapterInfo.getChapterName());
    }

    @Override
    public void onPlayerPause(SpeechChapterInfo speechChapterInfo) {
        refreshSeekBar(speechChapterInfo);
        // Buttons are forced to the paused look without asking the presenter. The back button then
        // follows the manager's playing flag.
        speechParentView.getSpeechPlayerView().setPlayerButtonsStatus(false);
        // 按播放状态设置返回按钮是否可用
        ViewUtils.setViewEnabled(speechParentView.getBackLayout(), SpeechPlayerManager.getInstance().isPlaying());
    }

    @Override
    public void onPlayerCompleted(@NonNull SpeechChapterInfo speechChapterInfo) {
        // The session is read from the player manager's item list rather than from the callback
        // argument, and the seek bar follows its current item.
        SpeechPlaybackSession speechInfo =
                (SpeechPlaybackSession) SpeechPlayerManager.getInstance().getPlayerItemList();
        if (speechInfo == null) {
            AppLog2.e(TAG, "onPlayerCompleted, speechInfo is null");
            return;
        }
        updatePlayerButtonsStatus();
        refreshSeekBar(speechInfo.getCurrentPlayItem());
    }

    @Override
    public void onPlayerCacheAvailable(@NonNull SpeechChapterInfo speechChapterInfo, int percentsAvailable) {

    }

    @Override
    public void onPlayerProgress(SpeechChapterInfo speechChapterInfo, int currentPtr, int duration) {
        // Only the chapter's own start and duration are used; the separate position arguments are
        // ignored.
        refreshSeekBar(speechChapterInfo);
    }

    @Override
    public void onPlayerResultCode(@NonNull SpeechChapterInfo speechChapterInfo, int resultCode) {
        // Result codes are compared as raw values. One code finishes the activity, and finish then
        // sends the reader to the current position. In online mode two other codes refresh the
        // buttons from the session, and refresh the play state only when not playing. All other
        // codes refresh the play state.
        refreshSeekBar(speechChapterInfo);
        if (resultCode == 40020720) {
            finish();
        } else if (SpeechUtils.isSpeechOnlineMode() && (resultCode == 40020721 || resultCode == 40020722)) {
            refreshPlayerButtons(playbackSession);
            if (!isPlaying()) {
                updatePlayerButtonsStatus();
            }
        } else {
            updatePlayerButtonsStatus();
        }
        // For this code the controls keep their current enabled state. For every code except
        // 40020721, the progress view follows the playing state and back-to-reader is enabled.
        if (resultCode == 40020710) {
            AppLog2.w(TAG, "onPlayerResultCode user cancel last operation, no need unable play view");
            return;
        }
        if (resultCode != 40020721) {
            speechParentView.getSpeechPlayerView().setProgressViewEnable(isPlaying());
            ViewUtils.setViewEnabled(speechParentView.getBackLayout(), true);
        }
    }

    @Override
    public void onPlayerServiceClose() {
        updatePlayerButtonsStatus();
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        // Only a reconnect triggers a new book-info request; a disconnect changes nothing.
        if (isConnected) {
            presenter.getBookInfo();
        }
    }

    @Override
    public void onGetBookInfoResult(BookInfo bookInfo) {
        // Nothing happens on a null book or a missing session.
        if (bookInfo == null || playbackSession == null) {
            return;
        }
        // The fresh wrapper replaces the session's play book info before rights are re-queried and
        // everything is repainted. Because coverUrl is already set after a first load, the cover
        // is not loaded again.
        SpeechBookInfo newBookInfo = new SpeechBookInfo();
        newBookInfo.setBookInfo(bookInfo);
        playbackSession.setPlayBookInfo(newBookInfo);
        presenter.queryBookRightStatus(false);
        refreshAllViews();
    }

    @Override
    public void onBookPayStatus(BookPayStatusInfo result) {
        // The order button is tinted with the cover color and then updated for the pay status.
        BookColorUtils.setColorFilter(speechParentView.getSpeechPlayerView().getIvOrder(), 255, buttonColor);
        SpeechPlayUiUtils.refreshOrderBtn(result.getBookPayStatus(),
                speechParentView.getSpeechPlayerView().getIvOrder());
        hasBookRight = CommonPlayerUtil.isHasRight(result.getBookPayStatus());
        userBookRight = result.getUserBookRight();
        // A separate user-right query is made only when no right came back and the status grants
        // no rights.
        if (userBookRight == null && !hasBookRight) {
            presenter.queryUserBookRight();
        }
        // An open chapter list receives the right only when it is non-null, but it always receives
        // the free flag.
        if (chapterListFragment != null) {
            if (userBookRight != null) {
                chapterListFragment.setUserBookRight(userBookRight);
            }
            chapterListFragment.setFreeBook(hasBookRight);
        }
    }

    @Override
    public void onGetChapters() {
        // The chapter name is read from the session, since the chapter list may have changed the
        // current item.
        updatePlayerButtonsStatus();
        refreshChapterName(playbackSession.getCurrentPlayItem());
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog2.i(TAG, "onRestoreInstanceState");
        savedInstanceState.putBoolean("speech_is_need_play", false);
        savedInstanceState.putBoolean("force_re_play", false);
    }

    @Override
    public void seekTo(int position, int duration) {
        if (isPresenterAvailable()) {
            presenter.seekTo(position);
        }
        // The seek bar is refreshed from the session even when no presenter exists.
        refreshSeekBar(playbackSession.getCurrentPlayItem());
    }

    @Override
    public boolean isPlaying() {
        // Reports not playing while no presenter exists.
        if (isPresenterAvailable()) {
            return presenter.isPlaying();
        }
        return false;
    }

    /**
     * 用户书籍权益更新后，从缓存中读取并刷新目录界面
     */
    private void refreshUserBookRight() {
        if (playbackSession == null || playbackSession.getPlayBookInfo() == null) {
            AppLog2.w(TAG, "onEventBusBookRightUpdate: bookInfo is null");
            return;
        }
        // The right is looked up in the content cache under the provider id and provider book id
        // derived from the play book info. Any missing piece ends the refresh with a warning and
        // leaves the previous right in place.
        SpBookID spBookID = BookInfoOperateUtils.getSpBookID(playbackSession.getPlayBookInfo());
        if (spBookID == null || StringUtils4.isEmpty(spBookID.getSpBookId())) {
            AppLog2.w(TAG, "onEventBusBookRightUpdate: spBookID is null");
            return;
        }
        UserBookRight cachedRight = ContentCacheManager.getInstance()
                .getUserBookRight(spBookID.getSpId(), spBookID.getSpBookId());
        if (cachedRight == null) {
            AppLog2.w(TAG, "onEventBusBookRightUpdate: temp is null");
            return;
        }
        userBookRight = cachedRight;
        if (chapterListFragment != null) {
            chapterListFragment.setUserBookRight(cachedRight);
        }
    }

    @Override
    public void onUserBookRight(UserBookRight right) {
        // Stored for later chapter-list openings and pushed to any open list.
        userBookRight = right;
        if (chapterListFragment != null) {
            chapterListFragment.setUserBookRight(right);
        }
    }

    @Override
    public void onOrderSuccess() {
        AppLog2.i(TAG, "onOrderSuccess");
        // Re-queries the rights after a purchase so the order button and chapter list reflect it.
        presenter.queryBookRightStatus(true);
    }

    private boolean isVoiceChangeNotSupported() {
        // Returns true when speed change is unsupported or the config has fewer than two persons.
        // For example, a config with a single person returns true. Every true result shows a
        // toast. currentTtsConfig must be non-null here.
        boolean speedChangeSupported =
                TtsParamsConfigManager.getInstance().isSupportSpeedChange(currentTtsConfig);
        boolean voiceChangeSupported =
                CollectionUtils.getListSize(currentTtsConfig.getPersonConfigList()) > 1;
        if (!speedChangeSupported || !voiceChangeSupported) {
            ToastUtils.toastShortMsg(R.string.content_speech_not_support_config_change);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Tears down the event subscriber, then the presenter, then the color animator and its
        // listeners, so none of them call back into the destroyed activity.
        super.onDestroy();
        if (subscriber != null) {
            subscriber.unregister();
        }
        AppLog2.i(TAG, "onDestroy");
        if (presenter != null) {
            presenter.unregister();
            presenter.onRelease();
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    public void resetTTSConfig(Pair<TTSConfig, Boolean> ttsConfigPair) {
        // Only the config half of the pair is used. It replaces currentTtsConfig, refreshes the
        // controls, and is passed to an existing voice dialog so its options match the new config.
        AppLog2.i(TAG, "resetTTSConfig");
        if (ttsConfigPair == null) {
            AppLog2.w(TAG, "resetTTSConfig, ttsConfigPair is null");
            return;
        }
        currentTtsConfig = ttsConfigPair.first;
        refreshTtsConfigUI(currentTtsConfig);
        if (voiceTypeDialog != null) {
            voiceTypeDialog.resetTTSConfig(currentTtsConfig);
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage event) {
        // Bookshelf events for this book set the shelf state to whether the action was an insert.
        // Book-right events carry the id under "key_book_id" and must match the session's book id
        // before the cached right is read.
        String action = event.getAction();
        switch (action) {
            case "INSERT_BOOKSHELF_DATA":
            case "DELETE_BOOKSHELF_DATA":
                String bookId = event.getStringExtra("bookId");
                if (StringUtils4.isEqual(playbackSession.getBookId(), bookId)) {
                    onIsInBookshelf(StringUtils4.isEqual("INSERT_BOOKSHELF_DATA", event.getAction()));
                }
                break;
            case "reader_user_book_right_update":
                String spBookId = event.getStringExtra("key_book_id");
                if (StringUtils4.isEqual(playbackSession.getBookId(), spBookId)) {
                    refreshUserBookRight();
                }
                break;
            default:
                AppLog2.i(TAG, "onEventMessageReceive other action");
                break;
        }
    }

    private void refreshColorsAndTheme() {
        // Reapplies buttonColor to every tinted control: order, previous and next at alpha 230,
        // the title back arrow and the bookshelf icon at 255. It runs after a cover color load and
        // on a locale change.
        BookColorUtils.setColorFilter(speechParentView.getSpeechPlayerView().getIvOrder(), 230, buttonColor);
        BookColorUtils.setColorFilter(speechParentView.getSpeechPlayerView().getIvPre(), 230, buttonColor);
        BookColorUtils.setColorFilter(speechParentView.getSpeechPlayerView().getIvNext(), 230, buttonColor);
        refreshSpeedUI(currentTtsConfig);
        BookColorUtils.setColorFilter(titleBarView.getLeftImageView(), 255, buttonColor);
        refreshBookShelfIcon(isAddedToBookShelf);
        // The Urdu flag is read again each time, so a locale change picks up the right player
        // drawables.
        refreshPlayerDrawable(LocaleUtils.isUrdu());
    }

    @Override
    public void onLocaleChange(Locale sysLocale) {
        super.onLocaleChange(sysLocale);
        // The base locale handling runs first, then every control is retinted and the player
        // drawables are reselected for the new locale.
        refreshColorsAndTheme();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the session and the play flags. initData then rebuilds the
        // presenter. If the new intent cannot be used, the activity finishes instead.
        if (!initSpeechInfoFromIntent()) {
            initData();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The layout is redone only when the window change actually moved the screen to another
        // type.
        if (screenType != ScreenUtils.getScreenType(this)) {
            changeConfiguration();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is passed to AppSignatureChecker.removeSaveInstanceState before the base
        // activity sees it.
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setNeedHideNavBar(true);
        AppLog2.i(TAG, "onCreate");
        // On failure this returns before setContentView, so no layout or event subscriber is set
        // up; finish() has already been requested.
        if (initSpeechInfoFromIntent()) {
            AppLog2.e(TAG, "onCreate, isPreInitFailed");
            return;
        }
        // On a restore, the play flags from the saved bundle override the ones read from the
        // intent.
        if (savedInstanceState != null) {
            isNeedPlay = SpeechInfoUtils.isNeedPlay(savedInstanceState);
            isForceRePlay = SpeechInfoUtils.isForceRePlay(savedInstanceState);
        }
        setContentView(R.layout.content_speech_play_layout);
        registerEventSubscriber();
    }

    public void setVoiceTypeListener() {
        // Each tap may show the voice dialog, or only a toast when the config does not allow
        // changes.
        speechParentView.getVoiceLayout().setOnClickListener(view -> showVoiceTypeDialog(view));
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, the reader service is asked to jump to the current play item's
        // position. This is skipped when the service is missing or there is no session.
        IReaderOpenService iReaderOpenService = ComponentManager.getService(IReaderOpenService.class);
        if (iReaderOpenService == null) {
            AppLog2.e(TAG, "openBook iReaderOpenService is null");
            return;
        }
        if (playbackSession == null) {
            AppLog2.e(TAG, "jump to tts book error speechInfo is null ");
            return;
        }
        iReaderOpenService.jumpToTTSBookPosition(playbackSession.getCurrentPlayItem());
    }
}
