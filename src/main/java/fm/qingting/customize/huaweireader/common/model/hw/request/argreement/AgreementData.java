/*
 * Carries a list of SignInfo entries. Each entry holds an agreement type, a country, a language, a
 * branch id and whether the agreement is accepted. Getters and setters expose the fields. Both
 * classes override toString, and the outer one prints the list through each entry's own toString.
 */
package fm.qingting.customize.huaweireader.common.model.hw.request.argreement;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AgreementData {
  public List<SignInfo> signInfo;

  public List<SignInfo> getSignInfo() {
    return signInfo;
  }

  public void setSignInfo(List<SignInfo> signInfo) {
    this.signInfo = signInfo;
  }

  /**
   * One agreement entry. The no-argument constructor leaves every field at its default: false, 0
   * or null.
   */
  @Keep
  public static class SignInfo {
    public boolean isAgree;
    public int agrType;
    public String country;
    public int branchId;
    public String language;

    public SignInfo() {
    }

    /**
     * Sets four of the five fields. branchId stays 0 until setBranchId is called.
     */
    public SignInfo(int agrType, String country, String language, boolean isAgree) {
      this.agrType = agrType;
      this.country = country;
      this.language = language;
      this.isAgree = isAgree;
    }

    public boolean isAgree() {
      return isAgree;
    }

    public int getAgrType() {
      return agrType;
    }

    public String getCountry() {
      return country;
    }

    public int getBranchId() {
      return branchId;
    }

    public String getLanguage() {
      return language;
    }

    public void setAgree(boolean agree) {
      isAgree = agree;
    }

    public void setAgrType(int agrType) {
      this.agrType = agrType;
    }

    public void setCountry(String country) {
      this.country = country;
    }

    public void setLanguage(String language) {
      this.language = language;
    }

    public void setBranchId(int branchId) {
      this.branchId = branchId;
    }

    /**
     * Prints the fields in a different order from their declarations, with country and language in
     * single quotes. A null country prints as 'null'.
     */
    @Override
    public String toString() {
      return "SignInfo{" +
          "agrType=" + agrType +
          ", country='" + country + '\'' +
          ", branchId=" + branchId +
          ", language='" + language + '\'' +
          ", isAgree=" + isAgree +
          '}';
    }
  }

  @Override
  public String toString() {
    // A list's toString calls each element's toString, so every SignInfo is printed in full. A
    // null list prints signInfo=null.
    return "AgreementData{" +
        "signInfo=" + signInfo +
        '}';
  }
}
