/*
 * Keeps the dialog manager's observer switch closed while this dialog is on screen. Each show path
 * closes the switch before calling DialogFragment, and onDismiss reopens it after the base
 * dismissal has run. The FragmentManager variant first commits a removal of this fragment, then
 * asks the base class to add it again. If either step fails, the switch is reopened there, because
 * no dismiss callback will follow.
 */
package com.huawei.reader.hrwidget.dialog.base;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.DialogManager;
import unnamed.AppLog2;

/**
 * 显示时关闭观察开关，消失时重新打开。
 */
public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().setObserverSwitchOpen(true);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        DialogManager.getInstance().setObserverSwitchOpen(false);
        return super.show(transaction, tag);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        DialogManager.getInstance().setObserverSwitchOpen(false);
        super.showNow(manager, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        DialogManager.getInstance().setObserverSwitchOpen(false);
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            // Failures from either commit are logged and the observer switch is reopened. The
            // dialog is then not shown.
            AppLog2.e("HRWidget_BaseDialogFragment", "show caused exception");
            DialogManager.getInstance().setObserverSwitchOpen(true);
        }
    }
}
