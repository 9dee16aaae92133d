/*
 * Orders albums for AlbumSortTask. Any sort type other than 0 sorts by pinyin ascending; type 0
 * sorts by time with the newest first.
 */
package unnamed;

import java.util.Comparator;

public class AlbumSortComparator implements Comparator<BookItem2> {
    public final AlbumSortTask task;

    public AlbumSortComparator(AlbumSortTask task) {
        this.task = task;
    }

    @Override
    public int compare(BookItem2 s, BookItem2 e) {
        if (task.sortType != 0) {
            return s.getPinYin().compareTo(e.getPinYin());
        }
        return Long.compare(e.getTime(), s.getTime());
    }
}
