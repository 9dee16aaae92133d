/*
 * Mutable holder for country code, language code and script strings, implementing BookOpenSource;
 * the getters return the fields as set, null included.
 */
package unnamed;

/**
 * 用户本地信息
 */
public class LocaleInfo implements BookOpenSource{

	public String countryCode;
	public String languageCode;
	public String script;

	public String getCountryCode() {
		return countryCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getScript() {
		return script;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setScript(String script) {
		this.script = script;
	}

}
