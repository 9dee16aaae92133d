package unnamed;

/**
 * A local EBK2 book, read through the layout core like the other ChapterFooterBase books; only its
 * default book type (BookTypeResolver.TYPE_*) is its own.
 */
public class Ebk2Book extends ChapterFooterBase {
    public Ebk2Book(String filePath) {
        super(filePath);
    }

    @Override
    public int getDefaultBookType() {
        return 8;
    }
}
