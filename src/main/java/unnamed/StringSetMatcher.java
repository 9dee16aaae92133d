/*
 * Matches a name by exact, case-sensitive membership in a fixed, unmodifiable set copied from the
 * constructor arguments; duplicates collapse, and later changes to the array have no effect.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StringSetMatcher implements StringMatcher {

    public final Set<String> allowedNames;

    public StringSetMatcher(String... allowedNames) {
        this.allowedNames = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(allowedNames)));
    }

    @Override
    public boolean matches(String name) {
        return allowedNames.contains(name);
    }

}
