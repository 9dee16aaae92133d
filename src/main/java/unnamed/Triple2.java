/*
 * Groups three values by keeping the first two in a Pair2 and the third beside it; first and
 * second read through that pair.
 */
package unnamed;

public final class Triple2<F, S, T> {
    public Pair2<F, S> pair;
    public T thirdValue;

    public Triple2(F first, S second, T third) {
        pair = Pair2.tuple(first, second);
        thirdValue = third;
    }

    public static <F, S, T> Triple2<F, S, T> triple(F first, S second, T third) {
        return new Triple2<F, S, T>(first, second, third);
    }

    public F first() {
        return pair.first();
    }

    public S second() {
        return pair.second();
    }

    public T third() {
        return thirdValue;
    }
}
