/*
 * Draws a row of four share-style icons and overlays a selection marker on the current one; the
 * user changes the selection by tapping, or code changes it through the scroll methods. init loads
 * the icons and applies a night-mode colour filter, onLayout splits the width into equal slots,
 * and onDraw re-derives the marker bounds from currentIndex each frame. Touch handling remembers
 * the icon under the finger on press and counts the tap only if the finger lifts inside that same
 * icon. OnTabClickListener hears of changes from taps and from scrollToPrevious and scrollToNext,
 * but not from scrollToPosition.
 */
package com.torbedor.iReader.Platform.Share;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享Ui形式切换
 */
public class ShareTabView extends View {
    public ShareTabView(Context context) {
        super(context);
        init();
    }

    public ShareTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Index constants; TAB_3 is the last index and is where the scroll methods wrap.
     */
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;

    public boolean nightMode;      //是否是夜间模式
    /**
     * Edge length in pixels of each square icon, taken from 27 dip.
     */
    public int tabSize;
    public int currentIndex;
    public List<Drawable> tabIcons;
    public Drawable selectedIcon;
    public Paint overlayPaint;
    /**
     * Icon that was under the finger at ACTION_DOWN; cleared after ACTION_UP or ACTION_CANCEL.
     */
    public Drawable touchedIcon;
    public OnTabClickListener tabClickListener;

    private void init() {
        // Night mode is read once here, so a later change of the setting does not recolour a view
        // that already exists.
        nightMode = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
        tabIcons = new ArrayList<>();
        // List order is tab index order, so style3 is tab 0 and style4 is tab 3.
        Drawable icon0 = getResources().getDrawable(R.drawable.icon_share_style3);
        Drawable icon1 = getResources().getDrawable(R.drawable.icon_share_style2);
        Drawable icon2 = getResources().getDrawable(R.drawable.icon_share_style1);
        Drawable icon3 = getResources().getDrawable(R.drawable.icon_share_style4);
        tabIcons.add(icon0);
        tabIcons.add(icon1);
        tabIcons.add(icon2);
        tabIcons.add(icon3);
        selectedIcon = getResources().getDrawable(R.drawable.icon_share_style_selected);
        ColorMatrixColorFilter matrixColorFilter = Util.getNightModeColorFilter();
        // The filter is set in both cases: applied in night mode and cleared otherwise.
        for (int i = 0; i < tabIcons.size(); i++) {
            Drawable icon = tabIcons.get(i);
            if (nightMode) {
                icon.setColorFilter(matrixColorFilter);
            }else {
                icon.setColorFilter(null);
            }
        }
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.parseColor("#99000000"));
        currentIndex = TAB_0;
        tabSize = Util.dipToPixel(getContext(), 27);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The marker's bounds and colour filter are refreshed from currentIndex on every draw, and
        // the marker is drawn right after the icon it covers so it sits on top of it.
        updateSelectedIcon(currentIndex);
        for (int i = 0; i < tabIcons.size(); i++) {
            Drawable icon = tabIcons.get(i);
            icon.draw(canvas);
            if (i == currentIndex){
                selectedIcon.draw(canvas);
            }
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int iconCount = tabIcons.size();
        // Example: a content width of 400 with tabSize 27 gives gap 400 / 4 = 100; the first icon
        // starts at (100 - 27) / 2 = 36 plus left padding, and the others at 136, 236 and 336.
        int gap = width / iconCount;

        // Icons are centred vertically in the padded height; for example, height 60 gives offsetY
        // (60 - 27) / 2 = 16, so icons span 16 to 43 plus top padding.
        int offsetY = (height - tabSize) / 2;
        int top2 = offsetY + getPaddingTop();
        int bottom2 = offsetY + getPaddingTop() + tabSize;
        int offsetX = 0;
        for (int i = 0; i < iconCount; i++) {
            //设置每个图标的位置
            Drawable icon = tabIcons.get(i);
            // The first icon starts half the spare slot space in.
            // Every later icon moves one gap to the right.
            if (i == 0) {
                offsetX = (gap - tabSize) / 2 + getPaddingLeft();
            } else {
                offsetX += gap;
            }
            icon.setBounds(offsetX, top2, offsetX + tabSize, bottom2);

            if (currentIndex == i) {
                selectedIcon.setBounds(icon.getBounds());
            }
        }
    }

    public void scrollToPrevious() {
        // Stepping back from tab 0 wraps to TAB_3, and the listener is told even though no tap
        // happened.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = TAB_3;
        }
        if (currentIndex < tabIcons.size()) {
            Rect curre = tabIcons.get(currentIndex).getBounds();
            selectedIcon.setBounds(curre);
        }

        if (tabClickListener != null) tabClickListener.onTabChanged(currentIndex);
        invalidate();
    }

    public void scrollToNext() {
        currentIndex++;
        // Stepping past TAB_3 wraps to TAB_0 and tells the listener, as a tap would.
        if (currentIndex > TAB_3) {
            currentIndex = TAB_0;
        }
        if (currentIndex < tabIcons.size()) {
            Rect curre = tabIcons.get(currentIndex).getBounds();
            selectedIcon.setBounds(curre);
        }
        if (tabClickListener != null) tabClickListener.onTabChanged(currentIndex);
        invalidate();
    }

    public void scrollToPosition(int position) {
        // The position is reduced modulo 4, so 5 selects tab 1; the listener is not told.
        currentIndex = position % 4;
        if (currentIndex < tabIcons.size()) {
            Rect curre = tabIcons.get(currentIndex).getBounds();
            selectedIcon.setBounds(curre);
        }
        invalidate();
    }


    @Override
    public boolean verifyDrawable(Drawable who) {
        // Claiming the icons lets their invalidateSelf calls, such as the one in onTouchEvent,
        // redraw this view.
        if (tabIcons.size() > 0) {
            for (Drawable d : tabIcons) {
                if (d == who)
                    return true;
            }
        }
        return super.verifyDrawable(who);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = false;
        // Press state follows the finger: pressed on down, kept only while the finger stays over
        // the pressed icon, and cleared on up or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setTouchDownRect(event);
                setPressed(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchedIcon != null && touchedIcon.getBounds().contains((int) event.getX(), (int)event.getY())){
                    setPressed(true);
                }else {
                    setPressed(false);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                handle = true;
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // The tap is judged before touchedIcon is cleared below, because handleTapUp needs
                // it.
                handleTapUp(event);
                handle = true;
                break;
            default:
                break;

        }
        if (touchedIcon != null){
            touchedIcon.invalidateSelf();
        }

        if (handle)
            touchedIcon = null;

        // Returning true for every event, including a down that missed all icons, keeps this view
        // receiving the rest of the gesture.
        return true;
    }

    private void handleTapUp(MotionEvent event) {
        // A tap counts only if the finger is released inside the icon it went down on; sliding to
        // another icon selects nothing.
        if (touchedIcon != null && touchedIcon.getBounds().contains((int) event.getX(), (int)event.getY())){
            // Without a listener a tap changes nothing, and tapping the tab that is already
            // selected sends no callback.
            if (tabClickListener != null){
                int index = tabIcons.indexOf(touchedIcon);
                if (currentIndex != index){
                    currentIndex = index;
                    tabClickListener.onTabChanged(index);
                    if (currentIndex < tabIcons.size()) {
                        Rect curre = tabIcons.get(currentIndex).getBounds();
                        selectedIcon.setBounds(curre);
                    }
                    invalidate();
                }
            }
        }

    }

    private void updateSelectedIcon(int index) {
        // Taking the index modulo 4 keeps the lookup within the four icons for any non-negative
        // index.
        Drawable icon = tabIcons.get(index % 4);
        selectedIcon.setBounds(icon.getBounds());
        ColorMatrixColorFilter matrixColorFilter = Util.getNightModeColorFilter();
        if (nightMode) {
            selectedIcon.setColorFilter(matrixColorFilter);
        }else {
            selectedIcon.setColorFilter(null);
        }
    }

    private void setTouchDownRect(MotionEvent event) {
        // Only the first icon that contains the point is taken; if none does, touchedIcon keeps
        // its current value, which is null after a finished gesture.
        if (tabIcons == null || tabIcons.size() == 0)
            return;
        for (int i = 0; i < tabIcons.size(); i++) {
            Drawable d = tabIcons.get(i);
            Rect rect = d.getBounds();
            if (rect.contains((int) event.getX(), (int)event.getY())){
                touchedIcon = d;
                return;
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabChanged(int index);
    }
}
