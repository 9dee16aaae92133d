/*
 * Form for changing a password by entering the old one and a new one. init inflates the layout,
 * caps both field lengths, and attaches one shared text watcher and one shared focus listener to
 * both fields, plus a click listener to the submit button. After every edit the watcher re-runs
 * checkInput and enables the button only when it passes. Clicking the button, or calling submit(),
 * passes both raw strings to the listener set through setListener.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.view.DeleteEditText;

import unnamed.PasswordChangeListener2;

public class LoginViewChangePwdByPwd extends LinearLayout {
	public DeleteEditText oldPwdEdit;
	public DeleteEditText newPwdEdit;
	public Button submitButton;

	public PasswordChangeListener2 listener;

	public LoginViewChangePwdByPwd(Context context) {
		super(context);
		init(context);
	}

	public LoginViewChangePwdByPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.account_changepwd_bypwd, this);
		oldPwdEdit = (DeleteEditText) findViewById(R.id.account_block_password_change_oldpwd);
		// The old password accepts up to 20 characters, the new one up to 18.
		oldPwdEdit.setMaxLength(20);
		oldPwdEdit.setHint("输入原密码");
		
		newPwdEdit = (DeleteEditText) findViewById(R.id.account_block_password_change_newpwd);
		newPwdEdit.setMaxLength(18);
		newPwdEdit.setHint("输入新密码");
		
		submitButton = (Button) findViewById(R.id.account_block_password_change_submit);
		newPwdEdit.addTextChangedListener(textWatcher);
		oldPwdEdit.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(clickListener);
		oldPwdEdit.setOnFocusChangeListener(focusListener);
		newPwdEdit.setOnFocusChangeListener(focusListener);
		submitButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.login_submit_selector));
	}

	/**
	 * Rules: the new password needs at least 6 characters and the old one must not be empty. For
	 * example, old "a" with new "12345" fails, while new "123456" passes.
	 */
	private boolean checkInput() {
		String oldPwd = oldPwdEdit.getText().toString();
		
		String newPwd = newPwdEdit.getText().toString();
		
		if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6) {
			return false;
		}
		
		if (TextUtils.isEmpty(oldPwd)) {
			return false;
		}
		
		return true;
	}

	public void setListener(PasswordChangeListener2 listener) {
		this.listener = listener;
	}
	
	/**
	 * Same hand-off as a button click but without checkInput; it does nothing while no listener is
	 * set.
	 */
	public void submit() {
		if (listener != null) {
			listener.onChangePWD(oldPwdEdit.getText().toString(), newPwdEdit.getText().toString());
		}
	}

	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The button state changes only after an edit, so before the first keystroke it keeps
			// whatever the layout gave it.
			if(checkInput()) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		}
	};
	
	public OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Compares the source view with submitButton, so the shared listener reacts only to
			// that button.
			if (arg0.equals(submitButton)) {
				if (listener != null) {
					listener.onChangePWD(oldPwdEdit.getText().toString(), newPwdEdit.getText().toString());
				}
			}
		}
	};
	
	public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			((ViewGroup) arg0.getParent()).setSelected(arg0.isEnabled() && arg1);
		}
	};
}
