/*
 * View callbacks for rating count, comment sending and dialog dismissal.
 */
package unnamed;

public interface CommentView2 extends BaseView2 {
    void setRatingCount(int cnt);

    void sendComment(String s);

    void commentSending(boolean b);

    void dismissDialog();
}
