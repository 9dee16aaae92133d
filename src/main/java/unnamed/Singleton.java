/*
 * Keeps one Singleton in a nested holder class, created when Holder is first loaded.
 */
package unnamed;

public class Singleton {

    public static final class Holder {
        public static final Singleton instance = new Singleton();
    }
}
