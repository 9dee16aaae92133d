/*
 * Shows the result of an account-cancellation request for the AccountProfile passed in the
 * arguments. After binding the views, success() fills a ViewStub with either a fail layout
 * (auto-renewing VIP) or a success layout that lists VIP, coins, vouchers and book lists, and
 * records whether any asset exists. Tapping continue either asks the presenter to unbind directly
 * or first shows a confirmation dialog with the same asset summary. onThemeChanged and
 * refreshTextColors recolor both the page and the dialog, whichever of their views exist at the
 * time.
 */
package com.torbedor.iReader.setting.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.MultiClickSpan;
import unnamed.ScreenUtil;
import unnamed.CancellationHandlePresenter;
import unnamed.AccountProfile;

/**
 * 注销账号受理页面
 */
public class FragmentCancellationHandle extends BaseFragment<CancellationHandlePresenter> {

    public ViewGroup rootView;
    public LinearLayout feedbackContainer;
    public TextView feedbackText;
    public TextView feedbackButton;
    public TextView titleText;
    public TextView descriptionText;
    public TextView cancelButton;
    public TextView continueButton;
    public View stubView;
    public TextView failReasonText;
    public TextView successTitleText;
    public TextView successVipText;
    public TextView successCoinText;
    public TextView successVoucherText;
    public TextView successBookListText;
    public AccountProfile accountInfo;
    /**
     * Set to true only inside success()'s success branch and never reset. Example: balance 0,
     * voucher 0, myBook 3 still makes it true, so continue opens the confirmation dialog. On the
     * fail layout it stays false.
     */
    public boolean hasAssets;

    public TextView dialogTitleText;
    public TextView dialogSuccessTitleText;
    public TextView dialogSuccessVipText;
    public TextView dialogSuccessCoinText;
    public TextView dialogSuccessVoucherText;
    public TextView dialogSuccessBookListText;
    public ImageView dialogCloseButton;
    /**
     * Created anew each time showResultDialog takes the asset branch. It stays null until then, so
     * the theme and configuration handlers check it first.
     */
    public AlertDialogController dialogController;

    public FragmentCancellationHandle() {
        super.setPresenter(new CancellationHandlePresenter(this));
    }

    public static FragmentCancellationHandle newInstance(Bundle bundle) {
        FragmentCancellationHandle fragmentCancellationHandle = new FragmentCancellationHandle();
        fragmentCancellationHandle.setArguments(bundle);
        return fragmentCancellationHandle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //平板和折叠屏配置变化时，更新对话框参数
        if (ScreenUtil.isTablet() || ScreenUtil.isFoldedScreen()) {
            if (dialogController != null) {
                dialogController.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, accountInfo stays null and success() reads its fields during view
            // setup.
            accountInfo = (AccountProfile) bundle.getSerializable("ACCOUNT_CANCELLATION");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; on reuse it is first detached from its
        // old parent so it can be returned again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.account_cancellation_handle, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View v) {
        rootView = v.findViewById(R.id.fragemt_handle_root);
        feedbackContainer = v.findViewById(R.id.fragment_handle_feedback_container);
        feedbackText = v.findViewById(R.id.fragment_handle_feedback_tvx);
        titleText = v.findViewById(R.id.fragment_handle_title);
        HWRely.setHwChineseMediumFonts(titleText);
        descriptionText = v.findViewById(R.id.fragment_handle_des);
        HWRely.setHwChineseMediumFonts(descriptionText);
        continueButton = v.findViewById(R.id.fragment_handle_continue);
        // Continue uses the accountInfo most recently stored by success(), not the argument read
        // in onCreate.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResultDialog(accountInfo);
            }
        });

        Drawable continueDrawable = ZyShape.create()
                .corners(Util.dipToPixel2(20))
                .solid(APP.getColor(R.color.color_F34D4F))
                .build();
        // The rounded red drawable built above goes on the cancel button, which closes the whole
        // host activity rather than only this fragment.
        cancelButton = v.findViewById(R.id.fragment_handle_cancle);
        cancelButton.setBackground(continueDrawable);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        HWRely.setHwChineseMediumFonts(cancelButton);
        HWRely.setHwChineseMediumFonts(continueButton);

        // success() needs descriptionText, cancelButton and continueButton, which are assigned
        // just above. The theme pass runs last so it colors the views success() has just looked
        // up.
        success(accountInfo);
        //主题色
        onThemeChanged(Util.isDarkMode());
    }

    private void showResultDialog(AccountProfile accountProfile) {
        //有资产则弹框确认
        if (hasAssets) {
            dialogController = new AlertDialogController();
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alert_account_cancellation, null);
            dialogCloseButton = contentView.findViewById(R.id.alert_account_close);
            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogController.dismiss();
                }
            });
            dialogTitleText = contentView.findViewById(R.id.alert_account_title);
            dialogSuccessTitleText = contentView.findViewById(R.id.fragment_handle_success_title);

            //会员
            dialogSuccessVipText = contentView.findViewById(R.id.fragment_handle_success_vip);
            String vipCancelTime = accountProfile.mVIP.getExpireTime();
            // Same rule as the page: the expiry time is shown only for a member whose expiry text
            // is non-empty, otherwise the "none" string fills the slot.
            if (accountProfile.mUserInfo.isMember() && !TextUtils.isEmpty(vipCancelTime)) {
                String vipText = String.format(APP.getString(R.string.account_cancellation_success_vip), vipCancelTime);
                dialogSuccessVipText.setText(vipText);
            } else {
                String vipText = String.format(APP.getString(R.string.account_cancellation_success_vip), APP.getString(R.string.account_cancellation_none));
                dialogSuccessVipText.setText(vipText);
            }

            //书币
            dialogSuccessCoinText = contentView.findViewById(R.id.fragment_handle_success_yb);
            String coinText = String.format(APP.getString(R.string.account_cancellation_success_yb), accountProfile.mAccount.mBalance);
            dialogSuccessCoinText.setText(coinText);

            //代金券
            dialogSuccessVoucherText = contentView.findViewById(R.id.fragment_handle_success_djq);
            String voucherText = String.format(APP.getString(R.string.account_cancellation_success_djq), accountProfile.mAccount.mVoucher);
            dialogSuccessVoucherText.setText(voucherText);

            //书单
            dialogSuccessBookListText = contentView.findViewById(R.id.fragment_handle_success_book_list);
            if (accountProfile.mUserInfo2.myBook != 0) {
                String bookListText = String.format(APP.getString(R.string.account_cancellation_success_book_list), accountProfile.mUserInfo2.myBook);
                String bookListSuffix = APP.getString(R.string.account_cancellation_success_book_list_suffix);
                // The formatted book-list text is cut by the length of the suffix string, so the
                // dialog never shows the suffix. Example: a 12-character result with a 4-character
                // suffix keeps the first 8. This relies on the formatted text ending with that
                // suffix and being at least as long as it.
                String truncated = bookListText.substring(0, bookListText.length() - bookListSuffix.length());
                dialogSuccessBookListText.setText(truncated);
            } else {
                String bookListText = String.format(APP.getString(R.string.account_cancellation_success_book_list), 0);
                String bookListSuffix = APP.getString(R.string.account_cancellation_success_book_list_suffix);
                String truncated = bookListText.substring(0, bookListText.length() - bookListSuffix.length());
                dialogSuccessBookListText.setText(truncated);
            }

            // Called after all dialog views are found, so they get theme colors before the dialog
            // is shown; it also passes the current dark-mode flag to the new controller.
            refreshTextColors();
            Util.applyAlertDialogCenterMargin(contentView, 0, 0);
            dialogController.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int EventCode, Object Msg) {
                    // Only footer event code 11 starts unbinding; every other event is ignored.
                    switch (EventCode) {
                        case 11:
                            mPresenter.unBindZyAccount();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialogController.showAccountCancellationDialog(getActivity(), contentView, "", APP.getString(R.string.btn_ok), APP.getString(R.string.btn_cancel), true, false);
        } else {
            mPresenter.unBindZyAccount();
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        UiUtil.setBackgroundColor(feedbackContainer, R.color.account_cancellation_feedback_container_bg);
        UiUtil.setTextColor(feedbackText, R.color.account_cancellation_content);
        Drawable feedbackDrawable = ZyShape.create()
                .corners(Util.dipToPixel2(20))
                .solid(APP.getColor(R.color.account_cancellation_btn))
                .build();
        UiUtil.setBackground(feedbackButton, feedbackDrawable);
        // The title uses a black color resource from another module's R class, not this app's.
        UiUtil.setTextColor(titleText, com.apm.applog.R.color.black);
        UiUtil.setTextColor(descriptionText, R.color.hw_item_h1_text_color);
        refreshTextColors();
    }

    /**
     * Page fields stay null on whichever layout was not inflated (success fields on the fail
     * layout, failReasonText on the success layout). Dialog fields stay null until the dialog is
     * built. Each call sets every color again from resources, not only the ones that changed.
     */
    private void refreshTextColors() {
        //页面
        UiUtil.setTextColor(successTitleText, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(failReasonText, R.color.account_cancellation_content);
        UiUtil.setTextColor(successVipText, R.color.account_cancellation_content);
        UiUtil.setTextColor(successCoinText, R.color.account_cancellation_content);
        UiUtil.setTextColor(successVoucherText, R.color.account_cancellation_content);
        UiUtil.setTextColor(successBookListText, R.color.account_cancellation_content);

        //对话框
        UiUtil.setTextColor(dialogTitleText, com.apm.applog.R.color.black);
        UiUtil.setBackground(dialogCloseButton, Util.getDrawable(R.drawable.alert_account_cancellation_close));
        UiUtil.setTextColor(dialogSuccessTitleText, R.color.hw_item_h1_text_color);
        UiUtil.setTextColor(dialogSuccessVipText, R.color.account_cancellation_content);
        UiUtil.setTextColor(dialogSuccessCoinText, R.color.account_cancellation_content);
        UiUtil.setTextColor(dialogSuccessVoucherText, R.color.account_cancellation_content);
        UiUtil.setTextColor(dialogSuccessBookListText, R.color.account_cancellation_content);

        // The controller gets Util.isDarkMode() directly rather than any flag passed to
        // onThemeChanged.
        if (dialogController != null) {
            dialogController.onThemeChanged(Util.isDarkMode());
        }
    }


    /**
     * Stores the profile and picks the stub layout from mVIP.autoVip. Assets are counted only on
     * the success layout.
     */
    public void success(AccountProfile accountProfile) {
        accountInfo = accountProfile;
        ViewStub contentStub = rootView.findViewById(R.id.frgament_handle_stub);
        try {
            //有自动续费-解绑失败；无自动续费-解绑成功
            contentStub.setLayoutResource(accountProfile.mVIP.autoVip ? R.layout.account_cancellation_handle_fail : R.layout.account_cancellation_handle_success);
            stubView = contentStub.inflate();
            // Fail layout: the description switches to the fail text, continue is hidden, and
            // cancel becomes the single action.
            if (accountProfile.mVIP.autoVip) {
                //失败
                descriptionText.setText(APP.getString(R.string.account_cancellation_fail));
                failReasonText = stubView.findViewById(R.id.fragment_handle_fail_reason);
                //自定义按钮宽高
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Cancel is 40dp tall in normal font modes but wraps its content in the big
                    // and super-big modes so larger text is not clipped. Its width wraps content
                    // between 172dp and 200dp, with a 16dp bottom margin.
                    if (Util.BigFontUtils.isSuperBigFontMode() || Util.BigFontUtils.isBigFontMode()) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.height = Util.dipToPixel2(40);
                    }
                    layoutParams.bottomMargin = Util.dipToPixel2(16);
                    cancelButton.setLayoutParams(layoutParams);
                    cancelButton.setMaxWidth(Util.dipToPixel2(200));
                    cancelButton.setMinWidth(Util.dipToPixel2(172));
                }
                continueButton.setVisibility(View.GONE);
            } else {
                //成功
                descriptionText.setText(APP.getString(R.string.account_cancellation_success));

                successTitleText = stubView.findViewById(R.id.fragment_handle_success_title);

                //会员
                successVipText = stubView.findViewById(R.id.fragment_handle_success_vip);
                String vipCancelTime = accountProfile.mVIP.getExpireTime();
                // A member with a non-empty expiry time counts as an asset; otherwise the "none"
                // string is shown and hasAssets is unchanged.
                if (accountProfile.mUserInfo.isMember() && !TextUtils.isEmpty(vipCancelTime)) {
                    String vipText = String.format(APP.getString(R.string.account_cancellation_success_vip), vipCancelTime);
                    successVipText.setText(vipText);
                    hasAssets = true;
                } else {
                    String vipText = String.format(APP.getString(R.string.account_cancellation_success_vip), APP.getString(R.string.account_cancellation_none));
                    successVipText.setText(vipText);
                }

                //书币
                successCoinText = stubView.findViewById(R.id.fragment_handle_success_yb);
                // Any non-zero balance counts as an asset, but the amount is shown even when it is
                // zero.
                if (accountProfile.mAccount.mBalance != 0) {
                    hasAssets = true;
                }
                String coinText = String.format(APP.getString(R.string.account_cancellation_success_yb), accountProfile.mAccount.mBalance);
                successCoinText.setText(coinText);

                //代金券
                successVoucherText = stubView.findViewById(R.id.fragment_handle_success_djq);
                if (accountProfile.mAccount.mVoucher != 0) {
                    hasAssets = true;
                }
                String voucherText = String.format(APP.getString(R.string.account_cancellation_success_djq), accountProfile.mAccount.mVoucher);
                successVoucherText.setText(voucherText);

                //书单
                successBookListText = stubView.findViewById(R.id.fragment_handle_success_book_list);
                // With book lists, the full text is kept and its trailing suffix becomes a
                // tappable, colored, underlined link that opens the assets page built from
                // PluginRely.URL_BASE_PHP.
                if (accountProfile.mUserInfo2.myBook != 0) {
                    hasAssets = true;
                    String bookListText = String.format(APP.getString(R.string.account_cancellation_success_book_list), accountProfile.mUserInfo2.myBook);
                    String bookListSuffix = APP.getString(R.string.account_cancellation_success_book_list_suffix);
                    //书单末尾后缀需要可点击跳转
                    SpannableString spannableString = new SpannableString(bookListText);
                    //可点击颜色
                    ForegroundColorSpan clickSpan = new ForegroundColorSpan(Color.parseColor("#F34D4F"));
                    //样式下划线
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    MultiClickSpan multiClickSpan = new MultiClickSpan(Color.parseColor("#F34D4F"), 0) {
                        @Override
                        public void onMultiClick(View v) {
                            String url = Util.pinUrlParam(PluginRely.URL_BASE_PHP + "/zybook3/app/app.php?ca=User.Assets", "pk=CLI_MyProperty&pca=mine");
                            PluginRely.startActivityOrFragment(getActivity(), url, null);
                        }
                    };
                    //span范围为bookListText末尾的后缀部分
                    spannableString.setSpan(multiClickSpan, spannableString.length() - bookListSuffix.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(clickSpan, spannableString.length() - bookListSuffix.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(underlineSpan, spannableString.length() - bookListSuffix.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    successBookListText.setText(spannableString);
                    // LinkMovementMethod routes taps on the text to its clickable spans. The
                    // transparent highlight color hides the tap highlight.
                    successBookListText.setMovementMethod(LinkMovementMethod.getInstance());
                    successBookListText.setHighlightColor(Color.TRANSPARENT);
                } else {
                    String bookListText = String.format(APP.getString(R.string.account_cancellation_success_book_list), 0);
                    String bookListSuffix = APP.getString(R.string.account_cancellation_success_book_list_suffix);
                    // With zero book lists, the suffix is stripped as in the dialog, so no link is
                    // offered.
                    String truncated = bookListText.substring(0, bookListText.length() - bookListSuffix.length());
                    successBookListText.setText(truncated);
                }
            }
        } catch (Exception e) {
            if (stubView != null) {
                stubView.setVisibility(View.VISIBLE);
            }
        }
        refreshTextColors();
    }
}
