/*
 * Single callback, invoked when the user clicks the forget action.
 */
package unnamed;

/**
 * “忘记”点击回调接口
 */
public interface ForgetClickListener {

    void onClickForget();
}
