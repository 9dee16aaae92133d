/*
 * Builds a dialog for picking an hour and a minute from two number pickers, and restyles it when
 * the theme changes. init inflates one picker view, sets the ranges 0–23 and 0–59 with two-digit
 * labels, and attaches the helper to ThemeManager. Every buildDialog overload ends in the
 * six-argument version. That version wraps the picker view in a ZYDialog and adds a header and
 * footer only when a title is given; the footer's event 11 reports both picker values. The dialog
 * field holds the live dialog, and dismissing it clears the field and detaches the helper from
 * ThemeManager.
 */
package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYTimeSelectedListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialogBuilder;
import com.torbedor.iReader.ui.view.widget.dialog.ZyDialogLayout;
import com.torbedor.iReader.ui.view.widget.numberpicker.NumberPicker;

import unnamed.StringUtil;

public class TimePickerDialogHelper implements OnThemeChangedListener {
    public static final String TAG = "TimePickerDialogHelper";
    public Context mContext;
    public NumberPicker mHourPicker;
    public NumberPicker mMinutePicker;
    /**
     * Preset hour and minute. Only the four-argument constructor changes them, and it does so
     * before init passes them to setValue on the pickers.
     */
    public int mSelectedHour = -1;
    public int mSelectedMinute = -1;
    public View mTimePickerView;
    /**
     * Only the two title builders read this, passing it to setPercentage on the dialog's root
     * ZyDialogLayout.
     */
    public boolean mFixPercentage;
    public boolean mItemNeedUseHwChineseMediumFonts = true;
    /**
     * The dialog from the latest build call. It is null until a dialog is built and again after
     * dismissal, and onThemeChanged does nothing while it is null.
     */
    public ZYDialog dialog = null;
    /**
     * Captured only when a titled dialog is built, so that onThemeChanged can restyle the footer's
     * right button and the header's title.
     */
    public View mFooterView;
    public View mHeaderView;

    public TimePickerDialogHelper(Context context) {
        init(context);
    }

    public TimePickerDialogHelper(Context context, int i) {
        init(context);
    }

    /**
     * Setting fixPercentage after init is harmless because init never reads it.
     */
    public TimePickerDialogHelper(Context context, boolean fixPercentage) {
        init(context);
        this.mFixPercentage = fixPercentage;
    }

    /**
     * The fields are assigned before init so that init's setValue calls start the pickers at these
     * values, e.g. 7 and 30 shows 07:30.
     */
    public TimePickerDialogHelper(Context context, boolean fixPercentage, int selectedHour, int selectedMinute) {
        this.mFixPercentage = fixPercentage;
        this.mSelectedHour = selectedHour;
        this.mSelectedMinute = selectedMinute;
        init(context);
    }

    public View getView() {
        return mTimePickerView;
    }

    /**
     * Inflates a fresh picker view on each call. Every dialog this helper builds uses that single
     * view as its content, so dialogs built from one helper share the same pickers.
     */
    public void init(final Context context) {
        this.mContext = context;
        mTimePickerView = LayoutInflater.from(mContext).inflate(R.layout.layout_time_picker_dialog_item, null);
        mHourPicker = mTimePickerView.findViewById(R.id.time_picker_hour);
        mMinutePicker = mTimePickerView.findViewById(R.id.time_picker_minute);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mHourPicker.setValue(mSelectedHour);
        mHourPicker.setSubTextSize(Util.sp2px(context, 14.0F));
        // Pads to two digits, so 7 is shown as "07" while 10 to 23 stay unchanged.
        mHourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setValue(mSelectedMinute);
        mMinutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });

        // Registers this helper for theme changes; tryDismissAlertDialog() and the dialog's dismiss
        // listener detach it.
        ThemeManager.getInstance().attach(this);
    }

    /**
     * This overload and the dismiss-listener variant allow cancelling by an outside touch. No
     * buildDialogSys variant passes a title, so their dialogs get no header, no footer and no time
     * callback from this class.
     */
    public ZYDialog buildDialogSys(final Context context, final OnZYTimeSelectedListener listener) {
        return buildDialogSys(context, listener, null);
    }

    public ZYDialog buildDialogSys(final Context context, final boolean canceledOnTouchOutside, final OnZYTimeSelectedListener listener) {
        dialog = buildDialog(context, canceledOnTouchOutside, listener, null, null);
        return dialog;
    }

    public ZYDialog buildDialogSys(final Context context, final OnZYTimeSelectedListener listener, DialogInterface.OnDismissListener dismissListener) {
        dialog = buildDialog(context, true, listener, dismissListener, null);
        return dialog;
    }

    /**
     * The title variants also apply mFixPercentage by casting the dialog's root view to
     * ZyDialogLayout.
     */
    public ZYDialog buildDialogSysWithTitle(final Context context, final OnZYTimeSelectedListener listener, String title) {
        dialog = buildDialog(context, listener, null, title);
        if (dialog != null) {
            ((ZyDialogLayout) dialog.getRootView()).setPercentage(mFixPercentage);
        }
        return dialog;
    }

    public ZYDialog buildDialogSysWithTitleSubTitle(final Context context, final OnZYTimeSelectedListener listener, String title, String subTitle) {
        dialog = buildDialog(context, listener, null, title, subTitle);
        if (dialog != null) {
            ((ZyDialogLayout) dialog.getRootView()).setPercentage(mFixPercentage);
        }
        return dialog;
    }

    private ZYDialog buildDialog(final Context context, final OnZYTimeSelectedListener listener, DialogInterface.OnDismissListener listener2, String title) {
        return buildDialog(context, true, listener, listener2, title);
    }

    private ZYDialog buildDialog(final Context context, final OnZYTimeSelectedListener listener, DialogInterface.OnDismissListener listener2, String title, String subTitle) {
        return buildDialog(context, true, listener, listener2, title, subTitle);
    }

    private ZYDialog buildDialog(final Context context, final boolean canceledOnTouchOutside, final OnZYTimeSelectedListener listener, final DialogInterface.OnDismissListener dismissListener, String title) {
        // An empty subtitle is passed when the caller gives none.
        return buildDialog(context, canceledOnTouchOutside, listener, dismissListener, title, "");
    }

    private ZYDialog buildDialog(final Context context, final boolean canceledOnTouchOutside, final OnZYTimeSelectedListener listener, final DialogInterface.OnDismissListener dismissListener, String title, String subTitle) {
        // Wraps the caller's dismiss listener. The caller's listener runs first, then the helper
        // forgets the dialog, stops theme updates and sends message 920008 with 250 through APP.
        DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                TimePickerDialogHelper.this.dialog = null;
                ThemeManager.getInstance().detach(TimePickerDialogHelper.this);
                APP.sendEmptyMessage(920008, 250);
            }
        };
        ZYDialogBuilder builder = ZYDialog.newDialog(context).setContent(getView()).setCanceledOnTouchOutside(canceledOnTouchOutside).setOnDismissListener(dialogDismissListener).setHwStyle();
        // The header and footer are added only when StringUtil.isEmptyNull(title) is false.
        // Otherwise mHeaderView and mFooterView keep whatever values they held before.
        if (!StringUtil.isEmptyNull(title)) {
            IDefaultFooterListener footerListener = new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object data) {
                    // Only event type 11 reads the pickers and reports the hour and minute. Every
                    // event, whatever its type, then dismisses the dialog.
                    if (type == 11) {
                        if (listener != null) {
                            listener.onSelectedTime(type, mHourPicker.getValue(), mMinutePicker.getValue());
                        }
                    }
                    tryDismissAlertDialog();
                }
            };
            builder.setDefaultHeader(context, title, subTitle).setDefaultFooter(context, context.getString(R.string.btn_cancel), context.getString(R.string.btn_ok), footerListener, null);
            mFooterView = builder.getFooterView();
            mHeaderView = builder.getHeaderView();
        }

        return builder.create();
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        if (dialog != null) {
            dialog.onThemeChanged(isNight);
            if (mFooterView != null) {
                View rightView = mFooterView.findViewById(R.id.zy_dialog_footer_right);
                if (rightView instanceof TextView) {
                    rightView.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
                }
            }
            if (mHeaderView != null) {
                View titleView = mHeaderView.findViewById(R.id.tv_title);
                if (titleView instanceof TextView) {
                    ((TextView) titleView).setTextColor(Util.getColor(R.color.color_common_text_primary));
                }
            }
            boolean isDark = Util.isDarkMode();
            if (mHourPicker != null) {
                mHourPicker.setSelectedTextColor(Util.getColor(isDark ? R.color.color_DBFFFFFF : R.color.color_FF0A59F7));
                mHourPicker.setTextColor(Util.getColor(isDark ? R.color.color_DBFFFFFF : R.color.color_E5000000));
                mHourPicker.setDividerColor(Util.getColor(isDark ? R.color.color_32FFFFFF : R.color.color_32000000));
            }
            if (mMinutePicker != null) {
                mMinutePicker.setSelectedTextColor(Util.getColor(isDark ? R.color.color_DBFFFFFF : R.color.color_FF0A59F7));
                mMinutePicker.setTextColor(Util.getColor(isDark ? R.color.color_DBFFFFFF : R.color.color_E5000000));
                mMinutePicker.setDividerColor(Util.getColor(isDark ? R.color.color_32FFFFFF : R.color.color_32000000));
            }
        }
    }

    public void setItemNeedUseHwChineseMediumFonts(boolean mItemNeedUseHwChineseMediumFonts, boolean isNightChanged) {
        this.mItemNeedUseHwChineseMediumFonts = mItemNeedUseHwChineseMediumFonts;
    }

    /**
     * Does nothing unless the dialog is showing. It detaches from ThemeManager before dismissing,
     * and the dismiss listener then clears the dialog field.
     */
    public void tryDismissAlertDialog() {
        if (dialog != null && dialog.isShowing()) {
            ThemeManager.getInstance().detach(this);
            dialog.dismiss();
        }
    }
}
