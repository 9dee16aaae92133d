/*
 * Builds a phone-number and SMS-code login form, inflating its layout and wiring watchers and
 * click handlers in initView, which both constructors call. Text watchers enable the voice-code
 * view and the submit button only when the phone number passes Util.isPhoneNumber and the code
 * field is non-empty. Code requests go out through the PcodeListener, with mode 0 from the
 * get-code view and mode 1 after the voice dialog is confirmed, and login goes through the
 * LoginListener with LoginType.Phone. The codeRequested flag is shared state: it is set when a
 * code is requested or a countdown is shown through setGetCode, and cleared by setCodeFailVisible;
 * while it is set, the phone watcher stops updating button states.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DeleteEditText;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import unnamed.LoginListener;
import unnamed.PcodeListener;
import unnamed.LoginType;

public class LoginViewPcode extends LinearLayout implements OnThemeChangedListener {

    public DeleteEditText                                    phoneInput;
    public EditText                                          smsCodeEdit;
    public TextView                                          voiceCodeView;
    public Button                                            submitButton;

    public TextView                                          getCodeView;
    public LoginListener                                     loginListener;
    public PcodeListener                                     pcodeListener;
    /**
     * Starts false, so the phone watcher updates the buttons until a code is requested.
     */
    public boolean                                           codeRequested     = false;
    public AlertDialogController voiceDialog;

    public TextWatcher                                       phoneWatcher      = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int befor, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs after each phone edit; while codeRequested is true it returns at once, so the voice
        // and submit enablement keep whatever state they had when the request began.
        @Override
        public void afterTextChanged(Editable s) {

            if (codeRequested) {
                return;
            }

            boolean checkPhoneNumber = checkPhoneNumber();
            boolean b = checkSmsCode();
            // The voice view needs only a valid number, while submit also needs a non-empty code.
            voiceCodeView.setEnabled(checkPhoneNumber);
            submitButton.setEnabled(checkPhoneNumber && b);

        }
    };

    public TextWatcher                                       smsWatcher        = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int befor, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Unlike the phone watcher, this ignores codeRequested and never touches the voice view,
        // so typing a code still enables submit during a countdown.
        @Override
        public void afterTextChanged(Editable s) {
            boolean checkPhoneNumber = checkPhoneNumber();
            boolean b = checkSmsCode();
            submitButton.setEnabled(checkPhoneNumber && b);
        }
    };

    public OnClickListener                                   getCodeClickListener   = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (pcodeListener != null) {
                // The flag is set only when a listener exists to receive the request, but focus
                // moves to the code field in either case.
                codeRequested = true;
                pcodeListener.onGetPcode(phoneInput.getText().toString(), 0);
            }
            smsCodeEdit.requestFocus();
            BEvent.event("FeatureCode.Unreach");
        }
    };

    public OnClickListener                                   voiceClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A failed phone check shows a toast and returns before any dialog is created.
            if (!checkPhoneNumber()) {
                APP.showToast("请输入正确手机号码");
                return;
            }
            // The dialog is created on first use and then reused; its result listener is replaced
            // on every click, so only the latest one receives events.
            if (voiceDialog == null)
                voiceDialog = new AlertDialogController();
            voiceDialog.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int buttonType, Object data) {
                    // Only button type 11 requests a voice code with mode 1; any other button
                    // closes the flow without a request, and codeRequested is not changed here.
                    if (buttonType == 11) {
                        pcodeListener.onGetPcode(phoneInput.getText().toString(), 1);
                    }
                }

            });
            voiceDialog.showDialog(getContext(), "语音验证码将以电话形式通知到您，请注意接听", "语音验证码");
        }
    };

    public OnClickListener                                   submitClickListener   = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends the raw text of both fields without checking it; the watchers decide when this
            // button is enabled.
            if (loginListener != null) {
                loginListener.onLogin(LoginType.Phone, phoneInput.getText().toString(), smsCodeEdit.getText().toString());
            }
        }
    };

    public LoginViewPcode(Context context) {
        super(context);
        initView(context);
    }

    public LoginViewPcode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Any non-empty text counts, so a one-character code such as "1" passes.
     */
    private boolean checkSmsCode() {
        String smsCode = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }
        return true;
    }

    private boolean checkPhoneNumber() {
        String phoneNumber = phoneInput.getText().toString();
        // An empty field returns false before Util.isPhoneNumber is called.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return Util.isPhoneNumber(phoneNumber);
    }

    /**
     * Every watcher and listener above dereferences these views, so this must finish before any of
     * them can fire; both constructors call it right after super.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.account_login_pcode, this);

        phoneInput = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_name);
        phoneInput.setHint(getResources().getString(R.string.login_tip_phone_number));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setMaxLength(20);
        smsCodeEdit = (EditText) findViewById(R.id.account_block_phonenum_login_password);
        smsCodeEdit.setTextColor(Util.getColor(R.color.color_common_text_primary));
        smsCodeEdit.setHintTextColor(Util.getColor(R.color.color_common_text_hint));
        voiceCodeView = (TextView) findViewById(R.id.account_block_phonenum_login_voice);
        submitButton = (Button) findViewById(R.id.account_block_phonenum_login_submit);
        getCodeView = (TextView) findViewById(R.id.account_block_phonenum_login_getPcd);

        // Listeners are attached after all views are found, so no handler can run against a null
        // field.
        getCodeView.setOnClickListener(getCodeClickListener);
        voiceCodeView.setOnClickListener(voiceClickListener);
        submitButton.setOnClickListener(submitClickListener);

        phoneInput.addTextChangedListener(phoneWatcher);
        smsCodeEdit.addTextChangedListener(smsWatcher);

        getCodeView.setText("获取验证码");
        // The voice view starts hidden; setCodeFailVisible can show it.
        voiceCodeView.setVisibility(GONE);
    }

    /**
     * Disables the phone field and its parent container, which is cast to ViewGroup, so the field
     * must sit directly inside one.
     */
    public void disableNameEdit() {
        phoneInput.setEnabled(false);
        ViewGroup ll_username = (ViewGroup) phoneInput.getParent();
        ll_username.setSelected(false);
        ll_username.setEnabled(false);
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        // The null checks let a theme change arrive before initView has assigned the fields.
        if (phoneInput != null) {
            phoneInput.onThemeChanged(isNight);
        }
        if (smsCodeEdit != null) {
            smsCodeEdit.setTextColor(Util.getColor(R.color.color_common_text_primary));
            smsCodeEdit.setHintTextColor(Util.getColor(R.color.color_common_text_hint));
        }
    }

    public void resetFoucs() {
        phoneInput.requestFocus();
    }

    /**
     * Clears codeRequested so the phone watcher resumes, re-enables the get-code view only if the
     * current number is valid, and restores its label.
     */
    public void setCodeFailVisible(int visibility) {
        codeRequested = false;
        voiceCodeView.setVisibility(visibility);
        getCodeView.setEnabled(checkPhoneNumber());
        getCodeView.setText("获取验证码");
    }

    public void setGetCode(boolean isCounting, boolean getCodeEnable, String countText) {
        // Marks a code as requested, which pauses the phone watcher; countText replaces the label
        // only when it is non-empty, so null or "" keeps the previous text.
        codeRequested = true;
        getCodeView.setEnabled(getCodeEnable);
        if (!TextUtils.isEmpty(countText))
            getCodeView.setText(countText);
    }

    public void setLoginListener(LoginListener mListener) {
        loginListener = mListener;
    }

    // The name field is always locked, whatever the argument
    public void setNameEditable(boolean editable) {
        // Focus is cleared before focusability is removed, so the field does not keep focus while
        // locked.
        EditText editText = phoneInput.getEditText();
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setTextColor(getResources().getColor(R.color.color_common_text_disable));
        phoneInput.setEnabelDelete(false);
    }

    public void setPcodeListener(PcodeListener mListener) {
        pcodeListener = mListener;
    }

    /**
     * Null or empty input leaves the field untouched; any exception while setting text is
     * swallowed.
     */
    public void setPhoneNum(String phoneNum) {
        try {
            if (TextUtils.isEmpty(phoneNum))
                return;
            String pnum = phoneNum;
            if (phoneNum.contains("+86")) {
                // Removes every "+86" occurrence, e.g. "+8613800000000" becomes "13800000000".
                pnum = phoneNum.replace("+86", "");
            }
            phoneInput.setText(pnum);
            // Puts the cursor after the last character of the new text.
            phoneInput.setSelection(phoneInput.getTextLength());
        } catch (Exception e) {
        }
    }

    /**
     * Null or empty codes are ignored, and the cursor is placed after the last character, e.g. at
     * 6 for "123456".
     */
    public void setSMSCode(String smsCode) {
        try {
            if (TextUtils.isEmpty(smsCode))
                return;
            smsCodeEdit.setText(smsCode);
            smsCodeEdit.setSelection(smsCode.length());
        } catch (Exception e) {
        }
    }

    public void setSubmitName(String submitName) {
        submitButton.setText(submitName);
    }

    /**
     * Unlike setPhoneNum, this strips no prefix, does not move the cursor and does not filter null
     * or empty input.
     */
    public void setUserName(String name) {
        phoneInput.setText(name);
    }

    /**
     * Makes the same call as the submit button, letting a caller trigger login without a click.
     */
    public void submitLogin() {
        if (loginListener != null)
            loginListener.onLogin(LoginType.Phone, phoneInput.getText().toString(), smsCodeEdit.getText().toString());
    }
}
