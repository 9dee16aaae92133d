package unnamed;

/**
 * The reader of books shown as one scrolling page: ChapterFooterBase gives it no circle-read
 * chapter-end text (loadChapterFooter). No such reader is built in this tree yet.
 */
public abstract class ScrollBookReader extends ChapterFooterBase {

    public ScrollBookReader(String filePath) {
        super(filePath);
    }
}
