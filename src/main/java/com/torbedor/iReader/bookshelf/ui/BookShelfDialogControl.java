/*
 * Builds and shows the bookshelf's modal dialogs and passes the user's choice back to the caller.
 * The alert-style helpers need an ActivityBase context and use that activity's
 * AlertDialogController, or its dialog-event listener. Most of them drop event code 1 and forward
 * the other codes to the caller's IDefaultFooterListener, with a checkbox state, the entered text
 * or null as the payload. The ZYDialog helpers inflate their own layout and return the dialog. In
 * those dialogs each clickable view dismisses the dialog before it calls the caller's
 * View.OnClickListener with the clicked view, so one listener can tell the views apart by id. The
 * free-mode and exit dialogs also report show and click events through FreeModeEventReporter.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.EditDialogHelper;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;

import unnamed.DialogWindowManager;
import unnamed.BitmapUtil;
import unnamed.ScreenUtil;
import unnamed.FreeModeController;
import unnamed.FreeModeEventReporter;

/**
 * 书架弹出框
 */
public class BookShelfDialogControl {

    /**
     * Shows a delete confirmation whose body holds a checkbox, and returns without doing anything
     * when ctx is not an ActivityBase. Event code 1 never reaches the caller. Every other code is
     * forwarded with the checkbox's checked state as a Boolean payload. A null or empty content
     * keeps the layout's own text in delete_source_show.
     */
    public static void alertDeleteBook(Context ctx, String title,
            String content, String negaTxt,
            String posiText,
            final IDefaultFooterListener listener) {
        if (!(ctx instanceof ActivityBase))
            return; // 预防崩溃
        final AlertDialogController mAlertDialogController = ((ActivityBase) ctx).getAlertDialogController();
        final ViewGroup mLayout = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.alert_delete_base, null);
        Util.applyAlertDialogCenterMargin(mLayout, 0, 0);
        if (!TextUtils.isEmpty(content)) {
            TextView mText = (TextView) mLayout.findViewById(R.id.delete_source_show);
            mText.setText(content);
        }
        // Declared final so the anonymous listener can read it; isChecked is evaluated when the
        // event fires, so the caller gets the box's state at the moment of the click, not when the
        // dialog was built.
        final CheckBox checkBox = (CheckBox) mLayout.findViewById(R.id.delete_source_checkbox);
        mAlertDialogController.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                if (which == 1)
                    return;
                if (listener != null)
                    listener.onEvent(which, checkBox.isChecked());
            }
        });
        mAlertDialogController.showDialog(ctx, mLayout, title, negaTxt, posiText, true, false);
    }

    /**
     * Convenience form that uses the cancel and remove strings as button labels and delegates to
     * the full alertDeleteBook.
     */
    public static void alertDeleteBook(Context ctx, String title,
            String content,
            final IDefaultFooterListener listener) {
        String negaTxt = APP.getString(R.string.btn_cancel);
        String posiText = APP.getString(R.string.public_remove);
        alertDeleteBook(ctx, title, content, negaTxt, posiText, listener);
    }

    /**
     * 下载图书提示
     */
    public static void alertDownloadBook(Context ctx, String content,
            String negaTxt, String posiText, final IDefaultFooterListener listener) {
        // Shows a single prompt with an empty title and a full-width body. Code 1 is dropped, and
        // every other code reaches the listener with a null payload, since there is no input to
        // return.
        if (!(ctx instanceof ActivityBase))
            return; // 预防崩溃
        final AlertDialogController mAlertDialogController = ((ActivityBase) ctx).getAlertDialogController();
        // The layout is inflated without a parent, so the XML root's layout params are not
        // applied. The explicit FrameLayout params below set its width and its margins: margin_xl
        // on top, alert_center_padding_left on both sides and alert_center_padding_bottom below.
        ViewGroup mLayout = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.alert_single_text, null);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomParentMargin = APP.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        int leftAndRightMargin = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left);
        mParams.setMargins(leftAndRightMargin, bottomParentMargin, leftAndRightMargin, APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom));
        mLayout.setLayoutParams(mParams);
        TextView mText = (TextView) mLayout.findViewById(R.id.alert_single_prompt);
        mText.setText(content);

        mAlertDialogController.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                if (which == 1)
                    return;
                if (listener != null)
                    listener.onEvent(which, null);
            }
        });
        mAlertDialogController.showDialog(ctx, mLayout, "", negaTxt, posiText, true);
    }

    /**
     * 删除,移除图书提示框
     */
    public static void alertDeleteBookNoCheck(Context ctx, int itemSize, String negaTxt, String posiText, final IDefaultFooterListener listener) {
        // Plain-text delete prompt with no checkbox and an empty title.
        if (!(ctx instanceof ActivityBase))
            return; // 预防崩溃
        String title = APP.getString(R.string.file_delete);
        // For itemSize 3 the text is bookshelf_dialog_delete_book_more formatted with 3. For 1, 0
        // or any negative size it is only the file_delete title string.
        String text = itemSize > 1 ? String.format(APP.getString(R.string.bookshelf_dialog_delete_book_more), itemSize) : title;
        ActivityBase activity = (ActivityBase) ctx;
        // Installed through the activity's dialog-event listener rather than the controller's
        // result listener.
        activity.setDialogEventListener(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                if (which == 1)
                    return;
                // Only code 11 is forwarded, and it always carries Boolean.FALSE, so callers never
                // see a checkbox choice from this dialog. All codes other than 1 and 11 are
                // ignored.
                if (which == 11) {
                    if (listener != null) {
                        listener.onEvent(which, Boolean.FALSE);
                    }
                }
            }
        }, null);
        activity.getAlertDialogController().showDialog(ctx, text, "", negaTxt, posiText, true);
    }

    /**
     * Same checkbox dialog as alertDeleteBook, but with cancel and OK labels. txtFirst becomes the
     * title and txtSecond the body text.
     */
    public static void alertWithCheckbox(Context ctx, String txtFirst,
            String txtSecond, IDefaultFooterListener listener) {
        String txtCancel = APP.getString(R.string.btn_cancel);
        String txtConfirm = APP.getString(R.string.btn_ok);
        alertDeleteBook(ctx, txtFirst, txtSecond, txtCancel, txtConfirm, listener);
    }

    /**
     * 创建文件夹提示框, 文件夹名称为空时提示
     */
    public static AlertDialogController alertCreatFoler(final Activity activity, String title, final IDefaultFooterListener listener) {
        // Returns null for an activity that is not an ActivityBase. If the helper's view holds no
        // EditText, it returns the controller without showing anything, so callers see three
        // outcomes: null, a controller with no dialog, or a shown prompt.
        if (!(activity instanceof ActivityBase))
            return null; // 预防崩溃
        final AlertDialogController mAlertDialogController = ((ActivityBase) activity).getAlertDialogController();
        final ViewGroup mView = EditDialogHelper.getView(activity, APP.getString(R.string.add_new_folder_name_hint_text), 15);
        final EditText editText = EditDialogHelper.getEditText(mView);
        if (null == editText) {
            return mAlertDialogController;
        }
        mAlertDialogController.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                // The keyboard is hidden for every event, code 1 included, before any filtering.
                UiUtil.hideVirtualKeyboard(activity, editText);
                if (which == 1) {
                    return;
                }
                String tag = null;
                // Only code 11 reads the name. For input "  " the trimmed text is empty, so a
                // toast is shown and the listener is not called; the caller never receives a blank
                // name. Every other code passes a null tag.
                if (which == 11) {
                    tag = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(tag)) {
                        APP.showToast(APP.getString(R.string.bksh_folder_name_cant_null));
                        return;
                    }
                }
                if (listener != null) {
                    listener.onEvent(which, tag);
                }
            }
        });
        mAlertDialogController.showDialog(activity, mView, title);


        // Runs on each layout pass of the edit view while this listener stays registered. In
        // free-form window mode it forces the alert window's gravity to CENTER. The gravity check
        // avoids calling setAttributes again once the window is already centred.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Context context = mView.getContext();
                if (context instanceof ActivityBase && ScreenUtil.freeFormMode((Activity) context)) {
                    //自由分屏依旧显示在最中心
                    ActivityBase activityBase = (ActivityBase) context;
                    // Returns quietly when the activity has no controller or the controller has no
                    // dialog.
                    if (activityBase.getAlertDialogController() == null || activityBase.getAlertDialogController().getAlertDialog() == null) {
                        return;
                    }
                    Window window = activityBase.getAlertDialogController().getAlertDialog().getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        if (layoutParams.gravity != Gravity.CENTER) {
                            layoutParams.gravity = Gravity.CENTER;
                            window.setAttributes(layoutParams);
                        }
                    }
                }
            }
        });

        // 延时弹出软键盘,取消全选
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText != null && activity != null) {
                    // Collapses the selection to a caret at index 0 before the keyboard is
                    // requested. The whole block runs on the application handler 200 ms after
                    // showDialog.
                    editText.setSelection(0);
                    UiUtil.requestVirtualKeyboard(activity, editText);
                }
            }
        }, 200);
        return mAlertDialogController;
    }


    /**
     * Unlike the delete dialogs, no event code is filtered: every event, code 1 included, reaches
     * the listener with the checkbox state. The labels are fixed to cancel and OK, and the body is
     * shifted by a negative 4dp offset through the centre-margin helper.
     */
    public static void shortCutDialog(Context ctx, String title, String content,
            final IDefaultFooterListener listener) {
        if (!(ctx instanceof ActivityBase))
            return; // 预防崩溃
        final AlertDialogController mAlertDialogController = ((ActivityBase) ctx).getAlertDialogController();
        final ViewGroup mLayout = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.alert_shortcut_base, null);
        Util.applyAlertDialogCenterMargin(mLayout, -Util.dipToPixel2(4), 0);
        if (!TextUtils.isEmpty(content)) {
            TextView mText = (TextView) mLayout.findViewById(R.id.shortcut_content);
            mText.setText(content);
        }

        final CheckBox checkBox = (CheckBox) mLayout.findViewById(R.id.shortcut_del_checkbox);
        mAlertDialogController.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object object) {
                if (listener != null)
                    listener.onEvent(which, checkBox.isChecked());
            }
        });
        mAlertDialogController.showDialog(ctx, mLayout, title,
                APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), true);
    }

    /**
     * 限免推荐弹窗
     */
    public static ZYDialog showFreeDialog(final Context context, Bitmap bitmap,
            final View.OnClickListener click) {
        // The flag is reset by the dismiss listener registered below, or at once if the dialog is not shown.
        DialogWindowManager.getInstance().setFreeDailogShow(true);
        final View freeView = View.inflate(context, R.layout.free_recommend_dialog, null);
        FrameLayout.LayoutParams layoutParams = new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        freeView.setLayoutParams(layoutParams);
        ImageView freeClose = (ImageView) freeView.findViewById(R.id.free_close);
        RoundedImageView ivFreeBg = (RoundedImageView) freeView.findViewById(R.id.iv_background);

        // When BitmapUtil.isRecycle reports the given bitmap as unusable, the bundled
        // free_recomend_bg drawable is shown instead.
        if (!BitmapUtil.isRecycle(bitmap)) {
            ivFreeBg.setImageBitmap(bitmap);
        } else {
            ivFreeBg.setImageResource(R.drawable.free_recomend_bg);
        }

        //按比例动态改变高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivFreeBg.getLayoutParams();
        // Height follows a 270.67:228.67 ratio of the dialog width. On a 1080 px display where
        // 90dp is 270 px: (1080 - 270) * 228.67 / 270.67 is about 684.3, which truncates to 684
        // px.
        params.height = (int) ((PluginRely.getDisplayWidth() - Util.dipToPixel2(90)) * 228.67f / 270.67f);
        ivFreeBg.setLayoutParams(params);

        Button mBtnWelOpen = (Button) freeView.findViewById(R.id.one_bt_open);
        Button mBtnForDetail = (Button) freeView.findViewById(R.id.for_detail);

        ZYDialog.setTagOnZYClick(freeClose);
        ZYDialog.setTagOnZYClick(mBtnWelOpen);
        ZYDialog.setTagOnZYClick(mBtnForDetail);
        // The window width uses the same display width minus 90dp as the image height above, so
        // the image height stays in ratio with the window width.
        final ZYDialog mDialog = ZYDialog.newDialog(context)
                .setDimAmount(0.2f)
                .setBackgroundResource(R.drawable.dialog_rectange_background)
                .setWindowWidth(PluginRely.getDisplayWidth() - Util.dipToPixel2(90))
                .setGravity(Gravity.CENTER)
                .setContent(freeView)
                .setShouldFitNightMode(false)
                .create();
        // The close button only dismisses and forwards. The open and detail buttons below also
        // report their own click events, and the detail button reports an H5-open event tagged
        // "window" as well.
        freeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (click != null)
                    click.onClick(v);
            }
        });

        mBtnWelOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                FreeModeEventReporter.eventRecomClickOpen();
                if (click != null)
                    click.onClick(v);
            }
        });

        mBtnForDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                FreeModeEventReporter.eventRecomClickMore();
                FreeModeEventReporter.eventShowOpenH5("window");
                if (click != null)
                    click.onClick(v);
            }
        });
        // The outcome depends on FreeModeController. A dialog that is not shown is still returned
        // to the caller.
        if (!mDialog.isShowing() && FreeModeController.getInstance().isCurrentFreeAbleMode()) {
            mDialog.show();
        } else {
            DialogWindowManager.getInstance().setFreeDailogShow(false);
        }
        // Registered after show(). Any dismissal, whether by one of the buttons or otherwise,
        // clears the free-dialog flag.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DialogWindowManager.getInstance().setFreeDailogShow(false);
            }
        });
        // Reported on every call, including when the dialog was not shown.
        FreeModeEventReporter.eventShowRecomDialog();
        return mDialog;
    }

    /**
     * 书架视频弹窗, 按钮跳转书城
     */
    public static ZYDialog alertDrawRewardDialog(Context context, Bitmap bitmap, View.OnClickListener clickListener) {
        // Bottom-anchored video popup whose main button is labelled for the book store. Both
        // buttons, the image and the close frame all dismiss the dialog and forward the clicked
        // view. Touches outside the dialog do not cancel it.
        final View videoView = View.inflate(context, R.layout.bookshelf_exit_video_dialog, null);
        ImageView ivVideoDefaultBg = videoView.findViewById(R.id.iv_video_default_bg);

        if (!BitmapUtil.isRecycle(bitmap)) {
            ivVideoDefaultBg.setImageBitmap(bitmap);
        } else {
            ivVideoDefaultBg.setImageResource(R.drawable.bookshelf_video_dialog_bg);
        }

        //按比例动态改变宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivVideoDefaultBg.getLayoutParams();
        params.width = PluginRely.getDisplayWidth();
        // Width is the full display width and height keeps a 360:170 ratio; a 1080 px display
        // gives 1080 * 170 / 360 = 510 px.
        params.height = (int) (PluginRely.getDisplayWidth() * 170f/360f);
        ivVideoDefaultBg.setLayoutParams(params);

        Button mOpenVideoBtn = videoView.findViewById(R.id.open_video_bt);
        Button mExitVideoBtn = videoView.findViewById(R.id.exit_video_bt);
        FrameLayout rlVideoCloseBtn = videoView.findViewById(R.id.iv_video_close_btn);

        mOpenVideoBtn.setText("去看书城");
        ZYDialog.setTagOnZYClick(mOpenVideoBtn);
        ZYDialog.setTagOnZYClick(mExitVideoBtn);
        final ZYDialog dialog = ZYDialog.newDialog(context)
                .setGravity(Gravity.BOTTOM)
                .setContent(videoView)
                .setCanceledOnTouchOutside(false)
                .create();
        mOpenVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        mExitVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        ivVideoDefaultBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        rlVideoCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 书架视频弹窗, 按钮立即领取
     */
    public static ZYDialog alertRewardVideoDialog(Context context, Bitmap bitmap, View.OnClickListener clickListener) {
        // Uses the same layout, sizing and four-view click wiring as alertDrawRewardDialog. It
        // differs only in the gift fallback image, the "立即领取" button label and setHwStyle on the
        // builder.
        final View videoView = View.inflate(context, R.layout.bookshelf_exit_video_dialog, null);
        ImageView ivVideoDefaultBg = videoView.findViewById(R.id.iv_video_default_bg);
        FrameLayout rlVideoCloseBtn = videoView.findViewById(R.id.iv_video_close_btn);
        Button mOpenVideoBtn = videoView.findViewById(R.id.open_video_bt);
        Button mExitVideoBtn = videoView.findViewById(R.id.exit_video_bt);

        if (!BitmapUtil.isRecycle(bitmap)) {
            ivVideoDefaultBg.setImageBitmap(bitmap);
        } else {
            ivVideoDefaultBg.setImageResource(R.drawable.bookshelf_video_gift_dialog_bg);
        }

        //按比例动态改变宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivVideoDefaultBg.getLayoutParams();
        params.width = PluginRely.getDisplayWidth();
        params.height = (int) (PluginRely.getDisplayWidth() * 170f/360f);
        ivVideoDefaultBg.setLayoutParams(params);

        mOpenVideoBtn.setText("立即领取");
        ZYDialog.setTagOnZYClick(mOpenVideoBtn);
        ZYDialog.setTagOnZYClick(mExitVideoBtn);
        final ZYDialog dialog = ZYDialog.newDialog(context)
                .setGravity(Gravity.BOTTOM)
                .setHwStyle()
                .setContent(videoView)
                .setCanceledOnTouchOutside(false)
                .create();
        mOpenVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        mExitVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        ivVideoDefaultBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        rlVideoCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Bottom-anchored exit prompt. Cancel-on-touch-outside is left at the builder's default, and
     * the dialog's display is reported on every call.
     */
    public static ZYDialog alertExitDialog(Context context,
            final View.OnClickListener clickListener) {

        final View exitView = View.inflate(context, R.layout.bookshelf_exit_dialog, null);
        TextView forverFree = (TextView) exitView.findViewById(R.id.forever_free);
        Button mOpenFreeBtn = exitView.findViewById(R.id.open_free_bt);
        Button mExitBtn = exitView.findViewById(R.id.exit_bt);
        SpannableString spannableString = new SpannableString(APP.getString(R.string.exit_dialog_recommend_freeforever));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffe8554d);
        // Colours and bolds characters 4 to 11 of exit_dialog_recommend_freeforever. The string
        // must be at least 12 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(colorSpan, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forverFree.setText(spannableString);
        ZYDialog.setTagOnZYClick(mOpenFreeBtn);
        ZYDialog.setTagOnZYClick(mExitBtn);
        final ZYDialog dialog = ZYDialog.newDialog(context)
                .setGravity(Gravity.BOTTOM)
                .setHwStyle()
                .setContent(exitView)
                .create();
        mOpenFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in every case, but the open-click event is reported only
                // when a listener is given.
                dialog.dismiss();
                if (clickListener != null) {
                    FreeModeEventReporter.eventExitClickOpen();
                    clickListener.onClick(v);
                }
            }
        });
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                FreeModeEventReporter.eventExitClickQuit();
                // The quit click is reported at once, but the listener runs 200 ms later on the
                // application handler, after dismiss() has returned. v is final so the posted
                // Runnable can pass it on.
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable(){
                	@Override
                	public void run(){
                		if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                	}
                }, 200);
                
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        FreeModeEventReporter.eventShowExitDialog();
        return dialog;
    }
}
