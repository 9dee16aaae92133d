/*
 * Builds a key from the language and country codes for the requests that subclasses convert. The
 * language comes from the current resources locale and is cut to at most two letters. The country
 * comes from the event itself for a GetBeInfoEvent; otherwise it comes from the shared request
 * configuration, falling back to a static default. That default is process-wide static state, so
 * setDefaultCountryCode changes it for every instance. Response parsing here returns null and
 * checkResp does nothing.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.GetBeInfoEvent;

import java.io.IOException;
import java.util.Locale;

public abstract class CountryCodeRequest<E extends BaseInnerEvent, R extends HttpResponse3> extends BaseResponseConverter<E, R>{

    public static final String DEFAULT_COUNTRY_CODE = "AA";

    public static String defaultCountryCode = DEFAULT_COUNTRY_CODE;

    /**
     * A language code longer than two characters is cut to its first two, so "fil" becomes "fi". A
     * two-letter code is returned as it is.
     */
    public static String getLanguageCode(Locale locale) {
        String languageCode = locale.getLanguage();
        //例如 "zh" 或 "ja"等，如果语言代码返回为非2位字母形式，取前两位字母
        languageCode =
                languageCode != null && languageCode.length() > 2 ?
                        StringUtils4.cutString(languageCode, 0, 2) : languageCode;
        //防止语言代码为null
        languageCode = StringUtils4.emptyIfBlank(languageCode);


        return languageCode;
    }

    /**
     * A null default, for example after setDefaultCountryCode(null), reads back as the "AA"
     * constant.
     */
    public static String getDefaultCountryCode() {
        return defaultCountryCode == null ? DEFAULT_COUNTRY_CODE : defaultCountryCode;
    }

    public static void setDefaultCountryCode(String defaultCountryCode) {
        CountryCodeRequest.defaultCountryCode = defaultCountryCode;
    }

    /**
     * 根据事件获取国码
     * @param baseEvent baseEvent
     * @return 国码
     */
    public String getCountryCode2(E baseEvent){
        String countryCode = "";
        // A GetBeInfoEvent's own country is returned even when it is empty. The configured and
        // default codes are consulted only for other events.
        if (baseEvent instanceof GetBeInfoEvent){
            countryCode = ((GetBeInfoEvent) baseEvent).getCountry();
        }else {
            countryCode = HrRequestSdk.getCommonRequestConfig().getCountryCode();
            if (StringUtils4.isNotEmpty(countryCode)){
                return countryCode;
            }
            countryCode = getDefaultCountryCode();
        }
        return countryCode;
    }

    /**
     * 根据事件获取当前语言与国码组成的键
     * @return 语言代码_国码
     * @param baseEvent baseEvent
     */
    public String getLocaleCountryKey(E baseEvent){
        Locale currentLocale = ResUtils.getResources().getConfiguration().locale;
        String countryCode = getCountryCode2(baseEvent);
        // For example, an English locale and country "CN" give "en_CN".
        return getLanguageCode(currentLocale) + "_" + countryCode;
    }

    @Override
    public R parseResponse(Object responseObject) throws IOException {
        return null;
    }

    @Override
    public void checkResp(E baseEvent, R response) {

    }
}
