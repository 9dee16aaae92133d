package unnamed;

/**
 * Callback of IDrmService.genLicense for the generated licence.
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public interface GenLicenseCallback {
}
