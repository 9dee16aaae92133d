/*
 * Shows a bottom-anchored dialog that asks the user to open the system page where this package can
 * be allowed to modify system settings. onCreateView inflates the layout, and bindViews fills in
 * its title, text and two buttons with strings from the current top activity. onResume then sizes
 * and places the window. The open button launches the settings screen and dismisses the dialog;
 * the cancel button only dismisses it. Any configuration change closes a showing dialog rather
 * than rebuilding it. getInstance returns one shared instance, while showDialog shows a newly
 * created one.
 */
package com.huawei.reader.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Objects;

import unnamed.ActivityUtils2;
import unnamed.PackageUtils;
import unnamed.ResUtils;
import unnamed.TraversalManager3;

public class ProtectEyesDialog extends DialogFragment {
    public HwTextView titleView;

    public HwTextView contentView;

    public HwButton openButton;

    public HwButton cancelButton;

    /**
     * Holder idiom: class initialization creates the shared instance lazily, on the first call to
     * get, and exactly once.
     */
    public static class InstanceHolder {
        public static final ProtectEyesDialog instance = new ProtectEyesDialog();

        public static ProtectEyesDialog get() {
            return instance;
        }
    }

    public static ProtectEyesDialog getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A showing dialog is closed on any configuration change, so the width and position set in
     * onResume are never recomputed for the new configuration. Before the dialog exists, getDialog
     * is null and nothing happens.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        if (this.getDialog() != null) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    /**
     * The four view fields must be assigned before the setters below run, because each setter
     * writes straight into one of them. The strings come from the top activity, and that same
     * context is captured by the open button's callback. The settings action it starts exists from
     * API 23.
     */
    @RequiresApi(api = VERSION_CODES.M)
    private void bindViews(View contentView) {
        Context context = TraversalManager3.getInstance().getTopActivity();

        titleView = (HwTextView) contentView.findViewById(R.id.reader_common_protect_eyes_dialog_title);
        this.contentView = (HwTextView) contentView.findViewById(R.id.reader_common_protect_eyes_dialog_content);
        openButton = (HwButton) contentView.findViewById(R.id.reader_common_protect_eyes_dialog_open);
        cancelButton = (HwButton) contentView.findViewById(R.id.reader_common_protect_eyes_dialog_cancel);

        setTitleText(ResUtils.getString(context, R.string.reader_common_protect_eyes_dialog_title));
        setContentText(ResUtils.getString(context, R.string.reader_common_protect_eyes_dialog_content));
        setupCancelButton(ResUtils.getString(context, R.string.hrwidget_permission_cancel), v -> onCancelClicked(v));
        setupOpenButton(ResUtils.getString(context, R.string.overseas_reader_common_open), v -> openWriteSettings(context, v));
    }

    @Nullable
    @RequiresApi(api = VERSION_CODES.M)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.reader_common_protect_eyes_base_view_layout, container, false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws a NullPointerException if no dialog is attached, so this code
        // relies on onResume running only while the dialog exists.
        Window window = Objects.requireNonNull(this.getDialog()).getWindow();
        if (null != window) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // With bottom gravity, y is a pixel offset up from the bottom edge, so 16 lifts the
            // dialog slightly. A height of -2 is WRAP_CONTENT, so the window fits its content.
            attributes.gravity = Gravity.BOTTOM;
            attributes.y = 16;
            attributes.width = ResUtils.getDimensionPixelSize(getContext(),
                R.dimen.reader_common_protect_eyes_dialog_width);
            attributes.height = -2;
            window.setAttributes(attributes);
        }
        // Touches outside the dialog do not close it. The transparent window background lets the
        // layout's own background shape show.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Each call creates and shows a new dialog under the tag "view", separate from the shared
     * instance returned by getInstance.
     */
    public void showDialog(FragmentActivity appContext){
        ProtectEyesDialog protectEyesDialog = new ProtectEyesDialog();
        protectEyesDialog.show(appContext.getSupportFragmentManager(),"view");
    }

    private void setupOpenButton(String text, View.OnClickListener listener) {
        openButton.setText(text);
        openButton.setOnClickListener(listener);
    }

    private void setupCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }

    private void openWriteSettings(Context context, View v) {
        // The data URI is "package:" followed by this app's package name, so the settings screen
        // opens on this app's entry. FLAG_ACTIVITY_NEW_TASK lets the activity start from a plain
        // Context.
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse("package:" + PackageUtils.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils2.safeStartActivity(context, intent);
        dismiss();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void setTitleText(String text) {
        titleView.setText(text);
    }

    private void setContentText(String text) {
        contentView.setText(text);
    }
}
