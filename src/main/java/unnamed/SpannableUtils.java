/*
 * Styles parts of terms text inside a SpannableString. Each helper takes or finds a range for a
 * substring and layers a foreground color, a medium typeface and an absolute text size on it
 * through TextViewUtils.setStringSpan. addJumpSpannable also attaches a TermsClickableSpan. When
 * tapped, that span dispatches on its termType either to an activity started by Intent or to a
 * service call or scroll that it triggers directly.
 */
package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.impl.terms.TermsAddValueDialogActivity;
import com.huawei.reader.launch.impl.terms.TermsPermissionUserActivity;
import com.huawei.reader.launch.impl.terms.TermsWebActivity;
import com.huawei.reader.launch.impl.terms.TermsWelcomeActivity;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 协议样式生成工具
 */
public class SpannableUtils {
    private static final String TAG = "Launch_Terms_TermsTextStyleUtils";

    /**
     * 协议加粗工具
     */
    public static void addBoldSpannable(SpannableString spannableString, String boldStr, int textSize,
                                        boolean isAddClickTxt, int start) {
        // start is taken as given, not searched for: all of boldStr must fit after it, e.g. text
        // length 10 and boldStr length 4 allow start 0 to 6. The text at start is not compared
        // with boldStr.
        if (spannableString == null || boldStr == null || start < 0 || start > spannableString.length() - boldStr.length()) {
            Logger.w(TAG, "spannableString or boldStr is null, or start is illegal");
            return;
        }
        int end = start + boldStr.length();
        // Accent color marks text meant to be clickable; primary color is used otherwise.
        int color = isAddClickTxt ?
                ResourceUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a1_accent) :
                ResourceUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a2_primary);
        TextViewUtils.setStringSpan(spannableString, new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new TypefaceSpan("HwChinese-medium"), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new AbsoluteSizeSpan(textSize), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 加粗协议
     */
    public static void addBoldSpannable(SpannableString spannableString, String boldStr, int textSize,
                                        boolean isAddClickTxt, boolean isFirstIndexOf) {
        if (spannableString == null || boldStr == null) {
            Logger.w(TAG, "spannableString or boldStr is null");
            return;
        }
        // The last occurrence is used unless isFirstIndexOf is set, e.g. in "terms, terms" the
        // styled range is 7 to 12 by default and 0 to 5 with isFirstIndexOf. boldStr has to occur
        // in the text, otherwise boldStart is -1.
        int boldStart = spannableString.toString().lastIndexOf(boldStr);
        if (isFirstIndexOf) {
            boldStart = spannableString.toString().indexOf(boldStr);
        }
        int boldEnd =  boldStart + boldStr.length();
        int color = isAddClickTxt ?
                ResourceUtils.getColor(R.color.reader_harmony_a1_accent) :
                ResourceUtils.getColor(R.color.reader_harmony_a2_primary);
        TextViewUtils.setStringSpan(spannableString, new ForegroundColorSpan(color), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new TypefaceSpan("HwChinese-medium"), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new AbsoluteSizeSpan(textSize), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加可点击跳转的协议
     */
    public static void addJumpSpannable(SpannableString spannableString, String boldStr, int textSize,
                                        int termType, Context context) {
        if (spannableString == null || boldStr == null || context == null) {
            Logger.w(TAG, "spannableString or linkStr or context is null");
            return;
        }
        // Always uses the last occurrence of boldStr; that same range gets the click span and the
        // accent styling.
        int boldStart = spannableString.toString().lastIndexOf(boldStr);
        int boldEnd =  boldStart + boldStr.length();
        int color = ResourceUtils.getColor(R.color.reader_harmony_a1_accent);
        // The click span carries context and termType so the tap can open the right page later.
        TextViewUtils.setStringSpan(spannableString, new TermsClickableSpan(context, termType), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new ForegroundColorSpan(color), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new TypefaceSpan("HwChinese-medium"), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spannableString, new AbsoluteSizeSpan(textSize), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class TermsClickableSpan extends ClickableSpan {
        /**
         * The span keeps this context for as long as the text holds it and uses it both for the
         * null check and to start the page.
         */
        public Context context;

        public int termType;

        public TermsClickableSpan(Context context, int termsType) {
            this.context = context;
            this.termType = termsType;
        }

        @Override
        public void onClick(@NonNull View view) {
            Context activityContext = context;
            // A null context ends the tap with a log line and no navigation.
            if (activityContext == null) {
                Logger.w(TAG, "TermClickable:activity is null , return");
                return;
            }
            openTermsPage(context, termType);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Turns off the underline that ClickableSpan draws by default while keeping its other
            // default drawing.
            ds.setUnderlineText(false);
        }

        private void openTermsPage(final Context context, int clickType) {
            Intent intent;
            // Cases that build an intent break to the shared start below; cases 2, 3, 5 and 6 act
            // directly and return, and unknown types only log.
            switch (clickType) {
                case 0:
                    // The extra passed to TermsWebActivity is not always the incoming type: 0 maps
                    // to 131, 1 and 10 map to 10019, 9 maps to 540, and 539 passes through
                    // unchanged.
                    intent = new Intent(context, TermsWebActivity.class);
                    intent.putExtra("termType", 131);
                    break;
                case 1:
                    intent = new Intent(context, TermsWebActivity.class);
                    intent.putExtra("termType", 10019);
                    break;
                case 10:
                    intent = new Intent(context, TermsWebActivity.class);
                    intent.putExtra("termType", 10019);
                    // stop_reading_service is added only in the China region, when no terms
                    // signing is pending and basic service mode is off.
                    if (CountryManager.getInstance().isChina()) {
                        if (!TermsManager.getInstance().isNeedSign() && !ServiceModeHelper.getInstance().isBasicServiceMode()) {
                            intent.putExtra("stop_reading_service", true);
                        }
                    }
                    break;
                case 5:
                    // Services are looked up on each tap; when ServiceLoader returns null, this
                    // case and cases 3 and 2 do nothing.
                    ITermsService proxy = ServiceLoader.getService(ITermsService.class);
                    if (proxy != null) {
                        proxy.generatePermissionUtilsProxy().explainPresetPermissions(context, PermissionUtils2.getPresetPermissions());
                    }
                    return;
                case 539:
                    intent = new Intent(context, TermsWebActivity.class);
                    intent.putExtra("termType", 539);
                    break;
                case 7:
                    Logger.i(TAG, "value-added service jump");
                    // Types 7 and 8 open their own activities with no extras.
                    intent = new Intent(context, TermsAddValueDialogActivity.class);
                    break;
                case 3:
                    ILaunchService iLaunchService = ServiceLoader.getService(ILaunchService.class);
                    if (iLaunchService != null) {
                        iLaunchService.startAdsDspProviderListActivity(context);
                    }
                    return;
                case 2:
                    ILaunchService aService = ServiceLoader.getService(ILaunchService.class);
                    if (aService != null) {
                        aService.startAdsPersonalizedNoticeActivity(context);
                    }
                    return;
                case 8:
                    Logger.i(TAG, "permission usage jump");
                    intent = new Intent(context, TermsPermissionUserActivity.class);
                    break;
                case 6:
                    // Scrolls the hosting welcome screen instead of opening a page; when the cast
                    // yields null, nothing happens.
                    TermsWelcomeActivity welcomeActivity = CastUtils.cast(context, TermsWelcomeActivity.class);
                    if (welcomeActivity != null) {
                        welcomeActivity.scrollToPrivacyTerms();
                    }
                    return;
                case 9:
                    intent = new Intent(context, TermsWebActivity.class);
                    intent.putExtra("termType", 540);
                    break;
                default:
                    Logger.w(TAG, "gotoTermsWebPage, not support type");
                    return;
            }

            // Only the cases that built an intent reach this line.
            ActivityUtils.safeStartActivity(context, intent);
        }
    }
}
