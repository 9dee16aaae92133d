/*
 * Custom ViewGroup for the speech playback screen: the book cover is centred at the top, the
 * chapter view sits below it, the voice and back-to-text buttons sit side by side at the bottom,
 * and the player controls sit right above them. onMeasure first measures each child at its
 * preferred size, with the cover at its maximum height. shrinkChildrenToHeight then removes gaps
 * and shrinks or zero-sizes children, stage by stage, when the height is too small. hasSpareSpace,
 * set during measure, tells onLayout whether to add the top gaps. The corner radius of both button
 * backgrounds follows the voice button's measured height.
 */
package com.huawei.reader.content.impl.speech.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.audio.player.view.AudioChapterView;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ActivityWindowUtils;
import unnamed.AudioBookUtils;
import unnamed.ResUtils;
import unnamed.SpeechPlayUiUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 听书播放页的父布局
 */
public class SpeechParentView extends ViewGroup {
    public SpeechBookCoverLayout bookCoverLayout;

    public AudioChapterView chapterView;

    public SpeechPlayerView playerView;

    public LinearLayout voiceLayout;

    public HwTextView voiceText;

    public LinearLayout backLayout;

    public HwTextView backText;

    /**
     * Radius last used to build the button backgrounds. updateBackground compares against it to
     * avoid rebuilding the drawables.
     */
    public int voiceCornerRadius;

    /**
     * Gap above the cover. It is applied only when hasSpareSpace is true.
     */
    public int coverMarginTop = ResUtils.getDimensionPixelSize(R.dimen.content_speech_cover_margin_top);

    /**
     * Gap between the cover and the chapter view. onMeasure replaces it with a screen-type value
     * when the context is an Activity.
     */
    public int chapterViewMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);

    /**
     * Used as the gap between the bottom buttons and the bottom edge, and subtracted in the height
     * budget.
     */
    public int horizontalMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);

    /**
     * Set on every measure. It is true only when all children fit with the full cover and all
     * three gaps; onLayout then applies coverMarginTop and chapterViewMargin.
     */
    public boolean hasSpareSpace;

    public SpeechParentView(Context context) {
        this(context, null);
    }

    public SpeechParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the children directly into this view, then looks up each one by id before giving it
     * margin params.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_speech_parent_view, this, true);

        bookCoverLayout = findViewById(R.id.content_speech_bookCoverLayout);
        chapterView = findViewById(R.id.content_speech_chapter_view);
        playerView = findViewById(R.id.content_speech_player_view);
        voiceLayout = findViewById(R.id.content_speech_voice_female_layout);
        voiceText = findViewById(R.id.content_speech_voice_type);
        backLayout = findViewById(R.id.content_speech_back_to_txt_layout);
        backText = findViewById(R.id.content_speech_back_to_txt);
        // Each child gets MarginLayoutParams built from its current params, so the margin getters
        // and onLayout read the margin fields from these objects.
        setMarginParams(bookCoverLayout);
        setMarginParams(chapterView);
        setMarginParams(playerView);
        setMarginParams(voiceLayout);
        setMarginParams(backLayout);
    }

    private void setMarginParams(@NonNull View view) {
        view.setLayoutParams(new MarginLayoutParams(view.getLayoutParams()));
    }

    /**
     * Returns 0 when the child's params are not MarginLayoutParams; the same holds for
     * getRightMargin.
     */
    private int getLeftMargin(@NonNull View view) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            return params.leftMargin;
        }
        return 0;
    }

    private int getRightMargin(@NonNull View view) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            return params.rightMargin;
        }
        return 0;
    }

    /**
     * 得到设置的 按钮的间隔
     * @return 按钮的间隔
     */
    private int getButtonSpace() {
        Activity activity = ActivityWindowUtils.findActivity(getContext());
        // Both this and getButtonMargin look up the host activity and its screen type on every
        // call, including during layout.
        int screenType = ScreenUtils.getScreenType(activity);
        return AudioBookUtils.getBottomButtonsDistances(screenType);
    }

    /**
     * 得到播放控件设置的 外边距
     * @return 外边距
     */
    private int getButtonMargin() {
        Activity activity = ActivityWindowUtils.findActivity(getContext());
        int screenType = ScreenUtils.getScreenType(activity);
        return AudioBookUtils.getPlayerViewDistances(screenType);
    }

    /**
     * Exact zero size; a child measured with it takes no space and shows nothing.
     */
    private int getZeroMeasureSpec() {
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
    }

    private int measureButtonWidth(int widthMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);

        // Each bottom button gets half of the width left after the gap between the buttons, minus
        // the outer margin. For example, width 1080, space 24 and margin 48 give (1080 - 24) * 0.5
        // - 48 = 480.
        int width = (int) ((size - getButtonSpace()) * 0.5F - getButtonMargin());
        // Clamped to 0 so that narrow widths never produce a negative size.
        if (width < 0) {
            width = 0;
        }
        return MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    private int measureChildWidth(@NonNull View view, int widthMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Full width minus the child's side margins, as an exact spec; for example, 1080 with
        // margins 48 and 48 gives 984. It is also called with a plain pixel width for the cover,
        // which getSize returns unchanged when the value is small and positive.
        int width = size - getLeftMargin(view) - getRightMargin(view);
        if (width < 0) {
            width = 0;
        }
        return MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    private void layoutCentered(View view, int width, int top, int bottom) {
        // Centres horizontally within this view's current width, truncating half-pixel offsets.
        int left = (int) ((getWidth() - width) * 0.5F);
        view.layout(left, top, left + width, bottom);
    }

    /**
     * Makes the two bottom buttons equally tall by re-measuring the shorter one at the taller
     * one's height, keeping its width, and returns that height. For example, voice 120 and back 96
     * re-measure back at 120 and return 120.
     */
    private int syncVoiceButtonHeights() {
        int voiceLayoutHeight = voiceLayout.getMeasuredHeight();
        int backLayoutHeight = backLayout.getMeasuredHeight();

        if (voiceLayoutHeight == backLayoutHeight) {
            return voiceLayoutHeight;
        }

        if (voiceLayoutHeight > backLayoutHeight) {
            backLayout.measure(
                    MeasureSpec.makeMeasureSpec(backLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(voiceLayoutHeight, MeasureSpec.EXACTLY));
            return voiceLayoutHeight;
        }

        // backLayout height is bigger than voiceLayout
        voiceLayout.measure(
                MeasureSpec.makeMeasureSpec(voiceLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(backLayoutHeight, MeasureSpec.EXACTLY));
        return backLayoutHeight;
    }

    private void syncTextSize() {
        float voiceTextSize = voiceText.getTextSize();
        float backTextSize = backText.getTextSize();
        // Both labels take the smaller of the two text sizes so that they match. The size is set
        // on their Paint objects.
        float minTextSize = Math.min(voiceTextSize, backTextSize);
        voiceText.getPaint().setTextSize(minTextSize);
        backText.getPaint().setTextSize(minTextSize);
    }

    private void measureHiddenViews() {
        // Zero-sizes both bottom buttons. onLayout still places them, but with no size.
        voiceLayout.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
        backLayout.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
    }

    /**
     * 高度不足时依次压缩间距、封面、章节、按钮和播放控件
     */
    private void shrinkChildrenToHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int coverMax = (int) AudioBookUtils.getBookCoverMax(getContext());
        // The cover may shrink to half its maximum height before it is hidden.
        int coverMin = (int) (coverMax * 0.5F);

        int chapterViewHeight = chapterView.getMeasuredHeight();
        int playerViewHeight = playerView.getMeasuredHeight();
        // The buttons are equalized before their height enters the budget.
        int voiceButtonHeight = syncVoiceButtonHeights();

        syncTextSize();

        // Height left once every child has its preferred size, the cover is at its maximum and all
        // three gaps are counted. For example, height 2000, cover 800, chapter 200, player 400,
        // buttons 120 and gaps 60, 48 and 48 leave 324, so nothing shrinks.
        int spareHeight = getMeasuredHeight()
                - coverMax
                - chapterViewHeight
                - playerViewHeight
                - voiceButtonHeight
                - coverMarginTop
                - chapterViewMargin
                - horizontalMargin;
        // Reset on each measure, so an earlier fit does not carry over.
        hasSpareSpace = false;
        if (spareHeight > 0) {
            hasSpareSpace = true;
            return;
        }

        // Stage 1: drop the two top gaps, which onLayout then leaves out. If that is enough, all
        // sizes stay as measured.
        spareHeight += coverMarginTop + chapterViewMargin;
        if (spareHeight > 0) {
            return;
        }

        // Stage 2: shrink the cover toward half height. For example, with cover max 800 and a
        // spare of -100 after stage 1, -100 + 400 = 300, so the cover height becomes 400 + 300 =
        // 700. Its width is 700 times the aspect ratio, minus the margins.
        spareHeight += coverMax - coverMin;
        if (spareHeight > 0) {
            int coverW = measureChildWidth(bookCoverLayout,
                    (int) ((coverMin + spareHeight) * bookCoverLayout.getBookCoverView().getAspectRatio()));
            int coverH = MeasureSpec.makeMeasureSpec(coverMin + spareHeight, MeasureSpec.EXACTLY);
            bookCoverLayout.measure(coverW, coverH);
            return;
        }

        // Stage 3: even the half-height cover does not fit, but hiding it does, so the cover is
        // zero-sized.
        spareHeight += coverMin;
        if (spareHeight > 0) {
            bookCoverLayout.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
            return;
        }

        // Stage 4: the chapter view is hidden as well.
        spareHeight += chapterViewHeight;
        if (spareHeight > 0) {
            bookCoverLayout.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
            chapterView.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
            return;
        }

        // Stage 5: both bottom buttons are hidden as well.
        spareHeight += voiceButtonHeight;
        if (spareHeight > 0) {
            bookCoverLayout.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
            chapterView.measure(getZeroMeasureSpec(), getZeroMeasureSpec());

            measureHiddenViews();
            return;
        }

        // Final stage: everything except the player is hidden. spareHeight is zero or negative
        // here, so the player's height becomes playerViewHeight reduced by the remaining deficit.
        bookCoverLayout.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
        chapterView.measure(getZeroMeasureSpec(), getZeroMeasureSpec());
        measureHiddenViews();
        int playerViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(playerViewHeight + spareHeight, MeasureSpec.EXACTLY);
        playerView.measure(measureChildWidth(playerView, widthMeasureSpec), playerViewHeightMeasureSpec);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional measured size from the specs. shrinkChildrenToHeight reads
        // getMeasuredHeight from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The gap below the cover is taken from the screen type only when the context itself is an
        // Activity; otherwise the previous value stays.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            chapterViewMargin = AudioBookUtils.getChapterViewTopDistances(ScreenUtils.getScreenType(activity));
        }
        // Children receive this view's height as an upper bound, not an exact size.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.AT_MOST);

        chapterView.measure(measureChildWidth(chapterView, widthMeasureSpec), childHeightMeasureSpec);
        playerView.measure(measureChildWidth(playerView, widthMeasureSpec), childHeightMeasureSpec);
        voiceLayout.measure(measureButtonWidth(widthMeasureSpec), childHeightMeasureSpec);
        backLayout.measure(measureButtonWidth(widthMeasureSpec), childHeightMeasureSpec);

        // The cover is first measured at its maximum height, with its width derived from the
        // cover's aspect ratio. shrinkChildrenToHeight may measure it again smaller.
        int coverMax = (int) AudioBookUtils.getBookCoverMax(getContext());
        int coverW = (int) (coverMax * bookCoverLayout.getBookCoverView().getAspectRatio());

        bookCoverLayout.measure(
                MeasureSpec.makeMeasureSpec(coverW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(coverMax, MeasureSpec.EXACTLY));

        shrinkChildrenToHeight(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        // Runs after the last child measure, so the radius reflects the final voice button height.
        updateBackground();
    }

    private void updateBackground() {
        // The radius is half the voice button's measured height; for example, 120 px gives 60. It
        // is 0 when the buttons are hidden.
        int currentCornerRadius = (int) (voiceLayout.getMeasuredHeight() * 0.5F);
        if (currentCornerRadius == voiceCornerRadius) {
            return;
        }
        voiceCornerRadius = currentCornerRadius;
        int pressColor = ResUtils.getColor(getContext(), R.color.white_20_opacity);
        int clickColor = ResUtils.getColor(getContext(), R.color.white_38_opacity);
        int disableColor = ResUtils.getColor(getContext(), R.color.white_60_opacity);
        // Outside dark mode the colours move one step: the pressed state uses the 38% colour and
        // the other state uses the 60% one.
        if (!ScreenUtils.isDarkMode()) {
            pressColor = clickColor;
            clickColor = disableColor;
        }

        voiceLayout.setBackground(
                SpeechPlayUiUtils.getSelectedDrawable(voiceCornerRadius, pressColor, clickColor));
        backLayout.setBackground(
                SpeechPlayUiUtils.getSelectedDrawable(voiceCornerRadius, pressColor, clickColor));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The top gaps are used only when measure found spare height; otherwise the cover starts
        // at the top edge and the chapter view sits directly under it.
        final int coverTop = hasSpareSpace ? coverMarginTop : 0;
        final int chapterViewTop = hasSpareSpace ? chapterViewMargin : 0;
        layoutCentered(bookCoverLayout, bookCoverLayout.getMeasuredWidth(),
                coverTop, coverTop + bookCoverLayout.getMeasuredHeight());

        // The chapter view's top depends on the cover's bottom, so the cover must be laid out
        // first.
        chapterView.layout(getLeftMargin(chapterView), bookCoverLayout.getBottom() + chapterViewTop,
                getWidth() - getRightMargin(chapterView),
                bookCoverLayout.getBottom() + chapterViewTop + chapterView.getMeasuredHeight());

        // The voice button is pinned horizontalMargin above the bottom edge, offset by the button
        // margin from the left; the back button mirrors it on the right.
        ViewUtils.layoutRelative(voiceLayout,
                getButtonMargin(),
                getHeight() - voiceLayout.getMeasuredHeight() - horizontalMargin,
                getButtonMargin() + voiceLayout.getMeasuredWidth(), getHeight() - horizontalMargin);

        ViewUtils.layoutRelative(backLayout,
                getWidth() - getButtonMargin() - backLayout.getMeasuredWidth(),
                getHeight() - backLayout.getMeasuredHeight() - horizontalMargin,
                getWidth() - getButtonMargin(), getHeight() - horizontalMargin);

        // The player sits directly above the voice button and reads its top, so the buttons must
        // be laid out first. A zero-sized voice button still gives the player a bottom at height
        // minus horizontalMargin.
        playerView.layout(getLeftMargin(playerView),
                voiceLayout.getTop() - playerView.getMeasuredHeight(),
                getWidth() - getRightMargin(playerView),
                voiceLayout.getTop());
    }

    public SpeechBookCoverLayout getSpeechBookCoverLayout() {
        return bookCoverLayout;
    }

    public AudioChapterView getAudioChapterView() {
        return chapterView;
    }

    public SpeechPlayerView getSpeechPlayerView() {
        return playerView;
    }

    public HwTextView getVoiceText() {
        return voiceText;
    }

    public LinearLayout getVoiceLayout() {
        return voiceLayout;
    }

    public LinearLayout getBackLayout() {
        return backLayout;
    }

    public HwTextView getBackText() {
        return backText;
    }
}
