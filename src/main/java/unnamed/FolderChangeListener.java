/*
 * Callback told the folder name whenever a folder changes.
 */
package unnamed;

public interface FolderChangeListener {

    void onFolderChange(String folder);
}
