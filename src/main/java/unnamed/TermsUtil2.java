package unnamed;

import com.huawei.reader.listen.R;

public class TermsUtil2 {
    public static int getTermsUserType() {
        return getUserTypeForCountry(CountryManager.getInstance().getCountryCode());
    }

    public static int getTermsUserType(String str) {
        // A null or empty code falls back to the device's current country code, so the caller
        // never passes an empty code on.
        return StringUtils4.isEmpty(str) ? getTermsUserType() : getUserTypeForCountry(str);
    }

    public static int getUserTypeForCountry(String str) {
        AppLog2.i("Launch_Terms_TermsUtil",
                "getTermsUserTypeForCountry:" + CountryManager.getInstance().getLogcatCountryCode(str));
        // The Ali build check comes before the country check, so that build gets 130 whatever the
        // country.
        if (AppSignatureChecker.isAliVersion()) {
            return 130;
        }
        // The code is upper-cased before the match, so "cn" also maps to 442; every other country
        // maps to 131.
        return "CN".equals(CountryManager.getInstance().getCountryCodeUpperCase(str))
                ? 442 : 131;
    }

    public static int getTermsUserVersion() {
        if (CountryManager.getInstance().isChina()) {
            return 20180516;
        }
        if (CountryManager.getInstance().isInEurope()) {
            return 20180516;
        }
        // Every branch returns 20180516, so the country checks change nothing until one branch's
        // value differs.
        return CountryManager.getInstance().isRussia() ? 20180516 : 20180516;
    }

    public static int getTermsPrivacyType() {
        return getPrivacyTypeForCountry(CountryManager.getInstance().getCountryCode());
    }

    public static int getTermsPrivacyType(String str) {
        // Same empty fallback as getTermsUserType(String).
        return StringUtils4.isEmpty(str) ? getTermsPrivacyType() : getPrivacyTypeForCountry(str);
    }

    public static int getPrivacyTypeForCountry(String str) {
        AppLog2.i("Launch_Terms_TermsUtil",
                "getTermsPrivacyTypeForCountry:" + CountryManager.getInstance().getLogcatCountryCode(str));
        // The Ali build wins over the country here too.
        if (AppSignatureChecker.isAliVersion()) {
            return 10018;
        }
        return "CN".equals(CountryManager.getInstance().getCountryCodeUpperCase(str))
                ? 10203 : 10019;
    }

    public static int getTermsPrivacyVersion() {
        if (CountryManager.getInstance().isChina()) {
            return 20180516;
        }
        if (CountryManager.getInstance().isInEurope()) {
            return 20180516;
        }
        return CountryManager.getInstance().isRussia() ? 20180516 : 20180516;
    }

    public static String getTermsUrlForType(int i) {
        String str;
        // Types outside isTermsTypeValid are logged and give an empty URL, never null.
        if (!isTermsTypeValid(i)) {
            str = "getTermsUrlForType termsType is error";
        } else {
            String urlTermsAgrCont = HrRequestSdk.getTmsRequestConfig().getUrlTermsAgrCont();
            String str2 = "";
            // The phone/pad check comes before the Ali check, so a build matching both uses the
            // phone/pad paths.
            if (AppSignatureChecker.isPhonePadVersion()) {
                String str3;
                StringBuilder sb;
                if (CountryManager.getInstance().isChina()) {
                    if (i == 131) {
                        sb = new StringBuilder();
                        sb.append(urlTermsAgrCont);
                        sb.append("/legal/sampleshelf");
                        sb.append("/terms.htm?code=");
                        str3 = sb.toString();
                    } else if (i == 539) {
                        sb = new StringBuilder();
                        sb.append(urlTermsAgrCont);
                        sb.append("/legal/sampleshelf");
                        sb.append("/cancelation-terms.htm?code=");
                        str3 = sb.toString();
                    } else if (i == 540) {
                        sb = new StringBuilder();
                        sb.append(urlTermsAgrCont);
                        sb.append("/legal/sampleshelf");
                        sb.append("/change.htm?code=");
                        str3 = sb.toString();
                    } else {
                        // Every other valid type, including 10019, lands on the privacy statement.
                        str3 = urlTermsAgrCont + "/legal/sampleshelf/privacy-statement.htm?code=";
                        if (i == 199003) {
                            str2 = "&contenttag=3rdsdk";
                        } else if (i == 199004) {
                            str2 = "&contenttag=di";
                        }
                    }
                    // For example, type 199003 gives base +
                    // "/legal/sampleshelf/privacy-statement.htm?code=" + country + "&language=" +
                    // lang + "&contenttag=3rdsdk". The tag always comes last.
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(str3);
                    sb2.append(CountryManager.getInstance().getCountryCode());
                    sb2.append("&language=");
                    // Only this China path passes the language through
                    // TermsUtil.convertTermsLanguage; the other paths append it as is.
                    sb2.append(TermsUtil.convertTermsLanguage(LocaleUtils.getAgreementLanguageCode()));
                    sb2.append(str2);
                    return sb2.toString();
                }
                // Outside China only 131 gets the terms page; 539, 540 and the rest all get the
                // privacy statement.
                if (i != 131) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(urlTermsAgrCont);
                    sb3.append("/legal/samplecatalog-dz");
                    sb3.append("/privacy-statement.htm?code=");
                    str = sb3.toString();
                } else {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(urlTermsAgrCont);
                    sb4.append("/legal/samplecatalog-dz");
                    sb4.append("/terms.htm?code=");
                    str = sb4.toString();
                }
                sb = new StringBuilder();
                sb.append(str);
                sb.append(CountryManager.getInstance().getCountryCode());
                sb.append("&language=");
                sb.append(LocaleUtils.getAgreementLanguageCode());
                return sb.toString();
            } else if (AppSignatureChecker.isAliVersion()) {
                String str4;
                if (i != 131) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(urlTermsAgrCont);
                    sb5.append("/legal/samplecatalog-ali");
                    sb5.append("/privacy-statement.htm?code=");
                    str4 = sb5.toString();
                } else {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(urlTermsAgrCont);
                    sb6.append("/legal/samplecatalog-ali");
                    sb6.append("/terms.htm?code=");
                    str4 = sb6.toString();
                }
                StringBuilder sb7 = new StringBuilder();
                sb7.append(str4);
                sb7.append(CountryManager.getInstance().getCountryCode());
                sb7.append("&language=");
                sb7.append(LocaleUtils.getAgreementLanguageCode());
                return sb7.toString();
            } else {
                // A build that is neither phone/pad nor Ali has no URL, so it is logged and an
                // empty string is returned.
                str = "getTermsUrlForType channel is error";
            }
        }
        AppLog2.e("Launch_Terms_TermsUtil", str);
        return "";
    }

    public static String getTermsTitleForType(int i) {
        // This accepts more types than isTermsTypeValid, such as 199001, 199002, 202164 and
        // 202165. Unknown types log a warning and return an empty string.
        if (i != 131) {
            if (i != 539) {
                if (i != 540) {
                    switch (i) {
                        case 199001:
                            return AppStrings.getVipTermsTitle();
                        case 199002:
                            return ResUtils.getString(AppContext2.getContext(),
                                    R.string.user_my_vip_auto_renew_agreement);
                        case 199003:
                            return ResUtils.getString(AppContext2.getContext(),
                                    R.string.hrwidget_third_party_sdk_list);
                        case 199004:
                            return ResUtils.getString(AppContext2.getContext(),
                                    R.string.hrwidget_list_of_personal_information_collection);
                        default:
                            switch (i) {
                                case 202164:
                                    return ResUtils.getString(AppContext2.getContext(),
                                            R.string.overseas_reader_common_listen_vip_user_agreement);
                                case 202165:
                                    return ResUtils.getString(AppContext2.getContext(),
                                            R.string.overseas_reader_common_listen_vip_monthly_agreement);
                                default:
                                    AppLog2.w("Launch_Terms_TermsUtil",
                                            "getTermsTileForType, termsType is error");
                                    return "";
                            }
                    }
                }
                return ResUtils.getString(AppContext2.getContext(),
                        R.string.launch_terms_update_dialog_change_detail);
            }
            return ResUtils.getString(AppContext2.getContext(), R.string.launch_terms_stop_service);
        }
        return AppStrings.getUserTermsTitle();
    }

    public static boolean isTermsTypeValid(int i) {
        // Only these six values get a URL. Any other type, including other values returned by the
        // getters above, gives an empty string.
        return i == 131 || i == 10019 || i == 199003 || i == 539 || i == 540 || i == 199004;
    }
}
