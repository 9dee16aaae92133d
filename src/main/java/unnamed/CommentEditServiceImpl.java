/*
 * Fulfils the comment-edit service by passing the activity and comment straight to
 * CommentUtils.toEditComment, with no logic of its own.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.api.ICommentEditService;

public class CommentEditServiceImpl implements ICommentEditService {
    @Override
    public void launchCommentEditActivity(FragmentActivity act, CommentInfo commentInfo) {
        CommentUtils.toEditComment(act, commentInfo);
    }
}
