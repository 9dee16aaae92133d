/*
 * Shows a bottom sheet that asks the user to accept the basic service terms. It has three
 * paragraphs of formatted terms text, an optional push switch, and three buttons that report back
 * through BasicServiceDialogCallback. onCreate restores matchHeight from saved state or arguments,
 * and onCreateDialog builds a titleless window anchored to the bottom. onCreateView inflates the
 * layout, and initViews fills the text, sets up the switch and wires the clicks; onStart then
 * applies the height. Kid mode, read from KidModeManager, changes which text templates are
 * formatted and turns the push switch off. The callback lives only in a field set by
 * show(activity, callback), so it is not kept when the system recreates the fragment.
 */
package com.huawei.reader.launch.impl.terms.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.commons.CommonBottomSheetDialogFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TextSwitchView;
import com.huawei.reader.hrwidget.view.scrollview.SafeNestedScrollView;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AppLog2;
import unnamed.KidModeManager;
import unnamed.AppStrings;
import unnamed.SafeClickListener;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils4;
import unnamed.SpannableUtils;
import unnamed.PushManager;

public class BasicServiceDialog extends CommonBottomSheetDialogFragment {
    /**
     * Bundle key under which matchHeight is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String MATCH_HEIGHT = "MATCH_HEIGHT";

    private static final String TAG = "Launch_Terms_BaseServiceDialog";

    /**
     * Found in initViews; its checked state at the moment of the agree click is what onAgree
     * receives.
     */
    public TextSwitchView pushSwitchView;

    public BasicServiceDialogCallback callback;

    /**
     * Height value handed to the inherited setDynamicHeight in onStart and onConfigurationChanged;
     * restored from the bundle in onCreate.
     */
    public int matchHeight;

    /**
     * Set in onCreateDialog; onConfigurationChanged does nothing until both this and contentView
     * exist.
     */
    public Dialog dialog;

    public View contentView;

    /**
     * LinkMovementMethod is what lets the clickable spans in sp react to taps, and a transparent
     * highlight keeps a pressed link from drawing a colored background.
     */
    private void setLinkText(TextView tv, SpannableString sp) {
        tv.setText(sp);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化界面
     *
     * @param view 父布局
     */
    private void initViews(View view) {
        // Order matters here: pushSwitchView must be assigned before updatePushSwitch reads it,
        // and the height cap comes last, after the three paragraphs have their text. All three
        // buttons share serviceClickListener, which tells them apart by view id.
        SafeNestedScrollView scrollView = ViewUtils.findViewById(view, R.id.basic_service_scroll_view);
        TextView baseServiceTv1 = view.findViewById(R.id.tv_base_service_content1);
        TextView baseServiceTv2 = view.findViewById(R.id.tv_base_service_content2);
        TextView baseServiceTv3 = view.findViewById(R.id.tv_base_service_content3);
        View btAgree = view.findViewById(R.id.btn_agree);
        View tvBaseService = view.findViewById(R.id.tv_base_service);
        View tvExistApp = view.findViewById(R.id.tv_exist_app);
        pushSwitchView = view.findViewById(R.id.tsPush);
        updatePushSwitch();
        setBaseServiceContent(getContext(), baseServiceTv1);
        setPrivacyContent(getContext(), baseServiceTv2);
        setUserContent(getContext(), baseServiceTv3);
        ViewUtils.setSafeClickListener(btAgree, serviceClickListener);
        ViewUtils.setSafeClickListener(tvBaseService, serviceClickListener);
        ViewUtils.setSafeClickListener(tvExistApp, serviceClickListener);
        resetLayoutHeight(scrollView);
    }

    private void updatePushSwitch() {
        // The switch is checked and visible only when the push-service country check passes and
        // kid mode is off; otherwise it is unchecked and hidden, so onAgree then receives false.
        // For example, a push-service country in kid mode gives false for both.
        if (pushSwitchView != null) {
            pushSwitchView.setTrackResource(R.drawable.launch_hw_switch);
            boolean pushSwitchIsDefaultChecked = PushManager.getInstance().isPushServiceCountry()
                    && !KidModeManager.getInstance().isKidMode();
            pushSwitchView.setCheck(pushSwitchIsDefaultChecked);
            ViewUtils.setVisibility(pushSwitchView, pushSwitchIsDefaultChecked);
        }
    }

    private void resetLayoutHeight(SafeNestedScrollView scrollView) {
        if (scrollView == null) {
            AppLog2.w(TAG, "resetLayoutHeight, scrollView is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // Posted so that it runs after the scroll view has been laid out and getHeight returns its
        // real size; the layout params captured above are changed in place and set back.
        scrollView.post(() -> {
            if (layoutParams == null) {
                AppLog2.w(TAG, "resetLayoutHeight, layoutParams is null");
                return;
            }
            if (scrollView == null) {
                AppLog2.w(TAG, "resetLayoutHeight post, scrollView is null");
                return;
            }
            // Caps the scroll area at 40% of the display height: with a 2000 px display the limit
            // is 800, so a 1000 px scroll view shrinks to 800 while a 700 px one is left as it is.
            int maxHeight = (int) (ScreenUtils.getDisplayHeight() * 0.4f);
            if (scrollView.getHeight() <= maxHeight) {
                AppLog2.i(TAG, "resetLayoutHeight, scrollView height is small");
                return;
            }
            layoutParams.height = maxHeight;
            scrollView.setLayoutParams(layoutParams);
        });

    }

    /**
     * callback is set through show(activity, callback); a dialog the system recreated has none, so
     * a click only dismisses it. The dialog is dismissed after any click, including ids not
     * matched here.
     */
    public SafeClickListener serviceClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (callback == null) {
                AppLog2.w(TAG, "onSafeClick, callback is null");
                dismiss();
                return;
            }
            // The agree branch reads the push switch at click time, so any toggle the user made is
            // passed to onAgree.
            if (view.getId() == R.id.btn_agree) {
                callback.onAgree(pushSwitchView.getCheck());
            } else if (view.getId() == R.id.tv_base_service) {
                callback.onBaseService();
            } else if (view.getId() == R.id.tv_exist_app) {
                callback.onExistApp();
            }
            dismiss();
        }
    };

    /**
     * 查询"%"字符所在位置
     */
    private int findPercentIndex(String content) {
        // Returns the position of the first "%" in the raw template, or -1 when the content is
        // empty or contains none; for "ab%s" it returns 2.
        if (StringUtils4.isNotEmpty(content)) {
            return content.indexOf("%");
        }
        return -1;
    }

    /**
     * 设置条款内容1
     *
     * @param context    上下文
     * @param contentTv1 条款内容1控件
     */
    private void setBaseServiceContent(Context context, TextView contentTv1) {
        // percentIndex is taken from the template before formatting and passed with placeholder1
        // to addBoldSpannable. In kid mode the part template is formatted with placeholder1 alone;
        // otherwise the adult template replaces it, percentIndex is recomputed on that template,
        // and both placeholders are formatted in.
        String placeholder1 = ResUtils.getString(getContext(), R.string.launch_terms_content_placeholder1);
        String baseServiceContent2 = ResUtils.getString(context, R.string.launch_base_service_content2_part);
        int percentIndex = findPercentIndex(baseServiceContent2);

        String placeholder2 = null;
        if (!KidModeManager.getInstance().isKidMode()) {
            placeholder2 = ResUtils.getString(context, R.string.launch_china_terms_content_holder1);
            baseServiceContent2 = ResUtils.getString(context, R.string.launch_base_service_content2_adult);
            percentIndex = findPercentIndex(baseServiceContent2);
            baseServiceContent2 = StringUtils4.formatByUSLocale(baseServiceContent2, placeholder1, placeholder2);
        } else {
            baseServiceContent2 = StringUtils4.formatByUSLocale(baseServiceContent2, placeholder1);
        }

        // addBoldSpannable runs for placeholder1 in both modes, while only the adult branch sets
        // placeholder2, and the link span is added only when that text is non-empty.
        int textSize = (int) ResUtils.getDimension(getContext(), R.dimen.reader_text_size_b15_caption2);
        SpannableString spanString = new SpannableString(baseServiceContent2);
        SpannableUtils.addBoldSpannable(spanString, placeholder1, textSize, false, percentIndex);
        if (StringUtils4.isNotEmpty(placeholder2)) {
            SpannableUtils.addJumpSpannable(spanString, placeholder2, textSize, 7, getContext());
        }
        setLinkText(contentTv1, spanString);
    }

    /**
     * 隐私声明内容
     *
     * @param context    上下文
     * @param contentTv2 内容2控件
     */
    private void setPrivacyContent(Context context, TextView contentTv2) {
        // 条款2：《隐私声明》
        String privacyTerms = AppStrings.getPrivacyTermsInSentence();
        // The privacy-terms phrase is inserted with Locale.ROOT formatting and then made a
        // clickable span where it appears in the result.
        String contentString2 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_china_terms_content2_new),
                privacyTerms);
        SpannableString privacy = new SpannableString(contentString2);
        int breviaryTxtSize2 = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b15_caption2);
        SpannableUtils.addJumpSpannable(privacy, privacyTerms, breviaryTxtSize2, 1, context);
        setLinkText(contentTv2, privacy);
    }

    /**
     * 用户协议内容
     *
     * @param context    上下文
     * @param contentTv3 内容3控件
     */
    private void setUserContent(Context context, TextView contentTv3) {
        // 条款3：《用户协议》
        String userTerms = AppStrings.getUserTermsInSentence();
        String placeholder2 = ResUtils.getString(context, R.string.launch_china_terms_content_holder1);
        String contentString3;
        // The kid template takes only the user-terms phrase; the adult one also takes
        // placeholder2, but only userTerms is turned into a link below.
        if (KidModeManager.getInstance().isKidMode()) {
            contentString3 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_china_terms_content3_child),
                    userTerms);
        } else {
            contentString3 = String.format(Locale.ROOT, ResUtils.getString(context, R.string.launch_china_terms_content3),
                    userTerms, placeholder2);
        }
        SpannableString user = new SpannableString(contentString3);
        int breviaryTxtSize3 = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b15_caption2);
        SpannableUtils.addJumpSpannable(user, userTerms, breviaryTxtSize3, 0, context);
        setLinkText(contentTv3, user);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.RULE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the height and a transparent root background after a configuration change;
        // skipped until onCreateDialog and onCreateView have both run.
        super.onConfigurationChanged(newConfig);
        if (dialog != null && contentView != null) {
            setDynamicHeight(contentView, matchHeight);
            contentView.getRootView().setBackgroundColor(ResUtils.getColor(getContext(), R.color.transparent));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so a recreated dialog keeps the
        // matchHeight that onSaveInstanceState wrote.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        SafeBundle safeBundle;
        if (null != savedInstanceState) {
            AppLog2.i(TAG, "onCreate savedInstanceState != null");
            safeBundle = new SafeBundle(savedInstanceState);
        } else {
            AppLog2.i(TAG, "onCreate savedInstanceState is null");
            safeBundle = new SafeBundle(getArguments());
        }
        matchHeight = safeBundle.getInt(MATCH_HEIGHT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Titleless window pinned to the bottom, full width and wrapping its content height;
        // touches outside it do not close it.
        dialog = new Dialog(getContext(), R.style.SheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            // The outline shadow color setters exist only from API 28, so older versions keep
            // their default shadow.
            if (Build.VERSION.SDK_INT >= 28) {
                window.getDecorView().setOutlineAmbientShadowColor(getContext().getColor(R.color.transparent));
                window.getDecorView().setOutlineSpotShadowColor(getContext().getColor(R.color.transparent));
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment attaches the returned view itself;
        // initViews wires everything before it is returned.
        contentView = inflater.inflate(R.layout.launch_dialog_base_service, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppLog2.i(TAG, "onSaveInstanceState");
        outState.putInt(MATCH_HEIGHT, matchHeight);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog2.i(TAG, "onStart, matchHeight: " + matchHeight);
        // Runs on every start, using the contentView made in onCreateView and the matchHeight
        // restored in onCreate.
        setDynamicHeight(contentView, matchHeight);
    }

    /**
     * 显示基础服务弹窗
     *
     * @param activity 宿主Activity
     * @param callback 弹窗回调函数
     */
    public void show(@NonNull FragmentActivity activity, @NonNull BasicServiceDialogCallback callback) {
        // The callback is stored before the fragment is shown, so it is already in place when
        // clicks arrive; the fragment is added with an empty tag.
        this.callback = callback;
        show(activity.getSupportFragmentManager(), "");
    }

    /**
     * 设置条款回调函数接口
     */
    public interface BasicServiceDialogCallback {
        /**
         * 点击同意
         *
         * @param isPushSwitchChecked 推送开关是否选中
         */
        void onAgree(boolean isPushSwitchChecked);

        /**
         * 仅提供基础服务
         */
        void onBaseService();

        /**
         * 不同意并退出应用
         */
        void onExistApp();
    }
}
