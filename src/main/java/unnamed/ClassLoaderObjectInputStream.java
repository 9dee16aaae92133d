package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Proxy;

/**
 * ObjectInputStream which resolves class names using a specified class loader.
 */
public class ClassLoaderObjectInputStream extends ObjectInputStream {
    /**
     * The classloader we'll be using for {@link #resolveClass}.
     */
    public final ClassLoader classLoader;

    /**
     * Constructor.
     *
     * @param classLoader the classloader to use
     * @param in InputStream
     */
    public ClassLoaderObjectInputStream(final ClassLoader classLoader, final InputStream in)
            throws IOException, StreamCorruptedException {
        super(in);
        this.classLoader = classLoader;
    }

    /**
     * Resolves a class specified by its name.
     *
     * @param classDesc class description
     * @return the resolved class
     * @throws ClassNotFoundException if the class cannot be resolved
     */
    @Override
    public Class<?> resolveClass(final ObjectStreamClass classDesc)
            throws IOException, ClassNotFoundException {
        try {
            // initialize is false, so resolving a class runs no static initializers. Names the
            // given loader cannot find fall back to the default resolution.
            return Class.forName(classDesc.getName(), false, classLoader);
        } catch (final ClassNotFoundException cnfe) {
            return super.resolveClass(classDesc);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> resolveProxyClass(final String[] interfaces)
            throws IOException, ClassNotFoundException {
        // Every proxy interface must load from classLoader. A missing one throws
        // ClassNotFoundException with no fallback. The fallback applies only when Proxy rejects
        // the interface combination.
        final Class[] cinterfaces = new Class[interfaces.length];
        for(int i = 0; i < interfaces.length; i++) {
            cinterfaces[i] = Class.forName(interfaces[i], false, classLoader);
        }

        try {
            return Proxy.getProxyClass(classLoader, cinterfaces);
        } catch (final IllegalArgumentException e){
            return super.resolveProxyClass(interfaces);
        }
    }
}
