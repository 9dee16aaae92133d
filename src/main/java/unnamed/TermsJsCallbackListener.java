package unnamed;

/**
 * The page that shows a terms document and that its script may close.
 */
public interface TermsJsCallbackListener {
    void finish();
}
