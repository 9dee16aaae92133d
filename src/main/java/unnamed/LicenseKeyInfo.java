/*
 * Carries a user id, key id, timestamp and a list of license ids. The license id array goes
 * through ArrayUtils.arrayCopy both when it is set and when it is read, while the other fields are
 * stored and returned as given.
 */
package unnamed;

public class LicenseKeyInfo {
    /**
     * 用户id
     */
    public String userId;

    /**
     * 密钥id
     */
    public String keyId;

    /**
     * Public, so code can still reach the array directly without going through the accessors'
     * arrayCopy.
     */
    public String[] licenseIds;

    /**
     * 时间戳
     */
    public String timestamp;

    public String getKeyId() {
        return keyId;
    }

    public String[] getLicenseIds() {
        return ArrayUtils.arrayCopy(licenseIds);
    };

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLicenseIds(String[] licenseIds) {
        this.licenseIds = ArrayUtils.arrayCopy(licenseIds);
    };

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
