/*
 * Callback that receives an animation's lifecycle changes as one of four int state codes.
 */
package unnamed;

public interface AnimationListener {
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_RESUME = 3;
    public static final int STATE_END = 4;
    void onAnimation(int state);
}
