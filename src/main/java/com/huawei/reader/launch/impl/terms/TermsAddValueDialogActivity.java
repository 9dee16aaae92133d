/*
 * Hosts a transparent, undimmed activity that only shows the add-value services dialog and closes
 * once a button is tapped. onCreate prepares the window and calls showDialog, which builds the
 * dialog and attaches the shared click listener. On the agree button, the listener copies the ads
 * and recommendation switch states into AddValueHelper before finishing.
 */
package com.huawei.reader.launch.impl.terms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.launch.impl.terms.view.TermsAddValueDialog;
import com.huawei.reader.listen.R;

import unnamed.AddValueHelper;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.TermsHost;

/**
 * 规范跳转中间页Activity 增值服务
 */
public class TermsAddValueDialogActivity extends FragmentActivity implements TermsHost {
    private static final String TAG = "Launch_Terms_TermsAddValueDialogActivity";

    private TermsAddValueDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With TalkBack on, an empty title keeps the screen reader from announcing the activity
        // title over the dialog.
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
        // Dismissing any earlier dialog means a repeated call never leaves two dialogs on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new TermsAddValueDialog(this);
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
            // Every click dismisses the dialog and then finishes the activity. Only the agree
            // button stores the two switch states, so any other button leaves AddValueHelper
            // unchanged.
            dialog.dismiss();
            if (view.getId() == R.id.btn_agree) {
                AddValueHelper.getInstance().setAdsSwitchStatus(dialog.getAdsHwSwitchView().isChecked());
                AddValueHelper.getInstance().setRecSwitchStatus(dialog.getRecommendHwSwitchView().isChecked());
            }
            TermsAddValueDialogActivity.this.cancel();
        }
    };
}
