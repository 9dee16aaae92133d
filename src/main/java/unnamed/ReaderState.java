package unnamed;

/**
 * Reader state object that BookBrowserFragment creates with the fragment (field readerState). No
 * code reads or changes it, so it has no members.
 */
public class ReaderState {
}
