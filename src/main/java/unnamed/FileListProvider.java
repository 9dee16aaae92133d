package unnamed;

import java.util.List;

/**
 * Gives the files a server command wants uploaded (absolute paths; empty when there is none).
 */
public interface FileListProvider {

    List<String> getFilePaths();
}
