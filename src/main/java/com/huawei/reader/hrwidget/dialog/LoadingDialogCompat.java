package com.huawei.reader.hrwidget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.R;

import unnamed.WindowUtils;
import unnamed.NightModeUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Loading Dialog
 */
public class LoadingDialogCompat extends DialogFragment {
    public static final String TAG = "HRWidget_LoadingDialogCompat";

    /**
     * Built here and handed out by onCreateDialog, which builds it again for a recreated activity,
     * so options set on it before show() apply to the dialog that is shown.
     */
    public Dialog dialog;

    private boolean canceledOnTouchOutside = true;

    public DialogInterface.OnCancelListener cancelListener;

    public final int layoutRes;

    public TextView loadingText;

    public FragmentActivity activity;

    /**
     * Tracks show(), dismiss() and onCancel() calls made on this object, not the window's real
     * state.
     */
    public boolean showing = false;

    /**
     * The style and cancel options are applied before the window is adjusted.
     */
    public LoadingDialogCompat(@NonNull FragmentActivity context, int layout) {
        // set style
        dialog = new Dialog(context, R.style.dialog_normal);
        this.activity = context;
        this.layoutRes = layout;

        // When the screen rotates, restore this dialogFragment (data processing)
        setRetainInstance(true);

        // option settings
        configureDialog(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowUtils.updateWindow(window);
        }
    }

    private void configureDialog(Dialog currentDialog) {
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);
    }

    private void bindViews(View view) {
        loadingText = view.findViewById(R.id.loading_text);
        view.findViewById(R.id.loadingview).setVisibility(View.VISIBLE);
    }

    private void applyNightBackground(View view) {
        if (NightModeUtils.isSupportNightMode()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ResourceUtils.getDimension(R.dimen.reader_radius_l));
            drawable.setColor(NightModeUtils.getProtectEyesColor());
            view.setBackground(drawable);
        }
    }

    /**
     * create dialog
     *
     * @param context Fragment Activity
     * @param layout The layout resource ID of the dialog box view, 0 for no view
     * @return loading dialog
     */
    public static LoadingDialogCompat create(FragmentActivity context, int layout) {
        return new LoadingDialogCompat(context, layout);
    }

    /**
     * The flag is cleared before the call, so isShowing() returns false even when super.dismiss()
     * throws; the exception is logged and swallowed.
     */
    @Override
    public void dismiss() {
        showing = false;
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        showing = false;
        if (cancelListener != null) {
            // Falls back to the current dialog when no dialog is passed in.
            cancelListener.onCancel(dialog != null ? dialog : this.dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Returns the same instance while the activity stays the same; a recreated activity gets a
        // new Dialog bound to its window.
        FragmentActivity current = getActivity();
        if (current != null && current != activity) {
            activity = current;
            dialog = new Dialog(current, R.style.dialog_normal);
            configureDialog(dialog);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowUtils.updateWindow(window);
            }
        }
        return this.dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = null;
        // A layout of 0 yields no content view, and nothing is bound.
        if (layoutRes != 0) {
            view = inflater.inflate(layoutRes, container, true);
        }
        if (view != null) {
            // The layout must contain loadingview, or setVisibility throws on the null lookup.
            bindViews(view);
            applyNightBackground(view);
        }
        return view;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setShowMsg(CharSequence msg) {
        // loadingText is set only in onCreateView, so messages sent before the view exists are
        // dropped.
        if (loadingText != null) {
            loadingText.setText(msg);
        }
    }

    public void show() {
        // The flag is set before the transaction is queued; the fragment is added under TAG.
        showing = true;
        super.show(activity.getSupportFragmentManager(), TAG);
    }
}
