/*
 * Keeps one current ZYDialog per controller in mAlertDialog. Each show method checks its input,
 * dismisses any dialog still showing, builds a new one with ZYDialogBuilder from DefaultView
 * headers, footers and content, attaches key, cancel and dismiss callbacks, and shows it. Callers
 * configure the next dialog by calling the setters (result, dismiss and key listeners, parameter
 * object, subtitle) before a show call; the builders read those fields at build time and the
 * callbacks read them again when they fire. A dialog shown as important stops the setters and show
 * methods from replacing its state until it closes. Static helpers restyle platform AlertDialogs,
 * and onConfigurationChanged and onThemeChanged rebuild or recolor the current dialog.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.CloudBookDialogLayout;

import unnamed.NavigationCloseListener;
import unnamed.ScreenUtil;
import unnamed.StringUtil;

/**
 * Implements OnThemeChangedListener; onThemeChanged below recolors the current dialog's header,
 * content and footer views in place instead of rebuilding the dialog.
 */
public final class AlertDialogController implements OnThemeChangedListener {
    /**
     * The dialog this controller currently owns. The show methods set it, button callbacks, close
     * clicks and dismiss() set it back to null, and isShowing() and allowShowDialog() are derived
     * from it.
     */
    public ZYDialog mAlertDialog;
    /**
     * Optional hook that onThemeChanged runs before it recolors the dialog's own views.
     */
    public IThemeChangeListener mIThemeChangeListener;
    /**
     * Receives footer button indexes and, as index 1, cancel events. It is read when the event
     * fires, not when the dialog is built, so replacing it later redirects events from a dialog
     * that is already showing.
     */
    public IDefaultFooterListener mListenerResult;
    /**
     * Called from the dismiss listeners with mParamObject, both read at the moment the dialog
     * closes.
     */
    public IDismissListener mDismissListener;
    /**
     * Caller data that the footer builders receive at build time and that the result and dismiss
     * callbacks hand back; dismiss() clears it.
     */
    public Object mParamObject;
    /**
     * Consulted by every key listener the show methods install. When it is null, key events are
     * not consumed, so the dialog's default back-key handling applies.
     */
    public DialogInterface.OnKeyListener mOnKeyListener;
    public String mSubTitle;//子标题
    /**
     * Stored here and pushed to the current dialog by setOnDialogClickListener.
     */
    public ZYDialog.OnDialogClickListeneDiar onDialogClickListeneDiar;
    /**
     * Set by each show call from its importance argument. Together with isShowing() it gates the
     * setters and show methods through allowShowDialog(). dismiss() does not reset it.
     */
    public boolean mIsImportant;

    //是否保持开着，默认关闭
    public boolean mKeepOpen = false;

    //是否为安装TTS插件弹窗
    public boolean mIsInstallDialog;

    public AlertDialogController() {
    }

    /**
     * Replaces the background of each non-null button with the v4 selector drawable, but only when
     * Util.isBrandAndLowerAndroid50 matches the brand string; otherwise it does nothing. Null
     * entries in the varargs are skipped, so callers can pass buttons that a dialog does not have.
     */
    public static void adaptSonyButton(Button... button) {
        if (Util.isBrandAndLowerAndroid50("sony")) {
            for (Button temp : button) {
                if (temp != null) {
                    temp.setBackgroundDrawable(APP.getResources().getDrawable(R.drawable.alert_button_v4_bg_selector));
                }
            }
        }
    }

    /**
     * Wraps content in a new FrameLayout with the content centered, and overlays a 24dp close icon
     * at the top right with 16dp top and right margins. The icon gets id alert_content_close so
     * onThemeChanged can find it again. With a null context or content, the content is returned
     * unwrapped.
     */
    private View addCloseView(Context context, View content, View.OnClickListener listener) {
        if (context == null || content == null) {
            return content;
        }
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        container.addView(content, containerParams);
        ImageView closeImg = new ImageView(context);
        closeImg.setId(R.id.alert_content_close);
        closeImg.setContentDescription(context.getString(R.string.float_close));
        // Picks the dark or normal icon for the theme at creation time; onThemeChanged swaps it
        // when the theme changes.
        closeImg.setImageDrawable(ThemeManager.getInstance().isDarkTheme() ? Util.getDrawable(R.drawable.icon_dialog_mid_close_dark) : Util.getDrawable(R.drawable.icon_dialog_mid_close_normal));
        if (listener != null) {
            closeImg.setOnClickListener(listener);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Util.dipToPixel2(24), Util.dipToPixel2(24));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = Util.dipToPixel2(16);
        layoutParams.rightMargin = Util.dipToPixel2(16);
        // Added after the content so the FrameLayout draws it on top.
        container.addView(closeImg, layoutParams);
        return container;
    }

    /**
     * Shows a confirm dialog with a description and a checkbox, using the activity's own
     * controller. It returns silently unless context is an ActivityBase and both desc and toast
     * are non-empty. The caller's listener receives the button index and the checkbox's checked
     * state as a Boolean, but is never told about index 1, which the cancel path uses.
     */
    public static void alertCheckbox(Context context, String desc, String toast, String confirm, String cancel, IDefaultFooterListener listener, boolean isCheck) {
        if (!(context instanceof ActivityBase) || StringUtil.isEmptyNull(desc) || StringUtil.isEmptyNull(toast)) {
            return;
        }

        AlertDialogController alertController = ((ActivityBase) context).getAlertDialogController();
        ViewGroup containerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_alert_with_checkbox, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp16 = APP.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        int dp24 = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left);
        int dp20 = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom);
        // Horizontal margins come from alert_center_padding_left, the top from margin_xl and the
        // bottom from alert_center_padding_bottom.
        params.setMargins(dp24, dp16, dp24, dp20);
        containerView.setLayoutParams(params);

        TextView tvDesc = (TextView) containerView.findViewById(R.id.prompt);
        tvDesc.setTextColor(Util.getColor(R.color.color_common_text_primary));
        tvDesc.setText(desc);
        TextView tvCheckbox = (TextView) containerView.findViewById(R.id.checkbox_prompt);
        tvCheckbox.setTextColor(Util.getColor(R.color.color_common_text_primary));
        tvCheckbox.setText(toast);

        final CheckBox checkBox = (CheckBox) containerView.findViewById(R.id.delete_source_checkbox);
        checkBox.setChecked(isCheck);

        // This replaces the controller-wide result listener. While an important dialog is showing,
        // setListenerResult ignores it and showDialog below also returns early, so nothing
        // appears.
        alertController.setListenerResult(new IDefaultFooterListener() {

            @Override
            public void onEvent(int which, Object object) {
                // 取消时不回调
                if (which == 1) {
                    return;
                }
                if (listener != null) {
                    // The checkbox is read when the button is pressed, so the last toggle is
                    // reported, not the initial isCheck value.
                    listener.onEvent(which, checkBox.isChecked());
                }
            }
        });
        // The title is empty, and this overload passes isShowDefaultContent false, so the dialog
        // is not marked important.
        alertController.showDialog(context, containerView, "", confirm, cancel, false, false);

    }

    /**
     * True unless an important dialog is currently showing. Example: with mIsImportant true and
     * the dialog visible, it returns false; with mIsImportant still true but the dialog already
     * closed, it returns true, so a leftover flag does not block the setters.
     */
    private boolean allowShowDialog() {
        return (!mIsImportant) || (mIsImportant && !isShowing());
    }

    /**
     * When the general config reports night mode, it covers the first FrameLayout found under the
     * dialog window's decor view with a view that is 60% black (alpha round(255 * 0.6) = 153).
     * Otherwise the dialog is unchanged.
     */
    public static void buildAlertNight(AlertDialog alertDialog) {
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            Window window = alertDialog.getWindow();
            ViewGroup viewGroup = (ViewGroup) window.getDecorView();
            FrameLayout frameLayout = findFrameLayout(viewGroup);
            if (frameLayout == null) return;
            View view = new View(APP.getAppContext());
            view.setBackgroundColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
            // The overlay takes the frame layout's current width and height, so the call belongs
            // after the dialog has been laid out; before layout both are 0.
            frameLayout.addView(view, frameLayout.getWidth(), frameLayout.getHeight());
        }
    }

    /**
     * In multi-window mode it sets the dialog window's width to the host activity's decor view
     * width times the windowMinWidthMinor fraction of the dialog theme. Example: a 1080 px decor
     * with fraction 0.65 gives 702 px after the int cast. Outside multi-window mode, or with a
     * null dialog, nothing changes.
     */
    public static void buildAlertScreen(AlertDialog alertDialog) {
        if (APP.isInMultiWindowMode && alertDialog != null) {
            ContextThemeWrapper context = (ContextThemeWrapper) alertDialog.getContext();
            // Unwraps two ContextThemeWrapper layers to reach the activity; a dialog whose context
            // is nested differently throws ClassCastException here.
            Activity activity = (Activity) ((ContextThemeWrapper) context.getBaseContext()).getBaseContext();
            Window window = activity.getWindow();
            View decorView = window.getDecorView();

            int dialogWidth = decorView.getWidth();
            float attributeFraction = Util.getFractionFromAttribute(alertDialog.getContext(), android.R.attr.windowMinWidthMinor);
            float dialogHopeWidth = dialogWidth * attributeFraction;

            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            layoutParams.width = (int) dialogHopeWidth;
            alertDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Colors the positive button with positiveColor and the negative button with textNormalColor;
     * both are color resource ids. When neutralButton is true and the dialog has a neutral button,
     * that button gets the secondary text color and the negative button's color is replaced by
     * theme_color_font, whatever textNormalColor was passed.
     */
    public static void buildButtonColor(AlertDialog alertDialog, int positiveColor, int textNormalColor, boolean neutralButton) {
        Button neutral = null;
        if (alertDialog == null) {
            return;
        }
        if (neutralButton) {
            neutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (neutral != null) {
                neutral.setTextColor(APP.getResources().getColor(R.color.color_common_text_secondary));
                textNormalColor = R.color.theme_color_font;
            }
        }
        Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (null != positive) {
            positive.setTextColor(APP.getResources().getColor(positiveColor));
        }

        if (null != negative) {
            negative.setTextColor(APP.getResources().getColor(textNormalColor));
        }
        // adaptSonyButton repeats this check, so here the check only saves the call.
        if (Util.isBrandAndLowerAndroid50("sony")) {
            adaptSonyButton(positive, negative, neutral);
        }
    }

    /**
     * ZYDialog overload: finds the right and left footer TextViews by id and colors them. Unlike
     * the AlertDialog overload, the ints are applied directly as color values, not resolved as
     * resource ids.
     */
    public static void buildButtonColor(ZYDialog alertDialog, int positiveColor, int textNormalColor) {
        if (alertDialog == null) {
            return;
        }
        TextView positive = (TextView) alertDialog.getFooterView().findViewById(R.id.zy_dialog_footer_right);
        TextView negative = (TextView) alertDialog.getFooterView().findViewById(R.id.zy_dialog_footer_left);
        if (null != positive) {
            positive.setTextColor(positiveColor);
        }
        if (null != negative) {
            negative.setTextColor(textNormalColor);
        }
    }

    /**
     * Depth-first search among the descendants of viewGroup, not viewGroup itself. Children are
     * visited in order: a FrameLayout child is returned at once, and at the first child that is
     * any other ViewGroup the search descends into it and returns whatever that subtree yields,
     * null included, without visiting later siblings. A null child ends the search with null.
     */
    public static FrameLayout findFrameLayout(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view == null) {
                return null;
            }
            if (view instanceof FrameLayout) {
                return (FrameLayout) view;
            } else if (view instanceof ViewGroup) {
                FrameLayout layout = findFrameLayout((ViewGroup) view);
                return layout;
            }
        }
        return null;
    }

    /**
     * Shared path for button results triggered in code. The dialog is dismissed and released
     * before mListenerResult runs, so the listener sees isShowing() false and can show a new
     * dialog from inside the callback.
     */
    private void onButtonClickCallBack(int event, Object paramObj) {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        if (mListenerResult != null) {
            mListenerResult.onEvent(event, paramObj);
        }
    }

    public void callBackNegativeClick() {
        // Reports event 12 with the stored parameter object.
        onButtonClickCallBack(12, mParamObject);
    }

    public void callEvencCancelClick() {
        // Reports event 1, the same index the cancel listeners send, so a result listener can
        // handle both the same way.
        onButtonClickCallBack(1, mParamObject);
    }

    /**
     * Closes the current dialog if it is showing and logs any Throwable from dismiss instead of
     * rethrowing it. It then clears the parameter object and the dialog reference in every case,
     * even when nothing was showing. Synchronized together with setParamObj.
     */
    public synchronized void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                mAlertDialog.dismiss();
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
        mParamObject = null;
        mAlertDialog = null;
    }

    public ZYDialog getAlertDialog() {
        return mAlertDialog;
    }

    /**
     * 是否安装TTS插件弹窗
     */
    public boolean isInstallDialog() {
        return mIsInstallDialog;
    }

    public boolean isKeepOpen() {
        return mKeepOpen;
    }

    public boolean isShowing() {
        // Null-safe; false after any path that set mAlertDialog to null, even if that dialog
        // object is still on screen.
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * 配置变化时用原builder重建正在显示的弹窗
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a dialog that is showing and still holds its builder is rebuilt; otherwise nothing
        // happens.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            ZYDialogBuilder dialogBuilder = mAlertDialog.getDialogBuilder();
            // Captured before dismissing so they can be moved to the replacement dialog.
            DialogInterface.OnDismissListener dismissListener = mAlertDialog.getOnDismissListener();
            DialogInterface.OnCancelListener cancelListener = mAlertDialog.getOnCancelListener();
            if (dialogBuilder != null) {
                // Detached first so that closing the old dialog does not run mDismissListener,
                // post messages or clear mIsInstallDialog as if the user had closed it.
                mAlertDialog.setOnDismissListener(null);
                mAlertDialog.dismiss();
                mAlertDialog = null;
                // Rebuilding from the same builder recreates the header, content and footer set up
                // at show time and applies setHwStyle again. The key, dismiss and cancel listeners
                // were attached after create(), so the next lines attach them again.
                mAlertDialog = dialogBuilder.setHwStyle().create();
                // Same delegation as the show methods: mOnKeyListener is read for each key event.
                mAlertDialog.setOnKeyListener((di, keyCode, event) -> mOnKeyListener != null && mOnKeyListener.onKey(di, keyCode, event));
                if (dismissListener != null) {
                    mAlertDialog.setOnDismissListener(dismissListener);
                }
                if (cancelListener != null) {
                    mAlertDialog.setOnCancelListener(cancelListener);
                }
                mAlertDialog.show();
            }
        }
    }

    /**
     * Runs the external hook, then re-themes the current dialog in place: the title text, the
     * content text, a ZyCheckBox with id delete_source_checkbox, the content close icon, and the
     * footer buttons and dividers. Each view is looked up by id and skipped when absent, so
     * dialogs built from any layout pass through without error.
     */
    @Override
    public void onThemeChanged(boolean isDark) {
        if (mIThemeChangeListener != null) {
            mIThemeChangeListener.onThemeChange();
        }
        if (mAlertDialog != null) {
            mAlertDialog.onThemeChanged(isDark);
            View header = mAlertDialog.getHeaderView();
            if (header != null) {
                TextView textView = (TextView) header.findViewById(R.id.tv_title);
                if (textView != null) {
                    textView.setTextColor(Util.getColor(R.color.color_common_text_primary));
                }
            }

            View contentView = mAlertDialog.getContentView();
            if (contentView != null) {
                View subMsg = contentView.findViewById(R.id.alert_content_txt);
                if (subMsg != null) {
                    if (subMsg instanceof TextView) {
                        ((TextView) subMsg).setTextColor(Util.getColor(R.color.color_common_text_primary));
                    }
                }
                View deviceCheckBox = contentView.findViewById(R.id.delete_source_checkbox);
                if (deviceCheckBox instanceof ZyCheckBox) {
                    ((ZyCheckBox) deviceCheckBox).onThemeChanged(isDark);
                }
                // The cast relies on alert_content_close being an ImageView, which holds for the
                // icon that addCloseView adds.
                ImageView closeImg = (ImageView) contentView.findViewById(R.id.alert_content_close);
                if (closeImg != null) {
                    closeImg.setContentDescription(APP.getString(R.string.close));
                }
                if (closeImg != null) {
                    closeImg.setImageDrawable(ThemeManager.getInstance().isDarkTheme() ? Util.getDrawable(R.drawable.icon_dialog_mid_close_dark) : Util.getDrawable(R.drawable.icon_dialog_mid_close_normal));
                }
            }

            View footViewItem = mAlertDialog.getFooterView();
            if (footViewItem != null) {
                // A DefineFooterView footer recolors itself; only other footers get the id-based
                // recoloring in the else branch.
                if (footViewItem instanceof DefineFooterView) {
                    // 自定义footerView自行处理主题变化
                    ((DefineFooterView) footViewItem).onThemeChanged(isDark);
                } else {
                    TextView zymiddle = (TextView) footViewItem.findViewById(R.id.zy_dialog_footer_middle);
                    if (zymiddle != null) {
                        zymiddle.setTextColor(Util.getColor(R.color.color_common_text_accent));
                        zymiddle.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
                    }
                    TextView zyright = (TextView) footViewItem.findViewById(R.id.zy_dialog_footer_right);
                    if (zyright != null) {
                        zyright.setTextColor(Util.getColor(R.color.color_common_text_accent));
                        zyright.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
                    }
                    TextView zyleft = (TextView) footViewItem.findViewById(R.id.zy_dialog_footer_left);
                    if (zyleft != null) {
                        zyleft.setTextColor(Util.getColor(R.color.color_common_text_accent));
                        zyleft.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
                    }
                    View divide_right = footViewItem.findViewById(R.id.zy_dialog_footer_divide_right);
                    if (divide_right != null) {
                        divide_right.setBackgroundColor(Util.getColor(R.color.color_dialog_footer_btn_divider_line));
                    }
                    View divide_left = footViewItem.findViewById(R.id.zy_dialog_footer_divide_left);
                    if (divide_left != null) {
                        divide_left.setBackgroundColor(Util.getColor(R.color.color_dialog_footer_btn_divider_line));
                    }
                }
            }

            // Searched from the root view rather than the content view, so the layout is found
            // wherever it sits in the dialog.
            View view = mAlertDialog.getRootView().findViewById(R.id.cloud_book_dialog_content);
            if (view != null && view instanceof CloudBookDialogLayout) {
                ((CloudBookDialogLayout) view).onThemeChanged(true);
            }
        }
    }

    /**
     * Asks the decor view of a showing dialog to lay out again. It does nothing without a dialog,
     * window or decor view, or when the dialog is not showing.
     */
    public void requestView() {
        if (mAlertDialog != null && mAlertDialog.getWindow() != null && mAlertDialog.getWindow().getDecorView() != null) {
            if (mAlertDialog.isShowing()) mAlertDialog.getWindow().getDecorView().requestLayout();
        }
    }

    public void setDialogInterceptSwitch(boolean dialogInterceptSwitch) {
        // Applies only to the current dialog; the value is not stored, so a dialog shown later
        // does not get it from this call.
        if (mAlertDialog != null) mAlertDialog.setDialogInterceptSwith(dialogInterceptSwitch);
    }

    public void setDismissListener(IDismissListener dismissListener) {
        // Like the other guarded setters, it is silently ignored while an important dialog is
        // showing, so that dialog's callbacks cannot be redirected.
        if (allowShowDialog()) mDismissListener = dismissListener;
    }

    public void setIThemeChangeListener(IThemeChangeListener IThemeChangeListener) {
        // Not guarded by allowShowDialog, unlike the listener setters below.
        mIThemeChangeListener = IThemeChangeListener;
    }

    public void setKeepOpen(boolean keepOpen) {
        mKeepOpen = keepOpen;
    }

    public void setListenerResult(IDefaultFooterListener listenerResult) {
        // Guarded the same way; the shown dialogs read this field when each event fires.
        if (allowShowDialog()) mListenerResult = listenerResult;
    }

    /**
     * Stored in the field and, if a dialog exists, applied to it immediately.
     */
    public void setOnDialogClickListener(ZYDialog.OnDialogClickListeneDiar onDialogClickListeneDiar) {
        this.onDialogClickListeneDiar = onDialogClickListeneDiar;
        if (mAlertDialog != null) {
            mAlertDialog.setOnDialogClickListener(onDialogClickListeneDiar);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // Guarded; the installed key listeners read this field for each key event.
        if (allowShowDialog())
            mOnKeyListener = onKeyListener;
    }

    public synchronized void setParamObj(Object paramObj) {
        // Synchronized with dismiss(), which clears this field.
        if (allowShowDialog())
            mParamObject = paramObj;
    }

    public void setSubTitle(String subTitle) {
        // Read by the next header builder; most show methods reset it to empty once they have
        // built their dialog.
        if (allowShowDialog()) mSubTitle = subTitle;
    }

    /**
     * Shows a titled dialog with a header close button and a footer from
     * getAccountCancellationFooter. It follows the shared show sequence: return on null input, a
     * finishing activity or a blocking important dialog; mark the dialog not important; dismiss
     * any dialog showing; build; attach callbacks; reset the subtitle; check for the TTS install
     * title; show.
     */
    public void showAccountCancellationDialog(Context context, View content, String title, String confirm, String cancle, boolean cancelable, boolean canceledOnTouchOutside) {
        if (context == null || content == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (!allowShowDialog()) {
            return;
        }
        // Always shown as not important, so later setters and show calls may replace it.
        mIsImportant = false;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        // Footer taps dismiss the dialog but keep the reference, then report the button index and
        // the footer's object to mListenerResult.
        IDefaultFooterListener listener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                mAlertDialog.dismiss();
                if (mListenerResult != null) mListenerResult.onEvent(which, object);
            }
        };
        // Header close taps dismiss and release the dialog without calling mListenerResult.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        };
        mAlertDialog = ZYDialog.newDialog(context)
                .setWindowFormat(PixelFormat.TRANSLUCENT)
                .setHeader(DefaultView.getDefaultHeader(context, title, mSubTitle, 3, -1, closeListener, false))
                .setContent(content)
                .setFooter(DefaultView.getAccountCancellationFooter(context, confirm, cancle, listener, mParamObject))
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setHwStyle()
                .create();
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return mOnKeyListener != null && mOnKeyListener.onKey(dialog, keyCode, event);
            }
        });

        // Cancellation by back key or outside touch is reported as event 1 with the current
        // parameter object, and then message 920008 is posted.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mListenerResult != null) {
                    mListenerResult.onEvent(1, mParamObject);
                }
                APP.sendEmptyMessage(920008);
            }
        });
        // Runs on each close. It reports to mDismissListener and posts messages 20005 and 920008.
        // When immersive reading is enabled and supported, it also asks the current activity to
        // hide its navigation, if that activity implements NavigationCloseListener.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog, mParamObject);
                }
                APP.sendEmptyMessage(20005);
                APP.sendEmptyMessage(920008);
                // 沉浸式状态下弹窗消失后关闭导航栏
                boolean isShowImmersive = ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(IreaderApplication.getInstance());
                if (isShowImmersive && APP.getCurrActivity() instanceof NavigationCloseListener) {
                    NavigationCloseListener listener = (NavigationCloseListener) APP.getCurrActivity();
                    listener.closeNavigation();
                }
            }
        });
        // The header built above has already used the subtitle, so it is cleared for the next
        // dialog.
        mSubTitle = "";
        // A title equal to the install_tts_plugin string posts message 20099. When
        // Utils.isAboveEmui50() is false, it also marks this as the install dialog until cancel or
        // dismiss clears the flag.
        if (APP.getString(R.string.install_tts_plugin).equals(title)) {
            APP.sendEmptyMessage(20099);
            //emui5.0以下才标记为安装弹窗
            if (!Utils.isAboveEmui50()) {
                mIsInstallDialog = true;
            }

        }
        mAlertDialog.show();
    }

    public void showDialog(Context context, View content, String title, String confirm, String cancle, boolean cancelable, boolean canceledOnTouchOutside) {
        // Not important, no neutral button, no checkbox and no close icon.
        showDialogCustom(false, context, content, title, confirm, "", cancle, cancelable, canceledOnTouchOutside, false, false, false);
    }

    public void showDialogCustom(boolean isShowDefaultContent, Context context, View content, String title, String confirm, String neutral, String cancle, boolean cancelable, boolean canceledOnTouchOutside, boolean showClose) {
        // Passes showClose as the header close flag, with no checkbox and no close icon on the
        // content.
        showDialogCustom(isShowDefaultContent, context, content, title, confirm, neutral, cancle, cancelable, canceledOnTouchOutside, false, showClose, false);
    }

    /**
     * Shows the content alone, with no header or footer, as an important dialog that back key and
     * outside touch cannot cancel. No cancel listener is set, so mListenerResult is never called
     * from this dialog.
     */
    public void showDialogCustomLayout(Context context, View content) {
        if (context == null || content == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (!allowShowDialog()) {
            return;
        }
        // Marked important, so the setters stay blocked while this dialog shows.
        mIsImportant = true;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        mAlertDialog = ZYDialog.newDialog(context)
                .setWindowFormat(PixelFormat.TRANSLUCENT)
                .setContent(content)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setHwStyle().create();
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (mOnKeyListener != null) {
                    return mOnKeyListener.onKey(dialog, keyCode, event);
                } else {
                    return false;
                }
            }
        });
        // Unlike the default dialog, it posts only message 920008, not 20005.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog, mParamObject);
                }
                APP.sendEmptyMessage(920008);
                // 沉浸式状态下弹窗消失后关闭导航栏
                boolean isShowImmersive = ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(IreaderApplication.getInstance());
                if (isShowImmersive && APP.getCurrActivity() instanceof NavigationCloseListener) {
                    NavigationCloseListener listener = (NavigationCloseListener) APP.getCurrActivity();
                    listener.closeNavigation();
                }
            }
        });
        mSubTitle = "";
        mAlertDialog.show();

    }

    /**
     * Variant with a header that has no close listener and a vertical footer from
     * footer_layout_vertical showing textStyle and btnTxt. It is built with animation and the
     * activity-specific setHwStyleNet, and its root layout switches to percentage sizing.
     * isShowDefaultContent decides importance, as elsewhere.
     */
    public void showDialogCustomOnlyNet(boolean isShowDefaultContent, final Activity activity, View content, String title, String textStyle, String btnTxt, boolean cancelable, boolean canceledOnTouchOutside) {
        if (activity == null || content == null) {
            return;
        }
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing()) {
                return;
            }
        }
        if (!allowShowDialog()) {
            return;
        }
        mIsImportant = isShowDefaultContent;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        IDefaultFooterListener listener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                mAlertDialog.dismiss();
                if (mListenerResult != null) mListenerResult.onEvent(which, object);
            }
        };
        mAlertDialog = ZYDialog.newDialog(activity)
                .setWindowFormat(PixelFormat.TRANSLUCENT)
                .setHeader(DefaultView.getDefaultHeader(activity, title, mSubTitle, 3, -1, null, false))
                .setContent(content)
                .setFooter(DefaultView.getVerticalFooter(activity, R.layout.footer_layout_vertical, textStyle, btnTxt, listener))
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setUseAnimation(true)
                .setHwStyleNet(activity)
                .create();

        // The cast requires the root view to be a ZyDialogLayout.
        ZyDialogLayout rootView = (ZyDialogLayout) mAlertDialog.getRootView();
        if (rootView != null) {
            rootView.setPercentage(true);
        }

        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return mOnKeyListener != null && mOnKeyListener.onKey(dialog, keyCode, event);
            }
        });

        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListenerResult != null) {
                    mListenerResult.onEvent(1, mParamObject);
                }
                APP.sendEmptyMessage(920008);
            }
        });
        // This variant never reads or clears mIsInstallDialog, and it posts only message 920008.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) mDismissListener.onDismiss(dialog, mParamObject);
                APP.sendEmptyMessage(920008);
                // 沉浸式状态下弹窗消失后关闭导航栏
                boolean isShowImmersive = ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(IreaderApplication.getInstance());
                if (isShowImmersive && APP.getCurrActivity() instanceof NavigationCloseListener) {
                    NavigationCloseListener listener = (NavigationCloseListener) APP.getCurrActivity();
                    listener.closeNavigation();
                }
            }
        });
        mSubTitle = "";
        mAlertDialog.show();

    }

    /**
     * Shows content with a default footer and no header; the title is used only for the TTS
     * install check further down. isShowDefaultContent decides importance, and the other callbacks
     * match the full showDialogCustom.
     */
    public void showDialogCustomQuitAd(boolean isShowDefaultContent, Context context, View content, String title, String confirm, String neutral, String cancle, boolean cancelable, boolean canceledOnTouchOutside, boolean isShowCheckBox, boolean hasClose) {
        if (context == null || content == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (!allowShowDialog()) {
            return;
        }
        mIsImportant = isShowDefaultContent;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        IDefaultFooterListener listener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                mAlertDialog.dismiss();
                if (mListenerResult != null) mListenerResult.onEvent(which, object);
            }
        };
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        };
        OnZYClickListener onClickLis = new OnZYClickListener() {
            @Override
            public void onClick(ZYDialog dialog, View view) {
            }
        };

        // The builder gets an OnZYClickListener whose onClick does nothing.
        mAlertDialog = ZYDialog.newDialog(context).setWindowFormat(PixelFormat.TRANSLUCENT)
                .setContent(content)
                .setFooter(DefaultView.getDefaultFooter(context, confirm, neutral, cancle, isShowCheckBox, listener, mParamObject))
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setHwStyle()
                .setOnZYClickListener(onClickLis)
                .create();
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return mOnKeyListener != null && mOnKeyListener.onKey(dialog, keyCode, event);
            }
        });

        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mListenerResult != null) {
                    mListenerResult.onEvent(1, mParamObject);
                }
                APP.sendEmptyMessage(920008);
            }
        });
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog, mParamObject);
                }
                APP.sendEmptyMessage(20005);
                APP.sendEmptyMessage(920008);
                // 沉浸式状态下弹窗消失后关闭导航栏
                boolean isShowImmersive = ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(IreaderApplication.getInstance());
                if (isShowImmersive && APP.getCurrActivity() instanceof NavigationCloseListener) {
                    NavigationCloseListener listener = (NavigationCloseListener) APP.getCurrActivity();
                    listener.closeNavigation();
                }
            }
        });
        mSubTitle = "";
        if (APP.getString(R.string.install_tts_plugin).equals(title)) {
            APP.sendEmptyMessage(20099);
            //emui5.0以下才标记为安装弹窗
            if (!Utils.isAboveEmui50()) {
                mIsInstallDialog = true;
            }
        }
        mAlertDialog.show();
    }

    /**
     * Shows a header with a close button and a footer from getIncrementFooter. Unlike the other
     * show methods, it leaves mIsImportant and mSubTitle untouched and installs no key, cancel or
     * dismiss listener, so mOnKeyListener, mDismissListener and the cancel report never see this
     * dialog. Footer taps still reach mListenerResult.
     */
    public void showIncrementDialog(Context context, View content, String title, boolean cancelable, boolean canceledOnTouchOutside) {
        if (context == null || content == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (!allowShowDialog()) {
            return;
        }

        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        IDefaultFooterListener listener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                mAlertDialog.dismiss();
                if (mListenerResult != null) mListenerResult.onEvent(which, object);
            }
        };
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        };
        ZYDialogBuilder zyDialogBuilder = ZYDialog.newDialog(context)
                .setWindowFormat(PixelFormat.TRANSLUCENT)
                .setHeader(DefaultView.getIncrementHeader(context, title, 3, closeListener, false))
                .setContent(content)
                .setFooter(DefaultView.getIncrementFooter(context, listener, mParamObject))
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setHwStyleIncrement();
        // On a folded screen in multi-window mode, the dialog root margin is set to
        // content_margin_ho_24.
        if (ScreenUtil.isFoldedScreen() && ScreenUtil.multiWindow(APP.getCurrActivity()))
            zyDialogBuilder.setFolderDialogRootMargin(APP.getResources().getDimensionPixelSize(R.dimen.content_margin_ho_24));
        mAlertDialog = zyDialogBuilder.create();
        mAlertDialog.show();
    }

    public void showMixedDialog(Context context, String content, String title, String confirm, String neutral, String cancle, boolean cancelable, boolean canceledOnTouchOutside) {
        // Builds text content with DefaultView.getMixedContent and shows it as important, because
        // isShowDefaultContent is passed as true.
        View customContent = DefaultView.getMixedContent(context, content, null, title);
        showDialogCustom(true, context, customContent, title, confirm, neutral, cancle, cancelable, canceledOnTouchOutside, false, false, false);
    }

    /**
     * 创建书架推荐弹窗，满足条件时直接显示
     */
    public ZYDialog showRecommendShelfDialog(Context context, View content, boolean isShowDefaultContent) {
        // Always builds the dialog, with margins, no background, no dim and no cancelling, but
        // shows it and makes it current only when mIsImportant is false, nothing is showing and
        // isShowDefaultContent is true; the dialog then becomes important. Otherwise the unshown
        // dialog is returned for the caller to show, and this controller does not track it. The
        // gate reads mIsImportant directly: a flag left true by an important dialog that has
        // already closed still stops the dialog from being shown. Returns null for null input or a
        // finishing activity.
        if (context == null || content == null) {
            return null;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        int margin = APP.getResources().getDimensionPixelSize(R.dimen.dialog_common_margin_hor);
        ZYDialog dialog = ZYDialog.newDialog(context)
                .setWindowFormat(PixelFormat.TRANSLUCENT)
                .setContent(content)
                .setHwStyle()
                .setMargin(margin, 0, margin, margin)
                .setBackgroundResource(0)
                .setDimAmount(0)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return mOnKeyListener != null && mOnKeyListener.onKey(dialog, keyCode, event);
            }
        });
        // Even if the caller shows the returned dialog later, this listener reads the controller's
        // mDismissListener and mParamObject when the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mDismissListener != null) mDismissListener.onDismiss(dialog, mParamObject);
                // 沉浸式状态下弹窗消失后关闭导航栏
                boolean isShowImmersive = ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(IreaderApplication.getInstance());
                if (isShowImmersive && APP.getCurrActivity() instanceof NavigationCloseListener) {
                    NavigationCloseListener listener = (NavigationCloseListener) APP.getCurrActivity();
                    listener.closeNavigation();
                }
            }
        });

        if (!mIsImportant && !isShowing() && isShowDefaultContent) {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            this.mAlertDialog = dialog;
            dialog.show();
            mSubTitle = "";
            // Set after showing, so this dialog blocks the setters and later show calls while it
            // is visible.
            mIsImportant = true;
            return this.mAlertDialog;
        }
        return dialog;
    }

    public void showDialog(Context context, View content, String title, String confirm, String cancle, boolean cancelable, boolean canceledOnTouchOutside, boolean isLandScape) {
        // Shares the 12-argument showDialogCustom path with not-important content and no close
        // icons.
        showDialogCustom(false, context, content, title, confirm, "", cancle, cancelable, canceledOnTouchOutside, isLandScape, false, false);
    }

    public void showDialogCustom(boolean isShowDefaultContent, Context context, View content, String title, String confirm, String neutral, String cancle, boolean cancelable, boolean canceledOnTouchOutside, boolean showClose, boolean addContentClose) {
        // No checkbox. addContentClose asks for a close icon on the content when the header shows
        // none.
        showDialogCustom(isShowDefaultContent, context, content, title, confirm, neutral, cancle, cancelable, canceledOnTouchOutside, false, showClose, addContentClose);
    }

    public void showDialog(Context context, String content, String title, String confirm, String neutral, String cancle, boolean cancelable, boolean canceledOnTouchOutside) {
        // Text is wrapped by getDefaultContent and shown as important, with confirm, neutral and
        // cancel buttons.
        ViewGroup customContent = DefaultView.getDefaultContent(context, content, null, title);
        showDialogCustom(true, context, customContent, title, confirm, neutral, cancle, cancelable, canceledOnTouchOutside, false, false, false);

    }

    public void showDialogCustom(boolean isShowDefaultContent, Context context, View content, String title, String confirm, String neutral, String cancle, boolean cancelable, boolean canceledOnTouchOutside, boolean isShowCheckBox, boolean showClose, boolean addContentClose) {
        // Passes empty msgFirst and msgSecond to the full form.
        showDialogCustom(isShowDefaultContent, context, content, title, confirm, neutral, cancle, "", "", cancelable, canceledOnTouchOutside, isShowCheckBox, showClose, addContentClose);
    }

    /**
     * Full show path used by most overloads. isShowDefaultContent becomes mIsImportant, so dialogs
     * built from default text block replacement until they close. The footer receives the confirm,
     * neutral and cancel labels, the two extra messages, the checkbox flag and mParamObject as it
     * is now; the callbacks later read the fields as they are at that time.
     */
    public void showDialogCustom(boolean isShowDefaultContent, Context context, View content, String title, String confirm, String neutral, String cancle, String msgFirst, String msgSecond, boolean cancelable, boolean canceledOnTouchOutside, boolean isShowCheckBox, boolean showClose, boolean addContentClose) {
        if (context == null || content == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (!allowShowDialog()) {
            return;
        }
        mIsImportant = isShowDefaultContent;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        // Footer taps dismiss without setting mAlertDialog to null. isShowing() then turns false,
        // which is enough for allowShowDialog to let the next dialog in.
        IDefaultFooterListener listener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                mAlertDialog.dismiss();
                if (mListenerResult != null) mListenerResult.onEvent(which, object);
            }
        };
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        };
        View contentView = content;
        // 标题栏不显示关闭按钮时，把关闭按钮加到内容上
        if (!showClose && addContentClose) {
            contentView = addCloseView(context, content, closeListener);
            showClose = false;
        }
        mAlertDialog = ZYDialog.newDialog(context)
                .setWindowFormat(PixelFormat.TRANSLUCENT)
                .setHeader(DefaultView.getDefaultHeader(context, title, mSubTitle, 3, -1, closeListener, showClose))
                .setContent(contentView)
                .setFooter(DefaultView.getDefaultFooter(context, confirm, neutral, cancle, msgFirst, msgSecond, isShowCheckBox, listener, mParamObject))
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setHwStyle()
                .create();
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return mOnKeyListener != null && mOnKeyListener.onKey(dialog, keyCode, event);
            }
        });

        // Cancellation is reported as event 1 and also clears the install flag, so a cancelled TTS
        // install dialog is no longer treated as one.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mListenerResult != null) {
                    mListenerResult.onEvent(1, mParamObject);
                }
                APP.sendEmptyMessage(920008);
            }
        });
        // Runs on each close, including footer taps, header close and cancel. The sequence is
        // callback, then messages 20005 and 920008, then hiding the immersive navigation.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsInstallDialog = false;
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog, mParamObject);
                }

                APP.sendEmptyMessage(20005);
                APP.sendEmptyMessage(920008);
                // 沉浸式状态下弹窗消失后关闭导航栏
                boolean isShowImmersive = ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive && DeviceInfor.isCanImmersive(IreaderApplication.getInstance());
                if (isShowImmersive && APP.getCurrActivity() instanceof NavigationCloseListener) {
                    NavigationCloseListener listener = (NavigationCloseListener) APP.getCurrActivity();
                    listener.closeNavigation();
                }
            }
        });
        mSubTitle = "";
        // A matching title marks the dialog after it is built but before show, so the flag is
        // already set when the dialog appears.
        if (APP.getString(R.string.install_tts_plugin).equals(title)) {
            APP.sendEmptyMessage(20099);
            //emui5.0以下才标记为安装弹窗
            if (!Utils.isAboveEmui50()) {
                mIsInstallDialog = true;
            }
        }
        mAlertDialog.show();
    }

    public void showDialog(Context context, View content, String title, boolean cancelable, boolean canceledOnTouchOutside) {
        // Passes R.string.btn_cancel in the confirm position and R.string.btn_ok in the cancel
        // position.
        showDialog(context, content, title, APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), cancelable, canceledOnTouchOutside);
    }

    public void showDialog(Context context, View content, String title, String confirm, String cancel, boolean cancelable) {
        // canceledOnTouchOutside defaults to true.
        showDialog(context, content, title, confirm, cancel, cancelable, true);
    }

    /**
     * Reads the button labels from a string-array resource: one item is the cancel label; two are
     * cancel then confirm; three are neutral, cancel, confirm. Example: an array of "No","Yes"
     * gives cancle "No" and confirm "Yes". An empty array shows nothing, while more than three
     * items leave every label empty and still show the dialog.
     */
    public void showDialog(Context context, View content, String title, int btnTxtRes, boolean cancelable, boolean canceledOnTouchOutside) {
        CharSequence[] btnTxtArr = APP.getResources().getTextArray(btnTxtRes);
        if (btnTxtArr == null || btnTxtArr.length < 1) return;
        String neutral = "", cancle = "", confirm = "";
        if (btnTxtArr.length == 1) {
            cancle = btnTxtArr[0].toString();
        } else if (btnTxtArr.length == 2) {
            cancle = btnTxtArr[0].toString();
            confirm = btnTxtArr[1].toString();
        } else if (btnTxtArr.length == 3) {
            confirm = btnTxtArr[2].toString();
            neutral = btnTxtArr[0].toString();
            cancle = btnTxtArr[1].toString();
        }
        showDialogCustom(false, context, content, title, confirm, neutral, cancle, cancelable, canceledOnTouchOutside, false, false, false);

    }

    /**
     * Same array mapping as the View overload, with text content from getDefaultContent and two
     * extra footer messages; the dialog is not marked important.
     */
    public void showDialog(Context context, String content, String title, int btnTxtRes, String msgFirst, String msgSecond, boolean cancelable, boolean canceledOnTouchOutside) {
        ViewGroup customContent = DefaultView.getDefaultContent(context, content, null, title);
        CharSequence[] btnTxtArr = APP.getResources().getTextArray(btnTxtRes);
        if (btnTxtArr == null || btnTxtArr.length < 1) return;
        String neutral = "";
        String confirm = "";
        String cancle = "";
        if (btnTxtArr.length == 1) {
            cancle = btnTxtArr[0].toString();
        } else if (btnTxtArr.length == 2) {
            cancle = btnTxtArr[0].toString();
            confirm = btnTxtArr[1].toString();
        } else if (btnTxtArr.length == 3) {
            confirm = btnTxtArr[2].toString();
            neutral = btnTxtArr[0].toString();
            cancle = btnTxtArr[1].toString();
        }
        showDialogCustom(false, context, customContent, title, confirm, neutral, cancle, msgFirst, msgSecond, cancelable, canceledOnTouchOutside, false, false, false);

    }

    public void showDialog(Context context, View content, String title, int btnTxtRes, boolean cancelable) {
        // canceledOnTouchOutside defaults to true.
        showDialog(context, content, title, btnTxtRes, cancelable, true);
    }

    public void showDialog(Context context, View content, String title) {
        // Cancelable, with the same label order as the five-argument View overload.
        showDialog(context, content, title, APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), true);
    }

    public void showDialog(Context context, String content, String title,
                           int btnTxtRes) {
        // Cancelable by default.
        showDialog(context, content, title, btnTxtRes, true);
    }

    public void showDialog(Context context, String content, String title,
                           int btnTxtRes, boolean cancelable) {
        // Text is wrapped by getDefaultContent and goes through the resource-array overload, so
        // the dialog is not marked important.
        showDialog(context, DefaultView.getDefaultContent(context, content, null, title), title, btnTxtRes, cancelable);
    }

    public void showDialog(Context context, String content, String title,
                           String confirm, String cancle, boolean cancelable, boolean canceledOnTouchOutside) {
        // Portrait form; isLandScape defaults to false.
        showDialog(context, content, title, confirm, cancle, cancelable, canceledOnTouchOutside, false);

    }

    public void showDialog(Context context, String content, String title,
                           String confirm, String cancle, boolean cancelable) {
        // canceledOnTouchOutside defaults to true and isLandScape to false.
        showDialog(context, content, title, confirm, cancle, cancelable, true, false);
    }

    public void showDialog(Context context, String content, String title,
                           String confirm, String cancle, boolean cancelable, boolean canceledOnTouchOutside, boolean isLandScape) {
        // Text content goes through the View overload, which passes isShowDefaultContent false.
        // Unlike the overload with a neutral button, these text dialogs are not important.
        showDialog(context, DefaultView.getDefaultContent(context, content, null, title), title, confirm, cancle, cancelable, canceledOnTouchOutside, isLandScape);
    }

    public void showDialog(Context context, String content, String title) {
        // Cancelable, with R.string.btn_cancel and R.string.btn_ok as the label texts.
        showDialog(context, content, title, APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), true);
    }

    public void showDialog(Context context, String content, String title,
                           String confirm, String cancle) {
        // Cancelable and closable by an outside touch.
        showDialog(context, content, title, confirm, cancle, true);
    }

    public void showDialog(Context context, String content, String title, boolean cancelable, boolean canceledOnTouchOutside) {
        // Uses the same default labels as the three-argument text overload, with the caller's
        // cancel settings.
        showDialog(context, content, title, APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), cancelable, canceledOnTouchOutside);
    }

}
