/*
 * Implements StringMatcher by testing whether a whole input matches a compiled regular expression.
 */
package unnamed;

import java.util.regex.Pattern;

public final class RegexStringMatcher implements StringMatcher {
    public final Pattern pattern;

    public RegexStringMatcher(String pattern) {
        this(Pattern.compile(pattern));
    }

    public RegexStringMatcher(Pattern pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException("Null pattern");
        }
        this.pattern = pattern;
    }

    @Override
    public boolean matches(String input) {
        // The entire input must match, so the pattern "ab" rejects "xaby".
        return pattern.matcher(input).matches();
    }
}
