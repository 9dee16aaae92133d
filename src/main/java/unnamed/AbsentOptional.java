package unnamed;

/**
 * The Optional2 that holds no reference: one shared instance for every type.
 */
public final class AbsentOptional extends Optional2<Object> {
    public static final AbsentOptional INSTANCE = new AbsentOptional();

    public static final long serialVersionUID = 0L;

    private AbsentOptional() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional2<T> withType() {
        return (Optional2<T>) INSTANCE;
    }

    @Override
    public boolean isPresent() {
        return false;
    }

    @Override
    public Object get() throws IllegalStateException {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    @Override
    public Object orNull() {
        return null;
    }

    @Override
    public boolean equals(Object object) {
        return object == this;
    }

    @Override
    public int hashCode() {
        return 2040732332;
    }

    @Override
    public String toString() {
        return "Optional.absent()";
    }

    @Override
    public <V> Optional2<V> transform(Function3<? super Object, V> function) {
        Preconditions2.checkNotNull(function, "function");
        return withType();
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
