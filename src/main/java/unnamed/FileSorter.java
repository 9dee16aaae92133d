/*
 * Builds comparators for sorting LocalBookFile items by creation time, by mPY, or by file size,
 * chosen by order codes 1, 2 and 3; any other code yields null. When isDesc is set, the chosen
 * comparator is wrapped in Collections.reverseOrder, so one comparator per field serves both
 * directions.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

public final class FileSorter {
    public static Comparator<LocalBookFile> getFileIndexSorter(int order, boolean isDesc) {
        Comparator<LocalBookFile> fileIndexComparator = null;
        switch (order) {
            case 1:
                fileIndexComparator = new Comparator<LocalBookFile>() {
                    @Override
                    public int compare(LocalBookFile a, LocalBookFile b) {
                        // Explicit comparisons avoid the overflow that subtracting the two values
                        // could cause.
                        if (a.mCreateTime > b.mCreateTime) {
                            return 1;
                        }
                        else if (a.mCreateTime < b.mCreateTime) {
                            return -1;
                        }
                        return 0;
                    }
                };
                break;
            case 2:
                fileIndexComparator = new Comparator<LocalBookFile>() {
                    @Override
                    public int compare(LocalBookFile a, LocalBookFile b) {
                        // Nulls come first and two nulls compare equal; non-null values compare b
                        // against a, so this base order is descending. For example, "b" sorts
                        // before "a", and with isDesc the order becomes ascending with nulls last.
                        if (a.mPY == null || b.mPY == null)
                        {
                            return a.mPY == b.mPY ? 0 : (a.mPY == null ? -1 : 1);
                        }
                        return b.mPY.compareTo(a.mPY);
                    }
                };
                break;
            case 3:
                fileIndexComparator = new Comparator<LocalBookFile>() {
                    @Override
                    public int compare(LocalBookFile a, LocalBookFile b) {

                        if (a.mFileSize > b.mFileSize) {
                            return 1;
                        }
                        else if (a.mFileSize < b.mFileSize) {
                            return -1;
                        }
                        return 0;
                    }
                };
                break;
        }
        // Without the null check, Collections.reverseOrder(null) would return a reverse
        // natural-order comparator instead of null for an unknown code.
        if (fileIndexComparator != null && isDesc) {
            return Collections.reverseOrder(fileIndexComparator);
        }

        return fileIndexComparator;
    }
}
