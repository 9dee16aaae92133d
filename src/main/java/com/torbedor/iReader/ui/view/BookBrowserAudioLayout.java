/*
 * A card that shows an audio book's cover, title, author and info text next to a red rounded play
 * button whose icon and label follow playback. setData fills the views and sets the button from
 * the bean. The PlayStateListener registered during construction turns player callbacks into one
 * of three local states and posts updateState to APP.getCurrHandler() before any view changes.
 * startPlaying and stopPlaying drive the player through PluginRely and update the button right
 * away, and the visibility and detach hooks stop the animations. The callback stays registered
 * until clearListener is called.
 */
package com.torbedor.iReader.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import unnamed.AudioInfo;
import unnamed.BookBrowserFeePresenter;
import unnamed.VoiceLoadingDrawable;

public class BookBrowserAudioLayout extends RelativeLayout {

    /**
     * Button labels chosen by updateState: free trial when stopped and never played, continue when
     * stopped after listening, and playing for both the loading and playing states.
     */
    public static final String TEXT_FREE_TRIAL = "免费试听";
    public static final String TEXT_CONTINUE_PLAY = "继续播放";
    public static final String TEXT_PLAYING = "播放中";
    public static final int HEIGHT_OFFSET = 26;
    public static final int COVER_WIDTH = Util.dipToPixel2(47);
    public static final int COVER_HEIGHT = (int) (Util.dipToPixel3(APP.getAppContext(), 62.67f));
    public static final int ICON_SIZE = Util.dipToPixel2(16);
    public static final int LOADING_ICON_SIZE = Util.dipToPixel2(18);
    public static final int ARROW_SIZE = Util.dipToPixel2(24);
    public static final int BUTTON_HEIGHT = Util.dipToPixel2(28);
    public static final int BUTTON_WIDTH = Util.dipToPixel2(67);
    public static final int ICON_MARGIN = Util.dipToPixel2(2);
    public static final int ICON_PADDING = Util.dipToPixel2(3);
    public static final int SPACING_LARGE = Util.dipToPixel2(12);
    /**
     * Local button states passed to updateState; onPlayerStateChanged maps the player's own codes
     * onto these three values.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    /**
     * Length of one full icon turn in milliseconds. It is read only when startRotation first
     * builds the animator, so changing it afterwards does not affect an animator that already
     * exists.
     */
    public static int ROTATION_DURATION = 800;

    public BookCoverView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView infoView;
    public ImageView rotateIcon;
    public LinearLayout playButton;
    public View loadingView;
    public TextView buttonText;
    public View nightMaskView;
    public AudioInfo audioBean;
    public PlayStateListener playStateListener;
    public ValueAnimator rotateAnimator;
    public Drawable backgroundDrawable;
    public VoiceLoadingDrawable loadingDrawable;
    /**
     * Last state given to updateState. It is stored even when audioBean is null, so checkPlayState
     * and onVisibilityChanged can apply it again later.
     */
    public int playState;
    /**
     * True in the loading and playing states and false when stopped; isPlaying returns it.
     */
    public boolean playing;

    public BookBrowserAudioLayout(Context context) {
        this(context, null);
    }

    public BookBrowserAudioLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookBrowserAudioLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Rounded rectangle with a 14dp corner radius, half of the 28dp button height, so both ends
     * are fully round.
     */
    private Drawable createButtonBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(Util.dipToPixel2(14));
        gradientDrawable.setColor(getResources().getColor(R.color.color_FFE8554D));
        return gradientDrawable;
    }

    /**
     * Builds the 67x28dp button, aligned right and centred vertically, with three children in a
     * row: a spinning icon for loading, a view that draws the voice animation for playing, and the
     * label. It also assigns rotateIcon, loadingView, loadingDrawable and buttonText, which
     * updateState dereferences without null checks.
     */
    private LinearLayout createPlayButton(Context context) {
        LinearLayout buttonLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.rightMargin = Util.dipToPixel2(12);
        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setBackgroundDrawable(createButtonBackground(context));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        rotateIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LOADING_ICON_SIZE, LOADING_ICON_SIZE);
        rotateIcon.setLayoutParams(iconParams);
        // 3dp padding on each side of the 18dp box leaves a 12dp image that spins around its
        // centre.
        rotateIcon.setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING);
        rotateIcon.setImageResource(R.drawable.voice_control_loading_white);
        rotateIcon.setVisibility(GONE);
        buttonLayout.addView(rotateIcon);

        loadingView = new View(context);
        loadingDrawable = new VoiceLoadingDrawable(loadingView, 0);
        // Only the animated bars are drawn; the red button background shows behind them.
        loadingDrawable.setNoNeedDrawBg(true);
        loadingView.setBackgroundDrawable(loadingDrawable);
        LinearLayout.LayoutParams loadingIconParams = new LinearLayout.LayoutParams(LOADING_ICON_SIZE, LOADING_ICON_SIZE);
        loadingView.setLayoutParams(loadingIconParams);
        loadingView.setTranslationX(-Util.dipToPixel2(1));
        buttonLayout.addView(loadingView);

        buttonText = new TextView(context);
        buttonText.setTextColor(0xffFCFCFC);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        buttonText.setMaxLines(1);
        buttonText.setIncludeFontPadding(false);
        buttonLayout.addView(buttonText);

        // Gives the button a stable content description so it can be located by that label.
        Util.setContentDesc(buttonLayout, "BookBrowserAuditionButton");

        return buttonLayout;
    }

    /**
     * Adds the children in drawing order: cover, voice badge, title, author, info, button, and the
     * night mask last so it draws above all the others. The background drawable is kept in a field
     * so setNightMode can tint it later.
     */
    private void initViews(Context context) {
        backgroundDrawable = getResources().getDrawable(R.drawable.bookshelf_right_menu_bg);
        setBackgroundDrawable(backgroundDrawable);
        // The same 16dp value also serves as the cover's top and bottom margin, so the cover
        // height plus 32dp sets the card height.
        int marginLeft = Util.dipToPixel2(context, 16);
        int nightMaskMargin = Util.dipToPixel2(context, 4);
        int addHeight = Util.dipToPixel2(context, 5);
        coverView = new BookCoverView(context);
        coverView.setId(R.id.book_cover_iv);
        LayoutParams coverParams = new LayoutParams(COVER_WIDTH, COVER_HEIGHT);
        coverParams.rightMargin = Util.dipToPixel2(8);
        coverParams.leftMargin = marginLeft;
        coverParams.topMargin = marginLeft;
        coverParams.bottomMargin = marginLeft;
        coverView.setLayoutParams(coverParams);
        addView(coverView);

        ImageView voiceIcon = new ImageView(context);
        voiceIcon.setImageResource(R.drawable.cover_voice);
        LayoutParams voiceIconParams = new LayoutParams(ICON_SIZE, ICON_SIZE);
        // Pins the badge to the cover's bottom-left corner with a 2dp inset.
        voiceIconParams.addRule(ALIGN_BOTTOM, coverView.getId());
        voiceIconParams.addRule(ALIGN_LEFT, coverView.getId());
        voiceIconParams.leftMargin = ICON_MARGIN;
        voiceIconParams.bottomMargin = ICON_MARGIN;
        voiceIcon.setLayoutParams(voiceIconParams);
        addView(voiceIcon);
        // Reserves room on the right for the button: 67dp width plus its 12dp right margin, plus
        // another 8dp (half the icon size), so long titles and authors end with an ellipsis before
        // reaching the button.
        int titleRightMarginRight = BUTTON_WIDTH + SPACING_LARGE + ICON_SIZE / 2;
        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = titleRightMarginRight;
        titleParams.addRule(RIGHT_OF, coverView.getId());
        titleParams.topMargin = Util.dipToPixel2(2) + marginLeft;
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(getResources().getColor(R.color.item_h1_text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        HWRely.setHwChineseMediumFonts(titleView);
        addView(titleView);

        authorView = new TextView(context);
        authorView.setId(R.id.id_book_author);
        LayoutParams authorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        authorParams.addRule(RIGHT_OF, coverView.getId());
        authorParams.addRule(BELOW, titleView.getId());
        authorParams.rightMargin = titleRightMarginRight;
        authorParams.topMargin = ICON_PADDING;
        authorView.setLayoutParams(authorParams);
        authorView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        authorView.setMaxLines(1);
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        authorView.setIncludeFontPadding(false);
        addView(authorView);

        infoView = new TextView(context);
        LayoutParams infoParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RIGHT_OF, coverView.getId());
        infoParams.addRule(BELOW, authorView.getId());
        // The info line sits 12dp below the author line and, unlike title and author, has no right
        // margin.
        infoParams.topMargin = SPACING_LARGE;
        infoView.setLayoutParams(infoParams);
        infoView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        infoView.setMaxLines(1);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setIncludeFontPadding(false);
        addView(infoView);

        playButton = createPlayButton(context);
        addView(playButton);
        playStateListener = new PlayStateListener();
        // The callback is registered at construction and is removed only by clearListener, not by
        // detaching from the window.
        PluginRely.addPlayStateCallback(playStateListener);

        // The mask height is the card height minus 5dp at the top and 5dp at the bottom: 62.67dp +
        // 16 + 16 − 5 − 5 ≈ 84.67dp. With a 5dp top margin and 4dp side margins, it sits inset
        // inside the card.
        nightMaskView = new View(context);
        LayoutParams nightViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                COVER_HEIGHT + marginLeft + marginLeft - addHeight - addHeight);
        nightViewParams.leftMargin = nightMaskMargin;
        nightViewParams.rightMargin = nightMaskMargin;
        nightViewParams.topMargin = addHeight;
        nightMaskView.setLayoutParams(nightViewParams);
        nightMaskView.setVisibility(GONE);
        addView(nightMaskView);
    }

    /**
     * Translucent black rounded rectangle (alpha 0x66) used as the night mask. It is created only
     * once, the first time night mode is turned on.
     */
    private Drawable getNightDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x66000000);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corners));
        return drawable;
    }

    /**
     * Stores the state first, then returns if no bean is set, leaving the views unchanged. Loading
     * shows the spinning icon and hides the voice bars. Playing swaps those two. Any other value
     * stops both and shows continue when listened is true, otherwise free trial. Both active
     * states shift the label 2dp left so it sits closer to its icon; stopped resets the shift.
     */
    private void updateState(int state, boolean listened) {
        playState = state;
        if (audioBean == null) {
            return;
        }
        if (STATE_LOADING == state) {
            // Stops the voice bars before the spinner starts, so the two icons never run together.
            loadingView.setVisibility(GONE);
            loadingDrawable.endAnim();
            rotateIcon.setVisibility(VISIBLE);
            startRotation();
            buttonText.setText(TEXT_PLAYING);
            buttonText.setTranslationX(-ICON_MARGIN);

            playing = true;
        } else if (STATE_PLAYING == state) {
            stopRotation();
            loadingView.setVisibility(VISIBLE);
            loadingDrawable.startAnim();
            buttonText.setText(TEXT_PLAYING);
            buttonText.setTranslationX(-ICON_MARGIN);
            playing = true;
        } else {
            stopRotation();
            loadingDrawable.endAnim();
            loadingView.setVisibility(GONE);
            if (listened) {
                buttonText.setText(TEXT_CONTINUE_PLAY);
            } else {
                buttonText.setText(TEXT_FREE_TRIAL);
            }
            buttonText.setTranslationX(0);
            playing = false;
        }
    }

    /**
     * Builds one animator on first use. It repeats forever and maps each 0..1 fraction to 0..360
     * degrees; for example, 200ms into an 800ms cycle gives 0.25, or 90 degrees. The isRunning
     * check keeps repeated loading updates from restarting the turn at zero.
     */
    private void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(ROTATION_DURATION);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (rotateIcon != null) {
                        float fraction = animation.getAnimatedFraction();
                        rotateIcon.setRotation(360 * fraction);
                    }
                }
            });
        }
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    /**
     * Cancels without releasing the animator, so the next loading state reuses it; the icon is
     * hidden so stopped and playing states do not show it.
     */
    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (rotateIcon != null) {
            rotateIcon.setVisibility(GONE);
        }
    }

    /**
     * Only onPlayerStateChanged, onMediaError and cancel act; the other callbacks are empty. Each
     * active callback posts to APP.getCurrHandler() instead of updating views directly.
     */
    public class PlayStateListener implements PluginRely.OnPlayStateChangedListener {

        @Override
        public void loadPlayTasker(int bookId, int chapterId) {
        }

        @Override
        public void loadPlayTaskerFinish(Bundle tasker) {
        }

        @Override
        public void loadFeeTasker(Bundle tasker) {
        }

        @Override
        public void onPlayerStateChanged(Bundle tasker, int playState) {
            int state = STATE_STOPPED;
            // player states 1 and 5 show loading, 3 shows playing, all others stopped
            switch (playState) {
                case 3:
                    state = 2;
                    break;
                case 1:
                case 5:
                    state = 1;
                    break;
                default:
                    state = 0;
                    break;
            }
            // Only events for this bean's book change the button. audioBean.id must parse as an
            // int, or Integer.valueOf throws NumberFormatException.
            if (tasker != null && audioBean != null && !TextUtils.isEmpty(audioBean.id)
                    && tasker.getInt("mBookId") == Integer.valueOf(audioBean.id)) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final int finalState = state;
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes listened as true, because any event for this book means playback
                        // has been started at least once, so a stop shows the continue label.
                        updateState(finalState, true);
                    }
                });
            }

        }

        @Override
        public void onMediaParepared(Bundle tasker, int state) {
        }

        @Override
        public void onPlayPositionChanged(Bundle tasker, int pos) {

        }

        @Override
        public void onBufferingProgressChanged(Bundle tasker, int state) {
        }

        /**
         * Compares the mediaState argument with the bean's numeric id. On a match it posts a
         * stopped state with the continue label.
         */
        @Override
        public void onMediaError(int mediaState, int errorCode, Exception error) {
            if (audioBean != null && !TextUtils.isEmpty(audioBean.id)
                    && mediaState == Integer.valueOf(audioBean.id)) {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateState(0, true);
                    }
                });
            }
        }

        /**
         * Same matching and reset as onMediaError: a cancel for this book's id posts a stopped
         * state with the continue label.
         */
        @Override
        public void cancel(int mediaState, int errorCode) {
            if (audioBean != null && !TextUtils.isEmpty(audioBean.id)
                    && mediaState == Integer.valueOf(audioBean.id)) {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateState(0, true);
                    }
                });
            }
        }
    }

    /**
     * When shown with no bean, it stores stopped (updateState returns right after storing). With a
     * bean, it applies the stored state again using the bean's played flag. When hidden, it stops
     * both animations but leaves playState alone, so the next show restores the same look.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (audioBean == null) {
                updateState(STATE_STOPPED, false);
            } else {
                checkPlayState();
            }
        } else {
            stopAnim();
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
        }
    }

    /**
     * Requires audioBean to be set, because hasPlayed is called on it directly. The played flag
     * only matters when the stored state is stopped, where it picks continue or free trial.
     */
    public void checkPlayState() {
        updateState(playState, audioBean.hasPlayed());
    }

    /**
     * Counterpart of the registration in initViews; without this call the callback keeps being
     * invoked for this view.
     */
    public void clearListener() {
        if (playStateListener != null) {
            PluginRely.removePlayStateCallback(playStateListener);
        }
    }

    public AudioInfo getAudioBean() {
        return audioBean;
    }

    /**
     * Returns "none" only if buttonText is null, which cannot happen once the constructor has run.
     */
    public String getCurButtonText() {
        return buttonText == null ? "none" : buttonText.getText().toString();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops the voice bars and the spinner but leaves the player callback registered.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Requires a non-null bean, since its cover is read before any check. The cover is requested
     * at cover size; a null or recycled bitmap is ignored and errors leave the current image. With
     * an empty id the texts are set but the button keeps its previous state.
     */
    public void setData(AudioInfo bean) {
        audioBean = bean;
        VolleyLoader.getInstance().get(audioBean.cover, null
                , new ImageListener() {
                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        if (response != null
                                && response.mBitmap != null
                                && !response.mBitmap.isRecycled()) {
                            if (coverView != null) {
                                coverView.setImageBitmap(response.mBitmap, true);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }
                }, COVER_WIDTH, COVER_HEIGHT);
        titleView.setText(bean.name);
        authorView.setText(bean.author);
        infoView.setText(bean.info);
        if (TextUtils.isEmpty(bean.id)) {
            return;
        }
        // A bean already playing goes straight to the playing state, skipping loading.
        if (bean.isPlaying()) {
            updateState(STATE_PLAYING, true);
        } else {
            updateState(STATE_STOPPED, bean.hasPlayed());
        }
    }

    /**
     * Acts only when the mask visibility actually changes, so repeated calls with the same flag do
     * nothing. Night mode shows the mask, tints the background with SRC_IN (the drawable's shape
     * is kept and its colour replaced with dark blue) and makes all three texts light grey. Day
     * mode removes the filter and restores the resource colours.
     */
    public void setNightMode(boolean night) {
        if (nightMaskView == null) {
            return;
        }
        if (night) {
            if (nightMaskView.getVisibility() != VISIBLE) {
                if (nightMaskView.getBackground() == null) {
                    nightMaskView.setBackground(getNightDrawable());
                }
                nightMaskView.setVisibility(VISIBLE);
                backgroundDrawable.setColorFilter(0xff0e2a35, PorterDuff.Mode.SRC_IN);
                titleView.setTextColor(0xffe6e6e6);
                authorView.setTextColor(0xffe6e6e6);
                infoView.setTextColor(0xffe6e6e6);
            }
        } else {
            if (nightMaskView.getVisibility() != GONE) {
                nightMaskView.setVisibility(GONE);
                backgroundDrawable.setColorFilter(null);
                titleView.setTextColor(getResources().getColor(R.color.item_h1_text_color));
                authorView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
                infoView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            }
        }
    }

    public void setOnPlayBtnClickListener(OnClickListener onClickListener) {
        playButton.setOnClickListener(onClickListener);
    }

    /**
     * Returns false without touching the player when the id is empty or not above zero; a
     * non-numeric id makes Integer.valueOf throw. Otherwise the button switches to loading before
     * the last play record for the book is looked up.
     */
    public boolean startPlaying(BookBrowserFeePresenter presenter) {
        AudioInfo bean = audioBean;
        if (bean == null || TextUtils.isEmpty(bean.id)) {
            return false;
        }
        int bookID = Integer.valueOf(audioBean.id);
        if (bookID <= 0) {
            return false;
        }
        updateState(STATE_LOADING, false);
        Bundle playInfo = PluginRely.getLastPlayTasker(bookID);
        if (playInfo == null) {
            return false;
        }
        // −1 is the default that marks a record with no chapter id. In that case, or when there is
        // no record at all, nothing is played and false is returned.
        int chapterId = playInfo.getInt("mChapterId", -1);
        if (chapterId == -1) {
            return false;
        }
        // Starts playback at the last played chapter, then asks the non-null presenter to load the
        // book's audio list; true means both calls were made.
        PluginRely.play(bookID, audioBean.name, chapterId, playInfo.getString("mChapterName"),audioBean.type);
        presenter.loadAudioList(audioBean, false);
        return true;
    }

    /**
     * Stops only the voice bars; callers cancel the spinner animator separately.
     */
    public void stopAnim() {
        loadingDrawable.endAnim();
    }

    /**
     * Sets the stopped state with the continue label first, then pauses the player; a later player
     * callback for this book posts the stopped state again.
     */
    public void stopPlaying() {
        updateState(STATE_STOPPED, true);
        PluginRely.pause();
    }
}
