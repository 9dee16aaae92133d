/*
 * Builds a dialog body from the permission-use layout and keeps its root view, agree button and
 * close icon in public fields, so a caller can attach one click listener to both controls. The
 * listener can only be attached after createContentView has run. Confirm data is always null, and
 * the cancel hook does nothing.
 */
package com.huawei.reader.launch.impl.terms.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

import unnamed.CustomDialogBusiness;
import unnamed.TouchListeners;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class TermsPermissionUseDialog extends CustomDialogBusiness {

    public HwButton agreeButton;

    public ImageView closeImage;

    public View rootView;

    public TermsPermissionUseDialog(Context context) {
        super(context, 2);
        dialogFragment.hideBottomLayout();
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public View createContentView() {
        // The layout is inflated with no parent, and the dialog base class receives the returned
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.launch_dialog_permission_use, null);
        setNeedGaussianBlur(false);
        agreeButton = ViewUtils.findViewById(rootView, R.id.btn_agree);
        closeImage = ViewUtils.findViewById(rootView, R.id.iv_close);
        return rootView;
    }

    @Override
    public void onCancelClicked() {

    }

    /**
     * If the content view has not been built yet, both fields are still null and the method
     * returns silently. The caller's listener then has to tell agree from close by the clicked
     * view.
     */
    public void setClickListener(@NonNull View.OnClickListener onClickListener) {
        if (agreeButton == null || closeImage == null) {
            return;
        }

        // Each control gets the shared touch listener from TouchListeners before its click
        // listener is set.
        agreeButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        agreeButton.setOnClickListener(onClickListener);
        closeImage.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        closeImage.setOnClickListener(onClickListener);
    }
}
