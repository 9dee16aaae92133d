/*
 * Header for a catalog column, with a title, an optional action text and arrow, an intro, a new
 * tag, and a countdown line for the column's start and end times. fillData binds the texts and
 * click targets and then calls refreshCountDown. refreshCountDown decides whether the countdown
 * shows and which time it counts toward, and starts a CountDownTimer. That timer ticks once a
 * minute and calls refreshCountDown again when it finishes. It shares the countDownTimer,
 * startTime and endTime fields with the page pause and resume callbacks, which cancel and restart
 * it.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;

import unnamed.ClickTarget;
import unnamed.ColumnInfo;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.TimeUtils3;
import unnamed.FontUtils;
import unnamed.ItemClickAdapterListener;
import unnamed.LayoutDimens;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PageLifecycleAdapter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TimeSyncUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ColumnTitleLayout extends LinearLayout implements PageLifecycleAdapter {
    public static final int ITEM_SPACING = ResourceUtils.dp2Px(8.0F);

    public TextView titleView;

    public TextView actionView;

    public TextView newTagView;

    public TextView startsInView;

    public CountDownTimer countDownTimer;

    public ImageView arrowView;

    public ColumnInfo simpleColumn;

    public TextView introView;

    /**
     * The start time of the window the running timer counts toward; refreshCountDown compares it
     * with the column's to avoid restarting an identical countdown.
     */
    public String startTime;

    public String endTime;

    public LinearLayout timeCountLayout;

    public ColumnTitleLayout(Context context) {
        super(context);

        setOrientation(VERTICAL);

        int padding = LayoutDimens.PADDING;
        setPadding(padding, 0, padding, 0);

        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_column_title, this);
        // Adds spacing below the first inflated child.
        getChildAt(0).setPadding(0, 0, 0, ITEM_SPACING);
        titleView = findViewById(R.id.tv_name);
        newTagView = findViewById(R.id.tvNew);
        actionView = findViewById(R.id.tv_action);
        arrowView = findViewById(R.id.iv_arrow);
        introView = findViewById(R.id.tv_intro);
        FontUtils.setHwChineseMediumFonts(titleView);

        startsInView = findViewById(R.id.tv_starts_in);

        timeCountLayout = findViewById(R.id.ll_time_count);
    }

    private void applyTextColors() {
        titleView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        newTagView.setTextColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
        actionView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        introView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        startsInView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a9_foreground_inverse1));
        arrowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_arrow_right));
    }

    // Ticks once a minute, showing whole days or the time left within the last day.
    private void startCountDown(long countDownTime, final boolean isEnd) {
        countDownTimer = new CountDownTimer(countDownTime, 60000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (startsInView != null) {
                    // Integer division by the number of milliseconds in a day. Example:
                    // 129,600,000 ms (1.5 days) gives 1, so the plural day text is used with
                    // quantity 1. Anything under 86,400,000 ms gives 0 and falls through to the
                    // formatted remaining time.
                    long days = millisUntilFinished / 86400000L;
                    if (days > 0) {
                        startsInView.setText(isEnd ? ResourceUtils.getQuantityString(
                                R.plurals.content_activity_ends_in_more_than_one_day, (int) days, (int) days)
                                : ResourceUtils.getQuantityString(R.plurals.content_activity_starts_in_more_than_one_day,
                                        (int) days, (int) days));
                    } else {
                        String countDownTime = HRTimeUtils.countDownTime(millisUntilFinished);
                        startsInView.setText(isEnd
                                ? ResourceUtils.getString(R.string.content_listen_end_in_less_than_one_day,
                                        countDownTime)
                                : ResourceUtils.getString(R.string.content_listen_start_in_less_than_one_day,
                                        countDownTime));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Cleared before refreshing. Because startTime and endTime have not changed, a
                // non-null timer would make refreshCountDown return early instead of moving on to
                // the next phase.
                countDownTimer = null;

                // After a start countdown ends, this refresh finds the start time in the past and
                // begins counting toward the end time.
                refreshCountDown(simpleColumn);
            }
        }.start();
    }

    private void refreshCountDown(ColumnInfo simpleColumn) {
        if (null == simpleColumn) {
            Logger.w("Content_ColumnTitleLayout", "countDown fail, simpleColumn is null");
            return;
        }

        // Without both times there is no window, so any running timer is stopped and the countdown
        // line is hidden.
        if (StringUtils.isEmpty(simpleColumn.getStartTime()) || StringUtils.isEmpty(simpleColumn.getEndTime())) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            ViewUtils.setVisibility(timeCountLayout, GONE);
            return;
        }

        // A window whose end comes before its start is hidden.
        if (TimeUtils3.parseLongTime(simpleColumn.getEndTime())
                - TimeUtils3.parseLongTime(simpleColumn.getStartTime()) < 0) {
            Logger.w("Content_ColumnTitleLayout", "end time earlier than start time");
            ViewUtils.setVisibility(timeCountLayout, GONE);
            return;
        }

        long countDownEndTime = getRemainingMillis(simpleColumn.getEndTime());
        // Zero or negative time left until the end means the window is over, so nothing is shown.
        if (countDownEndTime <= 0) {
            Logger.d("Content_ColumnTitleLayout", "the activity has expired");
            ViewUtils.setVisibility(timeCountLayout, GONE);
            return;
        }

        long countDownStartTime = getRemainingMillis(simpleColumn.getStartTime());

        // A running timer for the same window is kept as is; a timer for a different window is
        // cancelled before the new one starts.
        if (countDownTimer != null) {
            if (StringUtils.isEqual(startTime, simpleColumn.getStartTime())
                    && StringUtils.isEqual(endTime, simpleColumn.getEndTime())) {
                return;
            } else {
                countDownTimer.cancel();
            }
        }

        startTime = simpleColumn.getStartTime();
        endTime = simpleColumn.getEndTime();

        ViewUtils.setVisibility(timeCountLayout, VISIBLE);

        // Example: a start 2 hours away and an end 3 days away counts the 2 hours with the
        // starts-in text. Once the start has passed, it counts to the end with the ends-in text.
        if (countDownStartTime <= 0) {
            startCountDown(countDownEndTime, true);
        } else {
            startCountDown(countDownStartTime, false);
        }
    }

    /**
     * Milliseconds from TimeSyncUtils' current UTC time until timeStr. Negative when timeStr is in
     * the past.
     */
    private long getRemainingMillis(String timeStr) {
        long endTime = TimeUtils3.parseLongTime(timeStr);
        long currentTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
        return endTime - currentTime;
    }

    public void fillData(String strTitle, String strIntro, String strAction, Boolean ifArrowVisible,
            @NonNull ItemClickAdapterListener<ColumnInfo, ClickTarget> listener, @NonNull ColumnInfo simpleColumn,
            @Nullable ClickTarget title, @Nullable ClickTarget action) {
        this.simpleColumn = simpleColumn;

        titleView.setText(strTitle);

        // A null action hides the action view and clears this layout's own tag; an empty but
        // non-null action is still shown.
        if (strAction != null) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(strAction);
        } else {
            actionView.setVisibility(GONE);
            setTag(null);
        }

        // A null flag follows the action text: the arrow shows only for non-empty text, so an
        // empty action string leaves the arrow hidden.
        if (ifArrowVisible == null) {
            ifArrowVisible = StringUtils.isNotEmpty(strAction);
        }
        arrowView.setVisibility(ifArrowVisible ? VISIBLE : GONE);

        if (TextUtils.isEmpty(strIntro)) {
            introView.setVisibility(GONE);
        } else {
            introView.setVisibility(VISIBLE);
            introView.setText(strIntro);
        }

        // Click targets are set or cleared on every bind, so a reused header never keeps targets
        // from an earlier column. The arrow shares the action's target.
        if (title != null) {
            listener.setTarget(titleView, simpleColumn, title);
        } else {
            listener.clearTag(titleView);
        }

        if (action != null) {
            listener.setTarget(actionView, simpleColumn, action);
            listener.setTarget(arrowView, simpleColumn, action);
        } else {
            listener.clearTag(actionView);
            listener.clearTag(arrowView);
        }

        // The new tag shows only when the column's compat info exists and reports that an update
        // is needed.
        ViewUtils.setVisibility(newTagView, (simpleColumn.getCompatInfo() != null && simpleColumn.getCompatInfo()
                .isNeedUpdate()));
        refreshCountDown(simpleColumn);

        applyTextColors();
    }

    @Override
    public void onPagePaused() {
        // Nulling the timer lets onPageResumed start a fresh countdown instead of returning early
        // on the unchanged window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPageResumed() {
        if (simpleColumn != null) {
            // Recomputes from the current synced time, so the text is correct again after the
            // pause.
            refreshCountDown(simpleColumn);
        }
    }
}
