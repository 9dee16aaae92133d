/*
 * Base bottom-sheet fragment for the purchase-rule screens, with each subclass supplying only the
 * text. onCreate restores the sheet height and e-book flag from saved state, or on first creation
 * from the arguments written by a subclass factory. onCreateDialog builds the sheet dialog, and
 * onCreateView inflates the shared layout, finds the title, the seven rule lines and the close
 * icon, then calls the subclass's bindRuleText. onStart applies the stored height. On a
 * configuration change the text is rebound and the height and background are reapplied, while
 * onSaveInstanceState writes both values back so they survive recreation.
 */
package com.huawei.reader.purchase.impl.rule;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppContext3;
import unnamed.AppSignatureChecker;
import unnamed.ConsumeTouchListener;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;

public abstract class PurchaseRuleBottomDialog extends CommonBottomSheetDialogFragment {
    protected static final String TAG = "Purchase_PurchaseRuleBottomDialog";

    /**
     * The same key names are used for saved state and for arguments, and the subclass factories
     * write the identical literals.
     */
    private static final String MATCH_HEIGHT = "MATCH_HEIGHT";

    private static final String IS_E_BOOK = "IS_E_BOOK";

    public int matchHeight;

    public HwTextView titleText;

    public HwTextView ruleText1;

    public HwTextView ruleText2;

    public HwTextView ruleText3;

    public HwTextView ruleText4;

    public HwTextView ruleText5;

    public HwTextView ruleText6;

    public HwTextView ruleText7;

    public boolean isEBook;

    public VSImageView cancelImage;

    public View contentView;

    public CommonBottomSheetDialog dialog;

    @Override
    public CommonBottomSheetDialogFragment.FragmentType getFragmentType() {
        return CommonBottomSheetDialogFragment.FragmentType.RULE;
    }

    /**
     * Subclasses set the title, make rule lines visible and fill their text here. It runs from
     * onCreateView after every view field is assigned, and again on each configuration change, so
     * it must give the same result when repeated.
     */
    public abstract void bindRuleText();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinding reloads the strings under the new configuration. The height and background are
        // only reapplied once both the dialog and the content view exist, because this can run
        // before they are created.
        super.onConfigurationChanged(newConfig);
        bindRuleText();
        if (this.dialog != null && contentView != null) {
            setDynamicHeight(contentView, matchHeight);
            this.dialog.refreshHeight();
            contentView.getRootView().setBackgroundColor(ResUtils.getColor(R.color.transparent));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        SafeBundle safeBundle;
        // Saved state takes precedence over the arguments, so values written in
        // onSaveInstanceState win after the fragment is recreated.
        if (savedInstanceState != null) {
            Logger.i(TAG, "onCreate savedInstanceState != null");
            safeBundle = new SafeBundle(savedInstanceState);
        } else {
            Logger.i(TAG, "onCreate savedInstanceState is null");
            safeBundle = new SafeBundle(getArguments());
        }
        matchHeight = safeBundle.getInt(MATCH_HEIGHT);
        isEBook = safeBundle.getBoolean(IS_E_BOOK);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept in a field so that onStart and onConfigurationChanged can refresh its
        // height later.
        dialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialogRule);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.purchase_dialog_fragment_purchase_rule, container);
        contentView.setOnTouchListener(new ConsumeTouchListener());
        titleText = contentView.findViewById(R.id.purchase_rule_title);
        ruleText1 = contentView.findViewById(R.id.purchase_rule1);
        ruleText2 = contentView.findViewById(R.id.purchase_rule2);
        ruleText3 = contentView.findViewById(R.id.purchase_rule3);
        ruleText4 = contentView.findViewById(R.id.purchase_rule4);
        ruleText5 = contentView.findViewById(R.id.purchase_rule5);
        ruleText6 = contentView.findViewById(R.id.purchase_rule6);
        ruleText7 = contentView.findViewById(R.id.purchase_rule7);
        cancelImage = contentView.findViewById(R.id.purchase_rule_cancel);
        TxtBreakHyphenationUtils.setTxtOperPopup(ruleText1);
        TxtBreakHyphenationUtils.setTxtOperPopup(ruleText2);
        TxtBreakHyphenationUtils.setTxtOperPopup(ruleText3);
        TxtBreakHyphenationUtils.setTxtOperPopup(ruleText4);
        TxtBreakHyphenationUtils.setTxtOperPopup(ruleText5);
        TxtBreakHyphenationUtils.setTxtOperPopup(ruleText6);
        // Tapping the close icon dismisses the whole sheet.
        cancelImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                PurchaseRuleBottomDialog.this.dismiss();
            }
        });
        // This call comes last because subclass implementations dereference every view field found
        // above.
        bindRuleText();
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState");
        // The guard skips writing when outState is null, while the super call still runs.
        if (outState != null) {
            outState.putInt(MATCH_HEIGHT, matchHeight);
            outState.putBoolean(IS_E_BOOK, isEBook);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart, matchHeight: " + matchHeight);
        // The height is reapplied on every start, using matchHeight as restored in onCreate, so a
        // recreated sheet keeps its size.
        setDynamicHeight(contentView, matchHeight);
        if (dialog != null) {
            Logger.i(TAG, "set new height!");
            dialog.refreshHeight(matchHeight);
        }
    }

    /**
     * Returns the listen app's display name only when running as the listen SDK and app info is
     * present, and otherwise an empty string. Subclasses blank-check the result to choose between
     * generic and SDK rule wording.
     */
    public String getListenAppName() {
        if (AppSignatureChecker.isListenSDK()) {
            HwAppInfo hwAppInfo = AppContext3.getInstance().getHwAppInfo();
            if (hwAppInfo != null) {
                return ResUtils.getString(getContext(), hwAppInfo.getMyListenPathResID());
            }
        }
        return "";
    }
}
