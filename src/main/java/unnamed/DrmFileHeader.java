package unnamed;

/**
 * Header of a DRM-protected file chunk, as IDrmService.getFileHeader parses it.
 * Only IDrmService names it so far; nothing reads or fills it yet, so it holds no members.
 */
public class DrmFileHeader {
}
