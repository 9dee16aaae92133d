/*
 * Holds three typed values in final fields, read directly or through matching getters. The
 * annotations mark all three as non-null, though the constructor performs no check.
 */
package unnamed;

import androidx.annotation.NonNull;

public class Triple3<F, S, T> {
    @NonNull
    public final F first;
    @NonNull
    public final S second;
    @NonNull
    public final T third;

    public Triple3(@NonNull F first, @NonNull S second, @NonNull T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @NonNull
    public F getFirst() {
        return first;
    }

    @NonNull
    public S getSecond() {
        return second;
    }

    @NonNull
    public T getThird() {
        return third;
    }

    /**
     * Variant whose three values share one type.
     */
    public static class UniformTriple<D> extends Triple3<D, D, D> {

        public UniformTriple(@NonNull D first, @NonNull D second, @NonNull D third) {
            super(first, second, third);
        }
    }
}
