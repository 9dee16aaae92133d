package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.listen.R;

import java.util.Locale;

/**
 * Dialog shown when the privacy statement was updated (type PRIVACY), or all terms where the
 * privacy statement must be agreed to on its own (type ALL, in Europe). Agreeing marks
 * latestVersion as signed locally for those terms before the listener is told.
 */
public class PrivacyUpdateDialog extends UpdateTermsDialog {
    public PrivacyUpdateDialog(Context context, TermsDialogType dialogType) {
        super(context, dialogType);
    }

    @Override
    public void initView(View contentView) {
        TextView content1 = ViewUtils.findViewById(contentView, R.id.tvContent1);
        String content1Str = ResUtils.getString(context, R.string.launch_terms_dialog_privacy_content1);
        content1.setText(content1Str);
        content1.setContentDescription(content1Str);
        String priTerms = AppStrings.getPrivacyTermsInSentence();
        TextView content2 = ViewUtils.findViewById(contentView, R.id.tvContent2);
        String content2Str = String.format(Locale.ROOT,
            ResUtils.getString(context, R.string.launch_terms_dialog_privacy_content2), priTerms);
        SpannableString spStr2 = new SpannableString(content2Str);
        int btnTextSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b9_sub_title2);
        SpannableUtils.addJumpSpannable(spStr2, priTerms, btnTextSize, 1, AppContext2.getContext());
        content2.setText(spStr2);
        content2.setHighlightColor(Color.TRANSPARENT);
        content2.setMovementMethod(LinkMovementMethod.getInstance());
        setTitle(ResUtils.getString(context, R.string.launch_terms_dialog_privacy_title));
        setConfirmTxt(ResUtils.getString(context, R.string.launch_terms_agree));
        setCancelTxt(ResUtils.getString(context, R.string.launch_terms_cancel));
        setOnClickListener(v -> {
            if (v.getId() == R.id.btnCancel) {
                if (dialogClickListener != null) {
                    dialogClickListener.onNegative();
                }
            } else if (v.getId() == R.id.btnAgree) {
                if (dialogInfo == TermsDialogType.ALL) {
                    TermsManager.getInstance().updateAllLocalSignVersion(latestVersion);
                } else {
                    TermsManager.getInstance().updatePrivacyLocalSignVersion(latestVersion);
                }
                if (dialogClickListener != null) {
                    dialogClickListener.onPositive();
                }
            }
            dismiss();
        });
    }
}
