package unnamed;

/**
 * Boot listener
 */
public interface BootListener2 {

    /**
     * Called when boot has finished
     */
    void onBootFinish();
}
