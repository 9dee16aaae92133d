/*
 * Builds and shows an agreement dialog from one shared instance that keeps the host activity, its
 * views, colours and listeners as fields. init must run before showDialog because it sets the
 * activity, the text colours and the child-mode flag. showDialog inflates the layout, styles the
 * content paragraphs with highlighted and clickable spans, and wires the cancel and agree buttons.
 * It then sizes the window and applies theme colours. While the dialog is open the instance is
 * attached to ThemeManager, so onThemeChanged recolours and rebuilds the text; dismissal detaches
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.vellelor.iReader.ui.activity.GuideDialogFragment;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.component.ui.compat.TypefaceSpanCompat;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.WelComeCommonDialog;

public class BasicServiceDialogManager implements OnThemeChangedListener {
    private Activity activity;
    private TextView contentTextOne;
    private TextView contentTextThree;
    private RelativeLayout pushSwitchLayout;
    private View container;
    private TextView pushText;
    private AlertDialog dialog;
    private Window window;
    private Switch pushSwitch;
    private int titleColor;
    private int descColor;
    private TextView childModeText;
    private boolean childMode;
    private CancelListener cancelListener;
    private CancelParamsListener cancelParamsListener;
    private TextView cancelText;
    private AgreeListener agreeListener;

    /**
     * Sends an ordered broadcast carrying loginSuccess and needFinishAnimation both false; both
     * the cancel and the agree handlers call it.
     */
    private void sendLoginFinishBroadcast() {
        Intent intent = new Intent("MSG_NOTIFIY_LOGIN_FINISH");
        intent.putExtra("loginSuccess", false);
        intent.putExtra("needFinishAnimation", false);
        ActionManager.sendOrderedBroadcast(intent);
    }

    /**
     * Sets the first paragraph's text and gives the substring that matches the connect tag a
     * medium typeface and the current titleColor; it adds no click span. If the tag is missing,
     * indexOf returns -1 and setSpan throws. The catch then swallows the exception, leaving the
     * link and highlight colours set but the old text in place.
     */
    private void applyFirstLinkStyle(TextView tv) {
        try {
            int connectRightLink = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            int connectRightLinkPressed = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            tv.setLinkTextColor(connectRightLink);
            // A transparent highlight stops a coloured background flashing behind tapped span
            // text.
            tv.setHighlightColor(Color.TRANSPARENT);
            String firstContentText = APP.getString(R.string.retain_dialog_content1);
            SpannableString spannableString = new SpannableString(firstContentText);
            String connectRightTagString = APP.getString(R.string.guide_dialog_connect);

            int connectRightStart = firstContentText.indexOf(connectRightTagString);
            // Example: for text "abcTAGdef" and tag "TAG", start is 3 and end is 6, the exclusive
            // end index that setSpan expects.
            int connectRightEnd = connectRightStart + connectRightTagString.length();

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(titleColor);

            TypefaceSpanCompat typefaceSpanCompat = new TypefaceSpanCompat("HwChinese-medium");
            spannableString.setSpan(typefaceSpanCompat, connectRightStart, connectRightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(colorSpan, connectRightStart, connectRightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(spannableString);
            tv.setMovementMethod(new PressableLinkMovementMethod());
        } catch (Exception e) {
        }
    }

    /**
     * Builds the third paragraph from the child or regular string and turns up to three tagged
     * substrings into medium-typeface clickable spans. One opens the user-policy page; one, only
     * outside child mode, shows the increment description; the last opens the privacy page. All
     * spans go on the same SpannableString. setText and the movement method are applied again
     * after each group so the view shows the spans added so far. A missing tag throws at setSpan,
     * and the catch keeps whatever was already applied.
     */
    private void applyThirdLinkStyle(TextView tv) {
        try {
            int headerLink = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            int headerLinkPressed = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            tv.setLinkTextColor(headerLink);
            tv.setHighlightColor(Color.TRANSPARENT);
            String thirdContentText = childMode ? APP.getString(R.string.guide_dialog_content3_child) : APP.getString(R.string.guide_dialog_content3);

            SpannableString spannableString = new SpannableString(thirdContentText);

            String serviceTagString = APP.getString(R.string.ireader_company_service);
            int serviceStart = thirdContentText.indexOf(serviceTagString);
            int serviceEnd = serviceStart + serviceTagString.length();

            TypefaceSpanCompat typefaceSpanCompat = new TypefaceSpanCompat("HwChinese-medium");
            spannableString.setSpan(typefaceSpanCompat, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each span gets the normal and pressed link colours read above, so the colours are
            // fixed when the span is created and only change by rebuilding.
            MultiClickSpan span1 = new MultiClickSpan(headerLink, headerLinkPressed) {
                @Override
                public void onMultiClick(View widget) {
                    openProtocolUrl(R.string.HUAWEI_USER_POLICY_URL);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The parent sets up the draw state first; clearing the underline afterwards
                    // leaves the link marked only by colour and weight.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(span1, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
            tv.setMovementMethod(new PressableLinkMovementMethod());

            // In child mode the increment span is skipped entirely, so the child string needs no
            // increment tag and cannot throw here.
            if (!childMode) {

                String incrementServiceTagString = APP.getString(R.string.user_increment);
                int incrementServiceStart = thirdContentText.indexOf(incrementServiceTagString);
                int incrementServiceEnd = incrementServiceStart + incrementServiceTagString.length();
                TypefaceSpanCompat typefaceSpanCompat1 = new TypefaceSpanCompat("HwChinese-medium");
                spannableString.setSpan(typefaceSpanCompat1, incrementServiceStart, incrementServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MultiClickSpan span3 = new MultiClickSpan(headerLink, headerLinkPressed) {
                    @Override
                    public void onMultiClick(View widget) {
                        WelComeCommonDialog.showIncrementDescription(activity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(span3, incrementServiceStart, incrementServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
                tv.setMovementMethod(new PressableLinkMovementMethod());
            }

            String headerTagString = APP.getString(R.string.huawei_company_service);
            int headerStart = thirdContentText.indexOf(headerTagString);
            int headerEnd = headerStart + headerTagString.length();
            TypefaceSpanCompat typefaceSpanCompat2 = new TypefaceSpanCompat("HwChinese-medium");
            spannableString.setSpan(typefaceSpanCompat2, headerStart, headerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            MultiClickSpan span2 = new MultiClickSpan(headerLink, headerLinkPressed) {
                @Override
                public void onMultiClick(View widget) {
                    // Guards the click because openProtocolUrl calls startActivity on activity.
                    if (activity != null) {
                        openProtocolUrl(R.string.HUAWEI_PRIVACY_URL);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(span2, headerStart, headerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
            tv.setMovementMethod(new PressableLinkMovementMethod());

        } catch (Exception e) {

        }
    }

    /**
     * Applies the same privacy-link treatment as the third paragraph to the second content string:
     * medium typeface, no underline, and a click opening the privacy URL. A missing tag is
     * swallowed by the catch.
     */
    private void applySecondLinkStyle(TextView tv) {
        try {
            int headerLink = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            int headerLinkPressed = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            tv.setLinkTextColor(headerLink);
            tv.setHighlightColor(Color.TRANSPARENT);
            String contentText = APP.getString(R.string.guide_dialog_content2);
            SpannableString spannableString = new SpannableString(contentText);
            String headerTagString = APP.getString(R.string.huawei_company_service);
            int headerStart = contentText.indexOf(headerTagString);
            int headerEnd = headerStart + headerTagString.length();
            TypefaceSpanCompat typefaceSpanCompat2 = new TypefaceSpanCompat("HwChinese-medium");
            spannableString.setSpan(typefaceSpanCompat2, headerStart, headerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            MultiClickSpan span2 = new MultiClickSpan(headerLink, headerLinkPressed) {
                @Override
                public void onMultiClick(View widget) {
                    if (activity != null) {
                        openProtocolUrl(R.string.HUAWEI_PRIVACY_URL);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(span2, headerStart, headerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
            tv.setMovementMethod(new PressableLinkMovementMethod());
        } catch (Exception e) {
        }
    }

    /**
     * Starts the in-app web page activity by explicit package and class name. It passes the page
     * as a string resource id rather than a URL text, plus the PROTOCOL, long_click and
     * from_welcome extras. It needs a non-null activity, so init must have run.
     */
    private void openProtocolUrl(int urlId) {
        Intent intent = new Intent();
        intent.putExtra("PROTOCOL", true);
        intent.setClassName("com.huawei.hwireader", "com.torbedor.iReader.online.ui.HwWebPageActivity");
        intent.putExtra("URL_RES_ID", urlId);
        intent.putExtra("long_click", false);
        intent.putExtra("from_welcome", true);
        activity.startActivity(intent);
    }

    /**
     * Returns the same instance on every call, so views, listeners and flags from an earlier
     * dialog stay in the fields until replaced.
     */
    public static final BasicServiceDialogManager getInstance() {
        return InstanceHolder.getInstance24();
    }

    /**
     * Each setter replaces any earlier listener; passing null turns that callback off, since the
     * click handlers check for null.
     */
    public void setonCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setonCancelListenerParams(CancelParamsListener cancelParamsListener) {
        this.cancelParamsListener = cancelParamsListener;
    }

    public void setOnAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public BasicServiceDialogManager() {
    }

    /**
     * Recomputes title and description colours for the current dark mode and repaints the
     * container background and the text views. It returns early until init has set activity and
     * showDialog has found container. The colours follow Util.isDarkMode, while the background
     * follows ThemeManager's dark-theme flag.
     */
    private void applyThemeColors() {
        if (activity == null) return;
        if (container == null) return;

        titleColor = ContextCompat.getColor(activity, Util.isDarkMode() ? R.color.color_DBFFFFFF : R.color.hw_item_h1_text_color);
        descColor = ContextCompat.getColor(activity, Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color);
        boolean isDarkMode = ThemeManager.getInstance().isDarkTheme();
        container.setBackgroundResource(isDarkMode ? R.drawable.dialog_rectange_background_dark : R.drawable.dialog_rectange_background);
        pushText.setTextColor(titleColor);
        contentTextOne.setTextColor(descColor);
        contentTextThree.setTextColor(descColor);

        cancelText.setBackground(null);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The child-mode flag is copied here, so a later change to GuideDialogFragment.isChildMode is
     * only seen after init is called again.
     */
    public void init(final Activity activity) {
        this.activity = activity;
        titleColor = ContextCompat.getColor(activity, Util.isDarkMode() ? R.color.color_DBFFFFFF : R.color.hw_item_h1_text_color);
        descColor = ContextCompat.getColor(activity, Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color);
        this.childMode = GuideDialogFragment.isChildMode;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onThemeChanged(boolean newTheme) {
        applyThemeColors();
        if (contentTextOne != null) applyFirstLinkStyle(contentTextOne);
        if (contentTextThree != null) applyThirdLinkStyle(contentTextThree);
        if (WelComeCommonDialog.mPermissionDescriptionDialog != null && WelComeCommonDialog.mPermissionDescriptionDialog.isShowing()) {
            WelComeCommonDialog.mPermissionDescriptionDialog.dismiss();
            WelComeCommonDialog.mPermissionDescriptionDialog = null;
        }

    }

    /**
     * Positions the window by device. An open foldable gets a fixed centred width of 381 dip in
     * landscape or 333 in portrait. When IS_PAD is set the window is centred at 410 or 382 dip.
     * Every other case uses full width at the bottom. Height always wraps content. It does nothing
     * unless the activity is alive and the dialog is showing.
     */
    public void setDialogStyle() {
        if (this.activity == null || activity.isFinishing() || activity.isDestroyed() || !isShowing()) {
            return;
        }
        try {
            window = dialog.getWindow();
            if (window == null) {
                return;
            }
            int gravity = 0;
            int desireWidth = WindowManager.LayoutParams.MATCH_PARENT;
            WindowManager.LayoutParams lay = window.getAttributes();
            if (HwPadHelper.isFoldScreen()) {
                if (HwPadHelper.IS_FOLD_OPEN) {
                    desireWidth = HwPadHelper.isLand() ? Util.dipToPixel2(activity, 381) : Util.dipToPixel2(activity, 333);
                    gravity = Gravity.CENTER;
                } else {
                    gravity = Gravity.BOTTOM;
                }
            } else if (HwPadHelper.IS_PAD) {
                desireWidth = HwPadHelper.isLand() ? Util.dipToPixel2(activity, 410) : Util.dipToPixel2(activity, 382);
                gravity = Gravity.CENTER;
            } else {
                gravity = Gravity.BOTTOM;
            }
            window.setGravity(gravity);
            lay.width = desireWidth;
            lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lay);
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    /**
     * Attaches to ThemeManager before building; the dismiss listener set at the end detaches it.
     */
    public void showDialog() {
        ThemeManager.getInstance().attach(this);

        dialog = new AlertDialog.Builder(activity).create();
        window = dialog.getWindow();
        // The dialog is shown before setContentView so the AlertDialog installs its own content
        // first and the custom layout then replaces it.
        dialog.show();
        window.setContentView(R.layout.layout_basic_agree_dialog);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentTextOne = window.findViewById(R.id.guide_dialog_tv1);
        contentTextThree = window.findViewById(R.id.guide_dialog_tv3);
        container = window.findViewById(R.id.container);
        pushText = window.findViewById(R.id.guide_dialog_push_tvx);
        pushSwitch = window.findViewById(R.id.guide_dialog_switch);
        // The switch starts on if basic service is already on; otherwise it uses the saved choice,
        // which defaults to on when nothing is saved.
        pushSwitch.setChecked(BasicServiceManager.isBasicServiceOn() || SPHelper.getInstance().getBoolean("retain_dialog_push_switch_checked", true));
        childModeText = window.findViewById(R.id.tv_child_mode);
        pushSwitchLayout = window.findViewById(R.id.rl_push_switch);

        applyFirstLinkStyle(contentTextOne);
        applyThirdLinkStyle(contentTextThree);

        // Child mode hides the push-switch row and shows the child-mode text instead.
        pushSwitchLayout.setVisibility(childMode ? View.GONE : View.VISIBLE);
        childModeText.setVisibility(childMode ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentTextOne.getLayoutParams();

        // The first paragraph's top margin is 4 dip in child mode and 16 otherwise, converted to
        // pixels.
        params.topMargin = Util.dipToPixel2(childMode ? 4 : 16);

        if (childMode) {
            DBUtils.setPreChildMode(childMode);
        }

        // Cancel notifies both cancel listeners, passing the switch state to the second without
        // saving it. It then dismisses, logs the activity and sends the login-finished broadcast.
        cancelText = dialog.findViewById(R.id.guide_dialog_cancle);
        cancelText.setOnClickListener(view -> {
            if (cancelListener != null)
                cancelListener.onCancel();

            if (cancelParamsListener != null)
                cancelParamsListener.onCancel(pushSwitch.isChecked());

            dialog.dismiss();
            LOG.D("BasicServiceDialogManager", activity.toString());
            sendLoginFinishBroadcast();
        });

        TextView agreeTextView = dialog.findViewById(R.id.guide_dialog_sure);
        // The switch state is written to both preference stores before the agree listener runs, so
        // the saved values are already in place when it does.
        agreeTextView.setOnClickListener(view -> {
            SPHelperTemp.getInstance().setBoolean("notification_bar_open_status", pushSwitch.isChecked());
            SPHelper.getInstance().setBoolean("retain_dialog_push_switch_checked", pushSwitch.isChecked());
            if (agreeListener != null)
                agreeListener.onAgree();

            sendLoginFinishBroadcast();

            dialog.dismiss();
        });
        // Window styling needs the dialog showing, which it now is; applyThemeColors needs
        // container and the text views found above.
        setDialogStyle();
        applyThemeColors();
        // Any dismissal, including from either button or dismiss(), detaches this instance from
        // ThemeManager.
        dialog.setOnDismissListener(dialogInterface -> {
            ThemeManager.getInstance().detach(BasicServiceDialogManager.this);
        });
    }


    public interface CancelListener {
        void onCancel();
    }

    public interface AgreeListener {
        void onAgree();
    }

    public interface CancelParamsListener {
        void onCancel(boolean checked);
    }

    /**
     * Holder-class idiom: INSTANCE is created when the holder class is first initialised, which
     * the JVM performs lazily and thread-safely.
     */
    public static class InstanceHolder {
        private static final BasicServiceDialogManager INSTANCE = new BasicServiceDialogManager();

        public static BasicServiceDialogManager getInstance24() {
            return INSTANCE;
        }
    }
}
