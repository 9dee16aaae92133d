/*
 * Draws a row of equal-width text tabs with an optional bottom divider line and a rounded
 * indicator bar that slides between tabs. buildTab creates one TextView per string resource id and
 * adds it as a child, onLayout splits the measured width evenly among those tabs, and dispatchDraw
 * paints the divider and indicator over the children. The indicator follows selectPosition and
 * selectOffset, set through updateSelectDive, while the text colors follow selectedIndex, set
 * through setIndexSelected. Text size and colors are read once in buildTab, and click handlers are
 * attached only to tabs that already exist.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import unnamed.PageEdgeCurve;

public class ZYTabView extends FrameLayout {
    /**
     * Index of the tab drawn in selectedTabColor; it is separate from selectPosition, which places
     * the indicator.
     */
    public int selectedIndex = 0;
    public int tabCount = 0;
    public TextView[] tabViews;
    public Paint selectPaint;
    public Paint divPaint;

    public float tabTextSize = 15f;
    public int unSelectedTabColor = APP.getResources().getColor(R.color.color_common_text_primary);
    /**
     * Read once when the field is set up, after passing through Util.getNightColor; initPaint
     * copies it into selectPaint.
     */
    public int selectedTabColor = Util.getNightColor(APP.getResources().getColor(R.color.color_common_text_accent));

    public int divColor = 0;
    public int divLength = 1;
    public OnHeadTabClickedListener tabClickedListener;
    //选中分割线
    public int selectDivWidth;
    public int selectDivHeight;
    public float selectOffset = 0;
    public PageEdgeCurve indicatorShape = new PageEdgeCurve.InterpolatedEdge();
    public int selectPosition = 0;
    /**
     * Reused on every draw so dispatchDraw does not allocate a rectangle per frame.
     */
    public RectF indicatorRect = new RectF();

    {
        // The instance initializer runs before any constructor body, so the indicator width and
        // 2dp height are ready before initPaint and the first draw.
        selectDivWidth = APP.getResources().getDimensionPixelSize(R.dimen.sliding_tab_strip_line_width);
        selectDivHeight = Util.dipToPixel(APP.getAppContext(), 2);
    }

    public ZYTabView(Context context) {
        super(context);
        initPaint(context);
    }

    /**
     * The indicator color is copied from selectedTabColor here, so a later setSelectedTabColor
     * changes tab text only; setSelectPaintColor recolors the bar.
     */
    private void initPaint(Context context) {
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(selectedTabColor);
    }

    public void buildTab(int[] ids) {
        // A null or empty array leaves tabViews and tabCount untouched.
        if (ids == null || ids.length == 0) {
            return;
        }
        tabCount = ids.length;
        tabViews = new TextView[tabCount];
        Context context = getContext();

        for (int i = 0; i < tabCount; i++) {
            tabViews[i] = new TextView(context);
            // The int overload of setText treats each value as a string resource id.
            tabViews[i].setText(ids[i]);
            tabViews[i].setTextSize(tabTextSize);
            if (selectedIndex == i) {
                tabViews[i].setTextColor(selectedTabColor);
            } else {
                tabViews[i].setTextColor(unSelectedTabColor);
            }
            // At most 6 ems wide on a single line; longer labels are cut in the middle with an
            // ellipsis.
            tabViews[i].setMaxEms(6);
            tabViews[i].setSingleLine();
            tabViews[i].setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setBackgroundResource(R.drawable.bg_water_wave_rectangle);
            // These layout params only matter for measuring; onLayout gives every tab the same
            // width no matter what it asks for.
            addView(tabViews[i], new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ZYTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ZYTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The divider is drawn only for a non-zero color; divPaint is created lazily here when
        // divColor was set directly rather than through setDivColor.
        if (divColor != 0) {
            if (divPaint == null) {
                divPaint = new Paint();
                divPaint.setColor(divColor);
            }
            // Fills the bottom divLength pixels across the full width.
            canvas.drawRect(0, getMeasuredHeight() - divLength, getWidth(), getMeasuredHeight(), divPaint);
        }
        View current = getChildAt(selectPosition);
        // Centres a bar of selectDivWidth under the child: for a child at left 200 and width 100
        // with a 40 px bar, 200 - (40 - 100) / 2 = 230, so the bar spans 230 to 270.
        int selectLeft = current.getLeft() - (selectDivWidth - current.getWidth()) / 2;
        // The last child has no neighbour, so the bar stays centred under it whatever the offset.
        if (selectPosition < getChildCount() - 1) {
            View next = getChildAt(selectPosition + 1);
            int nextSelectLeft = next.getLeft() - (selectDivWidth - next.getWidth()) / 2;
            // Interpolates linearly toward the next tab's centred left: with the next left at 330
            // and offset 0.5, 230 + 0.5 * 100 = 280.
            selectLeft = (int) (selectOffset * (nextSelectLeft - selectLeft) + selectLeft);
        }
        // The bar occupies the bottom selectDivHeight pixels, drawn above the divider.
        indicatorRect.set(selectLeft, getMeasuredHeight() - selectDivHeight, selectLeft + selectDivWidth, getMeasuredHeight());
        canvas.drawRoundRect(indicatorRect, 3.0F, 3.0F, selectPaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentHeight = getMeasuredHeight();
        // Integer division drops any remainder: a measured width of 1081 over 3 tabs gives 360
        // each, so the last tab ends at 1080.
        int childWidth = getMeasuredWidth() / tabCount;
        int childLeft = 0;

        for (int i = 0; i < tabCount; i++) {
            // The top is offset to centre the tab's measured height, but the bottom is pinned to
            // the full height.
            tabViews[i].layout(childLeft, (contentHeight - tabViews[i].getMeasuredHeight()) / 2, childLeft + childWidth, contentHeight);
            childLeft += childWidth;
        }
    }

    public void setDivColor(int color) {
        this.divColor = color;
        if (color != 0) {
            divPaint = new Paint();
            divPaint.setColor(color);
        }
    }

    /**
     * The value is the divider thickness in pixels used by dispatchDraw.
     */
    public void setDivLenght(int lenght) {
        this.divLength = lenght;
    }

    /**
     * Only swaps the two tabs' text colors; the indicator does not move and nothing is redrawn
     * beyond what setTextColor does.
     */
    public void setIndexSelected(int index) {
        if(selectedIndex == index){
            return;
        }
        tabViews[selectedIndex].setTextColor(unSelectedTabColor);
        selectedIndex = index;
        tabViews[selectedIndex].setTextColor(selectedTabColor);
    }

    public void setOnTabClickedListener(OnHeadTabClickedListener tabClickedListener) {
        this.tabClickedListener = tabClickedListener;
        if (tabViews != null) {
            for (int i = 0; i < tabCount; i++) {
                // Each tab carries its own index as a tag, so the click handler can report the
                // position.
                tabViews[i].setTag(R.id.tag_key, i);
                tabViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(R.id.tag_key);
                        // The listener field is read at click time, so a later replacement takes
                        // effect for new clicks.
                        if (ZYTabView.this.tabClickedListener != null) {
                            ZYTabView.this.tabClickedListener.onTabClicked(position, v);
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies on the next draw; this method does not invalidate.
     */
    public void setSelectDivWith(int width) {
        this.selectDivWidth = width;
    }

    public void setSelectPaintColor(int color) {
        this.selectPaint.setColor(color);
    }

    public void setSelectedTabColor(int selectedColor) {
        // Affects only tabs made by a later buildTab or a later setIndexSelected.
        this.selectedTabColor = selectedColor;
    }

    public void setTabTextSize(int text_size) {
        this.tabTextSize = text_size;
    }

    public void setUnSelectedTabColor(int unselectedColor) {
        this.unSelectedTabColor = unselectedColor;
    }

    /**
     * @param position 选项卡
     * @param offset   偏移量
     */
    public void updateSelectDive(int position, float offset) {
        // position is the tab the bar starts from and offset the fraction of the way toward the
        // next tab; postInvalidateOnAnimation schedules the redraw for the next animation frame.
        selectPosition = position;
        selectOffset = offset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public static interface OnHeadTabClickedListener {
        void onTabClicked(int index, View v);
    }
}
