package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 添加评论输入框
 */
public class AddCommentEditText extends AppCompatEditText {
    public OnKeyBackPreImeListener keyBackListener;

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
        // onKeyPreIme is called for both the key-down and key-up events, so the listener is only
        // notified on key-up, once per press.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            if (keyBackListener != null) {
                keyBackListener.onKeyBackPreIme();
            }
        }
        // Returning false lets the back key continue to the input method and normal handling.
        return false;
    }

    /**
     * 点击返回键监听
     *
     * @param listener 监听器
     */
    public void setKeyBackListener(OnKeyBackPreImeListener listener) {
        keyBackListener = listener;
    }

    /**
     * 点击返回键监听接口
     */
    public interface OnKeyBackPreImeListener {
        /**
         * onKeyBackPreIme
         */
        void onKeyBackPreIme();
    }
}
