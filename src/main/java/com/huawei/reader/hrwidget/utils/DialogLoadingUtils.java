/*
 * Builds and shows a loading dialog through a fluent chain. getInstance returns a new builder each
 * time, the setters store the activity, type and text and return the same builder, and builder()
 * creates the dialog, shows it, and sets the message only when the type is 2.
 */
package com.huawei.reader.hrwidget.utils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.dialog.DialogLoading;

public class DialogLoadingUtils {
    public FragmentActivity activity;

    public int dialogType;

    public CharSequence text;

    public static DialogLoadingUtils getInstance() {
        return new DialogLoadingUtils();
    }

    public DialogLoading builder() {
        // With no activity, or one that is finishing, no dialog is created and null is returned,
        // so callers must check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        DialogLoading dialogLoading = new DialogLoading(activity);

        // The message is applied after show(), so type 2 dialogs appear first and then get their
        // text.
        dialogLoading.show();
        if (dialogType == 2) {
            dialogLoading.setShowMsg(text);
        }
        return dialogLoading;
    }

    public DialogLoadingUtils setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public DialogLoadingUtils setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public DialogLoadingUtils setText(CharSequence text) {
        this.text = text;
        return this;
    }

}
