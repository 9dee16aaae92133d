package unnamed;

/**
 * Request to decrypt a locally stored DRM stream (IDrmService.decryptInputStream).
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class LocalDecryptRequest {
}
