/*
 * Renders a column header with a title, an optional subtitle, a "more" action with an arrow, a
 * new-update tag, a crown image and an activity countdown badge. fillData stores the card in
 * activityData, fills the texts and binds click targets through the TaggedClickHandler, then calls
 * updateCrown and updateActivityTime. The countdown uses one CountDownTimer field shared by
 * fillData, the attach and detach hooks, and the timer's own onFinish. onFinish re-enters
 * updateActivityTime to move from the starts-in phase to the ends-in phase. Async crown image
 * callbacks compare the card against activityData, so a result for an earlier card is dropped
 * after the view is refilled.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppLog;
import unnamed.BaseView;
import unnamed.ColumnCard;
import unnamed.ColumnConfig;
import unnamed.FontUtils;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TaggedClickHandler;
import unnamed.TimeUtils5;
import unnamed.TimeUtils3;
import unnamed.TimeSyncUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Column name layout
 */
public class ColumnTitleLayout extends LinearLayout implements BaseView {
    private static final String TAG = "Content_ColumnTitleLayout";

    private TextView nameView;

    private TextView newTagView;

    private TextView actionView;

    private ImageView arrowView;

    private HwTextView introView;

    private ImageView crownView;

    private LinearLayout timeCountLayout;

    private TextView startsInView;

    /**
     * Pill-shaped background of the starts-in badge, created on the first running countdown;
     * onMeasure sets its corner radius to half the badge height.
     */
    private GradientDrawable background;

    /**
     * The running countdown, or null when stopped; cancelled and cleared by onPagePaused, replaced
     * by updateActivityTime and nulled in onFinish.
     */
    private CountDownTimer countDownTimer;

    /**
     * Card last passed to fillData; used to restart the countdown on resume and to ignore late
     * image callbacks meant for a previous card.
     */
    private ColumnCard activityData;

    /**
     * Start and end strings of the running countdown; together with a non-null timer they let
     * updateActivityTime keep the timer when the same times are bound again.
     */
    private String startTimeValue;

    private String endTimeValue;

    public ColumnTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public ColumnTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColumnTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColumnTitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the title layout into this vertical LinearLayout and caches the child views; the
     * other methods use these references directly, so every constructor calls init.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_column_title, this);

        nameView = findViewById(R.id.tv_name);
        newTagView = findViewById(R.id.tvNew);
        actionView = findViewById(R.id.tv_action);
        arrowView = findViewById(R.id.iv_arrow);
        introView = findViewById(R.id.tv_intro);
        crownView = findViewById(R.id.iv_crown);
        FontUtils.setHwChineseMediumFonts(nameView);
        startsInView = findViewById(R.id.tv_starts_in);
        timeCountLayout = findViewById(R.id.ll_time_count);
        TxtBreakHyphenationUtils.setTxtBookName(nameView);
        TxtBreakHyphenationUtils.setTxtReadingArea(introView);

        //View is not exposed for Talkback
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * 根据fromIntroBar，ColumnCard填充数据
     *
     * @param fromIntroBar 是否显示箭头，为空时根据moreText是否为空决定
     * @param handler 点击事件回调类
     * @param data 数据源
     */
    public void fillData(
        Boolean fromIntroBar, @NonNull TaggedClickHandler<ColumnCard, ColumnConfig> handler, @NonNull ColumnCard data) {
        // Returns early, leaving the previous content and activityData as they were.
        if (data == null) {
            return;
        }

        activityData = data;

        String title = data.getTitle();
        String intro = data.getSubtitle();

        BookSeriesBriefInfo bookSeriesInfo = data.getBookSeriesBriefInfo();
        // A non-blank series name replaces the title and hides the subtitle entirely.
        if (bookSeriesInfo != null && StringUtils.isNotBlank(bookSeriesInfo.getSeriesName())) {
            title = bookSeriesInfo.getSeriesName();
            intro = null;
        }
        String moreText = data.getMoreText();
        ColumnConfig titleAction = data.getTitleAction();
        ColumnConfig moreAction = data.getMoreAction();
        nameView.setTextColor(data.isVip() ? ResUtils.getColor(getContext(), R.color.reader_color_a15_vip)
            : ResUtils.getColor(getContext(), R.color.reader_harmony_a2_primary));
        nameView.setText(title);
        if (moreText != null) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(moreText);
        } else {
            actionView.setVisibility(GONE);
            setTag(null);
        }
        // When fromIntroBar is null the arrow follows moreText: null fromIntroBar with moreText
        // "More" shows the arrow, and with "" it hides it, even though actionView is still shown
        // because that check above is only against null.
        fromIntroBar = fromIntroBar == null ? StringUtils.isNotEmpty(moreText) : fromIntroBar;
        arrowView.setVisibility(fromIntroBar ? VISIBLE : GONE);
        if (TextUtils.isEmpty(intro)) {
            introView.setVisibility(GONE);
        } else {
            introView.setVisibility(VISIBLE);
            introView.setText(intro);
        }
        // Click targets are set or cleared on every fill, so a reused header never keeps the
        // action of an earlier card.
        if (titleAction != null) {
            handler.setTarget(nameView, data, titleAction);
        } else {
            handler.clearTag(nameView);
        }
        if (moreAction != null) {
            handler.setTarget(actionView, data, moreAction);
            handler.setTarget(arrowView, data, moreAction);
        } else {
            handler.clearTag(actionView);
            handler.clearTag(arrowView);
        }

        // Update New tag status
        ViewUtils.setVisibility(newTagView, data.getCompatInfo() != null && data.getCompatInfo().isNeedUpdate());

        // The crown and timer steps run after activityData is set above, which the image callback
        // in updateCover compares against.
        updateCrown(data);
        updateActivityTime(data);
        // Uses the card's own title and subtitle even when a series name replaced them on screen;
        // blank parts become empty, giving for example "Title;" when there is no subtitle.
        nameView.setContentDescription(StringUtils.emptyIfBlank(data.getTitle()) + ";"
            + StringUtils.emptyIfBlank(data.getSubtitle()));
    }

    /**
     * Re-evaluates the countdown on attach, so the remaining time is recomputed from the synced
     * clock.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onPageResumed();
    }

    /**
     * Stops the timer on detach, so no ticks run for a view that is off the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onPagePaused();
    }

    /**
     * After measuring, rounds the badge into a pill: a badge 40px tall gets a 20px radius. This is
     * skipped until the background exists and the badge has a height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (background != null && startsInView.getMeasuredHeight() > 0) {
            background.setCornerRadius(startsInView.getMeasuredHeight() / 2f);
        }
    }

    /**
     * VIP cards show the local crown drawable; other cards fall back to the card picture.
     */
    private void updateCrown(ColumnCard columnCard) {
        if (columnCard.isVip()) {
            ViewUtils.setVisibility(crownView, View.VISIBLE);
            crownView.setImageResource(R.drawable.content_vip);
        } else {
            updateCover(columnCard);
        }
    }

    /**
     * Hides the crown at once when no title picture URL resolves; otherwise the crown keeps its
     * current state until a download callback decides.
     */
    private void updateCover(ColumnCard columnCard) {
        String imageUrl = PictureUtils.getColumnTitlePicture(columnCard.getPicture());
        if (StringUtils.isBlank(imageUrl)) {
            ViewUtils.setVisibility(crownView, View.GONE);
            return;
        }

        ReaderImageLoader.downloadImage(imageUrl, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                // Drops the result when the view has been refilled with another card in the
                // meantime.
                if (activityData != columnCard) {
                    return;
                }
                if (bitmap != null) {
                    ViewUtils.setVisibility(crownView, View.VISIBLE);
                    crownView.setImageBitmap(bitmap);
                } else {
                    ViewUtils.setVisibility(crownView, View.GONE);
                }
            }

            @Override
            public void onFailure() {
                if (activityData != columnCard) {
                    return;
                }
                ViewUtils.setVisibility(crownView, View.GONE);
            }
        });
    }

    /**
     * Missing times stop the timer and hide the badge, and an end before the start or an end
     * already past hides it. Otherwise a countdown starts toward the start if it is still ahead,
     * or else toward the end.
     */
    private void updateActivityTime(ColumnCard columnCard) {
        if (StringUtils.isEmpty(columnCard.getStartTime()) || StringUtils.isEmpty(columnCard.getEndTime())) {
            // A missing time also stops any running timer, not just the badge.
            onPagePaused();
            ViewUtils.setVisibility(timeCountLayout, GONE);
            return;
        }
        long duration = TimeUtils3.parseLongTime(columnCard.getEndTime())
            - TimeUtils3.parseLongTime(columnCard.getStartTime());
        if (duration < 0) {
            AppLog.w(TAG, "end time earlier than start time");
            ViewUtils.setVisibility(timeCountLayout, GONE);
            return;
        }
        // Example: with the start 1 hour ahead and the end 3 days ahead, both values are positive,
        // so the timer counts the hour with isEnd false; onFinish then calls back here, the start
        // is now past, and the end is counted.
        long leftTimeMs = remainingMillis(columnCard.getEndTime());
        if (leftTimeMs > 0) {
            long startsInMs = remainingMillis(columnCard.getStartTime());
            // A live timer with the same times means this card is already being counted, for
            // example on a rebind or re-attach, so it is kept running.
            if (countDownTimer != null && StringUtils.isEqual(startTimeValue, columnCard.getStartTime())
                && StringUtils.isEqual(endTimeValue, columnCard.getEndTime())) {
                return;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            startTimeValue = columnCard.getStartTime();
            endTimeValue = columnCard.getEndTime();
            ViewUtils.setVisibility(timeCountLayout, VISIBLE);
            if (background == null) {
                background = new GradientDrawable();
                startsInView.setBackground(background);
            }
            background.setColor(columnCard.isVip()
                ? ResUtils.getColor(AppContext.getContext(), R.color.reader_color_a15_vip)
                : ResUtils.getColor(AppContext.getContext(), R.color.reader_harmony_brand_color));
            if (startsInMs <= 0) {
                startCountDown(leftTimeMs, true);
            } else {
                startCountDown(startsInMs, false);
            }
        } else {
            AppLog.d(TAG, "the activity has expired");
            ViewUtils.setVisibility(timeCountLayout, GONE);
        }
    }

    /**
     * Milliseconds from the synced current UTC time to the given time string; the value is
     * negative once that time has passed.
     */
    private long remainingMillis(String time) {
        return TimeUtils3.parseLongTime(time) - TimeSyncUtils.getInstance().getCurrentUtcTime();
    }

    /**
     * Sizes the badge for the initial text, then ticks once per second until millSec has elapsed.
     */
    private void startCountDown(long millSec, boolean isEnd) {
        updateStartsInWidth(millSec, isEnd);
        countDownTimer = new CountDownTimer(millSec, 1000) {
            @Override
            public void onTick(long l) {
                if (startsInView == null) {
                    return;
                }
                // Whole days left: 2.5 days gives 2 and the plural day string. Under one day, the
                // hours-formatted text is shown instead.
                long days = l / (24 * 60 * 60 * 1000);
                if (days > 0) {
                    String timeText;
                    if (isEnd) {
                        timeText = ResUtils.getQuantityString(R.plurals.content_activity_ends_in_more_than_one_day, (int) days, (int) days);
                    } else {
                        timeText = ResUtils.getQuantityString(R.plurals.content_activity_starts_in_more_than_one_day,
                            (int) days, (int) days);
                    }
                    // The day text changes at most once a day, so it is set only when different,
                    // avoiding a text update every second.
                    if (!StringUtils.isEqual(timeText, String.valueOf(startsInView.getText()))) {
                        startsInView.setText(timeText);
                    }
                } else {
                    String formatTime = TimeUtils5.formatDurationWithHour(l);
                    startsInView.setText(isEnd
                        ? ResUtils.getString(R.string.overseas_content_end_in_less_than_one_day, formatTime)
                        : ResUtils.getString(R.string.overseas_content_start_in_less_than_one_day, formatTime));
                }
                // Within a second of the one-day mark, the text switches from the day form to the
                // hours form, so the badge width is measured again for the new text.
                if (Math.abs(86400000 - l) < 1000) {
                    updateStartsInWidth(l, isEnd);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before re-entering updateActivityTime so its same-times check does not
                // keep the finished timer and the next phase can start.
                countDownTimer = null;
                updateActivityTime(activityData);
            }
        };
        countDownTimer.start();
    }

    /**
     * Fixes the badge width to the measured text width plus padding, picking between the day form
     * and the hours form as onTick does; here only values above 86400000 ms take the day form.
     */
    private void updateStartsInWidth(long millSec, boolean isEnd) {
        String timeText;
        Paint paint = new Paint();
        paint.setTextSize(startsInView.getTextSize());
        if (millSec > 86400000) {
            long days = millSec / (24 * 60 * 60 * 1000);
            if (isEnd) {
                timeText = ResUtils.getQuantityString(R.plurals.content_activity_ends_in_more_than_one_day, (int) days, (int) days);
            } else {
                timeText = ResUtils.getQuantityString(R.plurals.content_activity_starts_in_more_than_one_day,
                    (int) days, (int) days);
            }
        } else {
            String formatTime = TimeUtils5.formatDurationWithHour(millSec);
            timeText = isEnd ? ResUtils.getString(R.string.overseas_content_end_in_less_than_one_day, formatTime)
                : ResUtils.getString(R.string.overseas_content_start_in_less_than_one_day, formatTime);
        }
        float textWidth = paint.measureText(timeText);
        // Text left, right padding is 8dp
        startsInView.getLayoutParams().width = (int) textWidth + ResUtils.dp2Px(8f + 8f);
        startsInView.requestLayout();
    }

    /**
     * Restarts or keeps the countdown for the current card; it does nothing before the first
     * fillData.
     */
    @Override
    public void onPageResumed() {
        if (activityData != null) {
            updateActivityTime(activityData);
        }
    }

    /**
     * Cancels and drops the timer but keeps the card and the stored times, so a later resume
     * starts a fresh timer.
     */
    @Override
    public void onPagePaused() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
