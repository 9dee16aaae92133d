package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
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

/**
 * Wraps a CustomDialogFragment built in the constructor from a TYPE_* value. Subclasses supply the
 * content view and the data passed to confirm listeners.
 */
public abstract class CustomDialogBusiness {
    /**
     * These values match the cases in initDialog. Any other value takes the default branch, which
     * always allows touch-outside.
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
     * Passed to isCanTouchOut for types 1 and 4 only. Only the constructors taking a boolean set
     * it, and they do so before initDialog.
     */
    public boolean keepOpen = false;
    /**
     * Mirrors the fragment's flag. Only setClickConfirmNeedDismiss keeps the two in step.
     */
    public boolean clickConfirmNeedDismiss = true;

    /**
     * Uses TYPE_CONFIRM.
     */
    public CustomDialogBusiness(Context context) {
        this(context, 1);
    }

    public CustomDialogBusiness(Context context, boolean keepOpen) {
        this(context, 1, keepOpen);
    }
    /**
     * keepOpen stays false here.
     */
    public CustomDialogBusiness(Context context, int i2) {
        this.context = context;
        initDialog(i2);
    }

    public CustomDialogBusiness(Context context, int i2, boolean z) {
        // Must be assigned before initDialog, which reads it while building.
        this.keepOpen = z;
        this.context = context;
        initDialog(i2);
    }


    /**
     * Gravity 80 only on a portrait phone outside multi-window. Tablets, landscape and
     * multi-window get 16.
     */
    private Builder2 createBuilder() {
        Builder2 buildSet = new Builder2();
        if (ScreenUtils.isTablet() || !ScreenUtils.isPortrait() || MultiWindowUtils.isInMultiWindowMode()) {
            buildSet.setGravity(16);
        } else {
            buildSet.setGravity(80);
        }
        return buildSet;
    }

    /**
     * onCancelClicked runs only when a CheckListener is set, and before that listener's
     * clickCancel. Every registered listener is told, then the dialog is dismissed whatever z is.
     */
    public void clickCancelEvent(boolean z) {
        if (this.checkListener != null) {
            onCancelClicked();
            this.checkListener.clickCancel();
        }
        if (this.inputListener != null) {
            this.inputListener.clickCancel();
        }
        if (this.inputBottomListener != null) {
            this.inputBottomListener.onCancel();
        }
        this.dialogFragment.dismiss();
    }

    /**
     * Dismisses without notifying any listener.
     */
    public void clickCloseEvent(boolean z) {
        this.dialogFragment.dismiss();
    }

    /**
     * Confirm data is fetched from the subclass at click time. Dismissal is skipped when
     * clickConfirmNeedDismiss is false.
     */
    public void clickConfirmEvent(boolean z) {
        if (this.checkListener != null) {
            this.checkListener.clickConfirm(getConfirmData(), z);
        }
        if (this.clickConfirmNeedDismiss) {
            this.dialogFragment.dismiss();
        }
    }

    /**
     * Always dismisses, ignoring clickConfirmNeedDismiss.
     */
    public void clickInputConfirmEvent(String str) {
        if (this.inputListener != null) {
            this.inputListener.clickConfirm(getConfirmData(), str);
        }
        this.dialogFragment.dismiss();
    }

    /**
     * Any exception from dismissal is logged and swallowed.
     */
    public void dismiss() {
        try {
            this.dialogFragment.dismiss();
        } catch (Exception e2) {
            Logger.e("HRWidget_CustomDialogBusiness", e2);
        }
    }

    /**
     * Does nothing when there is no fragment.
     */
    public void dismissAllowingStateLoss() {
        if (this.dialogFragment != null) {
            this.dialogFragment.dismissAllowingStateLoss();
        }
    }



    /**
     * Called from the constructor, so an override runs before subclass fields are assigned.
     */
    public Integer getHorizontalMargin() {
        return ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);
    }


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
     * Unlike most getters here, this one returns null instead of failing when there is no
     * fragment.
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

    public boolean isShow() {
        if (this.dialogFragment != null) {
            return this.dialogFragment.dialogIsShowing();
        }
        return false;
    }

    public void isShowCloseButton(boolean z) {
        if (this.dialogFragment != null) {
            this.dialogFragment.isShowCloseButton(z);
        }
    }

    public abstract void onCancelClicked();

    public void onContentChanged() {
        this.dialogFragment.onContentChanged();
    }

    public void setBackgroundBitmapAlpha(int i2) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setBackgroundBitmapAlpha(i2);
        }
    }

    public void setCancelColor(@ColorRes int i2) {
        this.dialogFragment.setCancelColor(i2);
    }

    public void setCancelTxt(String str) {
        this.dialogFragment.setCancelTxt(str);
    }

    public void setCanceledOnTouchOutside(boolean z) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setCanceledOnTouchOutside(z);
        }
    }

    public void setCheckBoxChecked(boolean z) {
        this.dialogFragment.setCheckBoxChecked(z);
    }

    public void setCheckBoxTxt(String str) {
        this.dialogFragment.setCheckBoxTxt(str);
    }

    public void setCheckListener(CheckListener checkListener2) {
        this.checkListener = checkListener2;
        // All fragment callbacks are routed through this instance, so overrides of the click*Event
        // methods apply.
        this.dialogFragment.setBaseCheckListener(new CustomDialogFragment.CheckListener() {

            @Override
            public void baseClickCancel(boolean z) {
                CustomDialogBusiness.this.clickCancelEvent(z);
            }

            @Override
            public void baseClickClose(boolean z) {
                CustomDialogBusiness.this.clickCloseEvent(z);
            }

            @Override
            public void baseClickConfirm(boolean z) {
                CustomDialogBusiness.this.clickConfirmEvent(z);
            }
        });
    }

    public void setCheckListener(CheckListener checkListener2, DialogInterface.OnDismissListener onDismissListener) {
        setCheckListener(checkListener2);
        if (onDismissListener != null) {
            this.dialogFragment.setOnDismissListener(onDismissListener);
        }
    }

    public void setClickConfirmNeedDismiss(boolean z) {
        this.clickConfirmNeedDismiss = z;
        // Kept locally for clickConfirmEvent and also pushed to the fragment.
        this.dialogFragment.setClickConfirmNeedDismiss(this.clickConfirmNeedDismiss);
    }

    public void setConfirmBackground(int i2) {
        this.dialogFragment.setConfirmViewBackground(i2);
    }

    public void setConfirmColor(@ColorRes int i2) {
        this.dialogFragment.setConfirmColor(i2);
    }

    public void setConfirmEnabled(boolean z) {
        this.dialogFragment.setConfirmEnabled(z);
    }

    public void setConfirmTxt(String str) {
        this.dialogFragment.setConfirmTxt(str);
    }

    public void setDialogType() {
        if (this.dialogFragment != null) {
            this.dialogFragment.setDialogType();
        }
    }

    public void setDivideGone(boolean z) {
        this.dialogFragment.setDivideGone(z);
    }

    public void setEditTextMaxLength(int i2) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setEditTextMaxLength(i2);
        }
    }

    public void setFullScreen(boolean z, boolean z2, boolean z3) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setFullScreen(z, z2, z3);
        }
    }

    public void setInputBottomListener(final InputBottomListener inputBottomListener2) {
        this.inputBottomListener = inputBottomListener2;
        // onSure leaves the dialog open and onPermanent dismisses after notifying. onCancel goes
        // through clickCancelEvent, which also notifies any check or input listener.
        this.dialogFragment.setBaseInputBottomListener(new CustomDialogFragment.BottomButtonListener() {

            @Override
            public void onCancel() {
                CustomDialogBusiness.this.clickCancelEvent(false);
            }

            @Override
            public void onPermanent() {
                // The field is read when the callback fires, not captured at registration.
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

    public void setInputHintTxt(String str) {
        this.dialogFragment.setEditTextHint(str);
    }

    public void setInputListener(InputListener inputListener2) {
        this.inputListener = inputListener2;
        this.dialogFragment.setBaseInputListener(new CustomDialogFragment.InputListener() {

            @Override
            public void baseClickCancel() {
                // Cancel from input mode passes false as z.
                CustomDialogBusiness.this.clickCancelEvent(false);
            }

            @Override
            public void baseClickConfirm(String str) {
                CustomDialogBusiness.this.clickInputConfirmEvent(str);
            }
        });
    }

    public void setMaskColor(int i2) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setMaskColor(i2);
        }
    }

    public void setNeedBlurInDarkMode(boolean z) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setNeedBlurInDarkMode(z);
        }
    }

    public void setNeedGaussianBlur(boolean z) {
        if (this.dialogFragment != null) {
            this.dialogFragment.setNeedGaussianBlur(z);
        }
    }

    public void setOnCancelTxt(String str) {
        this.dialogFragment.setBtnCancel(str);
    }

    public void setOnPermanentTxt(String str) {
        this.dialogFragment.setBtnPermanent(str);
    }

    public void setOnSureTxt(String str) {
        this.dialogFragment.setBtnSure(str);
    }

    public void setSubtitle(String str) {
        this.dialogFragment.setSubtitle(str);
    }

    public void setSystemKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.dialogFragment.setSystemKeyListener(onKeyListener);
    }

    public void setTitle(String str) {
        this.dialogFragment.setTitle(str);
    }

    public void setTitleColor(@ColorRes int i2) {
    }

    public void setTitleMinHeight(@DimenRes int i2) {
    }

    public void setTitleSize(int i2) {
    }

    public void setTitleTextColor(@ColorRes int i2) {
    }

    public void setUseInnerMargin(boolean z) {
    }

    public abstract View createContentView();

    public abstract Object getConfirmData();

    public Rect getDisplayRect() {
        return null;
    }

    /**
     * Shown with an empty tag. Any exception yields false instead of propagating.
     */
    public boolean show(FragmentActivity fragmentActivity) {
        try {
            this.dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "");
            return true;
        } catch (Exception e2) {
            Logger.e("HRWidget_CustomDialogBusiness", "show caused exception");
            return false;
        }
    }

    /**
     * Failures are only logged, so the caller cannot tell whether the dialog appeared.
     */
    public void show(FragmentActivity fragmentActivity, String tag) {
        try {
            this.dialogFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
        } catch (Exception e2) {
            Logger.e("HRWidget_CustomDialogBusiness", "can not show dialog");
        }
    }

    public static InputBottomListener getInputBottomListener(CustomDialogBusiness customDialogBusiness) {
        return customDialogBusiness.inputBottomListener;
    }

    /**
     * prepareDialog runs before the fragment exists, and createContentView runs last. Both run
     * inside the superclass constructor, before subclass field initializers.
     */
    private void initDialog(int i2) {
        prepareDialog();
        switch (i2) {
            case 1:
                this.dialogFragment = createBuilder().isCanTouchOut(this.keepOpen).build();
                break;
            case 2:
                // Types 2 and 6 skip createBuilder. gravityStyle stays 0, so build still uses the
                // gravity overload, with 0.
                this.dialogFragment = new Builder2().build();
                break;
            case 3:
                this.dialogFragment = createBuilder().build();
                this.dialogFragment.hideConfirm();
                break;
            case 4:
                this.dialogFragment = createBuilder().isCanTouchOut(this.keepOpen).build();
                this.dialogFragment.hideBottomLayout();
                break;
            case 5:
                this.dialogFragment = createBuilder().build();
                this.dialogFragment.showCheckBox();
                break;
            case 6:
                this.dialogFragment = new Builder2().build();
                this.dialogFragment.showEditText();
                break;
            case 7:
                this.dialogFragment = createBuilder().build();
                this.dialogFragment.hideBottomLayout();
                this.dialogFragment.showBottomMoreLayout();
                break;
            default:
                // Unknown types allow touch-outside regardless of keepOpen.
                this.dialogFragment = createBuilder().isCanTouchOut(true).build();
                break;
        }
        // Margins are set before the content view is attached.
        this.dialogFragment.setHorizontalMargins(getHorizontalMargin());
        this.dialogFragment.setContentView(createContentView());
    }

    public void prepareDialog() {
    }

    /**
     * Layout settings handed to CustomDialogFragment.newInstance.
     */
    public static final class Builder2 implements Serializable {
        public static final long serialVersionUID = 9090949691569806725L;
        /**
         * The default animation is chosen once per builder from isEinkVersion.
         */
        public int buildAnimStyle = (AppSignatureChecker.isEinkVersion() ? R.style.dialog_normal_hemingway : R.style.dialog_normal);
        public int buildHeight;
        public int buildWidth;
        /**
         * Defaults to 0, so build takes the -1 branch only after setGravity(-1).
         */
        public int gravityStyle;
        public boolean isTouchOut = false;
        /**
         * -1 marks an unset position.
         */
        public int locationX = -1;
        public int locationY = -1;

        public Builder2 animStyle(int i2) {
            this.buildAnimStyle = i2;
            return this;
        }

        public CustomDialogFragment build() {
            // -1 selects the overload without gravity.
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

        public Builder2 height(int i2) {
            this.buildHeight = i2;
            return this;
        }

        public Builder2 heightDimen(int i2) {
            // Converts a dimension resource to whole pixels, truncating the fraction.
            this.buildHeight = ResUtils.getResources().getDimensionPixelOffset(i2);
            return this;
        }

        public Builder2 isCanTouchOut(boolean z) {
            this.isTouchOut = z;
            return this;
        }

        public boolean isTouchOut() {
            return this.isTouchOut;
        }

        public Builder2 setGravity(int i2) {
            this.gravityStyle = i2;
            return this;
        }

        public Builder2 width(int i2) {
            this.buildWidth = i2;
            return this;
        }

        public Builder2 widthDimen(int i2) {
            this.buildWidth = ResUtils.getResources().getDimensionPixelOffset(i2);
            return this;
        }

        public Builder2 x(int i2) {
            this.locationX = i2;
            return this;
        }

        public Builder2 y(int i2) {
            this.locationY = i2;
            return this;
        }
    }

    public interface CheckListener {
        void clickCancel();

        void clickConfirm(Object obj, boolean z);
    }

    public interface InputBottomListener {
        void onCancel();

        void onPermanent();

        void onSure();
    }

    public interface InputListener {
        void clickCancel();

        void clickConfirm(Object obj, String str);
    }
}
