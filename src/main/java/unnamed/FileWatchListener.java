/*
 * Callback for a DirectoryWatcher, with separate events for creating, changing and deleting files
 * and directories. It also reports when the given watcher starts and stops.
 */
package unnamed;

import java.io.File;
import unnamed.BookFileSearcher.DirectoryWatcher;

public interface FileWatchListener{
    void onDirectoryChange(File file);
    void onDirectoryCreate(File file);
    void onDirectoryDelete(File file);
    void onFileChange(File file);
    void onFileCreate(File file);
    void onFileDelete(File file);
    void onStart(DirectoryWatcher watcher);
    void onStop(DirectoryWatcher watcher);
}
