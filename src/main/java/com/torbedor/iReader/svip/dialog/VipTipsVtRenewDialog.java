/*
 * Shows a centered, untitled dialog holding a VipTisTvRenewDialogView; its close icon dismisses
 * the dialog, and outside touches don't cancel it.
 */
package com.torbedor.iReader.svip.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.torbedor.iReader.svip.widget.VipTisTvRenewDialogView;
import com.torbedor.iReader.ui.window.BaseDialog;

public class VipTipsVtRenewDialog extends BaseDialog {
    public VipTisTvRenewDialogView renewView;
    public Context context;

    public VipTipsVtRenewDialog(final Context context) {
        super(context);
        this.context = context;

        // Must run before initView calls setContentView, since Android rejects requestFeature
        // after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        renewView = new VipTisTvRenewDialogView(context);
        setContentView(renewView);
        renewView.getIvClose().setOnClickListener(view -> dismiss());
    }

    @Override
    public int getDialogGravity() {
        return Gravity.CENTER;
    }
}
