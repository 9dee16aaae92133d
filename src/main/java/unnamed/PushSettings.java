/*
 * Holds a country code and a nullable Integer push value as a JsonBean, with public fields and
 * plain getters and setters.
 */
package unnamed;

public class PushSettings implements JsonBean {
    public String countryCode;

    public Integer push;

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getPush() {
        return push;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPush(Integer push) {
        this.push = push;
    }
}
