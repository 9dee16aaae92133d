package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red badge of an entry (unread messages): the count in a round red background, "99+" above 99,
 * or a bare red dot when the count is not to be shown. A count of 0 or less hides the badge.
 */
public class BadgeView extends AppCompatTextView {
    private static final int MAX_NUMBER = 99;

    private static final int TEXT_SIZE_SP = 10;

    private static final int DOT_SIZE_DP = 8;

    private static final int MIN_SIZE_DP = 16;

    private static final int BADGE_COLOR = 0xFFFA2A2D;

    private int badgeNumber;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        setIncludeFontPadding(false);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dp(MIN_SIZE_DP));
        background.setColor(BADGE_COLOR);
        setBackground(background);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param number     count to show; 0 or less hides the badge
     * @param showNumber true for the count ("99+" above 99), false for a bare dot
     */
    public void setBadgeNumber(int number, boolean showNumber) {
        this.badgeNumber = number;
        if (number <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        if (showNumber) {
            setText(number > MAX_NUMBER ? MAX_NUMBER + "+" : String.valueOf(number));
            int padding = dp(4);
            setPadding(padding, 0, padding, 0);
            setMinWidth(dp(MIN_SIZE_DP));
            setMinHeight(dp(MIN_SIZE_DP));
        } else {
            setText("");
            setPadding(0, 0, 0, 0);
            setMinWidth(dp(DOT_SIZE_DP));
            setMinHeight(dp(DOT_SIZE_DP));
        }
        setVisibility(VISIBLE);
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }
}
