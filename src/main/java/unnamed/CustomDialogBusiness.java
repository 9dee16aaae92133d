/*
 * Puts a business layer over a CustomDialogFragment. A constructor picks a layout type, initDialog
 * builds the fragment through Builder2 and installs the subclass content view, and most setters
 * forward to the fragment. Button clicks come back through the base listeners that
 * setCheckListener, setInputListener and setInputBottomListener install. These route them into the
 * click*Event methods and then to the caller's listener. Subclasses supply createContentView,
 * getConfirmData and onCancelClicked. Methods without a null check rely on initDialog having
 * assigned dialogFragment in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.base.CustomDialogFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.io.Serializable;
import com.huawei.hvi.ability.component.log.Logger;

public abstract class CustomDialogBusiness {
    /**
     * Layout types read by initDialog. Any other value takes the default branch, which builds a
     * dialog that can be dismissed by touching outside.
     */
    public static final int TYPE_CONFIRM = 1;
    public static final int TYPE_PLAIN = 2;
    public static final int TYPE_HIDE_CONFIRM = 3;
    public static final int TYPE_HIDE_BOTTOM = 4;
    public static final int TYPE_CHECKBOX = 5;
    public static final int TYPE_EDIT_TEXT = 6;
    public static final int TYPE_BOTTOM_MORE = 7;
    public CheckListener checkListener;
    public InputListener inputListener;
    public InputBottomListener inputBottomListener;
    public CustomDialogFragment dialogFragment;
    public Context context;
    /**
     * Only the TYPE_CONFIRM and TYPE_HIDE_BOTTOM branches pass this to isCanTouchOut. It has to be
     * assigned before initDialog runs, so the two-argument type constructor leaves it false.
     */
    public boolean keepOpen = false;
    /**
     * When false, clickConfirmEvent leaves the dialog open. Change it through
     * setClickConfirmNeedDismiss so the fragment gets the same value.
     */
    public boolean clickConfirmNeedDismiss = true;

    public CustomDialogBusiness(Context context) {
        // Defaults to TYPE_CONFIRM with keepOpen false.
        this(context, TYPE_CONFIRM);
    }

    public CustomDialogBusiness(Context context, boolean keepOpen) {
        this(context, TYPE_CONFIRM, keepOpen);
    }
    public CustomDialogBusiness(Context context, int type) {
        this.context = context;
        // initDialog calls prepareDialog and createContentView from here. Subclass overrides
        // therefore run before the subclass's own field initializers.
        initDialog(type);
    }

    public CustomDialogBusiness(Context context, int type, boolean keepOpen) {
        // Assigned before initDialog because the TYPE_CONFIRM and TYPE_HIDE_BOTTOM branches read
        // it.
        this.keepOpen = keepOpen;
        this.context = context;
        initDialog(type);
    }


    /**
     * Gravity.BOTTOM only on a portrait phone outside multi-window. Tablets, landscape and
     * multi-window get Gravity.CENTER_VERTICAL.
     */
    private Builder2 createBuilder() {
        Builder2 buildSet = new Builder2();
        if (ScreenUtils.isTablet() || !ScreenUtils.isPortrait() || MultiWindowUtils.isInMultiWindowMode()) {
            buildSet.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            buildSet.setGravity(Gravity.BOTTOM);
        }
        return buildSet;
    }

    /**
     * onCancelClicked runs only when a CheckListener is set, and before that listener's
     * clickCancel. Every registered listener is told, then the dialog is dismissed whatever isChecked is.
     */
    public void clickCancelEvent(boolean isChecked) {
        if (this.checkListener != null) {
            onCancelClicked();
            this.checkListener.clickCancel();
        }
        if (this.inputListener != null) {
            this.inputListener.clickCancel();
        }
        if (this.inputBottomListener != null) {
            // The bottom-more cancel button also arrives here, so an InputBottomListener hears
            // onCancel through this path.
            this.inputBottomListener.onCancel();
        }
        this.dialogFragment.dismiss();
    }

    /**
     * Close only dismisses. No listener is told and isChecked is ignored.
     */
    public void clickCloseEvent(boolean isChecked) {
        this.dialogFragment.dismiss();
    }

    public void clickConfirmEvent(boolean isChecked) {
        // getConfirmData is computed only when a CheckListener is set.
        if (this.checkListener != null) {
            this.checkListener.clickConfirm(getConfirmData(), isChecked);
        }
        // After setClickConfirmNeedDismiss(false) the dialog stays open, and dismissing it is left
        // to the listener.
        if (this.clickConfirmNeedDismiss) {
            this.dialogFragment.dismiss();
        }
    }

    /**
     * Unlike clickConfirmEvent, input confirm dismisses every time, whatever
     * clickConfirmNeedDismiss holds.
     */
    public void clickInputConfirmEvent(String inputText) {
        if (this.inputListener != null) {
            this.inputListener.clickConfirm(getConfirmData(), inputText);
        }
        this.dialogFragment.dismiss();
    }

    public void dismiss() {
        // Any exception from dismiss, including one from a null fragment, is logged instead of
        // thrown. dismissAllowingStateLoss checks for null instead.
        try {
            this.dialogFragment.dismiss();
        } catch (Exception e) {
            Logger.e("HRWidget_CustomDialogBusiness", e);
        }
    }

    public void dismissAllowingStateLoss() {
        if (this.dialogFragment != null) {
            this.dialogFragment.dismissAllowingStateLoss();
        }
    }



    /**
     * Returns a pixel size from the reader_margin_l dimension. initDialog reads it during
     * construction, so an override cannot use subclass fields.
     */
    public Integer getHorizontalMargin() {
        return ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);
    }


    /**
     * Reads straight from dialogFragment, which every initDialog branch assigns, so no null check
     * is made.
     */
    public HwButton getCancelButton() {
        return this.dialogFragment.getCancelButton();
    }

    public CheckBox getCheckBox() {
        return this.dialogFragment.getCheckBox();
    }

    public HwButton getConfirmButton() {
        return this.dialogFragment.getConfirmButton();
    }

    public HwEditText getEditText() {
        return this.dialogFragment.getEditText();
    }

    /**
     * Logs and returns null when there is no fragment, instead of throwing.
     */
    public View getEditView() {
        if (this.dialogFragment != null) {
            return this.dialogFragment.getEditView();
        }
        Logger.e("HRWidget_CustomDialogBusiness", "customDialogFragment is null");
        return null;
    }

    public TextView getSubTitleView() {
        return this.dialogFragment.getSubTitleView();
    }

    public HwTextView getTitleView() {
        return this.dialogFragment.getTitleView();
    }

    /**
     * Returns false when there is no fragment. Otherwise it asks the fragment whether its dialog
     * is showing.
     */
    public boolean isShow() {
        if (this.dialogFragment != null) {
            return this.dialogFragment.dialogIsShowing();
        }
        return false;
    }

    public void isShowCloseButton(boolean showCloseButton) {
        if (this.dialogFragment != null) {
            this.dialogFragment.isShowCloseButton(showCloseButton);
        }
    }

    /**
     * Hook called from clickCancelEvent just before CheckListener.clickCancel, and only when a
     * CheckListener is set.
     */
    public abstract void onCancelClicked();

    public void onContentChanged() {
        this.dialogFragment.onContentChanged();
    }

    public void setBackgroundBitmapAlpha(int alpha) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setBackgroundBitmapAlpha(alpha);
        }
    }

    public void setCancelColor(@ColorRes int cancelColor) {
        this.dialogFragment.setCancelColor(cancelColor);
    }

    public void setCancelTxt(String cancelTxt) {
        this.dialogFragment.setCancelTxt(cancelTxt);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setCheckBoxChecked(boolean checkBoxChecked) {
        this.dialogFragment.setCheckBoxChecked(checkBoxChecked);
    }

    public void setCheckBoxTxt(String checkBoxTxt) {
        this.dialogFragment.setCheckBoxTxt(checkBoxTxt);
    }

    /**
     * Stores the listener and installs a fragment-level adapter. Cancel, close and confirm clicks
     * then run clickCancelEvent, clickCloseEvent and clickConfirmEvent on this object.
     */
    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
        this.dialogFragment.setBaseCheckListener(new CustomDialogFragment.CheckListener() {

            @Override
            public void baseClickCancel(boolean isChecked) {
                CustomDialogBusiness.this.clickCancelEvent(isChecked);
            }

            @Override
            public void baseClickClose(boolean isChecked) {
                CustomDialogBusiness.this.clickCloseEvent(isChecked);
            }

            @Override
            public void baseClickConfirm(boolean isChecked) {
                CustomDialogBusiness.this.clickConfirmEvent(isChecked);
            }
        });
    }

    /**
     * The dismiss listener is passed to the fragment only when non-null. A null argument leaves
     * the fragment's dismiss listener untouched.
     */
    public void setCheckListener(CheckListener checkListener, DialogInterface.OnDismissListener onDismissListener) {
        setCheckListener(checkListener);
        if (onDismissListener != null) {
            this.dialogFragment.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * The field gates dismissal in clickConfirmEvent, and the fragment receives the same flag, so
     * the two stay in step.
     */
    public void setClickConfirmNeedDismiss(boolean needDismiss) {
        this.clickConfirmNeedDismiss = needDismiss;
        this.dialogFragment.setClickConfirmNeedDismiss(this.clickConfirmNeedDismiss);
    }

    public void setConfirmBackground(int confirmBackground) {
        this.dialogFragment.setConfirmViewBackground(confirmBackground);
    }

    public void setConfirmColor(@ColorRes int confirmColor) {
        this.dialogFragment.setConfirmColor(confirmColor);
    }

    public void setConfirmEnabled(boolean enabled) {
        this.dialogFragment.setConfirmEnabled(enabled);
    }

    public void setConfirmTxt(String confirmTxt) {
        this.dialogFragment.setConfirmTxt(confirmTxt);
    }

    public void setDialogType() {
        if (this.dialogFragment != null) {
            this.dialogFragment.setDialogType();
        }
    }

    public void setDivideGone(boolean divideGone) {
        this.dialogFragment.setDivideGone(divideGone);
    }

    public void setEditTextMaxLength(int maxLength) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setEditTextMaxLength(maxLength);
        }
    }

    public void setFullScreen(boolean fullScreen, boolean fullScreenStatusBar, boolean fullScreenNavigation) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setFullScreen(fullScreen, fullScreenStatusBar, fullScreenNavigation);
        }
    }

    /**
     * Routes the three bottom-more buttons. Cancel goes through clickCancelEvent with isChecked
     * false, permanent notifies the listener and then dismisses, and sure only notifies, leaving
     * the dialog open.
     */
    public void setInputBottomListener(final InputBottomListener inputBottomListener) {
        this.inputBottomListener = inputBottomListener;
        this.dialogFragment.setBaseInputBottomListener(new CustomDialogFragment.BottomButtonListener() {

            @Override
            public void onCancel() {
                CustomDialogBusiness.this.clickCancelEvent(false);
            }

            @Override
            public void onPermanent() {
                // Reads the field at click time, not the captured parameter, so a listener stored
                // later is the one notified.
                if (getInputBottomListener(CustomDialogBusiness.this) != null) {
                    getInputBottomListener(CustomDialogBusiness.this).onPermanent();
                }
                CustomDialogBusiness.this.dialogFragment.dismiss();
            }

            @Override
            public void onSure() {
                if (getInputBottomListener(CustomDialogBusiness.this) != null) {
                    getInputBottomListener(CustomDialogBusiness.this).onSure();
                }
            }
        });
    }

    public void setInputHintTxt(String hint) {
        this.dialogFragment.setEditTextHint(hint);
    }

    /**
     * Cancel passes false through clickCancelEvent, which also notifies any CheckListener or
     * InputBottomListener that is set. Confirm hands the typed text to clickInputConfirmEvent.
     */
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
        this.dialogFragment.setBaseInputListener(new CustomDialogFragment.InputListener() {

            @Override
            public void baseClickCancel() {
                // Cancel from input mode passes false as isChecked.
                CustomDialogBusiness.this.clickCancelEvent(false);
            }

            @Override
            public void baseClickConfirm(String inputText) {
                CustomDialogBusiness.this.clickInputConfirmEvent(inputText);
            }
        });
    }

    public void setMaskColor(int maskColor) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setMaskColor(maskColor);
        }
    }

    public void setNeedBlurInDarkMode(boolean needBlurInDarkMode) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setNeedBlurInDarkMode(needBlurInDarkMode);
        }
    }

    public void setNeedGaussianBlur(boolean needGaussianBlur) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setNeedGaussianBlur(needGaussianBlur);
        }
    }

    public void setOnCancelTxt(String btnText) {
        this.dialogFragment.setBtnCancel(btnText);
    }

    public void setOnPermanentTxt(String btnText) {
        this.dialogFragment.setBtnPermanent(btnText);
    }

    public void setOnSureTxt(String btnText) {
        this.dialogFragment.setBtnSure(btnText);
    }

    public void setSubtitle(String subtitle) {
        this.dialogFragment.setSubtitle(subtitle);
    }

    public void setSystemKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.dialogFragment.setSystemKeyListener(onKeyListener);
    }

    public void setTitle(String title) {
        this.dialogFragment.setTitle(title);
    }

    /**
     * These title setters are accepted but ignored in this class. Only an override gives them
     * effect.
     */
    public void setTitleColor(@ColorRes int titleColor) {
    }

    public void setTitleMinHeight(@DimenRes int minHeight) {
    }

    public void setTitleSize(int titleSize) {
    }

    public void setTitleTextColor(@ColorRes int titleTextColor) {
    }

    public void setUseInnerMargin(boolean useInnerMargin) {
    }

    /**
     * Called once from initDialog during construction. Its result becomes the fragment's content
     * view.
     */
    public abstract View createContentView();

    /**
     * Supplied as the first argument of CheckListener.clickConfirm and InputListener.clickConfirm
     * on each confirm click.
     */
    public abstract Object getConfirmData();

    /**
     * Returns null in this class.
     */
    public Rect getDisplayRect() {
        return null;
    }

    /**
     * Returns true when the fragment's show call returned without throwing. It returns false when
     * anything threw, for example a null activity. The tag is an empty string.
     */
    public boolean show(FragmentActivity fragmentActivity) {
        try {
            this.dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "");
            return true;
        } catch (Exception e) {
            Logger.e("HRWidget_CustomDialogBusiness", "show caused exception");
            return false;
        }
    }

    /**
     * Same as the boolean overload but with a caller tag. Failures are only logged, and no result
     * is returned.
     */
    public void show(FragmentActivity fragmentActivity, String tag) {
        try {
            this.dialogFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            Logger.e("HRWidget_CustomDialogBusiness", "can not show dialog");
        }
    }

    /**
     * Static read of the field, used by the bottom-button adapter in setInputBottomListener.
     */
    public static InputBottomListener getInputBottomListener(CustomDialogBusiness customDialogBusiness) {
        return customDialogBusiness.inputBottomListener;
    }

    /**
     * Each branch builds a new fragment. TYPE_PLAIN and TYPE_EDIT_TEXT use a bare Builder2 whose
     * gravity stays 0, while the others go through createBuilder. Only TYPE_CONFIRM and
     * TYPE_HIDE_BOTTOM honour keepOpen, and the default branch always allows touching outside.
     * Example: type 7 builds through createBuilder, hides the bottom buttons, then shows the
     * bottom-more layout.
     */
    private void initDialog(int type) {
        prepareDialog();
        switch (type) {
            case TYPE_CONFIRM:
                this.dialogFragment = createBuilder().isCanTouchOut(this.keepOpen).build();
                break;
            case TYPE_PLAIN:
                this.dialogFragment = new Builder2().build();
                break;
            case TYPE_HIDE_CONFIRM:
                this.dialogFragment = createBuilder().build();
                this.dialogFragment.hideConfirm();
                break;
            case TYPE_HIDE_BOTTOM:
                this.dialogFragment = createBuilder().isCanTouchOut(this.keepOpen).build();
                this.dialogFragment.hideBottomLayout();
                break;
            case TYPE_CHECKBOX:
                this.dialogFragment = createBuilder().build();
                this.dialogFragment.showCheckBox();
                break;
            case TYPE_EDIT_TEXT:
                this.dialogFragment = new Builder2().build();
                this.dialogFragment.showEditText();
                break;
            case TYPE_BOTTOM_MORE:
                this.dialogFragment = createBuilder().build();
                this.dialogFragment.hideBottomLayout();
                this.dialogFragment.showBottomMoreLayout();
                break;
            default:
                this.dialogFragment = createBuilder().isCanTouchOut(true).build();
                break;
        }
        // Applied after every branch. Because constructors chain into one initDialog call,
        // getHorizontalMargin and createContentView each run once per instance.
        this.dialogFragment.setHorizontalMargins(getHorizontalMargin());
        this.dialogFragment.setContentView(createContentView());
    }

    /**
     * Empty hook that runs first in initDialog, before any fragment exists.
     */
    public void prepareDialog() {
    }

    /**
     * Layout options handed to CustomDialogFragment.newInstance. Each setter returns this for
     * chaining.
     */
    public static final class Builder2 implements Serializable {
        public static final long serialVersionUID = 9090949691569806725L;
        /**
         * Chosen when the builder is created: dialog_normal_hemingway when
         * AppSignatureChecker.isEinkVersion is true, otherwise dialog_normal. animStyle replaces
         * it.
         */
        public int buildAnimStyle = (AppSignatureChecker.isEinkVersion() ? R.style.dialog_normal_hemingway : R.style.dialog_normal);
        public int buildHeight;
        public int buildWidth;
        /**
         * Starts at 0, not -1, so build takes the gravity overload unless setGravity(-1) is
         * called.
         */
        public int gravityStyle;
        public boolean isTouchOut = false;
        /**
         * -1 means no position until x or y is called.
         */
        public int locationX = -1;
        public int locationY = -1;

        public Builder2 animStyle(int animStyle) {
            this.buildAnimStyle = animStyle;
            return this;
        }

        public CustomDialogFragment build() {
            // -1 selects the newInstance overload without gravity. Example:
            // setGravity(Gravity.BOTTOM) passes that value, while a fresh builder passes 0.
            if (this.gravityStyle != -1) {
                return CustomDialogFragment.newInstance(this, this.gravityStyle);
            }
            return CustomDialogFragment.newInstance(this);
        }

        public int getBuildAnimStyle() {
            return this.buildAnimStyle;
        }

        public int getBuildHeight() {
            return this.buildHeight;
        }

        public int getBuildWidth() {
            return this.buildWidth;
        }

        public int getGravityStyle() {
            return this.gravityStyle;
        }

        public int getLocationX() {
            return this.locationX;
        }

        public int getLocationY() {
            return this.locationY;
        }

        public Builder2 height(int height) {
            this.buildHeight = height;
            return this;
        }

        /**
         * getDimensionPixelOffset converts the resource to pixels and truncates any fraction.
         */
        public Builder2 heightDimen(int dimenRes) {
            this.buildHeight = ResUtils.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder2 isCanTouchOut(boolean canTouchOut) {
            this.isTouchOut = canTouchOut;
            return this;
        }

        public boolean isTouchOut() {
            return this.isTouchOut;
        }

        public Builder2 setGravity(int gravity) {
            this.gravityStyle = gravity;
            return this;
        }

        public Builder2 width(int width) {
            this.buildWidth = width;
            return this;
        }

        public Builder2 widthDimen(int dimenRes) {
            this.buildWidth = ResUtils.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder2 x(int x) {
            this.locationX = x;
            return this;
        }

        public Builder2 y(int y) {
            this.locationY = y;
            return this;
        }
    }

    /**
     * Confirm receives getConfirmData's result and the check box state. Cancel takes no arguments.
     */
    public interface CheckListener {
        void clickCancel();

        void clickConfirm(Object confirmData, boolean isChecked);
    }

    /**
     * Notified by the bottom-more buttons that setInputBottomListener installs.
     */
    public interface InputBottomListener {
        void onCancel();

        void onPermanent();

        void onSure();
    }

    /**
     * Confirm receives getConfirmData's result and the typed text.
     */
    public interface InputListener {
        void clickCancel();

        void clickConfirm(Object confirmData, String inputText);
    }
}
