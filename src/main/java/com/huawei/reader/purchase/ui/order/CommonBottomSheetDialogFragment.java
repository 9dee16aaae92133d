package com.huawei.reader.purchase.ui.order;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.ImmersionUtils;

public class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar is translucent again after returning to the
        // dialog.
        ImmersionUtils.setStatusBarTranslucent(getDialog().getWindow());
    }

    public void applyNavigationBarColor() {
        ImmersionUtils.setDialogNavigationBarColor(getDialog());
    }
}
