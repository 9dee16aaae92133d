package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts chapters into what the purchase requests take: the chapter descriptors
 * ({@link ChapterObject}) or the chapter serial numbers. Null chapters are skipped.
 */
public final class ChapterListUtils {

    private ChapterListUtils() {
    }

    /**
     * @return the descriptor of each chapter, in order (empty for null)
     */
    public static List<ChapterObject> toChapterObjectList(List<ChapterInfo> chapters) {
        List<ChapterObject> result = new ArrayList<ChapterObject>();
        if (chapters == null) {
            return result;
        }
        for (ChapterInfo chapter : chapters) {
            if (chapter != null) {
                result.add(toChapterObject(chapter));
            }
        }
        return result;
    }

    /**
     * @return a list with the descriptor of the one chapter (empty for null)
     */
    public static List<ChapterObject> toChapterObjectList(ChapterInfo chapter) {
        List<ChapterObject> result = new ArrayList<ChapterObject>(1);
        if (chapter != null) {
            result.add(toChapterObject(chapter));
        }
        return result;
    }

    /**
     * @return the serial number of each chapter, in order (empty for null)
     */
    public static List<Integer> toIntegerList(List<ChapterInfo> chapters) {
        List<Integer> result = new ArrayList<Integer>();
        if (chapters == null) {
            return result;
        }
        for (ChapterInfo chapter : chapters) {
            if (chapter != null) {
                result.add(chapter.getChapterSerial());
            }
        }
        return result;
    }

    /**
     * @return a list with the serial number of the one chapter (empty for null)
     */
    public static List<Integer> toIntegerList(ChapterInfo chapter) {
        List<Integer> result = new ArrayList<Integer>(1);
        if (chapter != null) {
            result.add(chapter.getChapterSerial());
        }
        return result;
    }

    private static ChapterObject toChapterObject(ChapterInfo chapter) {
        ChapterObject object = new ChapterObject();
        object.setChapterId(chapter.getChapterId());
        object.setChapterName(chapter.getChapterName());
        object.setChapterSerial(chapter.getChapterSerial());
        object.setSpChapterId(chapter.getSpChapterId());
        return object;
    }
}
