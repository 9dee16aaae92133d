package unnamed;

/**
 * Request to remove a locally stored DRM licence (IDrmService.removeLocalLicense).
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class RemoveLicenseRequest {
}
