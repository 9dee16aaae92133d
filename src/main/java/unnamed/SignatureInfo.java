/*
 * Mutable holder for five strings (verification, cerChain, sign, key and salt) with a getter and
 * setter for each; nothing is checked, and the no-argument constructor leaves every field null.
 */
package unnamed;

public class SignatureInfo {
    public String verification;
    public String cerChain;
    public String sign;
    public String key;
    public String salt;

    public SignatureInfo() {
    }

    public String getCerChain() {
        return this.cerChain;
    }

    public String getKey() {
        return this.key;
    }

    public String getSalt() {
        return this.salt;
    }

    public String getSign() {
        return this.sign;
    }

    public String getVerification() {
        return this.verification;
    }

    public void setCerChain(String str) {
        this.cerChain = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setSalt(String str) {
        this.salt = str;
    }

    public void setSign(String str) {
        this.sign = str;
    }

    public void setVerification(String str) {
        this.verification = str;
    }

    /**
     * Arguments are assigned in declaration order: verification, cerChain, sign, key, salt.
     */
    public SignatureInfo(String str, String str2, String str3, String str4, String str5) {
        this.verification = str;
        this.cerChain = str2;
        this.sign = str3;
        this.key = str4;
        this.salt = str5;
    }
}
