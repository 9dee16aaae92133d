package unnamed;

/**
 * Type of BookBrowserFragment's field penAnnotationHelper (and its static getter), which nothing
 * sets or calls; so it has no members.
 */
public class PenAnnotationHelper {
}
