package unnamed;

import androidx.annotation.StringRes;

import com.huawei.reader.hrcommon.R;

public class AppStrings {
    public static String getAppName() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.hwread_app_name);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_hwread_app_name);
    }

    public static String getCopyrightInfo(int init, int index) {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.content_app_copyright_information,
                    init, index);
        }
        return ResUtils.getString(AppContext2.getContext(),
                R.string.overseas_hrwidget_app_copyright_information, init, index);
    }

    /**
     * The default branch returns the same hwread_app_name as getAppName; only the other branch
     * differs, resolving overseas_hrwidget_app_inner_name instead.
     */
    public static String getInnerAppName() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.hwread_app_name);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_hrwidget_app_inner_name);
    }
    /**
     * Mirrors getInnerAppName branch by branch, for callers that need the id rather than the text,
     * so change the two methods together.
     */
    @StringRes
    public static int getInnerAppNameResId() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return R.string.hwread_app_name;
        }
        return R.string.overseas_hrwidget_app_inner_name;
    }

    public static String getPrivacyTermsInSentence() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.terms_privacy_in_sentence_placeholder);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_reader_terms_privacy_in_sentence_placeholder);
    }

    public static String getPrivacyTermsTitle() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.terms_privacy_placeholder);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_reader_common_terms_privacy_placeholder);
    }

    public static String getUserTermsInSentence() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.terms_user_in_sentence_placeholder);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_reader_terms_user_in_sentence_placeholder);
    }

    public static String getUserTermsTitle() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.terms_user_placeholder);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_reader_common_terms_user_placeholder);
    }

    /**
     * Both branches resolve resources whose names start with overseas_, yet the choice between
     * them still follows the same variant test.
     */
    public static String getVipTermsTitle() {
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            return ResUtils.getString(AppContext2.getContext(), R.string.overseas_reader_common_listen_vip_user_agreement);
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_user_my_vip_huawei_reader_vip_agreement);
    }
}
