/*
 * Describes a float value that can be read from and written to a target of type T under a fixed
 * name. Subclasses supply the read and write.
 */
package unnamed;

public abstract class NamedFloatProperty<T> {
    public final String name;

    public abstract float getValue(T t);

    public abstract void setValue(T t, float value);

    public NamedFloatProperty(String name) {
        this.name = name;
    }
}
