// Stand-in for the HMS identity kit bean UserAddress: a postal address chosen by the user. The address picker is not available, so none is ever parsed from a result intent.
package com.huawei.hms.identity.entity;

import android.content.Intent;

public class UserAddress {
    private String name;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String addressLine4;
    private String addressLine5;
    private String administrativeArea;
    private String locality;
    private String countryCode;
    private String countryISOCode;
    private String postalNumber;
    private String phoneNumber;
    private String emailAddress;
    private String companyName;

    /** The address in a picker result intent: none, since no picker runs. */
    public static UserAddress parseIntent(Intent intent) {
        return null;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String v) { this.addressLine1 = v; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String v) { this.addressLine2 = v; }
    public String getAddressLine3() { return addressLine3; }
    public void setAddressLine3(String v) { this.addressLine3 = v; }
    public String getAddressLine4() { return addressLine4; }
    public void setAddressLine4(String v) { this.addressLine4 = v; }
    public String getAddressLine5() { return addressLine5; }
    public void setAddressLine5(String v) { this.addressLine5 = v; }
    public String getAdministrativeArea() { return administrativeArea; }
    public void setAdministrativeArea(String v) { this.administrativeArea = v; }
    public String getLocality() { return locality; }
    public void setLocality(String v) { this.locality = v; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String v) { this.countryCode = v; }
    public String getCountryISOCode() { return countryISOCode; }
    public void setCountryISOCode(String v) { this.countryISOCode = v; }
    public String getPostalNumber() { return postalNumber; }
    public void setPostalNumber(String v) { this.postalNumber = v; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { this.phoneNumber = v; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String v) { this.emailAddress = v; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String v) { this.companyName = v; }
}
