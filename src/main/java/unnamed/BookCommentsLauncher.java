/*
 * Implements IBookCommentsService by forwarding each call, with its arguments unchanged, to a
 * static launch method on one of the two comment activities.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.impl.comment.AllCommentsActivity;
import com.huawei.reader.content.impl.comment.CommentDetailActivity;
import com.huawei.reader.http.bean.Comment;

/**
 * Book comments launcher implementation
 */
public class BookCommentsLauncher implements IBookCommentsService {
    @Override
    public void launchBookCommentsActivity(Context context, String bookId) {
        AllCommentsActivity.launchAllCommentsActivity(context,bookId);
    }

    @Override
    public void launchCommentDetailActivity(Context context,String bookId ,Comment comment) {
        CommentDetailActivity.launchCommentDetail(context,bookId,comment);
    }
}
