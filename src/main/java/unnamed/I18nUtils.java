package unnamed;

/**
 * Language and region of the app under the name the listen and content modules use; the codes and
 * checks are those of {@link LocaleUtils}.
 */
public class I18nUtils extends LocaleUtils {
}
