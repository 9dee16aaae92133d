package unnamed;

import java.util.List;

/**
 * The index of a downloaded comic chapter (indexFile.hrc, JSON): the resource files that the chapter
 * package holds. The index's own size in the package is set after parsing.
 */
public class IndexFile {
    public List<ResourceFile> resourceFiles;

    public transient long indexSize;

    public List<ResourceFile> getResourceFiles() {
        return resourceFiles;
    }

    public void setResourceFiles(List<ResourceFile> resourceFiles) {
        this.resourceFiles = resourceFiles;
    }

    public long getIndexSize() {
        return indexSize;
    }

    public void setIndexSize(long indexSize) {
        this.indexSize = indexSize;
    }
}
