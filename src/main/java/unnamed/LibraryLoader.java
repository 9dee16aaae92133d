/*
 * Loads a native library by name, returning false instead of throwing on any failure.
 */
package unnamed;

public class LibraryLoader {
    public static boolean tryLoadLibrary(String aLibName) {
        try {
            System.loadLibrary(aLibName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
