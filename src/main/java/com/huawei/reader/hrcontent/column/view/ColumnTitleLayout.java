/*
 * Renders a column header made of a title, an optional description, a more-action label with an
 * arrow, a new tag, a crown icon and an activity countdown pill. fillData is the entry point: it
 * fills the texts and click targets, then calls updateCrown and updateCountDown. The countdown
 * runs on a CountDownTimer whose onFinish calls updateCountDown again, so a countdown to the start
 * hands over to a countdown to the end, and an ended countdown hides the pill. The timer runs only
 * while pageVisible is true and the view is attached; onPageVisibleChanged and the attach
 * callbacks start or cancel it, and refreshTimeCount rebuilds it from the stored columnData.
 */
package com.huawei.reader.hrcontent.column.view;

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
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ColumnState;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.PageVisibleListener;
import unnamed.TimeSyncUtils;
import unnamed.AppLog;
import unnamed.ResUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PictureUtils;
import unnamed.FontUtils;
import unnamed.ReaderImageUtils;
import unnamed.StringUtils;
import unnamed.ReaderImageLoader;
import unnamed.TimeUtils3;

/**
 *  栏目标题view，含活动倒计时
 *
 */
public class ColumnTitleLayout extends LinearLayout implements PageVisibleListener {
    private static final String TAG = "Content_ColumnTitleLayout";

    public TextView titleView;

    public TextView newTagView;

    public TextView actionView;

    public ImageView arrowView;

    public HwTextView introView;

    public ImageView crownView;

    public TextView startsInView;

    public GradientDrawable backgroundDrawable;

    public LinearLayout timeCountLayout;

    /**
     * Column state from the last fillData call; refreshTimeCount reads it to rebuild the countdown
     * when the view becomes visible or attached again.
     */
    public ColumnState columnData;

    /**
     * Start and end strings the running timer was built for; updateCountDown compares them so that
     * a running timer is kept when the same times arrive again.
     */
    public String startTime;

    public String endTime;

    /**
     * Running timer, or null when none runs; cancelCountDown and onFinish set it back to null.
     */
    public CountDownTimer countDownTimer;

    /**
     * Starts false, so no timer is created until onPageVisibleChanged(true) arrives; until then
     * only the pill's text and width are set.
     */
    public boolean pageVisible;

    public ColumnTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public ColumnTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColumnTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Parsed target time minus the synced current UTC time, which is zero or negative once the
     * target has passed. The result is passed to CountDownTimer, which counts in milliseconds.
     */
    private long getRemainingTime(String endTime) {
        return TimeUtils3.parseLongTime(endTime) - TimeSyncUtils.getInstance().getCurrentUtcTime();
    }

    /**
     * The field is nulled after cancelling so that later checks for a running timer find none.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sizes the pill to its text plus 16dp by measuring the same string updateCountText would show
     * for this remaining time. Above one day (86400000 ms) the plural day-count form is measured,
     * so 200000000 ms measures the 2-day text; otherwise the hour-formatted duration is measured.
     * A fixed width means the pill does not resize as the text changes each second.
     */
    private void updateStartsInWidth(long remainingTime, boolean isEndTime) {
        Paint paint = new Paint();
        paint.setTextSize(startsInView.getTextSize());
        float textWidth;
        if (remainingTime > 86400000L) {
            long second = remainingTime / 86400000L;
            String timeStr;
            if (isEndTime) {
                timeStr = ResUtils.getQuantityString(getContext(), R.plurals.content_activity_ends_in_more_than_one_day, (int) second, (int) second);
            } else {
                timeStr = ResUtils.getQuantityString(getContext(), R.plurals.content_activity_starts_in_more_than_one_day, (int) second, (int) second);
            }
            textWidth = paint.measureText(timeStr);
        } else {
            String timeStr;
            if (isEndTime) {
                timeStr = TimeUtils5.formatDurationWithHour(remainingTime);
                textWidth = paint.measureText(ResUtils.getString(getContext(), R.string.overseas_content_end_in_less_than_one_day, timeStr));
            } else {
                timeStr = TimeUtils5.formatDurationWithHour(remainingTime);
                textWidth = paint.measureText(ResUtils.getString(getContext(), R.string.overseas_content_start_in_less_than_one_day, timeStr));
            }
        }
        // The measured text width plus 16dp converted to pixels, which leaves room around the
        // text.
        int caculateWidth = (int) textWidth + ResUtils.dp2Px(getContext(), 16.0f);
        startsInView.getLayoutParams().width = caculateWidth;
        startsInView.requestLayout();
    }

    /**
     * Inflates the layout into this view and caches the child views that every other method uses,
     * so it must run before any of them.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hrcontent_catalog_view_column_title, this);
        titleView = findViewById(R.id.tv_name);
        newTagView = findViewById(R.id.tvNew);
        actionView = findViewById(R.id.tv_action);
        arrowView = findViewById(R.id.iv_arrow);
        introView = findViewById(R.id.tv_intro);
        crownView = findViewById(R.id.iv_crown);
        FontUtils.setHwChineseMediumFonts(titleView);
        startsInView = findViewById(R.id.tv_starts_in);
        timeCountLayout = findViewById(R.id.ll_time_count);

        // 添加直排断字
        TxtBreakHyphenationUtils.setTxtBookName(titleView);
        TxtBreakHyphenationUtils.setTxtReadingArea(introView);
        // 设置控件无障碍属性：不对用户展示
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Has three outcomes. The pill is hidden when either time is empty, when the end comes before
     * the start, or when the end has passed. Otherwise the pill is shown and counts down to the
     * start while the start is still ahead, or to the end once the start has passed. Example: with
     * the start 10 minutes ahead and the end a week ahead, it counts to the start; when that timer
     * finishes, this method runs again and counts to the end.
     */
    private void updateCountDown(ColumnWrapper columnWrapper) {
        if (!StringUtils.isEmpty(columnWrapper.getStartTime()) && !StringUtils.isEmpty(columnWrapper.getEndTime())) {
            if ((TimeUtils3.parseLongTime(columnWrapper.getEndTime()) - TimeUtils3.parseLongTime(columnWrapper.getStartTime())) < 0) {// 结束时间早于开始时间时，隐藏倒计时布局
                AppLog.w(TAG, "end time earlier than start time");
                cancelCountDown();
                ViewUtils.setVisibility(timeCountLayout, View.GONE);
                return;
            } else {
                long timeToEnd = getRemainingTime(columnWrapper.getEndTime());
                if (timeToEnd <= 0) {// 结束时间小于当前时间时，隐藏倒计时布局
                    AppLog.d(TAG, "the activity has expired");
                    cancelCountDown();
                    ViewUtils.setVisibility(timeCountLayout, View.GONE);
                    return;
                }

                long timeToStart = getRemainingTime(columnWrapper.getStartTime());

                // A running timer for the same start and end is left alone, so repeated fillData
                // calls do not restart it; for other times the old timer is cancelled before a new
                // one is made.
                if (countDownTimer != null) {
                    if (StringUtils.isEqual(startTime, columnWrapper.getStartTime()) && StringUtils.isEqual(endTime, columnWrapper.getEndTime())) {
                        return;
                    } else {
                        countDownTimer.cancel();
                    }
                }

                startTime = columnWrapper.getStartTime();
                endTime = columnWrapper.getEndTime();

                ViewUtils.setVisibility(timeCountLayout, View.VISIBLE);

                // 设置背景颜色
                if (backgroundDrawable == null) {
                    backgroundDrawable = new GradientDrawable();
                    startsInView.setBackground(backgroundDrawable);
                }

                if (columnWrapper.isVipColumn()) {// vip专区的专属颜色
                    backgroundDrawable.setColor(ResUtils.getColor(AppContext.getContext(), R.color.reader_color_a15_vip));
                } else {
                    backgroundDrawable.setColor(ResUtils.getColor(AppContext.getContext(), R.color.reader_harmony_brand_color));
                }
                // A start time at or before now means the activity is running, so the countdown
                // targets the end.
                if (timeToStart <= 0) {
                    startCountDown(columnWrapper, timeToEnd, true);
                } else {
                    startCountDown(columnWrapper, timeToStart, false);
                }
            }
            return;
        }
        // Reached only when the start or end time is empty.
        cancelCountDown();
        ViewUtils.setVisibility(timeCountLayout, View.GONE);
    }

    /**
     * Shows the first text and width at once, even while the page is hidden, but creates the
     * one-second timer only when pageVisible is true.
     */
    private void startCountDown(ColumnWrapper columnWrapper, long millisInFuture, boolean isEndTime) {
        updateStartsInWidth(millisInFuture, isEndTime);

        updateCountText(isEndTime, millisInFuture);

        if (!pageVisible) {
            return;
        }

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountText(isEndTime, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before updateCountDown runs, so that call finds no running timer and
                // builds the next one instead of returning early.
                countDownTimer = null;
                updateCountDown(columnWrapper);
            }

        }.start();
    }

    /**
     * Writes the pill text for the remaining time: whole days in the plural form when at least one
     * day remains, otherwise an hour-formatted duration. The day text is set only when it differs
     * from the current text, which avoids repeated setText calls on ticks where the day count is
     * unchanged.
     */
    private void updateCountText(boolean isEndTime, long millisUntilFinished) {
        long second;
        String timeStr;
        second = millisUntilFinished / 86400000L;
        if (second > 0) {
            if (isEndTime) {
                timeStr = ResUtils.getQuantityString(getContext(), R.plurals.content_activity_ends_in_more_than_one_day, (int) second, (int) second);
            } else {
                timeStr = ResUtils.getQuantityString(getContext(), R.plurals.content_activity_starts_in_more_than_one_day, (int) second, (int) second);
            }
            if (!StringUtils.isEqual(timeStr, String.valueOf(startsInView.getText()))) {
                startsInView.setText(timeStr);
            }
        } else {
            timeStr = TimeUtils5.formatDurationWithHour(millisUntilFinished);
            if (isEndTime) {
                startsInView.setText(ResUtils.getString(getContext(), R.string.overseas_content_end_in_less_than_one_day, timeStr));
            } else {
                startsInView.setText(ResUtils.getString(getContext(), R.string.overseas_content_start_in_less_than_one_day, timeStr));
            }
        }

        // Within one second of exactly one day, the text switches from the day form to the hour
        // form, so the width is measured again; for example, 86400400 ms left gives a difference
        // of 400 and triggers it.
        if (Math.abs(86400000L - millisUntilFinished) < 1000) {
            updateStartsInWidth(millisUntilFinished, isEndTime);
        }
    }

    /**
     * Does nothing before the first fillData call.
     */
    private void refreshTimeCount() {
        if (columnData != null) {
            updateCountDown(columnData.getColumnWrapper());
        }
    }

    /**
     * VIP columns get a fixed crown image; other columns show a configured picture if one exists.
     */
    private void updateCrown(ColumnWrapper columnWrapper) {
        if (columnWrapper.isVipColumn()) {// 会员书单
            // Clearing the tag makes any pending title-picture download drop its result, so that
            // result cannot overwrite the VIP crown.
            crownView.setTag(null);
            ViewUtils.setVisibility(crownView, View.VISIBLE);
            crownView.setImageResource(R.drawable.hrcontent_vip);
        } else {// 免费书单展示后台配置的书单标题角标
            loadTitlePicture(columnWrapper);
        }
    }

    /**
     * The URL stored as the view tag marks the latest request. Both callbacks compare against it
     * and ignore a result from an older request once the column has changed. A blank URL hides the
     * icon.
     */
    private void loadTitlePicture(ColumnWrapper columnWrapper) {
        String imageUrl = PictureUtils.getColumnTitlePicture(columnWrapper.getPicture());
        if (StringUtils.isBlank(imageUrl)) {
            crownView.setTag(null);
            ViewUtils.setVisibility(crownView, View.GONE);
            return;
        }

        crownView.setTag(imageUrl);
        ReaderImageLoader.downloadImage(imageUrl, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onFailure() {
                if (!imageUrl.equals(crownView.getTag())) {
                    return;
                }
                ViewUtils.setVisibility(crownView, GONE);
            }

            @Override
            public void onSuccess(@Nullable Bitmap resource) {
                if (!imageUrl.equals(crownView.getTag())) {
                    return;
                }
                if (resource != null) {
                    ViewUtils.setVisibility(crownView, VISIBLE);
                    crownView.setImageBitmap(resource);
                } else {
                    ViewUtils.setVisibility(crownView, GONE);
                }
            }
        });
    }

    /**
     * Binds a column to the header. A series name that is present and not blank replaces the
     * column name and drops the description. The more-action label shows whenever a more action
     * exists, but the arrow shows only when that action has a non-empty name.
     */
    public void fillData(@NonNull ColumnState columnState) {
        columnData = columnState;
        String columnName = columnState.getColumnWrapper().getColumnName();
        String columnDes = columnState.getColumnWrapper().getColumnDes();
        BookSeriesBriefInfo briefInfo = columnState.getColumnWrapper().getBookSeriesBriefInfo();
        if (briefInfo != null && StringUtils.isNotBlank(briefInfo.getSeriesName())) {
            columnName = briefInfo.getSeriesName();
            columnDes = null;
        }
        ColumnActionWrapper titleAction = columnState.getColumnWrapper().getTitleAction();
        ColumnActionWrapper moreAction = columnState.getColumnWrapper().getMoreAction();
        if (columnState.getColumnWrapper().isVipColumn()) {// vip专区的专属颜色
            titleView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a15_vip));
        } else {
            titleView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_harmony_a2_primary));
        }

        titleView.setText(columnName);
        if (moreAction != null) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(moreAction.getActionName());
        } else {
            actionView.setVisibility(GONE);
        }

        arrowView.setVisibility(StringUtils.isNotEmpty(moreAction == null ? null : moreAction.getActionName()) ? VISIBLE : GONE);

        if (TextUtils.isEmpty(columnDes)) {
            introView.setVisibility(GONE);
        } else {
            introView.setVisibility(VISIBLE);
            introView.setText(columnDes);
        }
        // Each clickable view gets either setTarget or clearTag on every call, depending on
        // whether its action exists.
        if (titleAction != null) {
            columnState.getActionClickHandler().setTarget(titleView, columnState.getColumnWrapper(), titleAction);
        } else {
            columnState.getActionClickHandler().clearTag(titleView);
        }
        if (moreAction != null) {
            columnState.getActionClickHandler().setTarget(actionView, columnState.getColumnWrapper(), moreAction);
            columnState.getActionClickHandler().setTarget(arrowView, columnState.getColumnWrapper(), moreAction);
        } else {
            columnState.getActionClickHandler().clearTag(actionView);
            columnState.getActionClickHandler().clearTag(arrowView);
        }
        // The new tag shows only when compat data is present and flagged as needing an update.
        boolean showNewTag = columnState.getColumnWrapper().getCompat() != null && columnState.getColumnWrapper().getCompat().isNeedUpdate();
        ViewUtils.setVisibility(newTagView, showNewTag);

        updateCrown(columnState.getColumnWrapper());

        updateCountDown(columnState.getColumnWrapper());

        // title 自身设置ContentDescription
        titleView.setContentDescription(StringUtils.emptyIfBlank(columnName) + ";" + StringUtils.emptyIfBlank(columnDes));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown only if the page is visible; a hidden page waits for
        // onPageVisibleChanged.
        if (pageVisible) {
            refreshTimeCount();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it does not keep ticking for a detached view.
        cancelCountDown();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Using half the measured height as the corner radius gives the pill round ends; for
        // example, 48px tall gives a 24px radius. It is skipped before the drawable exists or
        // before the pill has a height.
        if (backgroundDrawable != null && startsInView.getMeasuredHeight() > 0) {// 设置圆角状态
            backgroundDrawable.setCornerRadius(startsInView.getMeasuredHeight() / 2.0f);
        }
    }

    @Override
    public void onPageVisibleChanged(boolean currentVisible) {
        // Acts only when visibility actually changes. Becoming visible rebuilds the timer if the
        // view is attached, and otherwise onAttachedToWindow does it later; becoming hidden
        // cancels the timer.
        if (pageVisible != currentVisible) {
            pageVisible = currentVisible;
            if (currentVisible) {
                if (isAttachedToWindow()) {
                    refreshTimeCount();
                }
            } else {
                cancelCountDown();
            }
        }
    }
}
