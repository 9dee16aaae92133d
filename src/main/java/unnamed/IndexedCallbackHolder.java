package unnamed;

/**
 * A callback holder told which item (by index) a delayed callback is for.
 */
public interface IndexedCallbackHolder extends CallbackHolder {
    void onCallback(int index);
}
