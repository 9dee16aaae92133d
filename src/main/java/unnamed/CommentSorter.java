package unnamed;

import com.huawei.reader.http.bean.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders the comments of a book for display, newest first. createTime is "yyyy-MM-dd HH:mm:ss"
 * (as the comment adapter parses it), so its text order is its time order; comments without a time
 * go last, and equal times keep the order the server sent.
 */
public final class CommentSorter {
    private CommentSorter() {
    }

    /**
     * @param comments the comments as received, may be null
     * @return a new sorted list (empty for null), the input is left as it is
     */
    public static List<Comment> sortComment(List<Comment> comments) {
        List<Comment> sorted = new ArrayList<>();
        if (comments == null) {
            return sorted;
        }
        for (Comment comment : comments) {
            if (comment != null) {
                sorted.add(comment);
            }
        }
        Collections.sort(sorted, (first, second) -> {
            String firstTime = first.getCreateTime();
            String secondTime = second.getCreateTime();
            if (firstTime == null || secondTime == null) {
                return firstTime == null ? (secondTime == null ? 0 : 1) : -1;
            }
            return secondTime.compareTo(firstTime);
        });
        return sorted;
    }
}
