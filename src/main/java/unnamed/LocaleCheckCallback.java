package unnamed;

/**
 * Told by ILocaleService.checkLocaleChange when the locale check is over and the caller may go on.
 */
public interface LocaleCheckCallback {
    void onNext();
}
