/*
 * Converts personalization-consent data between the PersonalizeBean stored on the device, user
 * agreements and server consent records, and compares, copies and merges beans. Beans built here
 * identify the user by SHA-256 hashes of the account uid, or of the literal "visitor" when logged
 * out, and of the device id, plus a country from getUserCountryCode. A bean holds two halves:
 * ad-personalization fields (status, time, form, DSP list, update status) and recommendation
 * fields (recommendation state, time, update status). The conversion and merge methods fill one
 * half or the other depending on the consent type. DSP lists travel as comma-joined provider ids,
 * written by createDSPList and checked by checkDSPList.
 */
package unnamed;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.reader.common.personalize.db.PersonalizeBean;
import com.huawei.reader.http.bean.ConsentRecord;
import com.huawei.reader.http.bean.ConsentRecordWithStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.account.LoginManager;

public class PersonalizeConvertUtil {
    /**
     * Only agreements of type 1 convert; a null agreement or any other type gives null.
     */
    public static PersonalizeBean agreementToPersonalize(UserAgreement userAgreement) {
        if (userAgreement != null && userAgreement.getAgrType() == 1) {
            PersonalizeBean personalizeBean = new PersonalizeBean();
            // When no account is logged in, the hash is taken of "visitor", so every logged-out
            // user gets the same user id.
            String userName = CryptoUtils.sha256Encrypt(LoginManager.getInstance().checkAccountState()
                ? LoginManager.getInstance().getAccountInfo().getHwUid(): "visitor");
            // The phoneNumber field holds the SHA-256 of the device id from the request SDK
            // config.
            String phoneNumber = CryptoUtils.sha256Encrypt(HrRequestSdk.getCommonRequestConfig().getDeviceId());
            String countryCode = getUserCountryCode();

            personalizeBean.setUserId(userName);
            personalizeBean.setPhoneNumber(phoneNumber);
            personalizeBean.setCounty(countryCode);
            personalizeBean.setTime(userAgreement.getUpdateTime());
            personalizeBean.setStatus(userAgreement.getAgrFlag());
            // New beans are marked allowed (1), not synced (0) and update status 1;
            // updatePersonalizeBean later resets update status to 0.
            personalizeBean.setAllowPersonalizedState(1);
            personalizeBean.setSync(0);
            personalizeBean.setUpdateStatus(1);
            personalizeBean.setLanguage(LocaleUtils.getI18N());

            // agrContent is read as JSON with the keys that personalizeToAgreement writes. If
            // parsing fails, the error is logged and the bean is still returned, with form and DSP
            // list left unset.
            try {
                JSONObject object = new JSONObject(userAgreement.getAgrContent());
                personalizeBean.setForm(object.optInt("action_source", 0));
                personalizeBean.setDspList(object.optString("dsp_list", ""));
            } catch (JSONException e) {
                AppLog.e("ReaderCommon_PersonalizeBeanConvertUtil", "agreementToPersonalize JSONException");
                //ignore
            }
            return personalizeBean;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when every provider's id appears in dspList. A null provider or a missing
     * id gives false at once. A null or empty provider list gives true. For example, dspList
     * "a,b," with providers a and b gives true, and adding provider c gives false.
     */
    public static boolean checkDSPList(String dspList, List<AdProvider> list) {
        List<String> listen = new ArrayList<>();

        if (StringUtils.isNotBlank(dspList)) {
            AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil", "dsp is not blank");
            // String.split drops trailing empty strings, so the trailing comma from createDSPList
            // adds no empty entry: "a,b," becomes [a, b].
            listen = Arrays.asList(dspList.split(","));
        }

        if (CollectionUtils.isNotEmpty(list)) {
            for (AdProvider provider : list) {
                if (provider == null) {
                    AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil", "ad provider is null");
                    return false;
                } else if (listen.contains(provider.getId())) {
                    //do nothing
                } else {
                    AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil", "dsp not contains ad id");
                    return false;
                }
            }
            AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil", "ad provider is true.");
        }
        return true;
    }

    /**
     * Needs a logged-in account. It returns a bean for the first entry whose consent type matches
     * and whose latest sign record is present. Matching entries without a sign record are skipped
     * and the search goes on; if none qualifies, it returns null.
     */
    public static PersonalizeBean consentRecordToPersonalize(List<ConsentRecordWithStatus> list, int consentType) {
        if (CollectionUtils.isNotEmpty(list) && LoginManager.getInstance().checkAccountState()) {
            for (final ConsentRecordWithStatus consentRecordWithStatus : list) {
                if (consentRecordWithStatus != null && consentRecordWithStatus.getConsentType() == consentType) {
                    ConsentRecord consentRecord = consentRecordWithStatus.getLatestSignRecord();
                    if (null != consentRecord) {
                        String userName = CryptoUtils.sha256Encrypt(LoginManager.getInstance().getAccountInfo()
                                .getHwUid());
                        String phoneNumber = CryptoUtils.sha256Encrypt(HrRequestSdk.getCommonRequestConfig().getDeviceId());
                        String countryCode = getUserCountryCode();
                        PersonalizeBean personalizeBean = new PersonalizeBean();

                        personalizeBean.setUserId(userName);
                        personalizeBean.setPhoneNumber(phoneNumber);
                        personalizeBean.setCounty(countryCode);
                        personalizeBean.setSync(0);
                        personalizeBean.setAllowPersonalizedState(1);
                        // Language comes from the consent record here, while
                        // agreementToPersonalize uses the device locale.
                        personalizeBean.setLanguage(consentRecord.getLanguage());
                        // 100019: ad consent type
                        if (consentType == 100019) {
                            AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil",
                                    "consentRecordToPersonalize:AD_CONSENT_TYPE:not need sign ");
                            // The sign timestamp is turned into a date and then converted from
                            // local time to UTC before it is stored.
                            personalizeBean.setStatus(consentRecord.isAgree() ? 1 : 0);
                            personalizeBean.setTime(TimeUtils3.localToUTC(TimeUtils5.timeStamp2Date(consentRecord
                                    .getSignTime())));
                            personalizeBean.setUpdateStatus(1);
                        } else {
                            AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil",
                                    "consentRecordToPersonalize:RECOMMEND_CONSENT_TYPE:not need sign ");
                            // Any consent type other than the ad type fills only the
                            // recommendation half, leaving the ad fields at their defaults.
                            personalizeBean.setAllowPersonalizedRecmdState(consentRecord.isAgree() ? 1 : 0);
                            personalizeBean.setRecmTime(TimeUtils3.localToUTC(TimeUtils5.timeStamp2Date(consentRecord
                                    .getSignTime())));
                            personalizeBean.setRecmUpdateStatus(1);
                        }
                        return personalizeBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes each non-null provider's id followed by a comma, so ids a and b give "a,b,". A null
     * or empty list gives "".
     */
    public static String createDSPList(List<AdProvider> adProviders) {
        StringBuilder stringBuilder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(adProviders)) {
            for (AdProvider adProvider : adProviders) {
                if (adProvider != null) {
                    stringBuilder.append(adProvider.getId());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Two beans are equal when both are non-null and userId and county match exactly,
     * case-sensitive; no other field is compared.
     */
    public static boolean equalsPersonalized(PersonalizeBean bean1, PersonalizeBean bean2) {
        if (bean1 == null || bean2 == null) {
            return false;
        } else if (!StringUtils.isEqual(bean1.getUserId(), bean2.getUserId())) {
            return false;
        } else if (!StringUtils.isEqual(bean1.getCounty(), bean2.getCounty())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A logged-in account's own country wins; otherwise the country code from CountryManager is
     * used.
     */
    public static String getUserCountryCode() {
        return !LoginManager.getInstance().checkAccountState()
            ? CountryManager.getInstance().getCountryCode(): LoginManager.getInstance().getAccountInfo().getCountry();
    }

    /**
     * Same fields as equalsPersonalized but compared ignoring case, and it logs a warning when
     * either bean is null.
     */
    public static boolean isSourceFit(PersonalizeBean personalizeBean1, PersonalizeBean personalizeBean2) {
        if (personalizeBean1 == null || personalizeBean2 == null) {
            AppLog.w("ReaderCommon_PersonalizeBeanConvertUtil", "bean is null");
            return false;
        } else {
            return StringUtils.isEqualIgnoreCase(personalizeBean1.getUserId(), personalizeBean2.getUserId())
                && StringUtils.isEqualIgnoreCase(personalizeBean1.getCounty(), personalizeBean2.getCounty());
        }
    }

    /**
     * Copies all fourteen fields one by one into a new bean. A null input gives an empty bean
     * rather than null, so callers never receive null.
     */
    public static PersonalizeBean newCopy(PersonalizeBean other) {
        if (null == other) {
            AppLog.e("ReaderCommon_PersonalizeBeanConvertUtil", "newCopy:bean is null");
            return new PersonalizeBean();
        }
        PersonalizeBean sp = new PersonalizeBean();
        sp.setStatus(other.getStatus());
        sp.setCounty(other.getCounty());
        sp.setPhoneNumber(other.getPhoneNumber());
        sp.setTime(other.getTime());
        sp.setUserId(other.getUserId());
        sp.setSync(other.getSync());
        sp.setDspList(other.getDspList());
        sp.setForm(other.getForm());
        sp.setAllowPersonalizedState(other.getAllowPersonalizedState());
        sp.setUpdateStatus(other.getUpdateStatus());
        sp.setAllowPersonalizedRecmdState(other.getAllowPersonalizedRecmdState());
        sp.setLanguage(other.getLanguage());
        sp.setRecmTime(other.getRecmTime());
        sp.setRecmUpdateStatus(other.getRecmUpdateStatus());
        return sp;
    }

    /**
     * Reverses agreementToPersonalize: agreement type 1, with time and flag taken from the bean's
     * time and status. A null bean gives an empty UserAgreement, not null.
     */
    public static UserAgreement personalizeToAgreement(PersonalizeBean personalizeBean) {
        if (null == personalizeBean) {
            AppLog.e("ReaderCommon_PersonalizeBeanConvertUtil", "personalizeToAgreement:personalizeBean is null");
            return new UserAgreement();
        } else {
            UserAgreement userAgreement = new UserAgreement();
            userAgreement.setAgrType(1);
            userAgreement.setUpdateTime(personalizeBean.getTime());
            userAgreement.setAgrFlag(personalizeBean.getStatus());
            userAgreement.setAgrContent("visitor");
            userAgreement.setAgrId("101");
            userAgreement.setAgrVersion("1.0.0");
            DataMap adContentJSON = new DataMap();
            adContentJSON.put("action_source", personalizeBean.getForm());
            adContentJSON.put("dsp_list", personalizeBean.getDspList());
            // The content that is kept is the JSON of form and DSP list, under the same keys
            // agreementToPersonalize reads back.
            userAgreement.setAgrContent(adContentJSON.toString());
            return userAgreement;
        }
    }

    /**
     * Merges only one half of newBean into bean: the recommendation fields when isRecmdType is
     * set, otherwise the ad fields. The merged half's update status is set to 0. Language is
     * copied in both cases. If either bean is null, it only logs.
     */
    public static void updatePersonalizeBean(PersonalizeBean bean, PersonalizeBean newBean, boolean isRecmdType) {
        if (bean == null || newBean == null) {
            AppLog.e("ReaderCommon_PersonalizeBeanConvertUtil", "bean is null");
        } else {
            if (isRecmdType) {
                AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil",
                        "updatePersonalizeBean: recmd state " + newBean.getAllowPersonalizedRecmdState());
                bean.setAllowPersonalizedRecmdState(newBean.getAllowPersonalizedRecmdState());
                bean.setRecmTime(newBean.getRecmTime());
                bean.setRecmUpdateStatus(0);
            } else {
                AppLog.i("ReaderCommon_PersonalizeBeanConvertUtil", "updatePersonalizeBean: ad state" + newBean.getStatus());
                bean.setStatus(newBean.getStatus());
                bean.setAllowPersonalizedState(newBean.getAllowPersonalizedState());
                bean.setForm(newBean.getForm());
                bean.setDspList(newBean.getDspList());
                bean.setTime(newBean.getTime());
                bean.setUpdateStatus(0);
            }
            bean.setLanguage(newBean.getLanguage());
        }
    }
}
