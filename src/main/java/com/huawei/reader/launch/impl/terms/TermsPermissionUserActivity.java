/*
 * Shows the permission-use explanation dialog over a transparent, undimmed window and finishes as
 * soon as the dialog reports a click. onCreate sets up the window and calls showDialog, which
 * creates the dialog and attaches the click listener. That listener is the only exit path shown
 * here: it dismisses the dialog before finishing.
 */
package com.huawei.reader.launch.impl.terms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.launch.impl.terms.view.TermsPermissionUseDialog;

import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.TermsHost;

/**
 * 封装规范Activity 展示权限使用说明弹窗的中间过渡Activity
 */
public class TermsPermissionUserActivity extends FragmentActivity implements TermsHost {
    private static final String TAG = "Launch_Terms_TermsPermissionUserActivity";

    private TermsPermissionUseDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (TalkBackUtils.isOpenTalkback(this)) {
            setTitle("");
        }
        Logger.i(TAG, "onCreate");
        PluginUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setDimAmount(0);

        showDialog();
    }

    private void showDialog() {
        Logger.i(TAG, "showDialog");
        // Guards against stacking dialogs if showDialog runs again.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new TermsPermissionUseDialog(this);
        dialog.setClickListener(clickListener);
        dialog.show(this);
    }

    private void cancel() {
        Logger.i(TAG, "cancel");
        finish();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any clicked view closes the activity, because the view id is never checked.
            dialog.dismiss();
            TermsPermissionUserActivity.this.cancel();
        }
    };
}
