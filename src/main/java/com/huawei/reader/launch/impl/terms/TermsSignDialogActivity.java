/*
 * Asks the user to sign the terms in a dialog shown over a transparent, undimmed window. onCreate
 * prepares the window and shows the dialog, and the click listener dismisses it and routes the
 * cancel button to cancel and the agree button to agree. Agreeing hands the push checkbox state to
 * TermsHelper before finishing, while cancel and the back key only finish.
 */
package com.huawei.reader.launch.impl.terms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.launch.impl.terms.view.TermsSignDialog;
import com.huawei.reader.listen.R;

import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SafeClickListener;
import unnamed.TermsHelper;
import unnamed.TermsHost;

/**
 * 封装规范Activity 用户签署协议Activity。
 */
public class TermsSignDialogActivity extends FragmentActivity implements TermsHost {
    private static final String TAG = "Launch_Terms_TermsSignDialogActivity";

    private TermsSignDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void showDialog() {
        Logger.i(TAG, "showDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new TermsSignDialog(this);
        dialog.setClickListener(clickListener);
        dialog.show(this);
    }

    private void cancel() {
        Logger.i(TAG, "cancel");
        finish();
    }

    private void agree() {
        Logger.i(TAG, "agree");
        // Reads the push checkbox from the dialog field, so showDialog must already have created
        // the dialog.
        TermsHelper.getInstance().agree(this, dialog.isPushChecked());
        // cancel要在agree之后
        finish();
    }

    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            dialog.dismiss();
            // A click on a view other than these two buttons dismisses the dialog without
            // finishing the activity.
            if (v.getId() == R.id.btn_cancel) {
                TermsSignDialogActivity.this.cancel();
            } else if (v.getId() == R.id.btn_agree) {
                TermsSignDialogActivity.this.agree();
            }
        }
    };
}
