package unnamed;

/**
 * A local UMD book, read through the layout core like the other ChapterFooterBase books; only its
 * default book type (BookTypeResolver.TYPE_*) is its own.
 */
public class UmdBook extends ChapterFooterBase {
    public UmdBook(String filePath) {
        super(filePath);
    }

    @Override
    public int getDefaultBookType() {
        return 2;
    }
}
