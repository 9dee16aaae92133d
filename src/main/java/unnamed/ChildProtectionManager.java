package unnamed;

/**
 * The cloud-sent configuration under the name some callers use (kids-mode content filter, adverts,
 * pop-ups, vouchers...): the one store is {@link ReaderCustomConfig}.
 */
public final class ChildProtectionManager {

    private ChildProtectionManager() {
    }

    /**
     * @return the cloud-sent configuration store
     */
    public static ReaderCustomConfig getInstance() {
        return ReaderCustomConfig.getInstance();
    }
}
