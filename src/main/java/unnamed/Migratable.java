package unnamed;

/**
 * Marks the steps that move the data of the older QingTing audio module (its albums, downloads, play history and
 * settings) into the listen module, and holds the content-provider id under which that module's books and chapters
 * are known (the same id that the QingTing module sends as spId in its own requests).
 */
public interface Migratable {
    /**
     * Content-provider id of QingTing.
     */
    String QT_SP_ID = "900086000000027294";

    /**
     * The provider whose book and chapter ids are mapped to the reader's ids.
     */
    String SP_ID = QT_SP_ID;

    /**
     * The provider of the mapped book (album) ids.
     */
    String SP_BOOK_ID = QT_SP_ID;

    /**
     * The provider id that a chapter's source carries when it comes from QingTing.
     */
    String K0 = QT_SP_ID;
}
