/*
 * Password login block with a phone-or-account field, a password field, a forgot-password link and
 * a submit button. Both text watchers call updateSubmitButton, which enables submit only when
 * isPhoneValid and isPasswordValid both hold. A click on submit passes the raw texts to
 * loginListener, and a click on the link is forwarded to forgetListener. setPhoneNum lets a caller
 * prefill the account and move the user straight to an empty password field.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.ui.view.DeleteEditText;

import unnamed.ForgetClickListener;
import unnamed.LoginListener;
import unnamed.LoginType;
import unnamed.StringUtil;

/**
 * 密码登录block
 */
public class LoginViewPassword extends LinearLayout {

	public DeleteEditText phoneEdit;
	public DeleteEditText passwordEdit;
	public TextView forgetView;
	public Button submitButton;
	public LoginListener loginListener;
	public ForgetClickListener forgetListener;

	public LoginViewPassword(Context context) {
		super(context);
		init(context);
	}

	public LoginViewPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.account_login_pwd, this);
		phoneEdit = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_name);
		phoneEdit.setHint("手机号 / 帐号");
		// Plain text input, so account names are accepted as well as digits; the length is capped
		// at 16 below.
		phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		
		phoneEdit.setMaxLength(16);
		
		passwordEdit = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_password);
		passwordEdit.setHint("密码");
		// Masks the input as a password, capped at 18 characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setMaxLength(18);
		
		forgetView = (TextView) findViewById(R.id.account_block_phonenum_login_forget);
		submitButton = (Button) findViewById(R.id.account_block_phonenum_login_submit);

		phoneEdit.addTextChangedListener(phoneWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);

		forgetView.setOnClickListener(forgetClickListener);
		submitButton.setOnClickListener(loginClickListener); 
	}

	public void setForgetPasswordListener(ForgetClickListener listener) {
		this.forgetListener = listener;
	}

	public void setLoginListener(LoginListener listener) {
		this.loginListener = listener;
	}

	/**
	 * Empty input is ignored and the fields stay unchanged. Otherwise the cursor goes to the end
	 * of the number, the password is cleared and focused, and any exception is dropped silently.
	 */
	public void setPhoneNum(String phoneNum) {
		try {
			if (StringUtil.isEmpty(phoneNum)) {
				return;
			}
			phoneEdit.setText(phoneNum);
			phoneEdit.setSelection(phoneNum.length());
			passwordEdit.setText("");
			passwordEdit.requestFocus();
		} catch (Exception e) {
		}
	}
	
	//2位帐号1位密码后应该也能登录
	private boolean isPhoneValid() {
		// With ||, any non-empty text passes, and the length test is only reached for the empty
		// string. For example, "ab" gives true and "" gives false.
		String phone = phoneEdit.getText().toString();
		return !TextUtils.isEmpty(phone) || phone.length() >= 6;
	}

	private boolean isPasswordValid() {
		// Same rule as the phone field: a one-character password such as "x" passes.
		String password = passwordEdit.getText().toString();
		return !TextUtils.isEmpty(password) || password.length() >= 6;
	}

	public TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitButton();
		}
	};

	public TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitButton();
		}
	};

	public OnClickListener forgetClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Without a registered listener, the tap does nothing.
			if (forgetListener != null) {
				forgetListener.onClickForget();
			}
		}
	};

	public OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (loginListener != null) {
				// Always sends LoginType.TorbedorId, whether the text is a phone number or an
				// account name.
				loginListener.onLogin(LoginType.TorbedorId, phoneEdit.getText().toString(), passwordEdit.getText().toString());
			}
		}
	};

	/**
	 * For example, account "ab" with an empty password leaves submit disabled, and typing "x" as
	 * the password enables it.
	 */
	private void updateSubmitButton() {
		boolean phoneValid = isPhoneValid();
		boolean passwordValid = isPasswordValid();
		if (phoneValid && passwordValid) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

}
