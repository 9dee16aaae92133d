/*
 * Shows a single new-password field with a submit button; all three constructors call initView,
 * which inflates the layout and attaches a watcher, a click handler and a focus handler. After
 * each edit the watcher enables submit only for passwords of at least six characters, and a click
 * passes the current text to the SubmitPwdListener if one is set.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.ui.view.DeleteEditText;

public class LoginViewSetPwd extends RelativeLayout {

    public DeleteEditText passwordEdit;
    public Button submitButton;
    /**
     * Stays null until setOnClickSubmitPwdListener is called, and clicks are ignored until then.
     */
    public SubmitPwdListener submitPwdListener;

    public LoginViewSetPwd(Context context) {
        super(context);
        initView(context);
    }

    public LoginViewSetPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginViewSetPwd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluated after every edit, so deleting below six characters disables submit
            // again.
            submitButton.setEnabled(checkPasswordValid());
        }
    };

    public OnClickListener submitClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The text goes to the listener unchecked; only the button's enabled state guards
            // length.
            if (submitPwdListener != null)
                submitPwdListener.onClickSubmitPwd(passwordEdit.getText().toString());
        }
    };

    public OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The parent is cast to ViewGroup, so the field must sit directly inside one.
            ViewGroup ll_password = (ViewGroup) v.getParent();
            // The container shows as selected only while the field is both enabled and focused.
            ll_password.setSelected(v.isEnabled() && hasFocus);
        }
    };

    /**
     * Valid means at least six characters: "abc12" (5) fails and "abc123" (6) passes.
     */
    private boolean checkPasswordValid() {
        final String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(pwd))
            return false;
        if (pwd.length() < 6)
            return false;
        return true;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_setpwd, this);

        passwordEdit = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_password);
        passwordEdit.setHint("输入新密码");
        // The text class with the password variation makes the field mask its input.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Together with the six-character minimum, accepted lengths run from 6 to 18.
        passwordEdit.setMaxLength(18);

        submitButton = (Button) findViewById(R.id.account_block_phonenum_login_submit);
        submitButton.setOnClickListener(submitClickListener);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(focusListener);
    }

    public void setOnClickSubmitPwdListener(
            SubmitPwdListener lis) {
        submitPwdListener = lis;
    }

    /**
     * Setting text here fires the watcher, so submit enablement follows the new value.
     */
    public void setPassword(String pwd) {
        passwordEdit.setText(pwd);
    }

    public interface SubmitPwdListener {
        public void onClickSubmitPwd(String pwd);
    }
}
