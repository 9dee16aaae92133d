/*
 * Accepts files whose name, not the directory, fully matches a regular expression. All four
 * constructors reject a null pattern with IllegalArgumentException and store a compiled Pattern
 * that accept uses. The IOCase constructor turns case-insensitivity into a compile flag.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.regex.Pattern;

import org.apache.commons.io.IOCase;

public class RegexFileFilter extends AbstractFileFilter implements Serializable {

    public RegexFileFilter(String pattern) {
        if (pattern == null)
            throw new IllegalArgumentException("Pattern is missing");
        this.pattern = Pattern.compile(pattern);
    }

    public RegexFileFilter(String pattern, IOCase caseSensitivity) {
        if (pattern == null)
            throw new IllegalArgumentException("Pattern is missing");
        int flags = 0;
        // A null IOCase leaves matching case-sensitive. The flag value 2 is
        // Pattern.CASE_INSENSITIVE.
        if (caseSensitivity != null && !caseSensitivity.isCaseSensitive())
            flags = 2;
        this.pattern = Pattern.compile(pattern, flags);
    }

    public RegexFileFilter(String pattern, int flags) {
        if (pattern == null) throw new IllegalArgumentException("Pattern is missing");
        this.pattern = Pattern.compile(pattern, flags);
    }

    public RegexFileFilter(Pattern pattern) {
        if (pattern == null) throw new IllegalArgumentException("Pattern is missing");
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Uses matches(), so the whole name must match. For example, "txt" rejects "a.txt" while
        // ".*\.txt" accepts it. dir is ignored.
        return pattern.matcher(name).matches();
    }

    public static final long serialVersionUID = 4269646126155225062L;
    public final Pattern pattern;
}
