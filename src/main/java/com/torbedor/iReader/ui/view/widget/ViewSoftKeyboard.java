package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

/**
 * A blank view that stands in for the soft keyboard at the bottom of a page whose window does not
 * resize for the keyboard: while the keyboard is up it is as tall as the keyboard, so the input
 * row above it stays visible; otherwise it has no height.
 * The keyboard height is measured from the window's visible frame and remembered
 * (ZyEditorHelper.setKeyboardHeight), so handleBeforeShowSoftInput can open the space at once,
 * before the keyboard animates in. In multi-window mode the window resizes by itself and this
 * view stays at 0.
 */
public class ViewSoftKeyboard extends View {

    public EditText mEditText;
    public int mKeyboardHeight;
    public boolean mPaused;
    public boolean mMultiWindow;
    private final Rect mFrame = new Rect();
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            measureKeyboard();
        }
    };

    public ViewSoftKeyboard(Context context) {
        this(context, null);
    }

    public ViewSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /** opens the remembered keyboard space right before the keyboard is asked for */
    public void handleBeforeShowSoftInput() {
        if (mMultiWindow) {
            return;
        }
        int remembered = ZyEditorHelper.getKeyboardHeight();
        if (remembered > 0) {
            setSpace(remembered);
        }
    }

    public void onPause() {
        mPaused = true;
        setSpace(0);
    }

    public void onResume() {
        mPaused = false;
        measureKeyboard();
    }

    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        mMultiWindow = inMultiWindow;
        if (inMultiWindow) {
            setSpace(0);
        } else {
            measureKeyboard();
        }
    }

    private void measureKeyboard() {
        if (mPaused || mMultiWindow) {
            return;
        }
        View root = getRootView();
        root.getWindowVisibleDisplayFrame(mFrame);
        int screenHeight = root.getHeight();
        int covered = screenHeight - mFrame.bottom;
        // a cover of less than 1/5 of the screen is the navigation bar, not a keyboard
        boolean shown = covered > screenHeight / 5;
        if (shown) {
            mKeyboardHeight = covered;
            ZyEditorHelper.setKeyboardHeight(covered);
            setSpace(covered);
        } else {
            setSpace(0);
        }
    }

    private void setSpace(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || lp.height == height) {
            return;
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        setSpace(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }
}
