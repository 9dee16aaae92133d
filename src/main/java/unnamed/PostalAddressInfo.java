/*
 * Holds one postal address with its contact details as public string fields, each with a plain
 * getter and setter.
 */
package unnamed;

/**
 * Nothing is required or checked, so any field may be null or empty when read back.
 */
public class PostalAddressInfo implements JsonBean {

    public String name;

    public String companyName;

    /**
     * Kept apart from countryISOCode; nothing here keeps the two codes consistent, and each must
     * be set on its own.
     */
    public String countryCode;

    public String administrativeArea;

    public String locality;

    public String addressLine1;

    public String addressLine2;

    public String addressLine3;

    public String addressLine4;

    public String addressLine5;

    /**
     * Stored as a string, so leading zeros and letters in a postal code are kept.
     */
    public String postalNumber;

    public String phoneNumber;

    public String countryISOCode;

    public String emailAddress;

    /**
     * Getters return the stored reference directly. Because the fields are also public, reading
     * through the getter or the field gives the same value.
     */
    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getAddressLine4() {
        return addressLine4;
    }

    public String getAddressLine5() {
        return addressLine5;
    }

    public String getPostalNumber() {
        return postalNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Setters assign the argument as given, with no null check, trimming or format validation. The
     * same holds for every setter below, including phoneNumber and emailAddress.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    public void setAddressLine5(String addressLine5) {
        this.addressLine5 = addressLine5;
    }

    public void setPostalNumber(String postalNumber) {
        this.postalNumber = postalNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
