package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness;
import com.huawei.reader.hrwidget.dialog.base.CustomDialogFragment;

/**
 * Base of the dialogs whose middle part is a view of their own (permission reasons, sleep timer).
 * It is a {@link CustomDialogBusiness}: title, buttons, check box and the bottom sheet come from the
 * shared {@link CustomDialogFragment}; a subclass supplies the content view and may adjust the dialog
 * before it is built.
 * <p>
 * Order of the hooks: {@link #configureDialog()} and {@link #initData()} run first, then
 * {@link #createContentView()} and {@link #getContentMargin()}. All of them run inside the base
 * constructor, before the subclass's own field initializers.
 */
public abstract class BaseCustomDialog extends CustomDialogBusiness {
    private static final String TAG = "HRWidget_BaseCustomDialog";

    /**
     * The fragment that shows this dialog (the same one the base class builds).
     */
    public CustomDialogFragment dialogFragment;

    public BaseCustomDialog(Context context) {
        super(context);
        dialogFragment = customDialogFragment;
    }

    /**
     * @param canCancel whether a touch outside the dialog closes it
     */
    public BaseCustomDialog(Context context, boolean canCancel) {
        super(context, canCancel);
        dialogFragment = customDialogFragment;
    }

    /**
     * @param style one of the {@code STYLE_DIALOG_*} styles of {@link CustomDialogBusiness}
     * @param canCancel whether a touch outside the dialog closes it (normal style only)
     */
    public BaseCustomDialog(Context context, int style, boolean canCancel) {
        super(context, style, canCancel);
        dialogFragment = customDialogFragment;
    }

    /**
     * @param style one of the {@code STYLE_DIALOG_*} styles of {@link CustomDialogBusiness}
     */
    public BaseCustomDialog(Context context, int style) {
        super(context, style);
        dialogFragment = customDialogFragment;
    }

    /**
     * Listener of the confirm / cancel buttons. It is both a {@link CustomDialogBusiness.OnCheckListener}
     * and an {@link unnamed.CustomDialogBusiness.CheckListener}, so the same listener can also be given
     * to the hint dialogs of either dialog family (e.g. {@code CustomHintDialog}).
     */
    public interface CheckListener
        extends CustomDialogBusiness.OnCheckListener, unnamed.CustomDialogBusiness.CheckListener {
        /**
         * @param paramObject what {@link #getConfirmParam()} returned
         * @param checkResult whether the dialog's check box was ticked
         */
        @Override
        void clickConfirm(Object paramObject, boolean checkResult);

        @Override
        void clickCancel();
    }

    public void setCheckListener(CheckListener listener) {
        super.setCheckListener(listener);
    }

    /**
     * Adjusts the dialog (e.g. {@code setUseInnerMargin}) before it is built.
     */
    public void configureDialog() {
    }

    /**
     * Prepares the data the content view needs; runs before {@link #createContentView()}.
     */
    public void initData() {
    }

    /**
     * @return the view shown in the middle of the dialog
     */
    public abstract View createContentView();

    /**
     * @return the margin of the content view (-1 keeps a side unchanged), or null for the default
     */
    public Rect getContentMargin() {
        return null;
    }

    /**
     * @return the value handed to {@link CheckListener#clickConfirm(Object, boolean)}; by default
     *         {@link #getExtra()}
     */
    public Object getConfirmParam() {
        return getExtra();
    }

    /**
     * @return extra data of the dialog handed to the confirm listener, or null
     */
    public Object getExtra() {
        return null;
    }

    /**
     * Called after the dialog was closed by {@link #dismiss()}, {@link #dismissAllowingStateLoss()}
     * or the cancel button.
     */
    public void onDismissed() {
    }

    @Override
    public void initStyleBeforeBuild() {
        configureDialog();
        initData();
    }

    @Override
    public View getView() {
        return createContentView();
    }

    @Override
    public Rect getContentViewMargin() {
        return getContentMargin();
    }

    @Override
    public Object getConfirmEvent() {
        return getConfirmParam();
    }

    @Override
    public void getCancelEvent() {
        // the base class has already closed the fragment
        onDismissed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDismissed();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        onDismissed();
    }

    /**
     * @return whether the dialog is showing now
     */
    public boolean isShowing() {
        boolean showing = isShow();
        Logger.d(TAG, "isShowing: " + showing);
        return showing;
    }
}
