package unnamed;

/**
 * A local plain text (txt) book, also used for any extension not matched. Read through the layout
 * core like the other ChapterFooterBase books; only its default book type (BookTypeResolver.TYPE_*)
 * is its own.
 */
public class TxtBook extends ChapterFooterBase {
    public TxtBook(String filePath) {
        super(filePath);
    }

    @Override
    public int getDefaultBookType() {
        return 1;
    }
}
