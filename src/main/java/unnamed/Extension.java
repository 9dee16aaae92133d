package unnamed;

/**
 * An extension field of an extendable message: the message type it extends, its field name and its
 * tag. Extensions of one type sort by tag, which ExtensionSet's sorted keys rely on; ExtensionRegistry
 * looks them up by tag and by name.
 */
public final class Extension<T extends ExtendableModel<?>, E> implements Comparable<Extension<?, ?>> {
    private final Class<T> extendedType;
    private final String name;
    private final int tag;

    public Extension(Class<T> extendedType, String name, int tag) {
        this.extendedType = extendedType;
        this.name = name;
        this.tag = tag;
    }

    public Class<T> getExtendedType() {
        return extendedType;
    }

    public String getName() {
        return name;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public int compareTo(Extension<?, ?> other) {
        if (other == this) {
            return 0;
        }
        if (tag != other.tag) {
            return tag < other.tag ? -1 : 1;
        }
        if (extendedType != other.extendedType) {
            return extendedType.getName().compareTo(other.extendedType.getName());
        }
        return name == null ? (other.name == null ? 0 : -1) : (other.name == null ? 1 : name.compareTo(other.name));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Extension && compareTo((Extension<?, ?>) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * tag + extendedType.hashCode()) + (name == null ? 0 : name.hashCode());
    }
}
