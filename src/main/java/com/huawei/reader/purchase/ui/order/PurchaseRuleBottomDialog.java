/*
 * An abstract bottom-sheet fragment that subclasses fill by naming a layout and by binding,
 * texting and wiring its views. onCreateView inflates the layout into dialogView and then calls
 * initViews, fillTexts and initListener in that order, so these hooks run after the views exist.
 * The fragment's dialog is a CommonBottomSheetDialog kept in sheetDialog; when matchHeight is
 * positive, onStart and each configuration change cap the content height at the available screen
 * height and reset the sheet's peek height.
 */
package com.huawei.reader.purchase.ui.order;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.purchase.impl.R;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NightModeUtils;
import unnamed.ResourceUtils;

/**
 * 购买规则底部弹窗
 */
public abstract class PurchaseRuleBottomDialog extends CommonBottomSheetDialogFragment {

    private static final String TAG = "Purchase_PurchaseRuleBottomDialog";

    /**
     * Created in onCreateDialog; onStart and onConfigurationChanged use it to reset the peek
     * height.
     */
    public CommonBottomSheetDialog sheetDialog;

    /**
     * dialog 内容View
     */
    public View dialogView;


    /**
     * 不同场景菜单界面的高度
     */
    public int matchHeight = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(getLayoutId(), container);
        // Claiming ACTION_DOWN makes the content view consume the gesture instead of letting it
        // fall through to its parents.
        dialogView.setOnTouchListener(new PurchaseRuleBottomDialog.ActionDownTouchListener());
        initViews();
        fillTexts();
        initListener();
        applyNavigationBarColor();
        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the dialog is created, so the style applies to it.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sheetDialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
        return sheetDialog;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, whose own onStart first sets the peek to the measured
        // content height; the code below then overrides it with matchHeight.
        super.onStart();
        Logger.i(TAG, "onStart, matchHeight: " + matchHeight);
        if (matchHeight > 0) {
            setDynamicHeight();
            if (sheetDialog != null) {
                Logger.i(TAG, "set new height!");
                sheetDialog.refreshHeight(matchHeight);
            } else {
                Logger.e(TAG, "onStart dialog is null");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fillTexts();
        if (sheetDialog != null && dialogView != null) {
            setDynamicHeight();
            // Uses the no-argument refresh, so a peek height already set from matchHeight is kept.
            sheetDialog.refreshHeight();
            dialogView.getRootView().setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
            applyNavigationBarColor();
        } else {
            Logger.e(TAG, "onConfigurationChanged dialog or dialogView is null");
        }
    }

    /**
     * The smaller of the available height and matchHeight wins: with matchHeight 1200, a 1000 px
     * screen gives 1000 and a 2000 px screen gives 1200. In multi-window mode the window height
     * replaces the display height, and with matchHeight 0 a non-negative height changes nothing.
     */
    private void setDynamicHeight() {
        int dynamicHeight = 0;
        if (MultiWindowUtils.isInMultiWindowMode()) {
            dynamicHeight = NightModeUtils.getMultiWindowHeight();
        } else {
            dynamicHeight = NightModeUtils.getCacheDisplayHeight();
        }
        Logger.i(TAG, "setDynamicHeight, dynamicHeight: " + dynamicHeight);

        if (dynamicHeight < matchHeight) {
            setLayoutHeight(dynamicHeight);
        } else if (matchHeight > 0) {
            setLayoutHeight(matchHeight);
        } else {
            Logger.d(TAG, "not need set dynamicHeight!");
        }
    }

    private void setLayoutHeight(int newHeight) {
        Logger.i(TAG, "setLayoutHeight, newHeight: " + newHeight);
        if (dialogView != null) {
            // Only the height field of the existing params changes and no layout is requested
            // here, so the change takes effect on the next layout pass.
            if (dialogView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) dialogView.getLayoutParams()).height = newHeight;
            } else {
                Logger.e(TAG, "setLayoutHeight dialogView is not instanceof FrameLayout");
            }
        } else {
            Logger.e(TAG, "setLayoutHeight dialogView is null");
        }
    }

    /**
     * Runs after initViews and again on each configuration change, so it must tolerate being
     * repeated.
     */
    public abstract void fillTexts();

    public abstract void initListener();

    public abstract void initViews();

    public abstract int getLayoutId();

    /**
     * Returns true only for ACTION_DOWN; the later events of the gesture return false.
     */
    public static final class ActionDownTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
    }
}
