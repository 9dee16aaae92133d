package unnamed;

/**
 * Page state that BookBrowserFragment makes afresh for each opened book (field readPageState). No
 * code reads or changes it, so it has no members.
 */
public class ReadPageState {
}
