/*
 * Edit text that reports a released back key to a KeyBackListener before the input method handles
 * it. It always returns false, so normal back handling continues.
 */
package com.huawei.reader.content.ui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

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
        // Only ACTION_UP triggers the listener, so one press calls it once rather than on both
        // down and up.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction() && keyBackListener != null) {
            keyBackListener.onKeyBackPreIme();
        }
        return false;
    }

    public void setKeyBackListener(KeyBackListener listener) {
        this.keyBackListener = listener;
    }

    public interface KeyBackListener {
        void onKeyBackPreIme();
    }
}
