package unnamed;

/**
 * Null-safe string checks, trims, cuts and formatting: the HVI SDK's StringUtils under the name
 * that the app's callers use (StringUtils3, StringUtils4, StringUtil and JavaLangUtils build on it).
 */
public class StringUtils extends com.huawei.hvi.ability.util.StringUtils {
    protected StringUtils() {
    }
}
