/*
 * Serializable pair of a book type and its count string, ordered by count.
 */
package unnamed;

import java.io.Serializable;

public class BookTypeCount
    implements Serializable, Comparable<BookTypeCount> {
  public static final long serialVersionUID = 7793628999094101798L;
  public String mBookCount;
  public String mBookType;

  public BookTypeCount(String bookType, String bookCount) {
    this.mBookCount = bookCount;
    this.mBookType = bookType;
  }

  @Override
  public int compareTo(BookTypeCount o) {

    // Orders by count, highest first: this "3" against other "10" gives 10 - 3 = 7, so "3" sorts
    // later. A non-numeric count throws NumberFormatException.
    return Integer.parseInt(o.mBookCount) - Integer.parseInt(this.mBookCount);

  }
}
