package unnamed;

import com.huawei.reader.content.callback.ICommentSubmitListener;

/**
 * Hears how writing a comment ended (sent, failed, or left with the typed text); the contract is
 * {@link ICommentSubmitListener}, which the comment edit helper takes.
 */
public interface CommentSubmitListener extends ICommentSubmitListener {
}
