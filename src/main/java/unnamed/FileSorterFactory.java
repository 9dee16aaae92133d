/*
 * Returns a comparator for local file entries chosen by a numeric sort order: 1 by modification
 * time, 2 by mPY, 3 by file size. Any other value gives null. In each comparator, non-directories
 * come before directories. When isDesc is set, the whole comparator is reversed, directory
 * placement included.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

public final class FileSorterFactory {
    /**
     * Callers must handle the null returned for sort orders other than 1, 2 and 3.
     */
    public static Comparator<BookTypeResolver> getFileLocalSorter(int sortOrder, boolean isDesc) {
        Comparator<BookTypeResolver> localComparator = null;
        switch (sortOrder) {
            case 2:
                localComparator = new Comparator<BookTypeResolver>() {
                    public int compare(BookTypeResolver localData1, BookTypeResolver localData2) {
                        // Returning 1 when only the first entry is a directory puts directories
                        // after files.
                        if (localData1.isDirectory() && !localData2.isDirectory()) {
                            return 1;
                        }
                        if (localData2.isDirectory() && !localData1.isDirectory()) {
                            return -1;
                        }

                        // A null mPY sorts before a non-null one, and two nulls are equal.
                        if (localData1.mPY == null || localData2.mPY == null) {
                            return localData1.mPY == localData2.mPY ? 0 : (localData1.mPY == null ? -1 : 1);
                        }
                        // The operands are swapped, so this order is already descending:
                        // compare("B", "A") is negative, so "B" comes first. With isDesc, it
                        // becomes ascending.
                        return localData2.mPY.compareTo(localData1.mPY);
                    }
                };
                break;
            case 1:
                localComparator = new Comparator<BookTypeResolver>() {
                    public int compare(BookTypeResolver localData1, BookTypeResolver localData2) {
                        if (localData1.isDirectory() && !localData2.isDirectory()) {
                            return 1;
                        }
                        if (localData2.isDirectory() && !localData1.isDirectory()) {
                            return -1;
                        }

                        // Older files come first. Times 100 and 200 give -1, putting the entry
                        // modified at 100 earlier.
                        if (localData1.mFile.lastModified() > localData2.mFile.lastModified())
                            return 1;
                        else if (localData1.mFile.lastModified() < localData2.mFile.lastModified())
                            return -1;
                        return 0;
                    }
                };
                break;
            case 3:
                localComparator = new Comparator<BookTypeResolver>() {
                    public int compare(BookTypeResolver localData1, BookTypeResolver localData2) {
                        if (localData1.isDirectory() && !localData2.isDirectory()) {
                            return 1;
                        }
                        if (localData2.isDirectory() && !localData1.isDirectory()) {
                            return -1;
                        }

                        // Smaller files come first, with equal sizes comparing as 0.
                        if (localData1.mFileSize > localData2.mFileSize)
                            return 1;
                        else if (localData1.mFileSize < localData2.mFileSize)
                            return -1;
                        return 0;
                    }
                };
                break;
            default:
                break;
        }
        // reverseOrder flips every result, so with isDesc directories come before files.
        if (localComparator != null && isDesc) {
            localComparator = Collections.reverseOrder(localComparator);
        }

        return localComparator;
    }
}
