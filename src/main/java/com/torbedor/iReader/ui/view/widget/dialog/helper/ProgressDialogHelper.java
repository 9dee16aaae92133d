/*
 * Shows one reusable progress dialog with a message and reports user cancellation to a registered
 * callback. show and setText only update the text while the dialog is showing; otherwise
 * showDialog builds it once through buildDialog or reconfigures the cached instance. Cancelling
 * runs mDialogListener.onCancel(mDialogParam) at most once under mLock, and release clears that
 * callback under the same lock. dismissDialog drops the cached dialog so the next show rebuilds
 * it, while hide keeps it for reuse.
 */
package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import java.util.concurrent.locks.ReentrantLock;

public class ProgressDialogHelper implements OnThemeChangedListener{
    public TextView mTextView;
    public ZYDialog mDialog;
    public APP.MessageCallback mDialogListener;
    public Object mDialogParam;
    public Context mContext;
    public ReentrantLock mLock = null;
    public boolean mLastEnableNight = false;
    private boolean mCancelable = true;

    /**
     * The layout is inflated without a parent, so its layout params are set explicitly: full width
     * and a height of Util.dipToPixel2(88). The text view is cached in mTextView for later text
     * updates.
     */
    private ViewGroup getZYDialogProgress(String msg) {
        ViewGroup viewDialog = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.dialog_text_progress, null);
        MaterialProgressBar progress = (MaterialProgressBar) viewDialog.findViewById(R.id.alert_progressBar_id);
        progress.setBallSizeType(BallProgressBar.BallSizeType.LARGE);
        progress.setProgressColor(Util.getColor(R.color.theme_color_font));
        mTextView = (TextView) viewDialog.findViewById(R.id.alert_text_show_id);
        mTextView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        mTextView.setText(msg);
        viewDialog.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(88)));
        return viewDialog;
    }

    @Override
    public void onThemeChanged(boolean skinChanged) {
        if (mDialog != null) {
            mDialog.onThemeChanged(skinChanged);
            View view = mDialog.getContentView();
            if (view != null) {
                MaterialProgressBar progress = (MaterialProgressBar) view.findViewById(R.id.alert_progressBar_id);
                progress.setProgressColor(Util.getColor(R.color.theme_color_font));

                TextView textView = (TextView) view.findViewById(R.id.alert_text_show_id);
                textView.setTextColor(Util.getColor(R.color.color_common_text_primary));
            }
        }
    }

    public ProgressDialogHelper(Context context) {
        mContext = context;
        mLock = new ReentrantLock();
    }

    public void setDialogListener(APP.MessageCallback listener, Object p) {
        mDialogListener = listener;
        mDialogParam = p;
    }

    /**
     * A null or empty message shows the default loading string. Any exception is swallowed, so
     * show never throws to its caller.
     */
    public void show(String msg) {
        try {

            if (msg == null || msg.equals("")) {
                setText(APP.getString(R.string.tip_loading));
            } else {
                setText(msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * While the dialog is showing only the text changes. Otherwise the dialog is shown as
     * cancelable with no dismiss listener.
     */
    private void setText(String msg) {

        if (mDialog != null && mDialog.isShowing()) {
            mTextView.setText(msg);
        } else {
            showDialog(msg, true, null);
        }
    }

    public ZYDialog buildDialog(String msg, DialogInterface.OnDismissListener listener) {
        return buildDialog(msg, true, listener);
    }

    /**
     * Builds only when no dialog is cached; with an existing dialog, msg, listener and the cancel
     * flag are ignored and the cached instance is returned.
     */
    public ZYDialog buildDialog(String msg, boolean withCancelListener, DialogInterface.OnDismissListener listener) {
        if (mDialog == null) {
            mCancelable = withCancelListener;
            mDialog = ZYDialog.newDialog(mContext)
                    .setUseAnimation(false)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(withCancelListener)
                    .setContent(getZYDialogProgress(msg))
                    .setOnDismissListener(listener)
                    .setHwStyle()
                    .create();
            try {
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            // Locks around the callback so release cannot clear the listener
                            // halfway through. Nulling it afterwards means a second cancel does
                            // not notify again.
                            mLock.lock();
                            if (mDialogListener != null) {
                                mDialogListener.onCancel(mDialogParam);
                                mDialogListener = null;
                            }
                        } catch (Exception e) {
                        } finally {
                            mLock.unlock();
                        }

                    }
                });
                // Back-key down cancels a cancelable dialog, which runs onCancel above. Returning true
                // consumes the key.
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (mDialog != null) {
                            if (mCancelable && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                mDialog.cancel();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
            }
        }
        return mDialog;
    }

    public void showDialog(String msg, DialogInterface.OnDismissListener listener) {
        showDialog(msg, true, listener);
    }

    /**
     * A cached dialog is reconfigured in place: a new dismiss wrapper, cancelability and text. The
     * wrapper clears mDialogListener before calling the caller's listener.
     */
    public void showDialog(final String msg, boolean withCancelListener, final DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialogListener = null;
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                }
            });
            mDialog.setCancelable(withCancelListener);
            mCancelable = withCancelListener;
            mTextView.setText(msg);
            // The progress colour is recomputed only when night mode has changed since the last
            // show, by comparing with mLastEnableNight.
            if (mLastEnableNight != ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
                mLastEnableNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
                View rootView = mDialog.getRootView();
                if (rootView != null) {
                    MaterialProgressBar progress = (MaterialProgressBar) rootView.findViewById(R.id.alert_progressBar_id);
                    progress.setProgressColor(Util.getNightColor(Util.getColor(R.color.theme_color_font)));
                }
            }
        } else {
            // Records the night state for the next comparison. A freshly built dialog gets the
            // caller's dismiss listener directly, without the wrapper above.
            mLastEnableNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
            mDialog = buildDialog(msg, withCancelListener, listener);
        }
        mDialog.show();
    }

    public boolean isDialogProgressShown() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Dropping the reference forces the next showDialog to build a new dialog with fresh views.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * Dialog.cancel runs the cancel listener, so the registered callback is notified, and then
     * dismisses.
     */
    public void cancel() {
        if (mDialog == null)
            return;
        mDialog.cancel();
    }

    /**
     * Dismisses without notifying the cancel callback and keeps the dialog cached for the next
     * show.
     */
    public void hide() {
        if (mDialog == null)
            return;
        mDialog.dismiss();
    }

    /**
     * Dismisses and clears the callback and its parameter under the lock, but keeps the dialog
     * reference.
     */
    public void release() {
        if (mDialog == null)
            return;
        try {
            mLock.lock();
            mDialog.dismiss();
            mDialogListener = null;
            mDialogParam = null;
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public APP.MessageCallback getDialogListener() {
        return mDialogListener;
    }
}
