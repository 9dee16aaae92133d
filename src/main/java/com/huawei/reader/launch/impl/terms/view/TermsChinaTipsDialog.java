/*
 * Fills a tips dialog about updated terms with two linked paragraphs. In the first, the
 * privacy-terms and user-terms phrases are links, and in the second the change-detail phrase is.
 * initView sets the title and buttons, installs TermsChinaTipsClickListener and reports a SHOW
 * event. Each button click reports CANCEL or SURE before it notifies dialogClickListener. Every
 * report uses the same popup type, source label and cached sign list.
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
import unnamed.DialogAction;
import unnamed.PushReporter2;
import unnamed.PopupType;
import unnamed.ResUtils;
import unnamed.TermsManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;
import unnamed.SpannableUtils;
import unnamed.UpdateTermsDialog;

public class TermsChinaTipsDialog extends UpdateTermsDialog {

    public TermsChinaTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        TextView content1 = ViewUtils.findViewById(contentView, R.id.tvContent1);
        String userTerms = AppStrings.getUserTermsInSentence();
        String priTerms = AppStrings.getPrivacyTermsInSentence();
        String changeDetail = ResUtils.getString(context, R.string.launch_terms_update_dialog_change_detail);
        // The template receives priTerms before userTerms; the links are then found by their text
        // in the formatted string, so where each sits in the sentence depends on the template
        // alone.
        String content2Str1 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_terms_update_dialog_tips_content1), priTerms, userTerms);
        SpannableString spStr2 = new SpannableString(content2Str1);
        int btnTextSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b12_body2);
        SpannableUtils.addJumpSpannable(spStr2, priTerms, btnTextSize, 1, AppContext2.getContext());
        SpannableUtils.addJumpSpannable(spStr2, userTerms, btnTextSize, 0, AppContext2.getContext());
        content1.setText(spStr2);
        content1.setHighlightColor(Color.TRANSPARENT);
        content1.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the first paragraph gets a content description, the whole formatted sentence, and
        // only when it is not blank.
        if (StringUtils4.isNotBlank(content2Str1)) {
            content1.setContentDescription(content2Str1);
        }

        TextView content2 = ViewUtils.findViewById(contentView, R.id.tvContent2);
        String content2Str2 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_terms_update_dialog_tips_content2), changeDetail);
        SpannableString spannableString2 = new SpannableString(content2Str2);
        SpannableUtils.addJumpSpannable(spannableString2, changeDetail, btnTextSize,
                9, AppContext2.getContext());
        content2.setText(spannableString2);
        content2.setHighlightColor(Color.TRANSPARENT);
        content2.setMovementMethod(LinkMovementMethod.getInstance());
        setTitle(ResUtils.getString(context, R.string.launch_terms_update_dialog_tips_title));
        setConfirmTxt(ResUtils.getString(context, R.string.launch_terms_agree));
        setCancelTxt(ResUtils.getString(context, R.string.launch_base_service_exist_app));
        setOnClickListener(new TermsChinaTipsClickListener());
        // Reported on each initView call, with the sign list cached by TermsManager at that
        // moment.
        PushReporter2.reportV017Event(PopupType.TERMS_UPDATE_CHINA_TIPS, DialogAction.SHOW, "\u4e66\u57ce-2", "",
                TermsManager.getInstance().getTermsSignListCacheStr());
    }

    public class TermsChinaTipsClickListener implements View.OnClickListener {
        public TermsChinaTipsClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Cancel reports and then calls onNegative. Agree reports, records latestVersion for
            // all terms, and only then calls onPositive. The dialog is dismissed after every
            // click, whatever the view id.
            if (v.getId() == R.id.btnCancel) {
                PushReporter2.reportV017Event(PopupType.TERMS_UPDATE_CHINA_TIPS, DialogAction.CANCEL, "\u4e66\u57ce-2", "",
                        TermsManager.getInstance().getTermsSignListCacheStr());
                if (dialogClickListener != null) {
                    dialogClickListener.onNegative();
                }
            } else if (v.getId() == R.id.btnAgree) {
                PushReporter2.reportV017Event(PopupType.TERMS_UPDATE_CHINA_TIPS, DialogAction.SURE, "\u4e66\u57ce-2", "",
                        TermsManager.getInstance().getTermsSignListCacheStr());
                TermsManager.getInstance().updateAllLocalSignVersion(latestVersion);
                if (dialogClickListener != null) {
                    dialogClickListener.onPositive();
                }
            }
            dismiss();
        }
    }
}
