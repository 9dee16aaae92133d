package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Put between the app's class loader and its old parent, so that classes in hotfix plugin APKs
 * are found before the app's own: loadClass looks in the old parent (the framework), then in the
 * hotfix dexes, newest first, and otherwise lets the app's loader find the class. Classes of a
 * hotfix dex resolve the app's classes through the app's original loader (setOrgAPKClassLoader).
 */
public class HotfixClassLoader extends ClassLoader {

    private final String dexPath;
    private final List<ApkDexLoader> loaders = new ArrayList<ApkDexLoader>();
    private volatile ClassLoader orgAPKClassLoader;
    /** Set while a lookup runs through the app's loader, whose parent is this loader. */
    private final ThreadLocal<Boolean> inOrgLookup = new ThreadLocal<Boolean>();

    /** Gives hotfix dexes the framework first and the app's classes after. */
    private final ClassLoader bridge;

    public HotfixClassLoader(String apkPath, String dexPath, String libPath, ArrayList<String> pathInfos, ClassLoader parent) {
        super(parent);
        this.dexPath = dexPath;
        this.bridge = new ClassLoader(parent) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                ClassLoader org = orgAPKClassLoader;
                if (org == null || Boolean.TRUE.equals(inOrgLookup.get())) {
                    throw new ClassNotFoundException(name);
                }
                inOrgLookup.set(Boolean.TRUE);
                try {
                    return org.loadClass(name);
                } finally {
                    inOrgLookup.set(Boolean.FALSE);
                }
            }
        };
        String pathInfo = pathInfos == null || pathInfos.isEmpty() ? "" : pathInfos.get(0);
        addAPKPath(apkPath, libPath, pathInfo);
    }

    public void setOrgAPKClassLoader(ClassLoader classLoader) {
        orgAPKClassLoader = classLoader;
    }

    /** Adds one more hotfix APK (a later one wins over the earlier ones). */
    public synchronized void addAPKPath(String apkPath, String libPath, String pathInfo) {
        loaders.add(0, new ApkDexLoader(apkPath, apkPath, dexPath, libPath, pathInfo, bridge));
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (Boolean.TRUE.equals(inOrgLookup.get())) {
            // the app's loader asked its parent during a hotfix class's lookup: let it find its own
            throw new ClassNotFoundException(name);
        }
        List<ApkDexLoader> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<ApkDexLoader>(loaders);
        }
        for (ApkDexLoader loader : snapshot) {
            Class<?> cls = loader.loadClass(name);
            if (cls != null) {
                return cls;
            }
        }
        throw new ClassNotFoundException(name);
    }
}
