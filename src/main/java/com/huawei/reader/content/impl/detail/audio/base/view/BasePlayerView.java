/*
 * Builds the audio player's bottom panel from an inflated layout. It stacks, from the bottom up, a
 * padding, a control row, a progress row and an operation row of icon buttons. Clicks, seek-bar
 * drags and accessibility scrolls become calls on a PlayerViewCallback. Subclasses supply the play
 * speed, save speed changes and draw the seek thumb text. A shared countdown timer drives the
 * timer label through a listener that is added on attach and removed on detach. Layout drops the
 * padding, then the operation row, then the progress row as the panel's top moves further above
 * its parent, and a touchable flag lets the owner block all child input and be told of each
 * blocked attempt.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.commonplay.player.view.TimerCountDownDialog;
import com.huawei.reader.content.impl.detail.audio.player.view.SeekBarWithTextThumb;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import java.util.Locale;
import java.util.Set;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonPlayerUtil;
import unnamed.PlayerCountDownTimer;
import unnamed.CountTimerListener;
import unnamed.CastUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.BookColorUtils;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.FeatureToggles;
import unnamed.AudioBookUtils;
import unnamed.ToastUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BasePlayerView extends ViewGroup {
    private static final String TAG = "Content_Audio_Play_BasePlayerView";

    public static final int TOOL_ICON_AREA_HEIGHT = ResUtils.getDimensionPixelSize(R.dimen.reader_tool_icon_area_height);

    /**
     * Amount by which the seek bar is taller than the forward button. onLayout adds it to
     * getTop(), so the panel still counts as fully shown until its top rises more than this above
     * the parent.
     */
    public static final int SEEKBAR_OVERLAP_HEIGHT = ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_seekbar_height) - ResUtils
        .getDimensionPixelSize(R.dimen.content_audio_player_seekbar_forward_size);

    public ImageView ivAudioDownload;

    public ImageView ivPlayAudioList;

    public FrameLayout flTiming;

    public TextView icTimerTxt;

    public ImageView ivTiming;

    public ImageView ivOrder;

    public ImageView ivSpeed;

    public ImageView ivPre;

    public ImageView ivNext;

    public ImageView ivBookShelf;

    public ImageView ivCollect;

    public PlayBtnStatusView playerStatusButton;

    public SeekBarWithTextThumb hwSeekBar;

    public ImageView ivRewind;

    public ImageView ivForward;

    public LinearLayout progressBarLayout;

    public ViewGroup operationLayout;

    public View controlView;

    /**
     * Every play/pause button whose checkbox must mirror the play state. Because it is a set,
     * adding the same button twice keeps one entry. It starts with playerStatusButton, and
     * addPlayerButtons can add buttons that live outside this view.
     */
    public Set<PlayBtnStatusView> playerButtons;

    /**
     * Receives play/pause checkbox clicks only while touchable is true. setPlayClickListener
     * installs a PlayControlListener here.
     */
    public View.OnClickListener playerButtonsClickListener;

    public InterceptCallback interceptCallback;

    public TtsConfigCallback ttsConfigCallback;

    public View.OnClickListener playButtonClickListener;

    /**
     * Index into CommonPlayerUtil's speed and image tables. It stays at 1 when the current speed
     * matches no table entry, and speed clicks wrap it to 0 after the last entry.
     */
    public int speedPosition = 1;

    /**
     * When false, onInterceptTouchEvent takes touches away from the children and play-button
     * checkbox toggles are undone.
     */
    public boolean touchable = true;

    public PlayerViewCallback playerViewCallback;

    public PlayerViewData playerViewData;

    /**
     * Colour passed to setButtonTextColor and reused by later enable and disable tinting. It is 0
     * until that call.
     */
    public int buttonTextColor;

    /**
     * Space below the control row. It is read once in initView from getBottomPadding and added to
     * the measured height.
     */
    public int bottomPadding;

    /**
     * Created on the first timer click and reused after that. onDetachedFromWindow drops it only
     * if it was showing at that moment.
     */
    public TimerCountDownDialog timerDialog;

    /**
     * Does nothing when the context is not a FragmentActivity, because the dialog is built and
     * shown with one.
     */
    public View.OnClickListener timerClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // 倒计时按钮区域
            if (getContext() instanceof FragmentActivity) {
                if (timerDialog == null) {
                    timerDialog = new TimerCountDownDialog((FragmentActivity) getContext());
                }
                timerDialog.show((FragmentActivity) getContext());
            }
        }
    };

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor, so getBottomPadding and getPlaySpeed execute before any subclass
     * field initializers. Overrides of those methods must not depend on subclass state.
     * bottomPadding is read before inflation because measuring and layout both use it.
     */
    private void initView(Context context) {
        playerViewData = new PlayerViewData();
        bottomPadding = getBottomPadding();
        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.content_view_audio_player, this, true);

        ivAudioDownload = findViewById(R.id.iv_audio_download);
        ivPlayAudioList = findViewById(R.id.iv_play_audio_list);
        flTiming = findViewById(R.id.fl_timing);
        icTimerTxt = findViewById(R.id.iv_timing_txt);
        ivTiming = findViewById(R.id.iv_timing);
        ivOrder = findViewById(R.id.iv_order);
        ivSpeed = findViewById(R.id.iv_speed);
        ivPre = findViewById(R.id.iv_pre);
        ivNext = findViewById(R.id.iv_next);
        ivBookShelf = findViewById(R.id.iv_book_shelf);
        ivCollect = findViewById(R.id.iv_collect);

        playerStatusButton = findViewById(R.id.cb_player_status);
        hwSeekBar = findViewById(R.id.content_audio_play_progress);
        ivRewind = findViewById(R.id.content_audio_rewind);
        ivForward = findViewById(R.id.content_audio_forward);
        progressBarLayout = findViewById(R.id.content_audio_progressbar_id);
        operationLayout = findViewById(R.id.content_audio_play_operation_id);
        controlView = findViewById(R.id.content_audio_control_id);

        playerButtons = new ArraySet<>();
        playerButtons.add(playerStatusButton);

        // Besides choosing the image, getSpeedImage sets speedPosition to the current speed's
        // index, and the speed click handler advances from that index.
        ivSpeed.setImageResource(getSpeedImage());

        setSpeedControlListener();

        initPlayButtonListener();

        // Only one of the two shelf buttons stays visible: with the toggle on, the collect icon is
        // hidden; otherwise the bookshelf icon is hidden.
        ViewUtils.setVisibility(FeatureToggles.enableBookShelf() ? ivCollect : ivBookShelf, false);

        // Shows a countdown already running on the shared timer, because the tick listener is
        // registered only once the view is attached.
        setTimer(PlayerCountDownTimer.getInstance().getRemindSeconds());

        setButtonDescriptions();
    }

    /**
     * Registered with the shared PlayerCountDownTimer while the view is attached. Each tick
     * rewrites the label, and both cancel and finish clear it.
     */
    public CountTimerListener countTimerListener = new CountTimerListener() {
        @Override
        public void onCountTimerTick(long millisUntilFinished) {
            setTimer(millisUntilFinished);
        }

        @Override
        public void onCountTimerCancel() {
            setTimer(0);
        }

        @Override
        public void onCountTimerFinish() {
            setTimer(0);
            // When the dialog exists but is not showing, the finish is passed to it, so its state
            // matches the ended countdown when it opens again.
            if (timerDialog != null && !timerDialog.isShow()) {
                timerDialog.setTimeFinish();
            }

            if (playerViewCallback == null) {
                Logger.e(TAG, "onCountTimerFinish, basePlayPresenter is null");
                return;
            }
            // After the countdown ends, every registered play button is re-synced with the
            // callback's current playing state.
            setPlayerButtonsStatus(playerViewCallback.isPlaying());
        }
    };

    /**
     * Subclasses may override this to change the space under the control row. The value is read
     * only once, during construction.
     */
    public int getBottomPadding() {
        return ResUtils.getDimensionPixelSize(getContext(), R.dimen.content_book_detail_tab_peek_height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row is measured with the parent's own specs. The rows' measured heights feed both
        // the total height and the collapse steps in onLayout.
        controlView.measure(widthMeasureSpec, heightMeasureSpec);
        progressBarLayout.measure(widthMeasureSpec, heightMeasureSpec);
        measureOperation(widthMeasureSpec, heightMeasureSpec);

        // 总高度为 control+progress+operation+padding
        setMeasuredDimension(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(controlView.getMeasuredHeight() + progressBarLayout.getMeasuredHeight() + operationLayout
                .getMeasuredHeight() + bottomPadding, MeasureSpec.EXACTLY));
    }

    /**
     * The gap between the icons next to the book cover depends on how many operation icons are
     * visible. Below four it is the fixed margin. With four or more it becomes (getBookCoverMax +
     * margin_l - icon size × count) / 3; for example, 300, 24, 40 and 5 icons give (324 - 200) / 3
     * = 41. Margins are set before operationLayout.measure so this pass uses them.
     */
    private void measureOperation(int widthMeasureSpec, int heightMeasureSpec) {
        int view2BookMargin = ResUtils.getDimensionPixelSize(getContext(), R.dimen.custom_audio_player_img_margin);
        int operationChildCount = countVisibleChildren(operationLayout);
        if (operationChildCount >= 4) {
            view2BookMargin = (int) ((AudioBookUtils.getBookCoverMax(getContext())
                + ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_l) - ResUtils
                .getDimensionPixelSize(getContext(), R.dimen.custom_audio_player_img_size) * operationChildCount)
                / 3.0f);
        }
        // Download and timer get the gap on their end side and the order button gets it on its
        // start side; setViewMargins mirrors this for right-to-left layouts.
        setViewMargins(ivAudioDownload, 0, view2BookMargin);
        setViewMargins(flTiming, 0, view2BookMargin);
        setViewMargins(ivOrder, view2BookMargin, 0);
        operationLayout.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Layout direction decides which argument goes left and which goes right. In left-to-right,
     * nextMargin goes left and previousMargin goes right, and right-to-left swaps them. Views
     * whose params carry no margins are left unchanged.
     */
    private void setViewMargins(View view, int nextMargin, int previousMargin) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            if (ScreenUtils.isLayoutDirectionRTL()) {
                ((MarginLayoutParams) view.getLayoutParams()).leftMargin = previousMargin;
                ((MarginLayoutParams) view.getLayoutParams()).rightMargin = nextMargin;
            } else {
                ((MarginLayoutParams) view.getLayoutParams()).leftMargin = nextMargin;
                ((MarginLayoutParams) view.getLayoutParams()).rightMargin = previousMargin;
            }
        }
    }

    /**
     * Collapses the panel from the bottom up as its top moves above the parent. moveHeight starts
     * at getTop() plus the overlap and grows by each part's height until it is non-negative, which
     * picks how much stays. For example, overlap 10 and top -30 give -20; adding bottomPadding 40
     * gives 20, so the rows keep 20 px of padding.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 根据视图上移的距离依次隐藏底部间距、操作栏、进度条
        int moveHeight = getTop() + SEEKBAR_OVERLAP_HEIGHT;
        if (moveHeight >= 0) {
            layoutFull();
            return;
        }

        moveHeight += bottomPadding;
        if (moveHeight >= 0) {
            setNoPadding(Math.min(bottomPadding, moveHeight));
            return;
        }

        // Past the whole padding, the operation row is hidden, and the padding argument is still
        // capped at bottomPadding.
        moveHeight += operationLayout.getMeasuredHeight();
        if (moveHeight >= 0) {
            // 进度条有显示
            setNoOperation(Math.min(bottomPadding, moveHeight));
            return;
        }

        // Past the operation row as well, only the control row stays. Any further and all three
        // rows get a zero-size layout.
        moveHeight += progressBarLayout.getMeasuredHeight();
        if (moveHeight >= 0) {
            setNoPlayerMsg(Math.min(bottomPadding, moveHeight));
            return;
        }

        layoutHidden();
    }

    /**
     * Zero-size layouts hide the rows without changing their visibility, so measuring still counts
     * them.
     */
    private void layoutHidden() {
        controlView.layout(0, 0, 0, 0);
        progressBarLayout.layout(0, 0, 0, 0);
        operationLayout.layout(0, 0, 0, 0);
        Logger.i(TAG, "view gone");
    }

    /**
     * Stacks the rows upward: control above the padding, progress on top of control, then
     * operation on top of progress. Each row reads the top of the row laid out before it, so this
     * order is required.
     */
    private void layoutFull() {
        controlView.layout(0, getHeight() - controlView.getMeasuredHeight() - bottomPadding, getWidth(), getHeight() - bottomPadding);
        progressBarLayout.layout(0, controlView.getTop() - progressBarLayout.getMeasuredHeight(), getWidth(), controlView.getTop());
        operationLayout
            .layout(0, progressBarLayout.getTop() - operationLayout.getMeasuredHeight(), getWidth(), progressBarLayout.getTop());
        Logger.i(TAG, "view is full");
    }

    /**
     * Same stacking as setNoPadding, but the operation row gets a zero-size layout.
     */
    private void setNoOperation(int bottomPadding) {
        controlView.layout(0, getHeight() - controlView.getMeasuredHeight() - bottomPadding, getWidth(), getHeight() - bottomPadding);
        progressBarLayout.layout(0, controlView.getTop() - progressBarLayout.getMeasuredHeight(), getWidth(), controlView.getTop());
        operationLayout.layout(0, 0, 0, 0);
        Logger.i(TAG, "view no operation");
    }

    /**
     * Only the control row keeps a real layout, sitting above the reduced padding.
     */
    private void setNoPlayerMsg(int bottomPadding) {
        controlView.layout(0, getHeight() - controlView.getMeasuredHeight() - bottomPadding, getWidth(), getHeight() - bottomPadding);
        progressBarLayout.layout(0, 0, 0, 0);
        operationLayout.layout(0, 0, 0, 0);
        Logger.i(TAG, "view no playerMsg");
    }

    /**
     * Same stacking as layoutFull, but the parameter shadows the field, so the control row sits
     * only the passed number of pixels above the bottom.
     */
    private void setNoPadding(int bottomPadding) {
        controlView.layout(0, getHeight() - controlView.getMeasuredHeight() - bottomPadding, getWidth(), getHeight() - bottomPadding);
        progressBarLayout.layout(0, controlView.getTop() - progressBarLayout.getMeasuredHeight(), getWidth(), controlView.getTop());
        operationLayout
            .layout(0, progressBarLayout.getTop() - operationLayout.getMeasuredHeight(), getWidth(), progressBarLayout.getTop());
        Logger.i(TAG, "view no padding bottom");
    }

    /**
     * Positive values show the formatted remaining time and select the timer icon, while zero or
     * below clears both. INVISIBLE keeps the label's space in the layout.
     */
    private void setTimer(long millisUntilFinished) {
        if (millisUntilFinished > 0) {
            icTimerTxt.setText(TimeUtils5.formatPlayerDuration(millisUntilFinished));
            setTimerIconSelected(true);
            ViewUtils.setVisibility(icTimerTxt, VISIBLE);
        } else {
            setTimerIconSelected(false);
            ViewUtils.setVisibility(icTimerTxt, INVISIBLE);
        }
    }

    // 状态未变化时不重复设置
    private void setTimerIconSelected(boolean isSelected) {
        if (ivTiming.isSelected() == isSelected) {
            Logger.i(TAG, "setTimerIconSelected current state is same with isSelected");
            return;
        }

        ivTiming.setSelected(isSelected);
    }

    // 播放暂停按钮单独响应点击事件设置
    private void initPlayButtonListener() {
        playButtonClickListener = (playStatusBtn) -> dispatchPlayButtonClick(playStatusBtn);

        // Only the main button's checkbox is wired here; buttons added later get the same listener
        // through addPlayerButtons.
        playerStatusButton.getCbPlayStatus().setOnClickListener(playButtonClickListener);
    }

    /**
     * Forwards the click only while touchable and a listener is set. When blocked, the checkbox
     * has already toggled itself on click, so it is flipped back to keep showing the real state.
     * When touchable with no listener, the toggle is left in place.
     */
    private void dispatchPlayButtonClick(View view) {
        if (touchable && playerButtonsClickListener != null) {
            playerButtonsClickListener.onClick(view);
            return;
        }

        if (!touchable && interceptCallback != null) {
            interceptCallback.onIntercept();
            // 获取当前checkbox状态并再设回去
            CheckBox status = CastUtils.cast(view, CheckBox.class);
            if (status != null) {
                status.setChecked(!status.isChecked());
            }
        }
    }

    public void setPlayerButtonsClickListener(View.OnClickListener listener) {
        playerButtonsClickListener = listener;
    }

    /**
     * Null or empty input only logs a warning, and null entries are skipped. Each added button
     * shares the same click dispatch and is kept in sync by setPlayerButtonsStatus and
     * setPlayerLoadingStatus.
     */
    public void addPlayerButtons(PlayBtnStatusView... buttons) {
        if (CollectionUtils.isEmpty(buttons)) {
            Logger.w(TAG, "playerButtons is empty");
            return;
        }

        for (PlayBtnStatusView btn : buttons) {
            if (btn == null) {
                continue;
            }

            btn.getCbPlayStatus().setOnClickListener(playButtonClickListener);
            playerButtons.add(btn);
        }
    }

    public void setInterceptTouchListener(InterceptCallback listener) {
        interceptCallback = listener;
    }

    public void setTtsConfigChangeListener(TtsConfigCallback listener) {
        ttsConfigCallback = listener;
    }

    /**
     * Called with the new progress on each seek-bar change or accessibility scroll, so subclasses
     * can redraw the thumb label.
     */
    public abstract void refreshThumbText(int progress, int maxProgress);

    /**
     * Affects later touches and clicks only; it does not change any view's enabled state.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while not touchable keeps the event from reaching any child, and the
        // callback tells the owner about the blocked attempt.
        if (!touchable && interceptCallback != null) {
            interceptCallback.onIntercept();
        }
        return !touchable;
    }

    public void setOrderButtonListener() {
        Logger.i(TAG, "setOrderButtonListener");
        // Until a callback is set, clicks are ignored with an error log; the bookshelf listener
        // below behaves the same way.
        getIvOrder().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (playerViewCallback == null) {
                    Logger.e(TAG, "setOrderButtonListener, basePlayPresenter is null");
                    return;
                }
                playerViewCallback.order();
            }
        });
    }

    public void setBookShelfListener() {
        Logger.i(TAG, "setBookShelfListener");
        getIvBookShelf().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (playerViewCallback == null) {
                    Logger.e(TAG, "setBookShelfListener,addBookShelf playerViewCallback is null");
                    return;
                }
                playerViewCallback.addBookShelf();
            }
        });
    }

    public void setDownloadButtonListener() {
        Logger.i(TAG, "setDownloadButtonListener");
        getIvAudioDownload().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Downloads need a network connection. Offline clicks show a toast, and online
                // clicks do nothing without a callback.
                if (NetworkChangeMonitor.isNetworkConn()) {
                    if (playerViewCallback != null) {
                        playerViewCallback.downloadChapter();
                    }
                } else {
                    ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                }
            }
        });
    }

    public void setAudioListButtonListener() {
        Logger.i(TAG, "setAudioListButtonListener");
        getIvPlayAudioList().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (playerViewCallback != null) {
                    playerViewCallback.showChapterListFragment();
                }
            }
        });
    }

    public void setTimeCountDownListener() {
        Logger.i(TAG, "setTimeCountDownListener");
        // Uses the shared timerClickListener, so the same dialog instance is reused across clicks.
        getFlTiming().setOnClickListener(timerClickListener);
    }

    /**
     * 播放控件列表
     *
     * @return 控件
     */
    public View getOperation() {
        return operationLayout;
    }

    public ImageView getIvNext() {
        return ivNext;
    }

    public ImageView getIvOrder() {
        return ivOrder;
    }

    public ImageView getIvPre() {
        return ivPre;
    }

    public ImageView getIvAudioDownload() {
        return ivAudioDownload;
    }

    public ImageView getIvPlayAudioList() {
        return ivPlayAudioList;
    }

    public ImageView getIvBookShelf() {
        return ivBookShelf;
    }

    public ImageView getIvCollect() {
        return ivCollect;
    }

    public FrameLayout getFlTiming() {
        return flTiming;
    }

    public SeekBarWithTextThumb getHwSeekBar() {
        return hwSeekBar;
    }

    public TextView getIcTimerTxt() {
        return icTimerTxt;
    }

    public ImageView getIvTiming() {
        return ivTiming;
    }

    public ImageView getIvSpeed() {
        return ivSpeed;
    }

    public ImageView getIvRewind() {
        return ivRewind;
    }

    public ImageView getIvForward() {
        return ivForward;
    }

    public int getSpeedPosition() {
        return speedPosition;
    }

    public abstract int getPlaySpeed();

    /**
     * 根据播放速度获取倍速素材
     *
     * @return 选择的图片
     */
    public int getSpeedImage() {
        // Searches the speed table linearly for the current speed; the matching index picks the
        // image and is kept in speedPosition. With no match, the previous index, 1 at start, is
        // used.
        int currentSpeed = getPlaySpeed();
        for (int i = 0; i < CommonPlayerUtil.getPlaySpeeds().length; i++) {
            if (currentSpeed == CommonPlayerUtil.getPlaySpeeds()[i]) {
                speedPosition = i;
                return CommonPlayerUtil.getSpeedImages()[speedPosition];
            }
        }

        return CommonPlayerUtil.getSpeedImages()[speedPosition];
    }

    /**
     * For Urdu, this forces layout direction 0 (left-to-right) on the progress row and selects a
     * separate play button background. Either background is tinted with the cover colour.
     */
    public void resetPlayerDrawable(int coverColor, boolean isUrdu) {
        progressBarLayout.setLayoutDirection(isUrdu ? 0 : TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()));
        playerStatusButton.getCbPlayStatus().setBackground(BookColorUtils
            .getVectorDrawable(isUrdu ? R.drawable.content_audio_ic_play_checkbox_bg_urdu : R.drawable.content_audio_ic_play_checkbox_bg,
                coverColor, 255));
    }

    public void setPlayClickListener() {
        Logger.i(TAG, "setPlayClickListener");
        // One listener serves previous, next, rewind, forward and every play button, and it
        // dispatches by view id.
        PlayControlListener controlListener = new PlayControlListener();
        getIvPre().setOnClickListener(controlListener);
        getIvNext().setOnClickListener(controlListener);
        getIvRewind().setOnClickListener(controlListener);
        getIvForward().setOnClickListener(controlListener);
        setPlayerButtonsClickListener(controlListener);
    }

    /**
     * 设置倍速监听
     */
    public void setSpeedControlListener() {
        Logger.i(TAG, "setSpeedControlListener");
        getIvSpeed().setOnClickListener(new OnClickListener() {
            public boolean canClick = true;

            @Override
            public void onClick(View v) {
                // When a TTS config callback is set and reports no support, clicks are ignored.
                // Without a callback, the speed can always change.
                if (ttsConfigCallback != null && !ttsConfigCallback.isSupportTtsConfig()) {
                    Logger.w(TAG, "setSpeedControlListener, not support speed change");
                    return;
                }

                if (canClick) {
                    canClick = false;

                    // Below Android M, only a prompt toast is shown and the speed index stays
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Moves to the next speed and wraps to the first after the last. The int
                        // entry is saved unchanged, while the callback receives it divided by 100,
                        // so 150 becomes 1.5f.
                        speedPosition++;
                        if (speedPosition >= CommonPlayerUtil.getPlaySpeeds().length) {
                            speedPosition = 0;
                        }
                        ivSpeed.setImageResource(CommonPlayerUtil.getSpeedImages()[speedPosition]);
                        savePlaySpeeds(CommonPlayerUtil.getPlaySpeeds()[speedPosition]);
                        if (playerViewCallback != null) {
                            playerViewCallback.setPlaySpeed(CommonPlayerUtil.getPlaySpeeds()[speedPosition] / 100f);
                        }
                        Logger.i(TAG, "play speed is: " + (CommonPlayerUtil.getPlaySpeeds()[speedPosition] / 100f));
                    } else {
                        ToastUtils.toastLongMsg(ResUtils.getString(getContext(), R.string.content_play_speed_prompt));
                    }
                    canClick = true;
                }
            }
        });
    }

    public abstract void savePlaySpeeds(int playSpeeds);

    /**
     * Tints with a different value for each state, using the last colour from setButtonTextColor.
     */
    public void setDownloadEnable(boolean enable) {
        if (ivAudioDownload != null) {
            ivAudioDownload.setClickable(enable);
            ivAudioDownload.setEnabled(enable);
            BookColorUtils.setColorFilter(ivAudioDownload, enable ? 230 : 97, buttonTextColor);
        }
    }

    /**
     * position is a bit mask: bit 1 enables previous and bit 2 enables next. So 3 enables both, 2
     * enables only next, and 0 enables neither.
     */
    public void changeButtonStatus(int position) {
        ivPre.setEnabled((position & 1) != 0);
        ivNext.setEnabled((position & 2) != 0);
    }

    /**
     * Rewind, forward and the seek bar are switched together, and the thumb label fades to 0.38
     * opacity when disabled.
     */
    public void setProgressViewEnable(boolean enable) {
        setViewEnabled(ivForward, enable);
        setThumbEnabled(hwSeekBar, enable);
        setViewEnabled(ivRewind, enable);
    }

    /**
     * Unlike setProgressViewEnable, this also covers the download button.
     */
    public void setViewEnable(boolean enable) {
        setProgressViewEnable(enable);
        setDownloadEnable(enable);
    }

    /**
     * The panel's outer margins and the control row's inner padding both come from AudioBookUtils
     * for the given mode.
     */
    public void resetLayoutParams(int narratorMode) {
        AudioBookUtils.resetLayoutMargin(this, AudioBookUtils.getPlayerViewDistances(narratorMode));
        AudioBookUtils.resetLayoutPadding(controlView, AudioBookUtils.getControlDistances(narratorMode));
    }

    @NonNull
    public PlayerViewData getPlayerViewData() {
        return playerViewData;
    }

    public void setPlayerViewCallback(PlayerViewCallback playerViewCallback) {
        this.playerViewCallback = playerViewCallback;
    }

    /**
     * Checked means playing. Every registered button is set, including ones added from outside
     * this view.
     */
    public void setPlayerButtonsStatus(boolean isPlaying) {
        for (PlayBtnStatusView playBtn : playerButtons) {
            if (playBtn != null) {
                playBtn.getCbPlayStatus().setChecked(isPlaying);
            }
        }
    }

    public void setPlayerLoadingStatus(boolean isLoading) {
        for (PlayBtnStatusView playBtn : playerButtons) {
            if (playBtn != null) {
                playBtn.setPlayerLoadingStatus(isLoading);
            }
        }
    }

    private void setThumbEnabled(SeekBarWithTextThumb seekBarWithTextThumb, boolean enable) {
        if (seekBarWithTextThumb != null) {
            seekBarWithTextThumb.setEnabled(enable);
            seekBarWithTextThumb.setClickable(enable);
            seekBarWithTextThumb.setThumbTextViewAlpha(enable ? 1.0f : 0.38f);
        }
    }

    public void setViewEnabled(ImageView imageView, boolean enable) {
        if (imageView != null) {
            imageView.setEnabled(enable);
            imageView.setClickable(enable);
            BookColorUtils.setColorFilter(imageView, enable ? 219 : 102, buttonTextColor);
        }
    }

    /**
     * Stores the colour for later enable and disable tinting, then applies it to the timer text,
     * rewind, forward, timer icon and chapter list icon. Rewind and forward keep the tint value
     * that matches their current enabled state.
     */
    public void setButtonTextColor(int color) {
        buttonTextColor = color;
        int transparentColor = BookColorUtils.getAlphaColor(color, 230);
        icTimerTxt.setTextColor(transparentColor);

        BookColorUtils.setColorFilter(ivRewind, ivRewind.isEnabled() ? 230 : 97, color);
        BookColorUtils.setColorFilter(ivForward, ivForward.isEnabled() ? 230 : 97, color);

        BookColorUtils.setColorFilter(ivTiming, 230, BookColorUtils.getAlphaColor(color, 168));

        BookColorUtils.setColorFilter(ivPlayAudioList, 230, color);
    }

    /**
     * The descriptions use 15 seconds, the same step PlayControlListener passes for rewind and
     * forward.
     */
    private void setButtonDescriptions() {
        ivRewind.setContentDescription(
            ResUtils.getString(getContext(), R.string.overseas_content_audio_detail_backward_15s, new Object[]{15}));
        ivForward.setContentDescription(
            ResUtils.getString(getContext(), R.string.overseas_content_audio_detail_forward_15s, new Object[]{15}));
    }

    /**
     * 计算操作栏中显示的图标数量
     */
    private int countVisibleChildren(@NonNull ViewGroup parentView) {
        // Only GONE children are skipped; INVISIBLE ones still count because they take space.
        int visibleCount = 0;
        for (int i = 0; i < parentView.getChildCount(); i++) {
            if (operationLayout.getChildAt(i) == null || operationLayout.getChildAt(i).getVisibility() == View.GONE) {
                continue;
            }
            visibleCount++;
        }
        return visibleCount;
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the listener by the same tag used on attach stops ticks from updating a
        // detached view. A showing dialog is closed and dropped, so a new one is made next time.
        super.onDetachedFromWindow();
        PlayerCountDownTimer.getInstance().removeCountTimerListener(getUniqueTag());
        if (timerDialog != null && timerDialog.isShow()) {
            timerDialog.dismiss();
            timerDialog = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on each attach and is undone on detach.
        PlayerCountDownTimer.getInstance().addCountTimerListener(getUniqueTag(), countTimerListener);
    }

    private String getUniqueTag() {
        // Returns the same string for the life of this object, so add and remove refer to the same
        // registration.
        return String.valueOf(hashCode());
    }

    // 播放控制事件实现
    public class PlayControlListener implements View.OnClickListener {

        /**
         * Any id other than the four listed is treated as a play/pause toggle, which is how the
         * play button checkboxes reach playOrPause.
         */
        @Override
        public void onClick(View v) {
            if (playerViewCallback == null) {
                Logger.e(TAG, "PlayControlListener, basePlayPresenter is null");
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.iv_pre) {
                playerViewCallback.playPrevious();
            } else if (viewId == R.id.iv_next) {
                playerViewCallback.playNext();
            } else if (viewId == R.id.content_audio_rewind) {
                playerViewCallback.playRewind(15);
            } else if (viewId == R.id.content_audio_forward) {
                playerViewCallback.playForward(15, hwSeekBar.getMax());
            } else {
                playerViewCallback.playOrPause(v);
            }
        }
    }

    // 设置进度条等的监听
    public class SeekBarChangeListener implements HwSeekBar.OnSeekBarChangeListener {
        /**
         * Latest progress seen by onProgressChanged; onStopTrackingTouch seeks to this value.
         */
        public int progress;

        @Override
        public void onProgressChanged(HwSeekBar seekBar, int clickProgress, boolean b) {
            // Also stored in playerViewData, so the dragged position can be read from there while
            // trackTouch is set.
            progress = clickProgress;
            playerViewData.setTouchProgress(clickProgress);
            refreshThumbText(clickProgress, seekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(HwSeekBar seekBar) {
            Logger.i(TAG, "onStartTrackingTouch");
            // The flag in the shared PlayerViewData stays set for the whole drag.
            playerViewData.setTrackTouch(true);
            if (playerViewCallback != null) {
                // 取消进度条刷新
                playerViewCallback.cancelProgressMsg();
            }
        }

        @Override
        public void onStopTrackingTouch(HwSeekBar seekBar) {
            Logger.i(TAG, "onStopTrackingTouch :" + progress);
            if (playerViewCallback == null) {
                Logger.i(TAG, "onStopTrackingTouch, Not readyPlay");
                return;
            }
            // The seek happens once, on release, using the last progress and the seek bar maximum.
            playerViewData.setTrackTouch(false);
            playerViewCallback.seekTo(progress, seekBar.getMax());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnSeekBarChangeListener() {
        Logger.i(TAG, "setOnSeekBarChangeListener");
        getHwSeekBar().setOnSeekBarChangeListener(new SeekBarChangeListener());
        // The touch listener only toggles swipe-back and returns false, so the seek bar still
        // handles the touch itself.
        getHwSeekBar().setOnTouchListener((View v, MotionEvent event) -> onSeekBarTouch(v, event));
        getHwSeekBar().setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Super performs the scroll first, so getProgress below reads the value after the
                // step.
                boolean isAddOrReduceProgress = super.performAccessibilityAction(host, action, args);
                // Only scroll forward and scroll backward trigger a seek; other actions just
                // return super's result.
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    int progress = getHwSeekBar().getProgress();
                    refreshThumbText(progress, getHwSeekBar().getMax());
                    Logger.i(TAG, "performAccessibilityAction :" + progress);
                    if (playerViewCallback == null) {
                        Logger.i(TAG, "performAccessibilityAction, Not readyPlay");
                    } else {
                        playerViewCallback.seekTo(progress, getHwSeekBar().getMax());
                    }
                }
                return isAddOrReduceProgress;
            }
        });
    }

    /**
     * 拖动进度条时禁用侧滑返回，抬起或取消时恢复
     *
     * @param view  被触摸的控件
     * @param event 触摸事件
     * @return 始终为false，不消费事件
     */
    private boolean onSeekBarTouch(View view, MotionEvent event) {
        // Swipe-back is turned off for down and move events and back on for up or cancel. Other
        // contexts are left alone.
        if (getContext() instanceof BaseSwipeBackActivity) {
            ((BaseSwipeBackActivity) getContext()).setSwipeBackEnable(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL);
        }
        return false;
    }

    /**
     * Implemented by the owner that plays the audio. Every view action here ends in one of these
     * calls, and isPlaying is read when the countdown finishes.
     */
    public interface PlayerViewCallback {
        void playPrevious();

        void playNext();

        void playRewind(int offset);

        void playForward(int duration, int maxProgress);

        void playOrPause(View view);

        void downloadChapter();

        void cancelProgressMsg();

        void showChapterListFragment();

        void order();

        void seekTo(int seekProgress, int maxProgress);

        void setPlaySpeed(float speed);

        void addBookShelf();

        boolean isPlaying();
    }

    public interface InterceptCallback {
        void onIntercept();
    }

    public interface TtsConfigCallback {
        boolean isSupportTtsConfig();
    }

    /**
     * State shared between the seek-bar listener and the owner. trackTouch is true while the user
     * drags, touchProgress holds the last dragged value, and download is only stored here.
     */
    public static class PlayerViewData {
        public boolean trackTouch;

        public int touchProgress;

        public boolean download;

        public int getTouchProgress() {
            return touchProgress;
        }

        public boolean isDownload() {
            return download;
        }

        public boolean isTrackTouch() {
            return trackTouch;
        }

        public void setIsDownload(boolean isDownload) {
            this.download = isDownload;
        }

        public void setTouchProgress(int touchProgress) {
            this.touchProgress = touchProgress;
        }

        public void setTrackTouch(boolean isTrackTouch) {
            this.trackTouch = isTrackTouch;
        }
    }
}
