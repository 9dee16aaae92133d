/*
 * Holds a static chapter-range click hook whose body is empty, so calling it does nothing.
 */
package unnamed;

public final class ChapterRangeClickHelper {

    public static void onChaptersRangeClickChange(ChapterListListener controller) {
        // 默认空实现
    }
}
