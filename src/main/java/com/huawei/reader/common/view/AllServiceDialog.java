/*
 * A bottom-anchored dialog that cannot be cancelled, offering to switch on all services, with an
 * open button and a close icon. onCreateView picks one of two layouts based on
 * AppSignatureChecker.isEinkVersion and makes the window transparent without dimming. onStart then
 * raises the window off the bottom edge. Either control first dismisses the dialog and then
 * reports onOpen or onCancel, but only if a ClickListener was set through setClickListener.
 */
package com.huawei.reader.common.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AllServiceDialog extends DialogFragment {
    /**
     * Optional. When it is null, taps still dismiss the dialog but notify no one.
     */
    public ClickListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any entry stored under "AllServiceDialog" is removed from the saved state before
        // super.onCreate reads it, so a recreated fragment does not restore that entry.
        if (savedInstanceState != null) {
            savedInstanceState.remove("AllServiceDialog");
        }

        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before the dialog's content is set, as Window requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The transparent window and decor backgrounds, together with zero dim, leave only the
        // inflated layout visible, with nothing darkened behind it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getDialog().getWindow().setDimAmount(0);

        View dialogView;
        if (AppSignatureChecker.isEinkVersion()) {
            dialogView = inflater.inflate(R.layout.launch_dialog_all_service, container, false);
        } else {
            dialogView = inflater.inflate(R.layout.launch_dialog_all_service_hw, container, false);
        }
        initViews(dialogView);
        return dialogView;
    }

    private void initViews(View dialogView) {
        TextView btnOpen = (HwTextView) ViewUtils.findViewById(dialogView, R.id.btn_open);
        ImageView ivClose = (ImageView) ViewUtils.findViewById(dialogView, R.id.iv_close);

        TextView mTitle = (TextView) ViewUtils.findViewById(dialogView, R.id.tv_title);
        TextViewUtils.setText(mTitle, ResUtils.getString(getContext(),
                R.string.overseas_launch_base_service_use_all_service));

        // Back presses and outside taps cannot cancel the dialog, so its own ways to close are the
        // two controls below.
        setCancelable(false);

        // The dialog is dismissed before the listener runs, so a listener that finishes the host
        // activity acts after dismissal has been requested.
        btnOpen.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AppLog2.i("HRWidget_AllServiceDialog", "onSafeClick open terms");
                if (dismissAndHasListener()) {
                    clickListener.onOpen(view);
                }
            }
        });

        ivClose.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AppLog2.i("HRWidget_AllServiceDialog", "onSafeClick cancel terms");
                if (dismissAndHasListener()) {
                    clickListener.onCancel(view);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // With the bottom gravity set in onCreateDialog, y = 50 lifts the window 50 pixels
                // above the bottom edge. This is reapplied on every start, once the window exists.
                params.y = 50;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Dismisses unconditionally and then reports whether a listener is present, so callers notify
     * it only when one is set. For example, with no listener a tap dismisses the dialog and this
     * returns false.
     */
    private boolean dismissAndHasListener() {
        dismiss();
        return clickListener != null;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onOpen(View view);

        void onCancel(View view);
    }
}
