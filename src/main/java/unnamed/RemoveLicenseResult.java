package unnamed;

/**
 * Result of IDrmService.removeLocalLicense.
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class RemoveLicenseResult {
}
