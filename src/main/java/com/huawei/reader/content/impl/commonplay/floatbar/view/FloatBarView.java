/*
 * A draggable floating mini-player bar that shows the playing book's cover, a circular progress
 * ring, a play/pause button and a close button inside a FrameLayout parent. The
 * ServiceContractListener callbacks refresh the status icon, the progress ring and the cover spin
 * animation. The FloatBarPresenter built around this view is registered on attach and unregistered
 * on detach. onInterceptTouchEvent turns on dragging once a move passes the touch slop, and
 * onTouchEvent then shifts the bar by raw offsets. On release, snapToEdge picks a side, clamps the
 * top, starts an OverScroller animation that computeScroll plays frame by frame, and saves the
 * final position.
 */
package com.huawei.reader.content.impl.commonplay.floatbar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.huawei.reader.bookshelf.api.IReaderSettingService;
import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.content.impl.detail.audio.base.view.FloatBarCoverStatusView;
import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.ActivityWindowUtils;
import unnamed.CastUtils;
import unnamed.CommonPlayerInfo;
import unnamed.CommonPlayerProxy;
import unnamed.CommonPlayerUtil;
import unnamed.ComponentManager;
import unnamed.MultiWindowModeListener;
import unnamed.FloatBarHelper;
import unnamed.FloatBarPresenter;
import unnamed.FloatBarUtil;
import unnamed.LocaleUtils;
import unnamed.KidModeUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.NotificationUtils;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import unnamed.PictureUtils;
import unnamed.PlayerSource;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.RtlUtils;
import unnamed.SafeClickListener;
import unnamed.ServiceContract;
import unnamed.ActivityLifecycleListener2;
import unnamed.ViewHost;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.VipResources;

public class FloatBarView extends LinearLayout implements ServiceContract.ServiceContractListener, MultiWindowModeListener {
    /**
     * Quintic ease-out f(t) = (t - 1)^5 + 1, so the snap starts fast and slows near the end. For
     * example, t = 0 gives 0, t = 0.5 gives 1 - 0.03125 = 0.96875, and t = 1 gives 1.
     */
    public static final Interpolator decelerateInterpolator = input -> {
        input -= 1.0f;
        return input * input * input * input * input + 1.0f;
    };
    private static final String TAG = "Content_Common_Play_FloatBarView";
    /**
     * Drag bounds in pixels, measured from the parent's edges. The bottom bound also reserves the
     * tab view height, but initView drops that part when the hosting activity is MainActivity.
     * setDragEdgeMargin replaces all four bounds.
     */
    public boolean draggable = true;
    public int dragTopMargin = ScreenUtils.getActionBarHeight() + ScreenUtils.getStatusBarHeight();
    public int dragLeftMargin = (int) ResUtils.getDimension(R.dimen.reader_margin_l);
    public int dragRightMargin = dragLeftMargin;
    public int dragBottomMargin = (int) ResUtils.getDimension(R.dimen.reader_margin_l)
            + (int) ResUtils.getDimension(R.dimen.content_main_tab_view_height);
    public OverScroller scroller;
    public int touchSlop;
    public CircleProgressBar progressBar;
    public CircleCoverView circleCoverView;
    public ImageView closeImage;
    public FloatBarCoverStatusView coverStatusView;
    public ImageView statusImage;
    public FrameLayout controlLayout;
    public CardView cardView;
    /**
     * Raw screen coordinates of the last touch. The intercept step only sets them on down, while
     * onTouchEvent updates them on every move and zeroes them after release.
     */
    public int lastTouchX = 0;
    public int lastTouchY = 0;
    public boolean dragging = false;
    public FloatBarPresenter playHelper;
    public Locale locale;

    /**
     * The tracker is obtained lazily in onInterceptTouchEvent and recycled on each new down. Its
     * velocity for activePointerId feeds the snap duration. The fling limits come from
     * ViewConfiguration in pixels per second.
     */
    public VelocityTracker velocityTracker;
    public int activePointerId = -1;
    public float maxFlingVelocity;
    public float minFlingVelocity;

    public FloatBarView(Context context) {
        super(context);
        initView(context);
    }

    public FloatBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the time in ms for one axis of the snap, capped at 600. With a velocity, a parent
     * width of 1080 and delta 300, the ratio is 0.278, the sine term is about -0.105, and the
     * influence is 540 - 56.4 = 483.6. At 8000 px/s this gives 4 * round(60.45) = 240 ms; at 2000
     * px/s it gives 968, which is capped to 600. With no velocity, delta 300 over a range of 1000
     * gives (0.3 + 1) * 256 = 332 ms.
     */
    private int computeAxisDuration(int delta, int velocity, int motionRange) {
        if (delta == 0) {
            return 0;
        }
        // The parent is cast without a check here. The only caller, computeSettleDuration, has
        // already confirmed that the parent is a FrameLayout.
        final float width = ((FrameLayout) getParent()).getWidth();
        final float halfWidth = (int) (width / 2f);
        final float distanceRatio = Math.min(1f, (float) Math.abs(delta) / width);
        final float distanceInfluenceForSnapDuration = halfWidth + halfWidth * getSineFactor(distanceRatio);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distanceInfluenceForSnapDuration / velocity));
        } else {
            final float range = (float) Math.abs(delta) / motionRange;
            duration = (int) ((range + 1) * 256);
        }
        return Math.min(duration, 600);
    }

    /**
     * Maps the distance ratio from 0..1 onto a small symmetric sine curve around 0.5, so short
     * moves get a slightly shorter base and long moves a slightly longer one.
     */
    private float getSineFactor(float input) {
        return (float) Math.sin((input - 0.5f) * 0.47123894f);
    }

    /**
     * Blends the two axis durations by weight. An axis with a surviving velocity is weighted by
     * its share of the total speed, and one without is weighted by its share of the distance. For
     * example, dx = 300, dy = 0 and both velocities below the minimum give xWeight 1 and yWeight
     * 0, so only the x duration counts. The weights can sum to more than 1 when one axis has
     * velocity and the other does not.
     */
    private int computeSettleDuration(View child, int dx, int dy, int xVelocity, int yVelocity) {
        xVelocity = clampVelocity(xVelocity, (int) minFlingVelocity, (int) maxFlingVelocity);
        yVelocity = clampVelocity(yVelocity, (int) minFlingVelocity, (int) maxFlingVelocity);
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final int absXVelocity = Math.abs(xVelocity);
        final int absYVelocity = Math.abs(yVelocity);
        final int totalVelocity = absXVelocity + absYVelocity;
        final int totalDistance = absDx + absDy;
        final float xWeight = xVelocity != 0 ? (float) absXVelocity / totalVelocity :
                (float) absDx / totalDistance;
        final float yWeight = yVelocity != 0 ? (float) absYVelocity / totalVelocity :
                (float) absDy / totalDistance;
        final FrameLayout frameLayout = CastUtils.cast(getParent(), FrameLayout.class);
        // Falls back to a fixed 256 ms when the bar is not inside a FrameLayout, so the snap still
        // animates.
        if (frameLayout == null) {
            Logger.e(TAG, "computeSettleDuration parent is null or not frameLayout");
            return 256;
        }
        // The motion range is the space the bar's edge can travel: the parent size minus both drag
        // margins and this view's padding.
        final int xDuration = computeAxisDuration(dx, xVelocity,
                frameLayout.getWidth() - dragLeftMargin - dragRightMargin - getPaddingLeft() - getPaddingRight());
        final int yDuration = computeAxisDuration(dy, yVelocity,
                frameLayout.getHeight() - dragTopMargin - dragBottomMargin - getPaddingTop() - getPaddingBottom());
        return (int) (xDuration * xWeight + yDuration * yWeight);
    }

    /**
     * Starts the snap animation from the current frame position. When the target equals the
     * current spot, any running animation is aborted instead. invalidate() makes computeScroll run
     * on the next frame.
     */
    private void smoothMoveTo(int left, int top, int xVelocity, int yVelocity) {
        final int startLeft = getLeft();
        final int startTop = getTop();
        final int dx = left - startLeft;
        final int dy = top - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            return;
        }
        final int duration = computeSettleDuration(this, dx, dy, xVelocity, yVelocity);
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        invalidate();
    }

    /**
     * Speeds below the minimum count as no fling and become 0, and speeds above the maximum keep
     * their sign. With min 100 and max 8000, 50 becomes 0 and -9000 becomes -8000.
     */
    private int clampVelocity(int velocity, int minVelocity, int maxVelocity) {
        int absVelocity = Math.abs(velocity);
        if (absVelocity < minVelocity) {
            return 0;
        } else if (absVelocity > maxVelocity) {
            return (velocity > 0) ? maxVelocity : -maxVelocity;
        } else {
            return velocity;
        }
    }

    /**
     * Moves the view directly through setLeft/setTop while the scroller runs. postInvalidate
     * schedules the next frame, and the loop stops once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setLeft(scroller.getCurrX());
            setTop(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Registration here is paired with onDetachedFromWindow. The navigation listener and the
     * presenter are added on attach and removed on detach. The theme and ring colour are refreshed
     * each time, and the cover spin resumes if audio is already playing.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTheme();
        if (progressBar != null) {
            progressBar.resetColor();
        }
        NavigationBarUtils.getInstance().addListener(navigationListener);
        registerPlayListener();
        if (CommonPlayerProxy.getInstance().isPlaying()) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the cover animation along with the listeners so a detached bar keeps no
        // animation running.
        super.onDetachedFromWindow();
        NavigationBarUtils.getInstance().removeListener(navigationListener);
        releaseAnimation();
        unregisterPlayListener();
    }

    @Override
    public void onBookChange(CommonBookInfo bookInfo) {
        Logger.i(TAG, "onBookChange");
        // The cover is loaded asynchronously. The ring restarts at 0 for the new book, and the
        // accessibility text is rebuilt from the player's current item.
        PosterPicture picInfo = PictureUtils.getPosterPic(bookInfo.getPicture(), false, false);
        boolean childlock = KidModeUtils.isKidMode(bookInfo.getChildrenLock());
        setCoverImage(childlock, picInfo.getPicUrl());
        progressBar.setProgress(0);
        updateContentDescription();
    }

    @Override
    public void onPlayerCacheAvailable(@NonNull CommonChapterInfo playItem, int percentage) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != newConfig) {
            Locale newLocale = newConfig.locale;
            // Locales are compared by reference. A new Locale object therefore triggers the
            // refresh, which reloads the play icon (with its Urdu variant) and the themed colours.
            if (newLocale != locale) {
                locale = newLocale;
                updatePlayState();
                updateTheme();
            }
        }

        // The layout refresh runs on every configuration change, even when the locale is
        // unchanged, but only when the context is an Activity.
        Activity activity = CastUtils.cast(getContext(), Activity.class);
        if (activity != null) {
            FloatBarUtil.refreshFloatBarLayout(activity);
        }
    }

    /**
     * A view has no lifecycle of its own: the presenter is registered with the page that hosts it.
     */
    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 presenter) {
        Context context = getContext();
        // Does nothing when the context does not implement ViewHost.
        if (context instanceof ViewHost) {
            ((ViewHost) context).addLifecyclePresenter(presenter);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // No relayout is needed when the navigation bar sits to the right of the content or is
        // hidden, because it then does not overlap the bar's bottom area.
        boolean shouldResize = ScreenUtils.isNavigationBarRightOfContent() ||
                NavigationBarUtils.getInstance().isNavigationHide();
        if (shouldResize) {
            Logger.i(TAG, "onMultiWindowModeChanged : not need contain navigationBar layout");
            return;
        }
        Logger.i(TAG, "onMultiWindowModeChanged : " + isInMultiWindowMode);
        Activity activity = CastUtils.cast(getContext(), Activity.class);
        if (activity != null) {
            FloatBarUtil.refreshFloatBarLayout(activity);
        }
    }

    @Override
    public void onPlayerCompleted(@NonNull CommonChapterInfo playItem) {
        // A completed chapter is shown as a full ring with the play icon, and the cover spin
        // stops.
        progressBar.setProgress(100);
        updatePlayState();
        pauseAnimation();
    }

    @Override
    public void onPlayerServiceClose() {
        Logger.i(TAG, "onPlayerServiceClose");
        // The bar is detached first, then hidden and TTS is closed. The GONE state matters if the
        // view is attached again later.
        removeFromParent();
        closeFloatBar();
    }

    @Override
    public void onPlayerLoadingStatus(boolean isLoading) {
        // While loading, the ring is hidden and the cover status view shows its loading state
        // instead.
        ViewUtils.setVisibility(progressBar, !isLoading);
        coverStatusView.setPlayerLoadingStatus(isLoading);
    }

    @Override
    public void onPlayerLoadSuccess(@NonNull CommonChapterInfo playItem) {
        Logger.i(TAG, "onPlayerLoadSuccess");
        // A successful load clears the closed flag that CloseClickListener sets, so the bar can
        // show again for the new playback.
        FloatBarHelper.getInstance().setClosed(false);
        updatePlayState();
        startAnimation();
    }

    @Override
    public void onPlayerPause(CommonChapterInfo playItem) {
        Logger.i(TAG, "onPlayerPause");
        updatePlayState();
        pauseAnimation();
    }

    @Override
    public void onPlayerResultCode(@NonNull CommonChapterInfo playItem, int resultCode) {
        Logger.i(TAG, "onPlayerResultCode");
        // Any result code resets the ring to 0. The spin stops only if the player is not playing
        // afterwards.
        progressBar.setProgress(0);
        updatePlayState();
        if (!CommonPlayerProxy.getInstance().isPlaying()) {
            pauseAnimation();
        }

    }

    @Override
    public void onPlayerProgress(CommonChapterInfo playItem, int playProgress, int duration) {
        updateProgress(playProgress, duration);
    }

    @Override
    public void onPlayerSwitchNotify(@NonNull CommonChapterInfo playItem) {
        Logger.i(TAG, "onPlayerSwitchNotify");
        // On a chapter switch the ring jumps to the new item's start second relative to its
        // duration.
        updateProgress(playItem.getStartSec(), playItem.getDuration());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each gesture gets a fresh velocity tracker, and every event is fed to it, even when
        // dragging is off, so snapToEdge can read the release velocity.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            resetVelocityTracker();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (!draggable) {
            // When dragging is off, the current flag is returned without being updated.
            return dragging;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // In this method lastTouchX/Y stay at the down point, so the slop test measures
                // the total travel since the finger went down.
                int dx = (int) event.getRawX() - lastTouchX;
                int dy = (int) event.getRawY() - lastTouchY;
                if (dx == 0 && dy == 0) {
                    break;
                }
                // Returning true from here takes the gesture away from the child controls, so
                // their click listeners do not fire for a drag.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop && !dragging) {
                    dragging = true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                dragging = false;
                // Taking the pointer id on down lets smoothSnapTo read that pointer's velocity.
                // Asking the parent not to intercept keeps scrolling ancestors from stealing the
                // drag.
                activePointerId = event.getPointerId(0);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are always consumed, so taps on the bar's empty area never reach views behind
        // it.
        if (!draggable) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Release ends the drag with a snap. Resetting the stored coordinates makes the
                // next gesture start from its own down point.
                snapToEdge();
                lastTouchX = 0;
                lastTouchY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken before the stored point is updated. The first move seen here
                // after interception therefore carries the travel since the down point, and the
                // bar catches up with the finger.
                int dx = (int) event.getRawX() - lastTouchX;
                int dy = (int) event.getRawY() - lastTouchY;
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                if (dragging) {
                    moveByOffset(dx, dy);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The play/pause area goes through the presenter, the cover opens the play detail screen, and
     * the close button shuts the player down.
     */
    public void setListener() {
        controlLayout.setOnClickListener(new PlayClickListener());
        circleCoverView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                CommonPlayerUtil.gotoPlayDetailActivity(getContext());
            }
        });
        closeImage.setOnClickListener(new CloseClickListener());
    }

    private void initView(Context context) {
        // The layout comes from VipResources and is inflated into this view. All later lookups
        // depend on its ids, so it must come first.
        LayoutInflater.from(context).inflate(VipResources.getVipLayoutRes(R.layout.content_audio_float_bar), this, true);
        cardView = ViewUtils.findViewById(this, R.id.parent);
        coverStatusView = ViewUtils.findViewById(this, R.id.content_play_float_cover);
        // The cover and the progress ring both come from the cover status view rather than from
        // direct lookups.
        circleCoverView = coverStatusView.getCircleCoverView();
        controlLayout = ViewUtils.findViewById(this, R.id.fl_play_control);
        statusImage = ViewUtils.findViewById(this, R.id.iv_player_status);
        closeImage = ViewUtils.findViewById(this, R.id.iv_player_close);
        progressBar = coverStatusView.getCircleProgressBar();
        // Listeners are set only after every view reference has been resolved, because setListener
        // uses them directly.
        setListener();
        playHelper = new FloatBarPresenter(this);
        // The scroller uses the quintic interpolator, so every snap eases out.
        scroller = new OverScroller(context, decelerateInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Inside MainActivity the bottom bound is only the standard margin, without the tab view
        // height added by the field's default.
        if (ActivityWindowUtils.findActivity(getContext()) instanceof MainActivity) {
            dragBottomMargin = (int) ResUtils.getDimension(getContext(), R.dimen.reader_margin_l);
        }
    }

    private void updatePlayState() {
        // The icon shows the action the button will perform: a stop icon while playing, a play
        // icon (Urdu variant when that locale is active) otherwise. The content description is set
        // to match.
        if (CommonPlayerProxy.getInstance().isPlaying()) {
            statusImage.setImageDrawable(
                    ResUtils.getDrawable(VipResources.getVipDrawableRes(R.drawable.content_audio_ic_stop_bar)));
            statusImage.setContentDescription(getResources().getString(R.string.overseas_content_play_pause));
        } else {
            statusImage.setImageDrawable(
                    ResUtils.getDrawable(VipResources.getVipDrawableRes(LocaleUtils.isUrdu()
                            ? R.drawable.content_audio_ic_play_bar_urdu
                            : R.drawable.content_audio_ic_play_bar)));
            statusImage.setContentDescription(getResources().getString(R.string.overseas_content_play_play));
        }
    }

    private void updateTheme() {
        // Both the background colour and the close icon are resolved through VipResources. This
        // runs on attach and on a locale change.
        cardView.setCardBackgroundColor(ResUtils.getColor(getContext(),
                VipResources.getVipColorRes(R.color.content_audio_float_bar_bg)));
        closeImage.setImageResource(VipResources.getVipDrawableRes(R.drawable.content_ic_close_player_bar));
    }

    private void closeFloatBar() {
        Logger.i(TAG, "closeAudioFloatBar");
        // Also notifies the reader setting service to close TTS, if that service is available.
        setVisibility(GONE);
        IReaderSettingService readerSettingService =
                ComponentManager.getService(IReaderSettingService.class);
        if (readerSettingService != null) {
            readerSettingService.notifyCloseTTS();
        }
    }

    private void removeFromParent() {
        // This is a no-op when the view is already detached, so the service-close callback and the
        // close button can both call it.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Snaps the bar to the nearer horizontal edge and keeps it inside the vertical drag bounds.
     */
    private void snapToEdge() {
        Logger.d(TAG, "dragUp");
        FrameLayout.LayoutParams params = CastUtils.cast(getLayoutParams(), FrameLayout.LayoutParams.class);
        if (params == null) {
            return;
        }
        // Worked case: a parent width of 1080 and a bar width of 200 give a split at 540 - 100 =
        // 440. A left of 300 snaps to dragLeftMargin and a left of 600 snaps to 1080 -
        // dragRightMargin - 200.
        int finalTop = getTop();
        FrameLayout parent = (FrameLayout) getParent();
        int gravity = Gravity.TOP | Gravity.START;
        int finalLeft;
        if (getLeft() < parent.getWidth() * 0.5f - getWidth() * 0.5f) {
            finalLeft = dragLeftMargin;
            // Gravity START/END follows layout direction. In RTL, END is the left edge and START
            // the right, so the flag is flipped to keep the gravity on the physical side that was
            // picked.
            if (RtlUtils.isDirectionRTL()) {
                gravity = Gravity.TOP | Gravity.END;
            }
            params.leftMargin = dragLeftMargin;
        } else {
            finalLeft = parent.getWidth() - dragRightMargin - getWidth();
            if (!RtlUtils.isDirectionRTL()) {
                gravity = Gravity.TOP | Gravity.END;
            }
            params.rightMargin = dragRightMargin;
        }
        params.gravity = gravity;
        // The top is clamped between dragTopMargin and parent height - bar height -
        // dragBottomMargin. For example, with a height of 2000, a bar of 150 and a bottom margin
        // of 48, any top above 1802 becomes 1802.
        if (getTop() < dragTopMargin) {
            finalTop = dragTopMargin;
        } else if (getTop() > parent.getHeight() - getHeight() - dragBottomMargin) {
            finalTop = parent.getHeight() - getHeight() - dragBottomMargin;
        }
        params.topMargin = finalTop;
        // The animation starts from the dragged position. The layout params, set just after,
        // record the same final spot, so later layout passes keep the bar where it lands.
        smoothSnapTo(finalLeft, finalTop);
        setLayoutParams(params);
        saveFloatBarPosition(gravity, finalTop);
    }

    private void updateContentDescription() {
        CommonPlayerInfo playerItemList = CommonPlayerProxy.getInstance().getPlayerItemList();
        if (playerItemList != null && playerItemList.getPlayBookInfo() != null &&
                playerItemList.getCurrentPlayItem() != null) {
            // The book name and chapter name are joined with no separator.
            String builder = playerItemList.getPlayBookInfo().getBookName() +
                    playerItemList.getCurrentPlayItem().getChapterName();
            setContentDescription(builder);
        } else {
            Logger.e(TAG, "setViewContentDescription playerItemList" +
                    " is null or bookInfo is null or current playItem is null");
        }

    }

    private void resetVelocityTracker() {
        // Clearing the pointer id together with the tracker means a stale id is never read with a
        // new tracker.
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void updateProgress(int playProgress, int duration) {
        // The percentage is truncated. For example, 30 of 120 gives 25. A zero duration, a
        // negative value or a progress past the duration resets the ring to 0.
        if (duration != 0 && playProgress >= 0 && playProgress <= duration) {
            progressBar.setProgress((int) ((float) playProgress / duration * 100f));
        } else {
            progressBar.setProgress(0);
            Logger.i(TAG, "progress is invalid, reset it");
        }
    }

    private void smoothSnapTo(int finalLeft, int finalTop) {
        // Velocity is computed in pixels per second and capped at the maximum fling speed, the
        // unit clampVelocity and computeAxisDuration expect.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        smoothMoveTo(finalLeft, finalTop, (int) velocityTracker.getXVelocity(activePointerId),
                (int) velocityTracker.getYVelocity(activePointerId));

    }

    private void moveByOffset(int offsetX, int offsetY) {
        // Dragging only shifts the view's bounds. The layout params are updated once on release in
        // snapToEdge.
        offsetLeftAndRight(offsetX);
        offsetTopAndBottom(offsetY);
    }

    /**
     * Saves the position, scaling the top offset to the full display height in multi-window mode.
     */
    private void saveFloatBarPosition(int gravity, int top) {
        // In multi-window mode the top is scaled up to full-display terms. For example, a display
        // height of 2340, a window height of 1170 and a top of 300 give a ratio of 2 and a saved
        // value of 600. A zero window height leaves the ratio at 1.
        float heightRatio = 1.0f;
        if (MultiWindowUtils.isInMultiWindowMode()) {
            int multiWindowHeight = ScreenUtils.getMultiWindowHeight();
            if (multiWindowHeight != 0) {
                heightRatio = ScreenUtils.getDisplayHeight() * 1.0f / multiWindowHeight;
            }
        }
        FloatBarUtil.saveFloatBarPosition(gravity, (int) (heightRatio * top));
    }

    private void registerPlayListener() {
        playHelper.register();
    }

    private void unregisterPlayListener() {
        playHelper.unregister();
    }

    public class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The presenter decides between play and pause, with the source tagged as the quick
            // play button.
            playHelper.playOrPause(PlayerSource.QUICK_PLAY_BTN);
        }
    }

    public final class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The bookshelf check runs before the service closes, while the player still holds the
            // book info. The closed flag stays set until the next successful load clears it.
            CommonPlayerInfo info = CommonPlayerProxy.getInstance().getPlayerItemList();
            if (info != null) {
                playHelper.checkBookIsInBookShelf(info.getPlayBookInfo());
            }
            PlayerService.closeService();
            FloatBarHelper.getInstance().setClosed(true);
            removeFromParent();
        }
    }

    /**
     * Keeps the bottom margin clear of the navigation bar by adding its height when it shows and
     * subtracting it when it hides. The two calls must come in pairs for the margin to return to
     * its base value.
     */
    public NavigationBarUtils.NavigationListener navigationListener = new NavigationBarUtils.NavigationListener() {
        @Override
        public void onShowUp() {
            Logger.i(TAG, "navigation is show");
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = CastUtils.cast(layoutParams, FrameLayout.LayoutParams.class);
                params.bottomMargin += NavigationBarUtils.getInstance().getNavigationRawHeight();
            }
        }

        @Override
        public void onHide() {
            Logger.i(TAG, "navigation is hide");
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = CastUtils.cast(layoutParams, FrameLayout.LayoutParams.class);
                params.bottomMargin -= NavigationBarUtils.getInstance().getNavigationRawHeight();
            }
        }
    };

    /**
     * 开启动画
     */
    public void startAnimation() {
        // The null check guards calls made from player callbacks.
        if (circleCoverView != null) {
            circleCoverView.startAudioBookAnimation();
        } else {
            Logger.e(TAG, "startAnimation circleProgressView is null");
        }
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        if (circleCoverView != null) {
            circleCoverView.pauseAudioBookAnimation();
        } else {
            Logger.e(TAG, "pauseAnimation circleProgressView is null");
        }
    }

    /**
     * 释放动画
     */
    public void releaseAnimation() {
        if (circleCoverView != null) {
            circleCoverView.releaseAudioBookAnimation();
        } else {
            Logger.e(TAG, "releaseAnimation circleProgressView is null");
        }
    }

    public void prepare(CommonBookInfo bookInfo, CommonChapterInfo audioInfo) {
        // Without book info the bar is made invisible, not removed, and no listener state changes.
        if (bookInfo == null) {
            Logger.i(TAG, "prepare playerInfo is null");
            setVisibility(View.INVISIBLE);
            return;
        }
        // The presenter gets the book id before any click can reach it. onBookChange then sets the
        // cover and resets the ring to 0, and the chapter's start position replaces that 0 when
        // audio info is present.
        playHelper.setBookId(bookInfo.getBookId());
        updatePlayState();

        Logger.i(TAG, "prepare");
        onBookChange(bookInfo);
        if (audioInfo != null) {
            Logger.d(TAG, "startSec : " + audioInfo.getStartSec() + " duration : " + audioInfo.getDuration());
            updateProgress(audioInfo.getStartSec(), audioInfo.getDuration());
        }
    }

    public void setCoverImage(boolean isKidMode, String picture) {
        // A blank URL shows the default square cover immediately, and no load is started.
        if (StringUtils.isBlank(picture)) {
            Logger.w(TAG, "setCoverImage picture is null");
            circleCoverView
                    .setImageDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
            return;
        }
        // The kid-mode flag travels with the callback, so the lock overlay is applied when the
        // bitmap arrives.
        ReaderImageLoader.loadImage(getContext(), circleCoverView, picture, new CoverLoadCallback(isKidMode));
    }

    /**
     * 设置活动边缘部分距离
     *
     * @param left   左边
     * @param top    上边
     * @param right  右边
     * @param bottom 底部
     */
    public void setDragEdgeMargin(int left, int top, int right, int bottom) {
        // These values take effect on the next snap. A bar already placed is not moved.
        this.dragLeftMargin = left;
        this.dragTopMargin = top;
        this.dragRightMargin = right;
        this.dragBottomMargin = bottom;
    }

    public void setDraggable(boolean draggable) {
        // Turning this off stops both drag detection and snapping, while taps on the bar are still
        // consumed.
        this.draggable = draggable;
    }

    /**
     * 封面加载回调
     */
    public class CoverLoadCallback implements ReaderImageUtils.BitmapCallback {
        public boolean childrenLock;

        public CoverLoadCallback(boolean childrenLock) {
            this.childrenLock = childrenLock;
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            Logger.i(TAG, "load bookCover onSuccess");
            // In kid mode the loaded bitmap is passed through the children-lock transform before
            // it is shown.
            circleCoverView.setImageBitmap(childrenLock ? NotificationUtils.getChildrenLockBitmap(bitmap) : bitmap);
        }

        @Override
        public void onFailure() {
            Logger.w(TAG, "load bookCover onFailure");
            // A failed load shows the same default cover that a blank URL does.
            circleCoverView.setImageDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
        }
    }
}
