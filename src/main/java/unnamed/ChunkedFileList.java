/*
 * Groups files into lists, with a ready flag and a current group index that starts at -1, meaning
 * no group is selected.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChunkedFileList extends BaseStatFile {

    public boolean isReady = false;

    public List<List<File>> fileGroups = new ArrayList<>();

    public int currentIndex = -1;

    public ChunkedFileList() {
        super("");
    }
}
