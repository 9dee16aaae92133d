/*
 * Fills an update-terms dialog with two linked paragraphs. In the first, the change-detail phrase
 * is a link, and in the second the privacy-terms and user-terms phrases are. initView sets the
 * title and the agree and cancel labels, installs TermsChinaUpdateClickListener and reports a SHOW
 * event. Each button click reports CANCEL or SURE with the same popup type, source label and
 * cached sign list, then notifies dialogClickListener and dismisses.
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

public class TermsChinaUpdateDialog extends UpdateTermsDialog {

    public TermsChinaUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        TextView content1 = ViewUtils.findViewById(contentView, R.id.tvContent1);
        String changeDetail = ResUtils.getString(context, R.string.launch_terms_update_dialog_change_detail);
        // The change-detail phrase is formatted into the first template and then linked;
        // btnTextSize, read once below, is reused for all three link spans.
        String content2Str1 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_terms_update_dialog_china_content1), changeDetail);
        SpannableString spStr2 = new SpannableString(content2Str1);
        int btnTextSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b12_body2);
        SpannableUtils.addJumpSpannable(spStr2, changeDetail, btnTextSize, 9, AppContext2.getContext());
        content1.setText(spStr2);
        content1.setHighlightColor(Color.TRANSPARENT);
        content1.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the first paragraph gets a content description, and only when the formatted text is
        // not blank.
        if (StringUtils4.isNotBlank(content2Str1)) {
            content1.setContentDescription(content2Str1);
        }

        String userTerms = AppStrings.getUserTermsInSentence();
        String priTerms = AppStrings.getPrivacyTermsInSentence();
        TextView content2 = ViewUtils.findViewById(contentView, R.id.tvContent2);
        // priTerms fills the first slot and userTerms the second; each link is then located by its
        // text in the formatted result.
        String content2Str = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_terms_update_dialog_china_content2), priTerms, userTerms);
        SpannableString spStr3 = new SpannableString(content2Str);
        SpannableUtils.addJumpSpannable(spStr3, priTerms, btnTextSize,
                1, AppContext2.getContext());
        SpannableUtils.addJumpSpannable(spStr3, userTerms, btnTextSize,
                0, AppContext2.getContext());
        content2.setText(spStr3);
        content2.setHighlightColor(Color.TRANSPARENT);
        content2.setMovementMethod(LinkMovementMethod.getInstance());

        setTitle(ResUtils.getString(context, R.string.launch_terms_update_dialog_china_title));
        setConfirmTxt(ResUtils.getString(context, R.string.launch_terms_agree));
        setCancelTxt(ResUtils.getString(context, R.string.launch_terms_cancel));
        setOnClickListener(new TermsChinaUpdateClickListener());
        // Reported on each initView call, with the sign list cached by TermsManager at that
        // moment.
        PushReporter2.reportV017Event(PopupType.TERMS_UPDATE_CHINA, DialogAction.SHOW, "\u4e66\u57ce-2", "",
                TermsManager.getInstance().getTermsSignListCacheStr());
    }

    public class TermsChinaUpdateClickListener implements View.OnClickListener {
        public TermsChinaUpdateClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Agree reports, records latestVersion for all terms, and only then calls onPositive;
            // cancel reports and calls onNegative. A null dialogClickListener skips only the
            // notification, and every click ends in dismiss.
            if (v.getId() == R.id.btnCancel) {
                PushReporter2.reportV017Event(PopupType.TERMS_UPDATE_CHINA, DialogAction.CANCEL, "\u4e66\u57ce-2", "",
                        TermsManager.getInstance().getTermsSignListCacheStr());
                if (dialogClickListener != null) {
                    dialogClickListener.onNegative();
                }
            } else if (v.getId() == R.id.btnAgree) {
                PushReporter2.reportV017Event(PopupType.TERMS_UPDATE_CHINA, DialogAction.SURE, "\u4e66\u57ce-2", "",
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
