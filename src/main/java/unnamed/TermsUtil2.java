/*
 * Maps a country code to numeric user and privacy type codes and fixed version numbers. It also
 * turns a terms type into an agreement page URL or a localized title. Type lookups fall back to
 * the current country from CountryManager when no code is given. The URL builder chooses a path by
 * build flavor (AppSignatureChecker), then by country, then by type, and appends the country code
 * and agreement language as query parameters. An invalid type or an unrecognized flavor is logged
 * and yields an empty string.
 */
package unnamed;

import com.huawei.reader.listen.R;

public class TermsUtil2 {
    public static int getTermsUserType() {
        // Uses the current country held by CountryManager.
        return getUserTypeForCountry(CountryManager.getInstance().getCountryCode());
    }

    public static int getTermsUserType(String countryCode) {
        // An empty code falls back to the current country instead of being looked up as given.
        return StringUtils4.isEmpty(countryCode) ? getTermsUserType() : getUserTypeForCountry(countryCode);
    }

    public static int getUserTypeForCountry(String countryCode) {
        AppLog2.i("Launch_Terms_TermsUtil",
                "getTermsUserTypeForCountry:" + CountryManager.getInstance().getLogcatCountryCode(countryCode));
        // The Ali build check comes before the country check, so that build gets 130 for every
        // country.
        if (AppSignatureChecker.isAliVersion()) {
            return 130;
        }
        // Only a code that getCountryCodeUpperCase turns into "CN" gives 442. Every other code
        // gives 131.
        return "CN".equals(CountryManager.getInstance().getCountryCodeUpperCase(countryCode))
                ? 442 : 131;
    }

    public static int getTermsUserVersion() {
        // Every branch returns 20180516, so the result is the same for any country.
        if (CountryManager.getInstance().isChina()) {
            return 20180516;
        }
        if (CountryManager.getInstance().isInEurope()) {
            return 20180516;
        }
        return CountryManager.getInstance().isRussia() ? 20180516 : 20180516;
    }

    public static int getTermsPrivacyType() {
        return getPrivacyTypeForCountry(CountryManager.getInstance().getCountryCode());
    }

    public static int getTermsPrivacyType(String countryCode) {
        return StringUtils4.isEmpty(countryCode) ? getTermsPrivacyType() : getPrivacyTypeForCountry(countryCode);
    }

    public static int getPrivacyTypeForCountry(String countryCode) {
        AppLog2.i("Launch_Terms_TermsUtil",
                "getTermsPrivacyTypeForCountry:" + CountryManager.getInstance().getLogcatCountryCode(countryCode));
        // As with the user type, the Ali build check overrides the country and gives 10018.
        if (AppSignatureChecker.isAliVersion()) {
            return 10018;
        }
        // A "CN" code gives 10203, and any other code gives 10019.
        return "CN".equals(CountryManager.getInstance().getCountryCodeUpperCase(countryCode))
                ? 10203 : 10019;
    }

    /**
     * Every branch returns the same value, 20180516.
     */
    public static int getTermsPrivacyVersion() {
        if (CountryManager.getInstance().isChina()) {
            return 20180516;
        }
        if (CountryManager.getInstance().isInEurope()) {
            return 20180516;
        }
        return CountryManager.getInstance().isRussia() ? 20180516 : 20180516;
    }

    public static String getTermsUrlForType(int termsType) {
        String str;
        // Only the six types listed in isTermsTypeValid pass. For example, 442 from
        // getUserTypeForCountry is rejected here and logged.
        if (!isTermsTypeValid(termsType)) {
            // str holds the error message on failure paths but the page prefix on the non-China
            // phone/pad path.
            str = "getTermsUrlForType termsType is error";
        } else {
            String urlTermsAgrCont = HrRequestSdk.getTmsRequestConfig().getUrlTermsAgrCont();
            // Remains empty except for 199003 and 199004 in the China phone/pad branch.
            String contentTag = "";
            // The phone/pad check runs before the Ali check, so when both are true the phone/pad
            // path is used.
            if (AppSignatureChecker.isPhonePadVersion()) {
                String pageUrl;
                StringBuilder sb;
                // In China each of 131, 539 and 540 has its own page. Every other valid type goes
                // to the privacy statement.
                if (CountryManager.getInstance().isChina()) {
                    if (termsType == 131) {
                        sb = new StringBuilder();
                        sb.append(urlTermsAgrCont);
                        sb.append("/legal/sampleshelf");
                        sb.append("/terms.htm?code=");
                        pageUrl = sb.toString();
                    } else if (termsType == 539) {
                        sb = new StringBuilder();
                        sb.append(urlTermsAgrCont);
                        sb.append("/legal/sampleshelf");
                        sb.append("/cancelation-terms.htm?code=");
                        pageUrl = sb.toString();
                    } else if (termsType == 540) {
                        sb = new StringBuilder();
                        sb.append(urlTermsAgrCont);
                        sb.append("/legal/sampleshelf");
                        sb.append("/change.htm?code=");
                        pageUrl = sb.toString();
                    } else {
                        pageUrl = urlTermsAgrCont + "/legal/sampleshelf/privacy-statement.htm?code=";
                        // For 199003 the result ends in
                        // privacy-statement.htm?code=<country>&language=<lang>&contenttag=3rdsdk.
                        if (termsType == 199003) {
                            contentTag = "&contenttag=3rdsdk";
                        } else if (termsType == 199004) {
                            contentTag = "&contenttag=di";
                        }
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(pageUrl);
                    sb2.append(CountryManager.getInstance().getCountryCode());
                    sb2.append("&language=");
                    // Only the China path passes the language through
                    // TermsUtil.convertTermsLanguage. The other paths append the raw agreement
                    // language code.
                    sb2.append(TermsUtil.convertTermsLanguage(LocaleUtils.getAgreementLanguageCode()));
                    sb2.append(contentTag);
                    return sb2.toString();
                }
                // Outside China only 131 reaches the terms page. The types 539, 540, 10019, 199003
                // and 199004 all get the privacy statement.
                if (termsType != 131) {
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
                // Reuses the path held in str and appends the country and language parameters.
                sb = new StringBuilder();
                sb.append(str);
                sb.append(CountryManager.getInstance().getCountryCode());
                sb.append("&language=");
                sb.append(LocaleUtils.getAgreementLanguageCode());
                return sb.toString();
            } else if (AppSignatureChecker.isAliVersion()) {
                String pageUrl;
                // The Ali path also sends only 131 to terms and every other valid type to the
                // privacy statement, whatever the country.
                if (termsType != 131) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(urlTermsAgrCont);
                    sb5.append("/legal/samplecatalog-ali");
                    sb5.append("/privacy-statement.htm?code=");
                    pageUrl = sb5.toString();
                } else {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(urlTermsAgrCont);
                    sb6.append("/legal/samplecatalog-ali");
                    sb6.append("/terms.htm?code=");
                    pageUrl = sb6.toString();
                }
                StringBuilder sb7 = new StringBuilder();
                sb7.append(pageUrl);
                sb7.append(CountryManager.getInstance().getCountryCode());
                sb7.append("&language=");
                sb7.append(LocaleUtils.getAgreementLanguageCode());
                return sb7.toString();
            } else {
                // Reached when the build is neither the phone/pad flavor nor the Ali flavor.
                str = "getTermsUrlForType channel is error";
            }
        }
        // Both failure paths log their message here and return an empty string rather than null.
        AppLog2.e("Launch_Terms_TermsUtil", str);
        return "";
    }

    /**
     * Accepts more types than isTermsTypeValid. The types 199001, 199002, 202164 and 202165 have
     * titles but are rejected by getTermsUrlForType. The nested checks map 131 to the user terms
     * title, 539 to the stop-service string and 540 to the change-detail string.
     */
    public static String getTermsTitleForType(int termsType) {
        if (termsType != 131) {
            if (termsType != 539) {
                if (termsType != 540) {
                    switch (termsType) {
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
                            // Reached only when the first switch matched none of its cases. An
                            // unknown type logs a warning and returns an empty string.
                            switch (termsType) {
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

    public static boolean isTermsTypeValid(int termsType) {
        // Of the privacy codes returned by getPrivacyTypeForCountry, only 10019 is listed here, so
        // 10203 and 10018 do not pass this check.
        return termsType == 131 || termsType == 10019 || termsType == 199003 || termsType == 539 || termsType == 540 || termsType == 199004;
    }
}
