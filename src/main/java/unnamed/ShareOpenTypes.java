package unnamed;

/**
 * Where a shared item opens from a launcher shortcut.
 */
public final class ShareOpenTypes {

    private ShareOpenTypes() {
    }

    /**
     * The page a share shortcut opens: none (no shortcut), the reader, the audio player or a
     * campaign page.
     */
    public enum OpenType {
        NONE,
        READER,
        LISTEN,
        CAMPAIGN
    }
}
