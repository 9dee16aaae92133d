package unnamed;

/**
 * A local MOBI book, read through the layout core like the other ChapterFooterBase books; only its
 * default book type (BookTypeResolver.TYPE_*) is its own.
 */
public class MobiBook extends ChapterFooterBase {
    public MobiBook(String filePath) {
        super(filePath);
    }

    @Override
    public int getDefaultBookType() {
        return 25;
    }
}
