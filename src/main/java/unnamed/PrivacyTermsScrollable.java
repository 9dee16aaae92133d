package unnamed;

/**
 * A terms page that can scroll its privacy statement into view (the privacy link in its text
 * does).
 */
public interface PrivacyTermsScrollable {
    void scrollToPrivacyTerms();
}
