/*
 * Chapter-footer variant built from a book id that reports default book type 23 and does not allow
 * book recommendation.
 */
package unnamed;

public class BookTypeWithoutRecommend extends ChapterFooterBase {
    public BookTypeWithoutRecommend(String bookId) {
        super(bookId);
    }

    @Override
    public int getDefaultBookType() {
        return 23;
    }

    @Override
    public boolean canBookRecomend() {
        return false;
    }
}
