package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

/**
 * Chapter list lookups by the chapter's place in the book.
 */
public final class ChapterUtils2 {
    private ChapterUtils2() {
    }

    /**
     * Position in the list of the chapter at the book offset (0-based; chapter indexes count from
     * 1, so offset 75 is the chapter with index 76), or 0 when the list does not hold it.
     */
    public static int getChapterPositionForOffset(List<ChapterInfo> chapters, int offset) {
        if (chapters == null) {
            return 0;
        }
        for (int i = 0; i < chapters.size(); i++) {
            ChapterInfo chapter = chapters.get(i);
            if (chapter != null && chapter.getChapterIndex() == offset + 1) {
                return i;
            }
        }
        return 0;
    }
}
