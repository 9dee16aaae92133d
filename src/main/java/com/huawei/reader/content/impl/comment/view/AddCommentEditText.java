/*
 * An AppCompat edit text that tells a registered listener when the Back key is released, checked
 * in onKeyPreIme so the callback runs before the input method consumes the key.
 */
package com.huawei.reader.content.impl.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * addComment EditText
 **/
public class AddCommentEditText extends AppCompatEditText {

    public KeyBackListener keyBackListener;

    public AddCommentEditText(Context context) {
        super(context);
    }

    public AddCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back triggers the callback, so one press gives one call; with no
        // listener set the key passes through with no callback.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction() && null != keyBackListener) {
            keyBackListener.onKeyBackPreIme();
        }
        // Returning false leaves the event unconsumed, so the input method and the view still get
        // their normal Back handling after the callback.
        return false;
    }

    public void setKeyBackListener(KeyBackListener listener) {
        keyBackListener = listener;
    }

    /**
     * keyback listener
     */
    public interface KeyBackListener {
        /**
         * call back when click key back
         */
        void onKeyBackPreIme();
    }
}
