/*
 * Dialog for renaming a voice package. Its content is an inflated single-input layout, and the
 * constructor sets the title and button labels from string resources. Confirming hands back the
 * typed name with surrounding whitespace trimmed.
 */
package com.huawei.reader.user.impl.myvoice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.huawei.reader.listen.R;

import unnamed.CustomDialogBusiness;
import unnamed.ResUtils;
import unnamed.StringUtils;

/**
 * 编辑已有音色
 */
public class EditVoiceDialog extends CustomDialogBusiness {

    public EditText editText;

    public EditVoiceDialog(Context context) {
        super(context);
        setupDialog();
    }

    private void setupDialog() {
        setTitle(
            ResUtils.getString(context, R.string.user_voice_package_edit_title));
        setConfirmTxt(
            ResUtils.getString(context, R.string.user_delete_dialog_confirm));
        setCancelTxt(ResUtils.getString(context, R.string.user_delete_dialog_cancel));
    }

    @Override
    public Object getConfirmData() {
        return editText.getText().toString().trim();
    }

    @Override
    public View createContentView() {
        View editView = LayoutInflater.from(context).inflate(R.layout.user_dialog_edit_voice, null);
        editText = editView.findViewById(R.id.et_input_package_name);
        return editView;
    }

    /**
     * editText is assigned only in createContentView, so this relies on that having run; an empty
     * name leaves the field as it is.
     */
    public void setDefaultEditText(String name) {
        if (StringUtils.isNotEmpty(name)) {
            editText.setText(name);
        }
    }

    @Override
    public void onCancelClicked() {
    }
}
