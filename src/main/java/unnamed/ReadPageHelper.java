package unnamed;

/**
 * Type of BookBrowserFragment's field readPageHelper, which nothing sets or reads; so it has no
 * members.
 */
public class ReadPageHelper {
}
