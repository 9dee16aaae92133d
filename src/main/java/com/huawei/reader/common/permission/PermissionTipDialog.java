/*
 * Shows a permission-usage title and description in a dialog whose style depends on the device
 * type. onCreate inflates the layout, binds the two text views, then adjusts the window. The text
 * setters return early while their view is still null, so they only take effect once onCreate has
 * run. The window width comes from the owner activity's screen type when an owner is set, and
 * otherwise from whether the device is a tablet.
 */
package com.huawei.reader.common.permission;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ColumnWidthHelper;
import unnamed.DeviceUtils;
import unnamed.AppLog;
import unnamed.NightAlertDialog;
import unnamed.StringUtils3;

public class PermissionTipDialog extends NightAlertDialog {

    private static final String TAG = "ReaderCommon_PermissionTipDialog";

    public Context curContext;
    public HwTextView titleView;
    public HwTextView subTitleView;

    /**
     * The e-ink check picks one dialog style and every other device gets the other. The passed
     * context is also kept for getCurContext.
     */
    public PermissionTipDialog(Context context) {
        super(context, DeviceUtils.isEinkVersion() ? R.style.dialog_normal_hemingway
                : R.style.dialog_normal_hwread);
        this.curContext = context;
    }

    public Context getCurContext() {
        return this.curContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.reader_common_dialog_permissions_usage_description);
        bindViews();
        applyWindowAttributes();
    }

    /**
     * With no owner activity it falls back to a tablet check: tablets get a four-column width from
     * ColumnWidthHelper, and other devices fill the parent. With an owner, screen type 0 also
     * fills the parent, and any other type is passed to ColumnWidthHelper to size the dialog.
     */
    private int getDialogWidth() {
        if (getOwnerActivity() == null) {
            return ScreenUtils.isTablet()
                ? ColumnWidthHelper.getDialogColumnWidth(getContext().getApplicationContext(), 4)
                : getDefaultWidth();
        }

        int screenType = ScreenUtils.getScreenType(getOwnerActivity());
        if (screenType == 0) {
            return getDefaultWidth();
        }

        return ColumnWidthHelper.getDialogTabletColumnWidth(
            getContext().getApplicationContext(), screenType);
    }

    private int getDefaultWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void bindViews() {
        titleView = (HwTextView) findViewById(R.id.tv_title);
        subTitleView = (HwTextView) findViewById(R.id.tv_sub_title);
    }

    /**
     * Runs after setContentView in onCreate. If getWindow returns null, nothing is changed. The
     * width comes from getDialogWidth, the height wraps the content, and the dim amount is set to
     * zero before the flags and attributes are applied.
     */
    @SuppressWarnings({"PMD.AbstractMethodOrInterfaceMethodMustUseJavadocRule", "PMD.VariableTypeRule"})
    private void applyWindowAttributes() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        ScreenUtils.checkSquareRation();
        attributes.gravity = 48;
        attributes.width = getDialogWidth();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setDimAmount(0.0F);
        window.addFlags(2);
        // The edited attributes only take effect once they are set back on the window.
        window.setAttributes(attributes);
    }

    /**
     * The value is logged before any check. Null or empty text is ignored, and so is a call made
     * before onCreate binds the view, so the layout's own text stays.
     */
    public void setPermissionTip(String permissionTip) {
        AppLog.d(TAG, "setPermissionTip, permissionTip is: " + permissionTip);
        if (subTitleView == null || !StringUtils3.isNotEmpty(permissionTip)) {
            return;
        }
        subTitleView.setText(permissionTip);
    }

    /**
     * Applies the same logging and guards as setPermissionTip, but to the title view.
     */
    public void setPermissionTitle(String permissionTitle) {
        AppLog.d(TAG, "setPermissionTitle, permissionTitle is: " + permissionTitle);
        if (titleView == null || !StringUtils3.isNotEmpty(permissionTitle)) {
            return;
        }
        titleView.setText(permissionTitle);
    }
}
