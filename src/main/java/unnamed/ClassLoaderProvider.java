package unnamed;

/**
 * The class loader that reads a parcelled field's values: the one of the given class, or this
 * module's when the class has none (a boot class).
 */
public final class ClassLoaderProvider {
    private ClassLoaderProvider() {
    }

    public static ClassLoader getClassLoader(Class<?> type) {
        ClassLoader loader = type == null ? null : type.getClassLoader();
        return loader != null ? loader : ClassLoaderProvider.class.getClassLoader();
    }
}
