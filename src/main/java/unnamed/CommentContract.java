/*
 * Pairs the view-side callbacks of a score-and-comment screen, which also extend ViewHost, with
 * the actions that screen can request: querying, adding or sending.
 */
package unnamed;

public interface CommentContract {

    public interface ScoreCommentListener extends ViewHost {
        void addScore();

        void commentFinish();

        void commentSending(boolean sending);

        void countChange();

        void onScoreQueryResult(boolean success, int score);

        void sendComment(String content);
    }

    public interface CommentActions {
        void prepareSend();

        void queryLastedScore();

        void toAddScore(int score);

        void toSendComment(String content, int score, boolean withScore);
    }
}
