/*
 * Pairs two values, with equals and hashCode based on both elements, null included. Fields are
 * public and not final, so a tuple used as a hash key must not change.
 */
package com.huawei.hvi.ability.util;

/**
 * 二元组
 *
 */
public final class Tuple<F, S> {
    public F f;
    public S s;

    public Tuple(F first, S second) {
        f = first;
        s = second;
    }

    public static <F, S> Tuple<F, S> tuple(F first, S second) {
        return new Tuple<>(first, second);
    }

    public F first() {
        return f;
    }

    public S second() {
        return s;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Requires the exact Tuple class, and element types are not checked. A tuple of ("a", 1)
        // equals another ("a", 1) of any declared generic types.
        if (other == null || Tuple.class != other.getClass()) {
            return false;
        }

        Tuple oTmp = (Tuple) other;

        // Null elements are equal only to null elements.
        return (f == null ? oTmp.f == null : f.equals(oTmp.f)) && (s == null ? oTmp.s == null : s.equals(oTmp.s));
    }

    @Override
    public int hashCode() {
        // Null elements hash as 0. Example: elements hashing to 1 and 2 give 1 * 31 + 2 = 33.
        return (f == null ? 0 : f.hashCode()) * 31 + (s == null ? 0 : s.hashCode());
    }
}
