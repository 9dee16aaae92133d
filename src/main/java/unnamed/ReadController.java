package unnamed;

/**
 * Type of BookBrowserFragment's field readController, which nothing sets or reads; so it has no
 * members.
 */
public class ReadController {
}
