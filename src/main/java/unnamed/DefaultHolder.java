/*
 * Exposes one eagerly created shared instance through both a public field and getInstance.
 */
package unnamed;

public final class DefaultHolder extends EventBusHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    public static DefaultHolder getInstance() {
        return INSTANCE;
    }

}
