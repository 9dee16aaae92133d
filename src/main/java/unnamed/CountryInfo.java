/*
 * Mutable holder for one country's entry: its Chinese and English names, country code, the
 * privacy-statement region it belongs to and its matching site. All values are set by the
 * constructor and can be changed through plain getters and setters.
 */
package unnamed;

public class CountryInfo {

    /**
     * 国家中文名称
     */
    public String cnName;
    /**
     * 国家码
     */
    public String countryCode;
    /**
     * 国家英文名称
     */
    public String enName;
    /**
     * 隐私声明区域
     */
    public Region2 privacyArea;
    /**
     * 对应的站点
     */
    public MobileCountryCode site;

    /**
     * The parameter order differs from the field order: the country code comes fourth, after the
     * privacy region, so positional calls must follow this signature.
     */
    public CountryInfo(String cnName, String enName, Region2 privacyArea, String countryCode,
        MobileCountryCode site) {
        this.cnName = cnName;
        this.enName = enName;
        this.privacyArea = privacyArea;
        this.countryCode = countryCode;
        this.site = site;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEnName() {
        return enName;
    }

    public Region2 getPrivacyArea() {
        return privacyArea;
    }

    public MobileCountryCode getSite() {
        return site;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setPrivacyArea(Region2 privacyArea) {
        this.privacyArea = privacyArea;
    }

    public void setSite(MobileCountryCode site) {
        this.site = site;
    }
}
