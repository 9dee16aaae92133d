/*
 * Three-value tuple that keeps the first two values in a Pair2 and the third in its own field.
 * first() and second() read from the pair.
 */
package unnamed;

public final class Triple<F, S, T> {

     public Pair2<F, S> pair;
     public T third;

    public Triple(F first, S second, T third) {
        pair = Pair2.tuple(first,second);
        this.third = third;
    }

    public static <F,  S,  T> Triple<F, S, T> triple(F first, S second, T third) {
        return new Triple<>(first, second, third);
    }

    public F first() {
        return pair.first();
    }

    public S second() {
        return pair.second();
    }

    public T third() {
        return third;
    }
}
