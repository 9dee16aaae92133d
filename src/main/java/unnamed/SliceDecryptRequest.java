package unnamed;

/**
 * Request to decrypt one slice of a DRM file (IDrmService.decryptSlice).
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class SliceDecryptRequest {
}
