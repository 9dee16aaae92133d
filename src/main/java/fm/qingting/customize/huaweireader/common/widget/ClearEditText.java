/*
 * Adds a tap-to-clear icon to an editable text field. The icon lives in the right
 * compound-drawable slot and is shown only while the field is enabled, focused and not empty.
 * Focus changes and text changes both recompute its visibility, and a touch released inside the
 * icon's area empties the text. The view registers itself as its own focus and text listener, so
 * outside code hears about focus changes only through FocusChangeCallback.
 */
package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import fm.qingting.customize.huaweireader.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Taken from the right drawable set in XML, or from a default resource. It is kept here
     * because the right slot is set to null whenever the icon is hidden.
     */
    public Drawable clearIcon;
    public FocusChangeCallback focusCallback;

    /**
     * Holds the latest focus state. onTextChanged reads it, so edits made while the field is
     * unfocused never show the icon.
     */
    public boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * The bounds must be set here because setCompoundDrawables draws with the drawable's existing
     * bounds. Because this view registers itself as its focus listener, a later
     * setOnFocusChangeListener call replaces it and stops the icon from toggling.
     */
    public final void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.edit_delete);
        }
        clearIcon.setBounds(0, 0,
                clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        setCursorVisible(true);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        // A disabled field never shows the icon. The other three slots are passed back unchanged.
        Drawable right = visible && isEnabled() ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // clear the text when the touch is released on the right-hand clear icon
            if (getCompoundDrawables()[2] != null) {
                boolean clearIconTouch;
                boolean rangeCorrect;

                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                int rangeHeight = getCompoundDrawables()[2].getBounds().height();
                int rangeX = getWidth() - getTotalPaddingRight();
                int rangeY = (getHeight() - rangeHeight) / 2;
                // The hit box is the strip between the total right padding edge and the plain
                // right padding. For example, width 300, total padding 60 and padding 12 give x in
                // (240, 288). Vertically it is the icon's height centred in the view, so height
                // 100 and an icon of 24 give y in (38, 62).
                clearIconTouch = eventX > rangeX && eventX < getWidth()
                        - getPaddingRight();
                rangeCorrect = eventY > rangeY && eventY < rangeY + rangeHeight;
                if (clearIconTouch && rangeCorrect) {
                    // Clearing fires onTextChanged, which hides the icon while the field is
                    // focused. The event still goes on to the superclass below.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (focusCallback != null) {
            focusCallback.onFocusStateChanged(hasFocus);
        }

        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置焦点改变时的监听回调
     */
    public void setOnFocusChangeCallback(FocusChangeCallback callback) {
        this.focusCallback = callback;
    }

    /**
     * 焦点改变时的监听
     */
    public interface FocusChangeCallback {
        void onFocusStateChanged(boolean isFocused);
    }


}
