/*
 * Makes clickable spans reachable when the accessibility service's touch exploration is on. A tap
 * that misses a span or an accessibility click goes to handleSpanClick, which clicks a single span
 * directly or opens a menu when there are several; a long press goes straight to the menu. The
 * menu lists each span's text in a PopupMenu. Spans are found only when getText returns a
 * SpannableString; for other text types every path does nothing.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.iReader.tools.LOG;

/**
 * 只支持一个ClickableSpan和多个ClickableSpan的场景
 */
public class TextViewWithClickableSpans extends AppCompatTextView {

    public final String TAG = "TAG_TEXT";
    public AccessibilityManager accessibilityManager;

    public TextViewWithClickableSpans(Context context) {
        super(context);
        initAccessibility();
    }

    public TextViewWithClickableSpans(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAccessibility();
    }

    public TextViewWithClickableSpans(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAccessibility();
    }

    /**
     * With no spans nothing happens, with one it is clicked at once, and with more the user
     * chooses from a menu.
     */
    private void handleSpanClick() {
        ClickableSpan[] clickableSpans = getClickableSpans();
        if (clickableSpans == null || clickableSpans.length == 0) {
            return;
        }
        if (clickableSpans.length == 1) {
            clickableSpans[0].onClick(this);
        } else {
            buildSpanMenu();
        }
    }

    /**
     * 初始化无障碍
     */
    private void initAccessibility() {
        // Touch exploration is queried on every event, so turning it on or off takes effect
        // without recreating the view.
        accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        /*默认长按textView 预先处理span点击。*/
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LOG.D(TAG, "onLongClick: --> " + accessibilityManager.isTouchExplorationEnabled());
                // Returning false without touch exploration leaves long presses to the normal
                // handling.
                if (!accessibilityManager.isTouchExplorationEnabled()) {
                    return false;
                }
                // Unlike a tap, a long press shows the menu even when there is only one span.
                buildSpanMenu();
                return true;
            }
        });
    }

    /**
     * 多个span的会构造一个选择pop
     */
    private void buildSpanMenu() {
        ClickableSpan[] clickableSpans = getClickableSpans();
        if (clickableSpans == null || clickableSpans.length == 0) {
            return;
        }
        // getClickableSpans returned non-null, so the text is a SpannableString here.
        final SpannableString spanned = (SpannableString) getText();
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        Menu menu = popupMenu.getMenu();
        for (final ClickableSpan span : clickableSpans) {
            // Each item is titled with the characters its span covers, from span start to span
            // end.
            menu.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each listener captures its own span, so picking an item clicks only
                            // that span.
                            span.onClick(TextViewWithClickableSpans.this);
                            return true;
                        }
                    });
        }
        popupMenu.show();
    }

    private boolean hitsClickableSpan(MotionEvent event) {
        boolean isClickable = false;
        CharSequence text = this.getText();
        if (!(text instanceof SpannableString)) {
            return false;
        }
        SpannableString spanned = (SpannableString) text;

        // Touch coordinates become layout coordinates: padding is subtracted and the current
        // scroll is added.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= this.getTotalPaddingLeft();
        y -= this.getTotalPaddingTop();
        x += this.getScrollX();
        y += this.getScrollY();
        Layout layout = this.getLayout();
        // Layout returns the nearest line and offset, so a touch in blank space still maps to some
        // character.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] clickableSpans = spanned.getSpans(off, off, ClickableSpan.class);
        if (clickableSpans.length > 0) {
            isClickable = true;
        }
        return isClickable;
    }

    private ClickableSpan[] getClickableSpans() {
        CharSequence text = this.getText();
        if (!(text instanceof SpannableString)) {
            return null;
        }
        SpannableString spanned = (SpannableString) text;
        // Collects the clickable spans over the whole text, from offset 0 to the end.
        return spanned.getSpans(0, spanned.length(), ClickableSpan.class);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The normal touch handling runs first, and its result is returned unless the
        // touch-exploration branch below takes over.
        boolean result = super.onTouchEvent(event);
        LOG.D(TAG, "onTouchEvent: --> " + accessibilityManager.isTouchExplorationEnabled() + " --- " + hitsClickableSpan(event));
        // With touch exploration on, an UP event that misses a span is consumed and routed to
        // the spans.
        if (event.getAction() == MotionEvent.ACTION_UP
                && accessibilityManager.isTouchExplorationEnabled()
                && !hitsClickableSpan(event)) {
            handleSpanClick();
            return true;
        }
        return result;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        LOG.D(TAG, "performAccessibilityAction: --> " + action);
        // An accessibility click is sent to the spans and always reported as handled; any other
        // action goes to the default handling.
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            handleSpanClick();
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }
}
