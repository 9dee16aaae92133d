/*
 * Holds three values: the first two in a Tuple and the third in its own field. It does not
 * override equals or hashCode, so triples compare by identity.
 */
package com.huawei.hvi.ability.util;

/**
 * 三元组
 *
 */
public final class Triple<F, S, T> {
    public Tuple<F, S> firstSec;

    public T t;

    public Triple(F first, S second, T third) {
        firstSec = Tuple.tuple(first, second);
        t = third;
    }

    public static <F, S, T> Triple<F, S, T> triple(F first, S second, T third) {
        return new Triple<>(first, second, third);
    }

    public F first() {
        return firstSec.first();
    }

    public S second() {
        return firstSec.second();
    }

    public T third() {
        return t;
    }
}
