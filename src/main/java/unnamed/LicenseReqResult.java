package unnamed;

/**
 * Result of IDrmService.generateLicenseReq: the licence request to send.
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class LicenseReqResult {
}
