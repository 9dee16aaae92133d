/*
 * Wraps a CustomDialogFragment in a reusable dialog whose content and results come from a
 * subclass. The constructor builds the fragment for one of six style ids, using the nested Builder
 * for gravity, position, animation, size and outside-touch settings. A subclass supplies the
 * content through getView, and its results through getCancelEvent and getConfirmEvent. Setting an
 * OnCheckListener or OnInputListener installs adapters that route the fragment's button clicks
 * into clickCancelEvent, clickConfirmEvent or clickInputConfirmEvent. Those methods call the
 * subclass hooks, notify the listener and dismiss the fragment, while the text and appearance
 * setters forward straight to the fragment.
 */
package com.huawei.reader.hrwidget.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.io.Serializable;

public abstract class CustomDialogBusiness {
    public static final String TAG = "HRWidget_CustomDialogBusiness";

    /**
     * Style ids read by initDialog; any value outside one to six falls to its default branch.
     */
    public static final int STYLE_DIALOG_NORMAL = 1;

    public static final int STYLE_DIALOG_CENTER = 2;

    public static final int STYLE_DIALOG_CANCEL = 3;

    public static final int STYLE_DIALOG_BOTTOM_CANCEL = 4;

    public static final int STYLE_DIALOG_WITH_CHECKBOX = 5;

    public static final int STYLE_DIALOG_WITH_INPUT = 6;

    /**
     * Assigned only in initDialog during construction, so every setter below acts on the same
     * fragment; most of them use it without a null check.
     */
    public CustomDialogFragment customDialogFragment;

    public Context context;

    /**
     * Read only by the STYLE_DIALOG_NORMAL branch of initDialog, so it has to be assigned before
     * initDialog runs, which is why the three-argument constructor sets it first.
     */
    public boolean isCancel = false;

    /**
     * Read once in initDialog while the object is being constructed, so setUseInnerMargin reaches
     * the fragment only when called from an initStyleBeforeBuild override; later calls change this
     * field but not the fragment.
     */
    public boolean useInnerMargin = true;

    /**
     * Besides receiving callbacks, a non-null value is what makes clickCancelEvent run the
     * subclass getCancelEvent hook.
     */
    public com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness.OnCheckListener checkListener;

    public com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness.OnInputListener inputListener;

    public void setCancelTxt(String cancelTxt) {
        this.customDialogFragment.setCancelTxt(cancelTxt);
    }

    public void setConfirmTxt(String confirmTxt) {
        this.customDialogFragment.setConfirmTxt(confirmTxt);
    }

    public void setCheckBoxTxt(String checkBoxTxt) {
        this.customDialogFragment.setCheckBoxTxt(checkBoxTxt);
    }

    public void setCheckBoxChecked(boolean checkBoxChecked) {
        this.customDialogFragment.setCheckBoxChecked(checkBoxChecked);
    }

    /**
     * Passes no dismiss listener, so this overload never calls setOnDismissListener on the
     * fragment.
     */
    public void setCheckListener(com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness.OnCheckListener c) {
        setCheckListener(c, null);
    }

    public void setCheckListener(com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness.OnCheckListener c,
        DialogInterface.OnDismissListener onDismissListener) {
        checkListener = c;
        // Cancel and close both go to clickCancelEvent and drop the checkbox state; only confirm
        // passes the checked flag on.
        customDialogFragment.setBaseCheckListener(new CustomDialogFragment.CheckListener() {
            @Override
            public void baseClickCancel(boolean checked) {
                clickCancelEvent();
            }

            @Override
            public void baseClickClose(boolean checked) {
                clickCancelEvent();
            }

            @Override
            public void baseClickConfirm(boolean checked) {
                clickConfirmEvent(checked);
            }
        });
        if (onDismissListener != null) {
            customDialogFragment.setOnDismissListener(onDismissListener);
        }
    }

    public void setInputListener(com.huawei.reader.hrwidget.dialog.base.CustomDialogBusiness.OnInputListener input) {
        this.inputListener = input;
        // Cancel shares clickCancelEvent with the checkbox path, so when both listeners are set a
        // cancel notifies both of them.
        customDialogFragment.setBaseInputListener(new CustomDialogFragment.InputListener() {
            @Override
            public void baseClickCancel() {
                clickCancelEvent();
            }

            @Override
            public void baseClickConfirm(String input) {
                clickInputConfirmEvent(input);
            }
        });
    }

    public void setEditTextMaxLength(int inputMaxLength) {
        if (customDialogFragment != null) {
            customDialogFragment.setEditTextMaxLength(inputMaxLength);
        }
    }

    /**
     * Uses STYLE_DIALOG_NORMAL with isCancel left false, so false is what reaches the builder's
     * isCanTouchOut.
     */
    public CustomDialogBusiness(Context context) {
        this(context, STYLE_DIALOG_NORMAL);
    }

    public CustomDialogBusiness(Context context, boolean cancel) {
        this(context, STYLE_DIALOG_NORMAL, cancel);
    }

    public CustomDialogBusiness(Context context, int style) {
        this.context = context;
        initDialog(style);
    }

    public CustomDialogBusiness(Context context, int style, boolean cancel) {
        this.isCancel = cancel;
        this.context = context;
        initDialog(style);
    }

    /**
     * Runs inside the constructor, so the overridable initStyleBeforeBuild, getView and
     * getContentViewMargin execute before any subclass field initializer or subclass constructor
     * body; at that point only context and isCancel are guaranteed to be set.
     */
    private void initDialog(int dialogStyle) {
        // Called before any branch so an override can adjust state such as useInnerMargin before
        // the fragment is built and configured.
        initStyleBeforeBuild();
        switch (dialogStyle) {
            // Only this branch passes isCancel on; the default branch forces outside touch on, and
            // every other style keeps the Builder default of false.
            case STYLE_DIALOG_NORMAL:
                customDialogFragment = getBuilder().isCanTouchOut(isCancel).build();
                break;
            case STYLE_DIALOG_CANCEL:
                customDialogFragment = getBuilder().build();
                customDialogFragment.hideConfirm();
                break;
            case STYLE_DIALOG_BOTTOM_CANCEL:
                customDialogFragment = getBuilder().build();
                customDialogFragment.hideBottomLayout();
                break;
            case STYLE_DIALOG_WITH_CHECKBOX:
                customDialogFragment = getBuilder().build();
                customDialogFragment.showCheckBox();
                break;
            // Input and center styles build a new Builder directly instead of calling getBuilder,
            // so their gravity stays fixed whether or not the device is a tablet.
            case STYLE_DIALOG_WITH_INPUT:
                customDialogFragment = new Builder().setGravity(Gravity.BOTTOM).build();
                customDialogFragment.showEditText();
                break;
            case STYLE_DIALOG_CENTER:
                customDialogFragment = new Builder().setGravity(Gravity.CENTER).build();
                break;
            // For example, a style of 0 or 7 lands here and gets tablet-dependent gravity with
            // outside touch enabled.
            default:
                customDialogFragment = getBuilder().isCanTouchOut(true).build();
        }

        customDialogFragment.setHasInnerMargin(useInnerMargin);
        // the fragment sizes the dialog by these margins (as the other dialog family sets them)
        customDialogFragment.setHorizontalMargins(ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l));
        // getView is called exactly once, and the view it returns becomes the fragment's content.
        customDialogFragment.setContentView(getView());
        // The default getContentViewMargin returns null, and that null is handed to the fragment
        // unchanged.
        customDialogFragment.setContentMargin(getContentViewMargin());
    }

    /**
     * 如果有字节的样式需要进行特殊设置，则需要重写此方法
     */
    public void initStyleBeforeBuild() {}

    /**
     * 如果要设置窗口布局的margin，需要重写该方法
     */
    public Rect getContentViewMargin() {
        return null;
    }

    /**
     * Gravity is the only setting that differs: centered on tablets, bottom on other screens.
     */
    private Builder getBuilder() {
        Builder builder = new Builder();
        if (ScreenUtils.isTablet()) {
            builder.setGravity(Gravity.CENTER);
        } else {
            builder.setGravity(Gravity.BOTTOM);
        }
        return builder;
    }

    /**
     * Any exception from showing is logged and swallowed, so the caller is not told whether the
     * dialog appeared; isShow can be checked afterwards.
     */
    public void show(FragmentActivity activity) {
        try {
            customDialogFragment.show(activity.getSupportFragmentManager(), "");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void show(FragmentActivity activity, String tag) {
        try {
            customDialogFragment.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 该方法只处理了取消的回调，具体的逻辑需要子类实现
     */
    public abstract void getCancelEvent();

    /**
     * 处理确定的回调，并返回一个返回参数，具体类型由子类决定
     */
    public abstract Object getConfirmEvent();

    public abstract View getView();

    /**
     * Dismisses first, then runs getCancelEvent and the check listener only when a check listener
     * is set, then notifies the input listener. A subclass that relies on getCancelEvent therefore
     * needs setCheckListener to have been called.
     */
    public void clickCancelEvent() {
        customDialogFragment.dismiss();

        if (checkListener != null) {
            getCancelEvent();
            checkListener.clickCancel();
        }
        if (inputListener != null) {
            inputListener.clickCancel();
        }
    }

    /**
     * Unlike cancel, this notifies the listener before dismissing, and getConfirmEvent is
     * evaluated only when a check listener is set; dismissal uses the state-loss variant.
     */
    public void clickConfirmEvent(boolean isChecked) {
        if (checkListener != null) {
            checkListener.clickConfirm(getConfirmEvent(), isChecked);
        }

        customDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Follows the same order as clickConfirmEvent, passing the entered text alongside
     * getConfirmEvent's result, but dismisses with plain dismiss.
     */
    public void clickInputConfirmEvent(String inputCode) {
        if (inputListener != null) {
            inputListener.clickConfirm(getConfirmEvent(), inputCode);
        }

        customDialogFragment.dismiss();
    }

    /**
     * Returns false both when there is no fragment and when the fragment reports its dialog as not
     * showing.
     */
    public boolean isShow() {
        if (customDialogFragment != null) {
            return customDialogFragment.dialogIsShowing();
        }
        return false;
    }

    /**
     * Unlike dismissAllowingStateLoss, any exception here, including one caused by a null
     * fragment, is logged rather than thrown.
     */
    public void dismiss() {
        try {
            customDialogFragment.dismiss();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void dismissAllowingStateLoss() {
        if (customDialogFragment != null) {
            customDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 获取输入框
     *
     * @return 输入框
     */
    public View getEditView() {
        if (customDialogFragment != null) {
            return customDialogFragment.getEditView();
        } else {
            Logger.e(TAG, "customDialogFragment is null");
            return null;
        }
    }

    public void setUseInnerMargin(boolean useInnerMargin) {
        this.useInnerMargin = useInnerMargin;
    }

    /**
     * data is whatever the subclass's getConfirmEvent returns, and isCheck is the checkbox state
     * passed in by the confirm click.
     */
    public interface OnCheckListener {
        void clickConfirm(Object data, boolean isCheck);

        void clickCancel();
    }

    /**
     * data is getConfirmEvent's result, and input is the text delivered with the fragment's
     * confirm click.
     */
    public interface OnInputListener {
        void clickConfirm(Object data, String input);

        void clickCancel();
    }

    public void setSystemKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        customDialogFragment.setSystemKeyListener(onKeyListener);
    }

    public void setTitle(String txt) {
        customDialogFragment.setTitle(txt);
    }

    public void setTitleColor(int color) {
        customDialogFragment.setTitleColor(color);
    }

    public void setTitleSize(int size) {
        customDialogFragment.setTitleSize(size);
    }

    /**
     * Takes a dimension resource id, not a pixel value, and forwards it as is.
     */
    public void setTitleMinHeight(@DimenRes int minHeight) {
        customDialogFragment.setTitleMinHeight(minHeight);
    }

    public void setSubtitle(String des) {
        customDialogFragment.setSubtitle(des);
    }

    public void setInputHintTxt(String inputHintTxt) {
        customDialogFragment.setEditTextHint(inputHintTxt);
    }

    /**
     * By default, x and y are -1, width and height are 0, gravity is bottom and outside touch is
     * off; build copies every field into a Builder2 for the fragment factory.
     */
    public static final class Builder implements Serializable {
        public static final long serialVersionUID = 9090949691569806725L;

        public int locationY = -1;

        public int gravityStyle = Gravity.BOTTOM;

        public int locationX = -1;

        public int buildAnimStyle = R.style.SheetDialog;

        public int buildHeight;

        public int buildWidth;

        public boolean isTouchOut = false;

        public Builder x(int x) {
            this.locationX = x;
            return this;
        }

        public Builder y(int y) {
            this.locationY = y;
            return this;
        }

        public Builder setGravity(int gravityStyle) {
            this.gravityStyle = gravityStyle;
            return this;
        }

        public Builder animStyle(int animStyle) {
            this.buildAnimStyle = animStyle;
            return this;
        }

        public Builder width(int width) {
            this.buildWidth = width;
            return this;
        }

        /**
         * getDimensionPixelOffset converts the resource to whole pixels by truncating rather than
         * rounding.
         */
        public Builder widthDimen(int dimenId) {
            this.buildWidth = ResUtils.getResources().getDimensionPixelOffset(dimenId);
            return this;
        }

        public Builder height(int height) {
            this.buildHeight = height;
            return this;
        }

        public Builder heightDimen(int dimenId) {
            this.buildHeight = ResUtils.getResources().getDimensionPixelOffset(dimenId);
            return this;
        }

        public Builder isCanTouchOut(boolean canTouchOut) {
            this.isTouchOut = canTouchOut;
            return this;
        }

        public boolean isTouchOut() {
            return isTouchOut;
        }

        public int getLocationX() {
            return locationX;
        }

        public int getLocationY() {
            return locationY;
        }

        public int getGravityStyle() {
            return gravityStyle;
        }

        public int getBuildAnimStyle() {
            return buildAnimStyle;
        }

        public int getBuildWidth() {
            return buildWidth;
        }

        public int getBuildHeight() {
            return buildHeight;
        }

        public CustomDialogFragment build() {
            // A gravity of -1, reachable only through setGravity(-1), selects the factory overload
            // that takes no gravity.
            // The fragment reads its settings from the Builder2 it is given, so they are copied over.
            unnamed.CustomDialogBusiness.Builder2 builder2 = new unnamed.CustomDialogBusiness.Builder2()
                .x(locationX).y(locationY).setGravity(gravityStyle).animStyle(buildAnimStyle)
                .width(buildWidth).height(buildHeight).isCanTouchOut(isTouchOut);
            // On this path gravity reaches the fragment twice: inside builder2 and as the explicit
            // second argument.
            return gravityStyle != -1 ? CustomDialogFragment.newInstance(builder2, gravityStyle)
                : CustomDialogFragment.newInstance(builder2);
        }
    }
}
