/*
 * Shows an account-cancellation notice made of styled paragraphs, a tappable agreement link, a
 * confirmation checkbox and a next button. initViews builds all of this on every onCreateView
 * call. It stores the views and two button backgrounds in fields that updateButtonBackground and
 * onThemeChanged read later. The checkbox drives the button's look through its change listener.
 * The button goes on only when the box is checked and a network type is available. Other work goes
 * to the presenter attached in the constructor, which featchUserInfor calls.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.CancellationNoticePresenter;
import unnamed.MultiClickSpan;

public class FragmentCancellationNotice extends BaseFragment<CancellationNoticePresenter> {
    public View rootView;
    public TextView nextButton;
    public TextView titleView;
    public TextView contentView1;
    public TextView contentView2;
    public TextView contentView3;
    public TextView contentView4;
    public TextView contentView5;
    public TextView linkView;
    public ZyCheckBox checkBox;
    /**
     * Built in initViews with the same rounded shape but different fill colours;
     * updateButtonBackground swaps between them.
     */
    public Drawable disabledBackground;
    public Drawable enabledBackground;

    public FragmentCancellationNotice() {
        // Attaches the presenter at construction, before any lifecycle callback can run.
        setPresenter(new CancellationNoticePresenter(this));
    }

    public static FragmentCancellationNotice newInstance() {
        return new FragmentCancellationNotice();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept when the view is recreated; a View may have only one parent,
        // so it is detached from its old container before being returned, otherwise adding it
        // again would throw IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.account_cancellation_notice, null);
        }
        // Runs for both fresh and reused roots, so lookups, spans, listeners and backgrounds are
        // rebuilt each time the view is created.
        initViews(rootView);

        return rootView;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.fragment_notice_title);
        HWRely.setHwChineseMediumFonts(titleView);
        contentView1 = view.findViewById(R.id.fragment_notice_conten1);
        contentView2 = view.findViewById(R.id.fragment_notice_conten2);
        String boldContent = APP.getString(R.string.account_cancellation_content2_prefix);
        String content = APP.getString(R.string.account_cancellation_content2);

        SpannableString spannableString = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Bolds the first prefix-length characters of the full string, which assumes the content
        // text begins with the prefix text; a 4-character prefix bolds indices 0 to 3, and a
        // prefix longer than the content makes setSpan throw.
        spannableString.setSpan(styleSpan, 0, boldContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView2.setText(spannableString);
        contentView3 = view.findViewById(R.id.fragment_notice_conten3);
        boldContent = APP.getString(R.string.account_cancellation_content3_prefix);
        content = APP.getString(R.string.account_cancellation_content3);
        spannableString = new SpannableString(content);
        styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, boldContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styleSpan = new StyleSpan(Typeface.BOLD);
        boldContent = APP.getString(R.string.account_cancellation_content3_suffix);
        // The second bold span is measured from the end: with content length 50 and a 6-character
        // suffix it covers 44 to 50, so the content is expected to end with the suffix text.
        spannableString.setSpan(styleSpan, spannableString.length() - boldContent.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView3.setText(spannableString);

        contentView4 = view.findViewById(R.id.fragment_notice_conten4);
        boldContent = APP.getString(R.string.account_cancellation_content4_prefix);
        content = APP.getString(R.string.account_cancellation_content4);
        spannableString = new SpannableString(content);
        styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, boldContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView4.setText(spannableString);
        contentView5 = view.findViewById(R.id.fragment_notice_conten5);
        linkView = view.findViewById(R.id.fragemt_notcie_tvx);
        String endString = APP.getString(R.string.account_cancellation_protocol_suffix);
        content = APP.getString(R.string.account_cancellation_protocol);
        SpannableString spannableLink = new SpannableString(content);

        ForegroundColorSpan colorLinkSpan = new ForegroundColorSpan(Color.parseColor("#F34D4F"));

        // Opens the agreement page in a web page activity named by explicit package and class,
        // passing the link resource as data and a PROTOCOL flag, then applies a slide-in
        // transition.
        MultiClickSpan clickSpan = new MultiClickSpan(Color.parseColor("#F34D4F"), 0) {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.hwireader", "com.torbedor.iReader.online.ui.HwWebPageActivity");
                intent.setData(Uri.parse(APP.getString(R.string.account_cancellation_link)));
                intent.putExtra("PROTOCOL", true);
                startActivity(intent);
                Util.overridePendingTransition(getActivity(),
                        R.anim.launch_slide_right_in, R.anim.anim_none);

            }
        };

        // Both spans cover the suffix but leave out the final character: with content length 30
        // and a 5-character suffix they run from 24 to 29, so the text is expected to end with the
        // suffix followed by one more character.
        spannableLink.setSpan(clickSpan, spannableLink.length() - endString.length() - 1, spannableLink.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableLink.setSpan(colorLinkSpan, spannableLink.length() - endString.length() - 1, spannableLink.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkView.setText(spannableLink, TextView.BufferType.SPANNABLE);

        // LinkMovementMethod is what lets the click span receive touches; without it the styled
        // text would not respond to taps.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        nextButton = view.findViewById(R.id.fragment_notice_next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkBox is read at click time, so assigning it after this listener is fine; an
                // unchecked box only shows a hint toast.
                if (checkBox.isChecked()) {
                    int netType = DeviceInfor.getNetTypeImmediately(getActivity());
                    // A net type of -1 is treated as no connection; any other value posts message
                    // 20200 through APP.
                    if (netType == -1) {
                        APP.showToast(APP.getString(R.string.tip_no_Net));
                    } else {
                        APP.sendEmptyMessage(20200);
                    }
                } else {
                    APP.showToast(getString(R.string.account_cancellation_toast));
                }

            }
        });
        checkBox = view.findViewById(R.id.fragemt_notcie_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButtonBackground(isChecked);
            }
        });

        disabledBackground = ZyShape.create()
                .corners(Util.dipToPixel2(20)) // 四个角都是20dp的圆角
                .solid(APP.getColor(R.color.color_66F34D4F)) // 填充颜色
                .build();
        enabledBackground = ZyShape.create()
                .corners(Util.dipToPixel2(20)) // 四个角都是20dp的圆角
                .solid(APP.getColor(R.color.color_F34D4F)) // 填充颜色
                .build();
        // Starts in the look that matches the current checkbox state. The checked-change listener
        // fires only on later changes, so a checkbox restored as checked is synced here.
        updateButtonBackground(checkBox.isChecked());
        HWRely.setHwChineseMediumFonts(nextButton);
        // Applies theme colours only after all text views are bound, since onThemeChanged uses
        // them directly.
        onThemeChanged(Util.isDarkMode());

    }

    private void updateButtonBackground(boolean isChecked) {
        // Uses the filled background when checked and the faded one otherwise.
        nextButton.setBackground(null);
        nextButton.setBackground(isChecked ? enabledBackground : disabledBackground);
    }

    public void featchUserInfor() {
        // Delegates to the presenter; the fragment does no fetching itself.
        mPresenter.fetchUserInfo();
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {

        // Guarded because checkBox stays null until initViews has bound it.
        if (checkBox != null) {
            checkBox.onThemeChanged(isDarkMode);
        }
        // The title takes a colour resource from another module's R class, while the body views
        // and the link share the item text colour.
        UiUtil.setTextColor(titleView, com.apm.applog.R.color.black);
        UiUtil.setTextColor(contentView1, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(contentView2, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(contentView3, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(contentView4, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(contentView5, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(linkView, R.color.hw_item_h1_text_color);
    }
}
