package unnamed;
import org.apache.commons.io.FilenameUtils;

/**
 * A {@link StringMatcher} that matches strings against a wildcard pattern.
 */
public final class WildcardMatcher implements StringMatcher {

    public final String pattern;

    public WildcardMatcher(final String pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean matches(String classNameToTest) {
        // The tested name is passed first and the pattern second to wildcardMatch.
        return FilenameUtils.wildcardMatch(classNameToTest, pattern);
    }
}
