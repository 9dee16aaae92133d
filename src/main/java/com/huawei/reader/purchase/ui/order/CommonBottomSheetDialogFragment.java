/*
 * A bottom-sheet dialog fragment that makes its dialog's status bar translucent on every resume
 * and lets subclasses apply the dialog navigation bar colour.
 */
package com.huawei.reader.purchase.ui.order;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.ImmersiveUtils;

public class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());
    }

    public void applyNavigationBarColor() {
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
    }
}
