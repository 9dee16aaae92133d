package unnamed;

/**
 * Parameters of a DRM licence request (IDrmService.generateLicenseReq): the key id of the content.
 */
public class LicenseReqInfo {
    private String keyId;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
