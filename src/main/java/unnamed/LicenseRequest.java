package unnamed;

/**
 * Result of IDrmService.generateLicenseReq: the licence request that GetLicenseInfoEvent sends to
 * the server.
 */
public class LicenseRequest {
    private String licenseReq;

    public String getLicenseReq() {
        return licenseReq;
    }

    public void setLicenseReq(String licenseReq) {
        this.licenseReq = licenseReq;
    }
}
