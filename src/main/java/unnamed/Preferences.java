/*
 * Holds two flags and a default-built Settings2 store. Its shared instance is created lazily the
 * first time InstanceHolder is accessed.
 */
package unnamed;

public class Preferences {

    public boolean enabled;
    public boolean flag;
    public Settings2 store = Settings2.builder().build();

    public static final class InstanceHolder {
        public static final Preferences instance = new Preferences();
    }

}
