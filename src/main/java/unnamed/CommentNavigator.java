/*
 * Static helpers that open the book list comment screens. They pass the list id, list name,
 * comment id and canAdd flag as String extras, then apply the push-left transition. The detail
 * screen opens either for a result with a caller-chosen request code, or from web pages without a
 * result and with an added isShowTitle extra. The comment list always uses request code 4355.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwireader.R;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityComment;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityCommentDetail;
import com.torbedor.iReader.tools.Util;

public class CommentNavigator {
    /**
     * <p>
     * 描述：打开书单评论详情
     * </p>
     */
    public static void startActivityCommentDetail(final Activity activity, final String bookListId,
                                                  final String commentId, final String bListName, final String canAdd, final int reqCode) {
        // These extra keys are the contract with the opened screen; canAdd travels as a String,
        // not a boolean.
        Intent intent = new Intent(activity, ActivityCommentDetail.class);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("bookListName", bListName);
        intent.putExtra("canAdd", canAdd);
        activity.startActivityForResult(intent, reqCode);
        Util.overridePendingTransition(activity,R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * <p>
     * 描述：打开书单评论详情 页面,供web调用
     * </p>
     */
    public static void startActivityCommentDetailFromWeb(final Activity activity, final String bookListId,
                                                         final String commentId, final String bListName, final String isShowTitle,
                                                         final String canAdd) {
        Intent intent = new Intent(activity, ActivityCommentDetail.class);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("canAdd", canAdd);
        intent.putExtra("bookListName", bListName);
        intent.putExtra("isShowTitle", isShowTitle);
        // Started without a result, so the web caller gets no onActivityResult for this screen.
        activity.startActivity(intent);
        Util.overridePendingTransition(activity,R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * 打开书单评论
     */
    public static void startActivityFroResultBookListComment(Activity activity, String bookListId, String bListName,
                                                             String canAdd) {
        Intent intent = new Intent(activity, ActivityComment.class);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("bookListName", bListName);
        intent.putExtra("canAdd", canAdd);
        // The caller's onActivityResult must match request code 4355 to receive this screen's
        // result.
        activity.startActivityForResult(intent, 4355);
        Util.overridePendingTransition(activity,R.anim.push_left_in,R.anim.push_left_out);
    }
}
