/*
 * Restricts deserialization by class name: resolveClass passes each class descriptor's name
 * through the reject filters and then the accept filters before letting ObjectInputStream load the
 * class. Filters are added through chained accept and reject overloads, which wrap a Class name in
 * StringSetMatcher, a string in WildcardMatcher or a Pattern in RegexStringMatcher, or take any
 * StringMatcher directly. A name that matches no accept filter is refused too. Filters must
 * therefore be registered before the first readObject, and an empty accept list refuses every
 * class.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 按类名过滤可反序列化类的ObjectInputStream
 */
public class ClassFilteredObjectInputStream extends ObjectInputStream {
    public final List<StringMatcher> acceptFilters = new ArrayList<StringMatcher>();

    public final List<StringMatcher> rejectFilters = new ArrayList<StringMatcher>();

    public ClassFilteredObjectInputStream(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    /**
     * Rejection wins. If a class is added through both accept(Foo.class) and reject(Foo.class), it
     * fails: the reject loop runs first, and rejectClassName throws at the first match, so the
     * accept loop is never reached.
     */
    private void checkClassName(String className) throws InvalidClassException {
        // reject
        for (StringMatcher rejectMatcher : rejectFilters) {
            if (rejectMatcher.matches(className)) {
                rejectClassName(className);
            }
        }

        // accept
        boolean acceptFlag = false;
        for (StringMatcher acceptMatcher : acceptFilters) {
            if (acceptMatcher.matches(className)) {
                acceptFlag = true;
                break;
            }
        }
        // This point is reached only if no reject filter matched, and the name must still match at
        // least one accept filter.
        if (!acceptFlag) {
            rejectClassName(className);
        }
    }

    public ClassFilteredObjectInputStream accept(Class<?>... classes) {
        for (Class<?> acceptClass : classes) {
            acceptFilters.add(new StringSetMatcher(acceptClass.getName()));
        }
        return this;
    }

    public void rejectClassName(String className) throws InvalidClassException {
        throw new InvalidClassException("Class name not accepted: " + className);
    }

    public ClassFilteredObjectInputStream reject(Class<?>... classes) {
        for (Class<?> rejectClass : classes) {
            rejectFilters.add(new StringSetMatcher(rejectClass.getName()));
        }
        return this;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass classDesc) throws IOException, ClassNotFoundException {
        // The check runs before super.resolveClass, so a refused name is never handed on for
        // loading.
        checkClassName(classDesc.getName());
        return super.resolveClass(classDesc);
    }

    public ClassFilteredObjectInputStream accept(String... patterns) {
        for (String pattern : patterns) {
            acceptFilters.add(new WildcardMatcher(pattern));
        }
        return this;
    }

    public ClassFilteredObjectInputStream reject(String... patterns) {
        for (String pattern : patterns) {
            rejectFilters.add(new WildcardMatcher(pattern));
        }
        return this;
    }

    public ClassFilteredObjectInputStream accept(Pattern pattern) {
        acceptFilters.add(new RegexStringMatcher(pattern));
        return this;
    }

    public ClassFilteredObjectInputStream reject(Pattern pattern) {
        rejectFilters.add(new RegexStringMatcher(pattern));
        return this;
    }

    public ClassFilteredObjectInputStream accept(StringMatcher matcher) {
        acceptFilters.add(matcher);
        return this;
    }

    public ClassFilteredObjectInputStream reject(StringMatcher matcher) {
        rejectFilters.add(matcher);
        return this;
    }
}
