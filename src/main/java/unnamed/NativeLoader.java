/*
 * Loads native libraries through a replaceable loader: LOADER defaults to one calling
 * System.loadLibrary, and because it is volatile, a replacement set on one thread is seen by later
 * calls on other threads.
 */
package unnamed;

public class NativeLoader {
    public interface LibraryLoader {
        /**
         * 加载
         * @param library 库文件名
         */
        void loadLibrary(String library);
    }

    /**
     * 默认的加载器
     *
     */
    public static class DefaultLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String library) {
            System.loadLibrary(library);
        }
    }

    /**
     * Loader实例
     */
    public static volatile LibraryLoader LOADER = new DefaultLibraryLoader();

    /**
     * 加载Native Library，该文件必须放在标准的Native Library路径上
     * @param library 库文件名
     */
    public static void loadLibrary(String library) {
        // Only UnsatisfiedLinkError is swallowed, so a missing library returns normally; other
        // errors still propagate.
        try {
            LOADER.loadLibrary(library);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
}
