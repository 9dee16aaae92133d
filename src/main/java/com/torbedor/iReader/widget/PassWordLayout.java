package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * Entry of the youth-mode password: PASS_LENGTH digits, hidden (show type 0) or shown (show type
 * 2). The listener hears each change, an emptied field and the entry of the last digit; an error
 * state colours the digits until it is cleared.
 */
public class PassWordLayout extends LinearLayout {
    public static final int PASS_LENGTH = 4;

    public interface OnPwdChangeListener {
        void onChange(String pwd);

        void onNull();

        void onFinished(String pwd);
    }

    private final EditText input;

    private OnPwdChangeListener pwdChangeListener;

    private boolean error;

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASS_LENGTH)});
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pwdChangeListener == null) {
                    return;
                }
                String pwd = s.toString();
                if (pwd.isEmpty()) {
                    pwdChangeListener.onNull();
                    return;
                }
                pwdChangeListener.onChange(pwd);
                if (pwd.length() == PASS_LENGTH) {
                    pwdChangeListener.onFinished(pwd);
                }
            }
        });
        onThemeChanged(true);
    }

    public void setPwdChangeListener(OnPwdChangeListener listener) {
        pwdChangeListener = listener;
    }

    public String getPassString() {
        return input.getText().toString();
    }

    /**
     * @param type 2 shows the digits, any other value hides them
     */
    public void setmShowPassType(int type) {
        input.setTransformationMethod(type == 2 ? HideReturnsTransformationMethod.getInstance()
            : PasswordTransformationMethod.getInstance());
        input.setSelection(input.getText().length());
    }

    public void showPassError() {
        error = true;
        input.setTextColor(Color.RED);
    }

    public void clearErrorStates() {
        error = false;
        onThemeChanged(true);
    }

    public void onThemeChanged(boolean changeTotal) {
        if (!error) {
            input.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_E6_FFFFFF : R.color.color_E6000000));
        }
    }
}
