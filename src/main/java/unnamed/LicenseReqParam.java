package unnamed;

/**
 * Parameters of a DRM licence request (IDrmService.generateLicenseReq).
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class LicenseReqParam {
}
