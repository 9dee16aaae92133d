/*
 * Mutable record of one phone entry: two names, a country code and a number, each with a getter
 * and a setter.
 */
package unnamed;

public class PhoneEntry {
    public String cnName;
    public String countryCode;
    public String enName;
    public String phoneNum;

    /**
     * The argument order is cnName, enName, countryCode, phoneNum, which differs from the field
     * order, so positional calls must follow this list.
     */
    public PhoneEntry(String cnName, String enName, String countryCode, String phoneNum) {
        this.cnName = cnName;
        this.enName = enName;
        this.countryCode = countryCode;
        this.phoneNum = phoneNum;
    }

    public String getCnName() {
        return this.cnName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getEnName() {
        return this.enName;
    }

    public String getPhoneNum() {
        return this.phoneNum;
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

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
