/*
 * Contract for a stored text file: check, load, save, delete, timestamp and close.
 */
package unnamed;

public interface FileStore {
    boolean delete();

    boolean exists();

    long getLastModifyTime();

    String load();

    boolean save(String str);

    void close();
}
