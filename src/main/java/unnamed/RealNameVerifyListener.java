package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Outcome of the real-name check that comes before writing a comment.
 */
public interface RealNameVerifyListener {
    /**
     * The real-name state could not be read.
     */
    void onError();

    /**
     * The user is not verified: the dialog that leads to the verification was shown.
     */
    void hasShowVerifyDialog();

    /**
     * The user is verified: go on to write the comment.
     *
     * @param activity the activity the comment is written from
     */
    void showAddComment(FragmentActivity activity);
}
