/*
 * Prunes a directory by deleting its oldest files with a given suffix once their number reaches a
 * threshold.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class FileCleaner {
    public File dir;
    public String suffix;
    public int minCount;
    public int deleteCount;

    public FileCleaner(File dir, String suffix, int minCount, int deleteCount) {
        this.dir = dir;
        this.suffix = suffix;
        this.minCount = minCount;
        this.deleteCount = deleteCount;
        // Rejecting a deleteCount above minCount keeps the loop in check inside the array, since
        // check deletes only when at least minCount files exist.
        if (deleteCount > minCount) {
            throw new IllegalArgumentException("清理长度大于总长度");
        }
    }

    public void check() {
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.endsWith(suffix);
            }
        });

        if (files == null || files.length < minCount) {
            return;
        }

        // oldest files first
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File file1, File file2) {
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });

        // Example: with minCount 10, deleteCount 3 and twelve matching files, the three with the
        // smallest lastModified are removed, leaving nine. With nine files, nothing is deleted.
        for (int i = 0; i < deleteCount; i++) {
            files[i].delete();
        }
    }
}
