package unnamed;

/**
 * Hears that bytes of an audio chapter were written to its cache file.
 */
public interface CacheWriteListener {

    /**
     * @param size the number of bytes just written
     */
    void notifyWrite(int size);
}
