/*
 * Shows the launch-time user agreement dialog on top of UpdateTermsDialog. initView fills two text
 * views, and in the second the terms name becomes a tappable link. Cancel calls onNegative. Agree
 * first records latestVersion as signed, either for all terms or for the user terms only depending
 * on showAllSign, then calls onPositive. Every click dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import java.util.Locale;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 启动时弹窗 (用户协议)
 */
public class LaunchTermsDialog extends UpdateTermsDialog {
    /**
     * Chooses on agree whether every local sign version or only the user one is updated.
     */
    private final boolean showAllSign;

    public LaunchTermsDialog(Context context, boolean showAllSign) {
        super(context);
        this.showAllSign = showAllSign;
    }

    @Override
    public void initView(View view) {


        TextView tvContent1 = ViewUtils.findViewById(view, R.id.tvContent1);
        String content1 = ResUtils.getString(context, R.string.launch_terms_dialog_user_content1);
        tvContent1.setText(content1);
        if (StringUtils4.isNotBlank(content1)) {
            tvContent1.setContentDescription(content1);
        }
        // 用户协议字符
        String name = AppStrings.getUserTermsInSentence();
        TextView tvContent2 = ViewUtils.findViewById(view, R.id.tvContent2);
        // Locale.ROOT keeps the placeholder substitution independent of the device locale.
        String content2 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_terms_dialog_user_content2), name);

        SpannableString spannableString = new SpannableString(content2);

        int size = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b9_sub_title2);
        // Makes the occurrence of the terms name inside content2 clickable, with the text size
        // read just above.
        SpannableUtils.addJumpSpannable(spannableString, name, size, 0, AppContext2.getContext());
        tvContent2.setText(spannableString);
        // The transparent highlight hides the press colour. LinkMovementMethod is what lets the
        // clickable span receive taps at all.
        tvContent2.setHighlightColor(Color.TRANSPARENT);
        tvContent2.setMovementMethod(LinkMovementMethod.getInstance());

        ButtonClickListener btnClickListener = new ButtonClickListener();

        setTitle(ResUtils.getString(context, R.string.launch_terms_dialog_user_title));
        setConfirmTxt(ResUtils.getString(context, R.string.launch_terms_agree));
        setCancelTxt(ResUtils.getString(context, R.string.launch_terms_cancel));
        setOnClickListener(btnClickListener);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCancel) {
                if (null != dialogClickListener) {
                    dialogClickListener.onNegative();
                }
            } else if (v.getId() == R.id.btnAgree) {
                if (showAllSign) {
                    // The signed version is stored before the listener is told, so onPositive
                    // already sees the update.
                    TermsManager.getInstance().updateAllLocalSignVersion(latestVersion);
                } else {
                    TermsManager.getInstance().updateUserLocalSignVersion(latestVersion);
                }

                if (null != dialogClickListener) {
                    dialogClickListener.onPositive();
                }
            }
            // Runs for every click id, including ids that are neither button.
            dismiss();
        }
    }
}
