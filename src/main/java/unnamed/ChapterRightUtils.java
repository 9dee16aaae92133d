package unnamed;

/**
 * Checks of a user's rights on a book's chapters (which chapters are ordered, the purchase status of
 * the book). It is the {@link UserRightHelper}: checkHasOrdered(right, chapterSerial),
 * checkHasOrdered(right, chapters) and getBookPurchaseStatus(right).
 */
public class ChapterRightUtils extends UserRightHelper {
}
