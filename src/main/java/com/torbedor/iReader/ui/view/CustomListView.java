/*
 * Draws a list whose first row acts as a collapsing header, fading in a title bar and moving the
 * header and its icon as that row scrolls. Each scroll callback records the first visible row's
 * position, height and top in itemInfos and makes it currentItem. While row 0 is visible and its
 * top has moved up by less than the header height, the offset is turned into a 0..1 progress
 * value. resetTitle applies that value to the title bar and the overlay. Nothing happens on scroll
 * until setTitleView gives a title bar with a background and setHeadView gives a header.
 * onThemeChanged reloads the theme colours.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.FloatRange;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.util.HashMap;

import unnamed.StatusBarHelper;

public class CustomListView extends ListView implements OnThemeChangedListener {
    public TitleBar titleBar;
    public View titleOverlay;
    public Paint paint;
    public Drawable titleBackground;
    /**
     * The row that was first visible at the last scroll callback. It is null until the first
     * callback, which only records the row and resets the title to progress 0.
     */
    public ItemInfo currentItem;
    /**
     * Keyed by adapter position. An entry is created the first time a row is first visible, then
     * overwritten on later sightings and never removed.
     */
    public HashMap<Integer, ItemInfo> itemInfos = new HashMap<Integer, ItemInfo>();
    public View headView;
    public Drawable themeBackground;
    public Bitmap themeBitmap;
    public int themeColor;
    public int statusHeight;
    public View headIconView;
    public boolean supportFontStatusColor;
    public OnHeadOffsetChangedListener headOffsetListener;
    public Drawable backIcon;
    /**
     * 0 while the header is fully shown and 1 once row 0 has scrolled up by the header height
     * minus the title bar height. Reused by onThemeChanged and getProgress.
     */
    public float progress = 0F;
    public int headCoverColor;
    public int titleColor;
    public CustomListView(Context context) {
        super(context);
        init();
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        // A colour background is wrapped in its own ColorDrawable, so the alpha that resetTitle
        // sets applies to that instance. Other drawable types are used exactly as returned.
        if (ThemeUtil.getThemeBackground() instanceof ColorDrawable) {
            titleBackground = new ColorDrawable(((ColorDrawable) ThemeUtil.getThemeBackground()).getColor());
        } else {
            titleBackground = ThemeUtil.getThemeBackground();
        }
        headCoverColor = ThemeManager.getInstance().getColor(R.color.theme_statusbar_background_color);
        // When the status bar mode cannot be set, the themed cover colour is replaced with a fixed
        // colour.
        if (StatusBarHelper.supportSetStatusBarMode()) {
            headCoverColor = headCoverColor;
        } else {
            headCoverColor = Color.parseColor("#66000000");
        }
        titleColor = ThemeManager.getInstance().getColor(R.color.theme_title_color);
        // mutate() gives this view its own drawable state, so tinting the back icon in resetTitle
        // does not change other uses of the same resource.
        backIcon = getResources().getDrawable(R.drawable.titlebar_navi_back_icon).mutate();
    }

    @Override
    public void onThemeChanged(boolean theme) {
        // A bitmap background keeps its bitmap; any other background falls back to the theme
        // colour. The paint alpha is then reapplied from the current progress, so it matches the
        // scroll state.
        themeBackground = ThemeUtil.getThemeBackground();
        if (themeBackground instanceof BitmapDrawable) {
            themeBitmap = ((BitmapDrawable) themeBackground).getBitmap();
        } else {
            themeColor = ThemeManager.getInstance().getColor(R.color.theme_color);
        }
        if (paint != null) {
            paint.setAlpha((int) (progress * 255));
        }
        titleColor = ThemeManager.getInstance().getColor(R.color.theme_title_color);
    }

    public void onNightChanged() {
        // Re-runs the scroll handling at the current offset with old and new positions equal, so
        // the title and header are recomputed without any movement.
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a title bar that has a background, or without a header view, the list scrolls
        // normally with no header effects.
        if (titleBar == null || titleBar.getBackground() == null
                || headView == null) {
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int firstVisibleItem = getFirstVisiblePosition();
        View view = getChildAt(0);
        if (view == null) {
            return;
        }

        if (currentItem != null && firstVisibleItem == currentItem.position) {
            int y = view.getTop();
        }

        // Gets or creates the cached info for the first visible row, then refreshes it from the
        // child's current measured height and top.
        ItemInfo curInfo = itemInfos.get(firstVisibleItem);
        if (curInfo == null) {
            ItemInfo info = new ItemInfo();

            itemInfos.put(firstVisibleItem, info);
            curInfo = info;
        }
        curInfo.position = firstVisibleItem;
        curInfo.height = view.getMeasuredHeight();
        curInfo.top = view.getTop();

        if (currentItem == null) {
            currentItem = curInfo;
            resetTitle(0);
            return;
        }

        // When the first visible row changes, the old and new rows are measured against each other
        // before the new one becomes currentItem. The returned distance is not used here.
        if (firstVisibleItem != currentItem.position) {
            measureItemsHeight(curInfo, currentItem);
            currentItem = curInfo;
        }

        // Only row 0 drives the effects. Once its top is above by the full header height or more,
        // no update runs and progress keeps its last value. Example: header 600, title bar 150,
        // top -225. Then alpha is 0.375, the header moves down by 202, the icon scales to 0.625
        // and moves by -112 (integer division), progress is 225/450 = 0.5, and the paint alpha is
        // 127.
        if (firstVisibleItem == 0) {
            if (-curInfo.top < headView.getMeasuredHeight()) {
                int totalHeight = -curInfo.top;
                int headHeight = headView.getMeasuredHeight();
                float alpha = (float) Math.abs(totalHeight) / headHeight;

                // Moves the header down by 90% of the distance row 0 has scrolled up.
                headView.setTranslationY((int) (-curInfo.top * 0.9f));
                if (headIconView != null) {
                    headIconView.setScaleX(1 - alpha);
                    headIconView.setScaleY(1 - alpha);
                    headIconView.setTranslationY(curInfo.top / 2);
                }

                progress = Math.min((float) totalHeight / (headView.getMeasuredHeight() - titleBar.getMeasuredHeight()), 1);
                paint.setAlpha((int) (progress * 255));

                resetTitle(progress);
            }
        }
    }

    /**
     * Returns the signed distance between two cached rows: the lower-positioned row's bottom,
     * minus the higher-positioned row's top, plus one divider, plus each cached row in between
     * with its divider. Uncached rows are skipped. Example: lower row top -180 and height 200,
     * higher row top 10, divider 2, no rows between. The result is 200 - 180 - 10 + 2 = 12, made
     * negative when the current row's position is greater.
     */
    private int measureItemsHeight(ItemInfo curItem, ItemInfo lastItem) {
        int min = curItem.position;
        int max = lastItem.position;

        int sign = 1;
        if (min > max) {
            sign = -1;
            min = lastItem.position;
            max = curItem.position;
        }

        ItemInfo minItem = itemInfos.get(min);
        ItemInfo maxItem = itemInfos.get(max);

        int totalHeight = minItem.top + minItem.height - maxItem.top + getDividerHeight();

        for (int i = min + 1; i < max; i++) {
            ItemInfo info = itemInfos.get(i);
            if (null != info) {
                totalHeight += info.height + getDividerHeight();
            }
        }

        return totalHeight * sign;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * Puts the title background on the bar and resets to progress 0, so the bar starts at zero
     * alpha.
     */
    public void setTitleView(TitleBar titleBar, View titleSkin) {
        this.titleBar = titleBar;
        this.titleOverlay = titleSkin;
        if (this.titleBar != null) {
            this.titleBar.setBackgroundDrawable(titleBackground);
        }
        resetTitle(0);
    }

    public void setStatusHeight(int statusHeight) {
        this.statusHeight = statusHeight;
    }

    public void setHeadIconView(View headIconView) {
        this.headIconView = headIconView;
    }

    public void setHeadCoverColor(int headCoverColor) {
        this.headCoverColor = headCoverColor;
    }

    public void setSupportFontStatusColor(boolean supportFontStatusColor) {
        this.supportFontStatusColor = supportFontStatusColor;
    }

    /**
     * The tint is blended by Util.getColor between the constant -1 and titleColor according to
     * progress. That tint colours the title bar and a tinted copy of the back icon. The bar
     * background alpha is 255 * progress, truncated, so 0.5 gives 127. The overlay view's alpha
     * follows progress even when there is no title bar.
     */
    public void resetTitle(@FloatRange(from = 0.0, to = 1.0) float progress) {
        LOG.I("resetTitle", " progress" + progress);
        if (titleBar != null && titleBar.getBackground() != null) {
            int statusColor = Util.getColor(progress, -1, titleColor);
            titleBar.setColorFilter(statusColor);
            titleBar.setNavigationIcon(Util.getTintDrawable(backIcon, ColorStateList.valueOf(statusColor)));

            titleBar.enableDrawStatusCover(progress > 0);
            if (headOffsetListener != null) {
                headOffsetListener.onHeadOffsetChanged(progress > 0);
            }

            titleBar.getBackground().setAlpha((int)((255) * progress));
        }
        if (titleOverlay != null) {
            titleOverlay.setAlpha(progress);
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Called from resetTitle whenever the title bar has a background. The argument is true for any
     * progress above zero.
     */
    public interface OnHeadOffsetChangedListener {
        /**
         * offset true with head offset
         * false without head offset
         */
        void onHeadOffsetChanged(boolean offset);
    }

    public void setOnHeadOffsetChangedListener(OnHeadOffsetChangedListener headOffsetListener) {
        this.headOffsetListener = headOffsetListener;
    }

    /**
     * The last recorded state of one row: its top relative to the list, its adapter position and
     * its measured height.
     */
    public static class ItemInfo {
        public int top;
        public int position;
        public int height;
    }
}
