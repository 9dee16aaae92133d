package unnamed;

/**
 * Names the caller that asked for the tab briefs (for example "TabUtilManage#requestTabData"), so
 * the log tells which request filled the tab brief cache.
 */
public class TabBriefTrace {
    private final String source;

    public TabBriefTrace(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "TabBriefTrace{" + source + "}";
    }
}
