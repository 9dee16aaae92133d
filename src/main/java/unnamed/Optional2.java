/*
 * Serializable optional value. of wraps a non-null reference in Present and maps null to
 * AbsentOptional's instance. Subclasses supply the presence check, access, equality, text form and
 * transform.
 */
package unnamed;

import java.io.Serializable;

public abstract class Optional2<T> implements Serializable {
    public static final long serialVersionUID = 1112464600394398621L;

    public static <T> Optional2<T> absent() {
        return AbsentOptional.withType();
    }

    public static <T> Optional2<T> of(T reference) {
        // Through of, a null reference never reaches Present.
        return reference == null ? absent() : new Present<T>(reference);
    }

    public abstract boolean isPresent();

    public abstract T get() throws IllegalStateException;

    public abstract T orNull();

    @Override
    public abstract boolean equals(Object object);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();

    public abstract <V> Optional2<V> transform(Function3<? super T, V> function);
}
