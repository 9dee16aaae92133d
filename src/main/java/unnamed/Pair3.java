package unnamed;

/**
 * 指定的元素Object构成的元素组
 *
 * @param <A> X
 * @param <B> Y
 */
public final class Pair3<A, B> {
    /**
     * The fields are final, but the objects they refer to may still change.
     */
    public final A first;

    public final B second;

    /**
     * PairObject 方法定义
     *
     * @param a A
     * @param b B
     */
    public Pair3(A a, B b) {
        this.first = a;
        this.second = b;
    }

    /**
     * of 方法定义
     *
     * @param a A
     * @param b B
     * @param <A> A
     * @param <B> B
     * @return Pair3Object
     */
    public static <A, B> Pair3<A, B> of(A a, B b) {
        return new Pair3<A, B>(a, b);
    }

    /**
     * 指定始发元素
     *
     * @return A A
     */
    public A getFirst() {
        return first;
    }

    /**
     * 获取目的元素
     *
     * @return B B
     */
    public B getSecond() {
        return second;
    }

    /**
     * equals 方法定义
     *
     * @param obj Obj
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a Pair3 is never equal to an object of another class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Pair3<?, ?> other = (Pair3<?, ?>) obj;
        // Elements are compared null-safely; two null elements count as equal.
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }
        return true;
    }

    /**
     * hashCode 方法定义
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Computed as 31*(31 + h(first)) + h(second). With both elements null this gives 961.
        // Consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }
}
