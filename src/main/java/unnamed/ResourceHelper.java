package unnamed;

/**
 * The resource reads of ResUtils2 (with a Context) under the name that the comment screens use.
 */
public final class ResourceHelper extends ResUtils2 {

    private ResourceHelper() {
    }
}
