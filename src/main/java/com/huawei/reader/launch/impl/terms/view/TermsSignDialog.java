/*
 * Builds the terms-agreement dialog body. createContentView inflates the layout, and initViews
 * then fills three text views with formatted sentences whose embedded phrases become bold or jump
 * spans. It also sets up the push switch. Kid mode, read from PersonalizedHelper, picks the string
 * templates, shows or hides the child paragraph and turns push off. Callers read isPushChecked and
 * attach one SafeClickListener to both buttons, after the content view exists.
 */
package com.huawei.reader.launch.impl.terms.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.view.TextSwitchView;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.Locale;

import unnamed.AppStrings;
import unnamed.CustomDialogBusiness;
import unnamed.PersonalizedHelper;
import unnamed.PushManager;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import unnamed.SpannableUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class TermsSignDialog extends CustomDialogBusiness {
    public HwButton cancelButton;

    public HwButton agreeButton;

    public TextSwitchView pushSwitch;

    public TermsSignDialog(@NonNull Context context) {
        super(context, 2);
        dialogFragment.hideBottomLayout();
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public View createContentView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.launch_dialog_terms_sign, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * The push switch must be looked up before refreshPushSwitch runs, because that method returns
     * early while the field is null.
     */
    private void initViews(View rootView) {
        setNeedGaussianBlur(false);
        TextView contentChild = ViewUtils.findViewById(rootView, R.id.tv_china_terms_child_content);
        TextView content1 = ViewUtils.findViewById(rootView, R.id.tv_china_terms_content1);
        TextView content2 = ViewUtils.findViewById(rootView, R.id.tv_china_terms_content2);
        TextView content3 = ViewUtils.findViewById(rootView, R.id.tv_china_terms_content3);
        cancelButton = ViewUtils.findViewById(rootView, R.id.btn_cancel);
        agreeButton = ViewUtils.findViewById(rootView, R.id.btn_agree);
        pushSwitch = ViewUtils.findViewById(rootView, R.id.tsPush);
        refreshPushSwitch();
        boolean isKidMode = PersonalizedHelper.getInstance().isKidMode();
        // GONE rather than INVISIBLE, so the child paragraph takes no space when the dialog is
        // shown in adult mode.
        int visibility = isKidMode ? View.VISIBLE : View.GONE;
        contentChild.setVisibility(visibility);

        bindChinaTermsContent(context, content1, isKidMode);
        bindPrivacyTerms(context, content2);
        bindUserTerms(context, content3, isKidMode);
    }

    /**
     * The privacy-terms name is substituted into the sentence template, and the same phrase is
     * then located in the result to carry a jump span with kind argument 1.
     */
    private void bindPrivacyTerms(Context context, TextView content) {
        // 隐私政策
        String privacyPoliciesContent = AppStrings.getPrivacyTermsInSentence();
        String content2Desc = ResUtils.getString(context, R.string.launch_china_terms_content2_new);
        // Locale.ROOT keeps the formatting independent of the device locale.
        String content2Text = String.format(Locale.ROOT, content2Desc, privacyPoliciesContent);
        SpannableString contentSpanString2 = new SpannableString(content2Text);

        int fourTeenSp = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b14_caption1);
        SpannableUtils.addJumpSpannable(contentSpanString2, privacyPoliciesContent, fourTeenSp, 1, context);

        setSpannableText(content, contentSpanString2);
    }

    /**
     * The kid-mode default template takes only the placeholder text. Adult mode replaces it with a
     * two-argument template that also embeds the privacy phrase, formatted through
     * formatByUSLocale.
     */
    private void bindChinaTermsContent(Context context, TextView content, boolean isKidMode) {
        String placeHolderDesc = ResUtils.getString(context, R.string.launch_terms_second_center_placeholder_internet);
        String privacyPoliciesContent = ResUtils.getString(context, R.string.launch_china_terms_content_holder1);
        String content1Desc = ResUtils.getString(context, R.string.launch_china_terms_content1);
        String content1Text = String.format(Locale.ROOT, content1Desc, placeHolderDesc);
        if (!isKidMode) {
            content1Desc = ResUtils.getString(context, R.string.launch_china_terms_content1_adult);
            content1Text = StringUtils4.formatByUSLocale(content1Desc, placeHolderDesc, privacyPoliciesContent);
        }
        SpannableString contentSpanString1 = new SpannableString(content1Text);

        int fourTeenSp = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b14_caption1);
        // The placeholder phrase is made bold at the caption size, and the privacy phrase gets a
        // jump span with kind argument 7.
        SpannableUtils.addBoldSpannable(contentSpanString1, placeHolderDesc, fourTeenSp, false, true);
        SpannableUtils.addJumpSpannable(contentSpanString1, privacyPoliciesContent, fourTeenSp, 7, context);

        setSpannableText(content, contentSpanString1);
    }

    /**
     * Clickable spans only receive taps when LinkMovementMethod is installed. A fully transparent
     * highlight colour stops a tapped link from leaving a coloured background behind.
     */
    private void setSpannableText(TextView content, SpannableString contentSpanString2) {
        content.setText(contentSpanString2);
        content.setHighlightColor(0x00000000);
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both branches embed the user-terms phrase. Only the adult template also takes the privacy
     * phrase as a second argument.
     */
    private void bindUserTerms(Context context, TextView content, boolean isKidMode) {
        String userTermsInSentence = AppStrings.getUserTermsInSentence();
        String privacyPoliciesContent = ResUtils.getString(context, R.string.launch_china_terms_content_holder1);
        String userConetent;
        if (isKidMode) {
            String contentDesc = ResUtils.getString(context, R.string.launch_china_terms_content3_child);
            userConetent = String.format(Locale.ROOT, contentDesc, userTermsInSentence);
        } else {
            String contentDesc = ResUtils.getString(context, R.string.launch_china_terms_content3);
            userConetent = String.format(Locale.ROOT, contentDesc, userTermsInSentence, privacyPoliciesContent);
        }

        SpannableString contentSpanString3 = new SpannableString(userConetent);
        int fourTeenSp = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b14_caption1);
        // Only the user-terms phrase becomes a jump span here, with kind argument 0.
        SpannableUtils.addJumpSpannable(contentSpanString3, userTermsInSentence, fourTeenSp, 0, context);
        setSpannableText(content, contentSpanString3);
    }

    /**
     * Push is offered only when the country supports the push service and kid mode is off.
     */
    private void refreshPushSwitch() {
        if (pushSwitch == null) {
            return;
        }
        pushSwitch.setTrackResource(R.drawable.launch_hw_switch);
        // 儿童模式下关闭推送
        boolean enablePush = PushManager.getInstance().isPushServiceCountry() && !PersonalizedHelper.getInstance().isKidMode();
        // The checked state and the visibility use the same flag, so whenever the switch is hidden
        // it is also unchecked.
        pushSwitch.setCheck(enablePush);
        ViewUtils.setVisibility(pushSwitch, enablePush);
    }

    public boolean isPushChecked() {
        // Reports false when the layout has no push switch.
        return pushSwitch != null && pushSwitch.getCheck();
    }

    /**
     * One listener serves both buttons and must dispatch by view. Before createContentView has
     * run, nothing is attached.
     */
    public void setClickListener(@NonNull SafeClickListener onClickListener) {
        if (agreeButton == null || cancelButton == null) {
            return;
        }

        agreeButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
    }

    @Override
    public void onCancelClicked() {

    }
}
