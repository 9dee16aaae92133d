/*
 * Declares operations on an ordered window of CartoonChapter.CartoonPage items. It can replace,
 * clear, extend at either end, drop the head or tail, and look up a page by position or by chapter
 * and paint id.
 */
package unnamed;

import java.util.List;

public interface PaintWindow {

    int MIN_VALUE = Integer.MIN_VALUE;
    int MAX_VALUE = Integer.MAX_VALUE;

    void addHeadAndTail();

    void clearData();

    List<CartoonChapter.CartoonPage> getData();

    void removeHead();

    void removeTail();

    CartoonChapter.CartoonPage get(int position);

    void setData(List<CartoonChapter.CartoonPage> pages);

    int getLastChapterId();

    int getFirstChapterId();

    int getSize();

    void addPrePaint(List<CartoonChapter.CartoonPage> tmp);

    void addNextPaint(List<CartoonChapter.CartoonPage> tmp);

    int indexOfPage(int chapterId, int paintId);
}
