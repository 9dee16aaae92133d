/*
 * Optional2 variant that always holds a value: isPresent is true, get and orNull return the same
 * reference, and transform maps it into a new Present.
 */
package unnamed;

public final class Present<T> extends Optional2<T> {
    public static final long serialVersionUID = -2541478694060697478L;
    public final T reference;

    public Present(T reference) {
        this.reference = reference;
    }

    public boolean isPresent() {
        return true;
    }

    public T get() {
        return this.reference;
    }

    public T orNull() {
        return this.reference;
    }

    /**
     * Equal only to another Present whose reference is equal; hashCode adds a constant to the
     * reference's hash, so equal instances hash alike.
     */
    public boolean equals( Object object) {
        if (object instanceof Present) {
            Present<?> other = (Present)object;
            return this.reference.equals(other.reference);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return 1502476572 + this.reference.hashCode();
    }

    public String toString() {
        return "Optional.of(" + this.reference + ")";
    }

    public <V> Optional2<V> transform(Function3<? super T, V> function) {
        // The mapped value passes through Preconditions2.checkNotNull with this message before
        // being wrapped.
        return new Present<>((Preconditions2.checkNotNull(function.apply(this.reference), "the Function passed to Optional.transform() must not return null.")));
    }
}
