/*
 * Fills an update-terms dialog that announces a change to all terms. The first paragraph is plain
 * text, and in the second the user-terms and privacy-terms phrases become tappable links. initView
 * also sets the title and button labels and installs TermsAllUpdateClickListener, which reports
 * the choice through the inherited dialogClickListener.
 */
package com.huawei.reader.launch.impl.terms.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AppContext2;
import unnamed.AppStrings;
import unnamed.ResUtils;
import unnamed.TermsManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;
import unnamed.SpannableUtils;
import unnamed.UpdateTermsDialog;

public class TermsAllUpdateDialog extends UpdateTermsDialog {
    public TermsAllUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        TextView content1 = ViewUtils.findViewById(contentView, R.id.tvContent1);
        String content1Text = ResUtils.getString(context, R.string.launch_terms_dialog_all_content1);
        content1.setText(content1Text);
        // The content description is set only for non-blank text, so an empty string resource
        // leaves the accessibility text unset.
        if (StringUtils4.isNotBlank(content1Text)) {
            content1.setContentDescription(content1Text);
        }
        String userTerms = AppStrings.getUserTermsInSentence();
        String priTerms = AppStrings.getPrivacyTermsInSentence();
        TextView content2 = ViewUtils.findViewById(contentView, R.id.tvContent2);
        // Both phrases are inserted by Locale.ROOT formatting and then located by their text in
        // the result to receive link spans; the template needs two string slots, user terms first.
        String content2Str = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_terms_dialog_all_content2), userTerms, priTerms);
        SpannableString spStr2 = new SpannableString(content2Str);
        int btnTextSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b9_sub_title2);
        SpannableUtils.addJumpSpannable(spStr2, userTerms, btnTextSize, 0, AppContext2.getContext());
        SpannableUtils.addJumpSpannable(spStr2, priTerms, btnTextSize, 1, AppContext2.getContext());
        content2.setText(spStr2);
        content2.setHighlightColor(Color.TRANSPARENT);
        content2.setMovementMethod(LinkMovementMethod.getInstance());
        setTitle(ResUtils.getString(context, R.string.launch_terms_dialog_all_title));
        setConfirmTxt(ResUtils.getString(context, R.string.launch_terms_agree));
        setCancelTxt(ResUtils.getString(context, R.string.launch_terms_cancel));
        setOnClickListener(new TermsAllUpdateClickListener());
    }

    public class TermsAllUpdateClickListener implements View.OnClickListener {

        public TermsAllUpdateClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Cancel only notifies onNegative. Agree first records latestVersion as the signed
            // version for all terms and then notifies onPositive. Any click, including other ids,
            // dismisses the dialog, and a null dialogClickListener just skips the notification.
            if (v.getId() == R.id.btnCancel) {
                if (dialogClickListener != null) {
                    dialogClickListener.onNegative();
                }
            } else if (v.getId() == R.id.btnAgree) {
                TermsManager.getInstance().updateAllLocalSignVersion(latestVersion);
                if (dialogClickListener != null) {
                    dialogClickListener.onPositive();
                }
            }
            dismiss();
        }
    }
}
