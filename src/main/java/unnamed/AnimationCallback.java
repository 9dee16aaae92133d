package unnamed;

/**
 * Told about an animation of the bookshelf (e.g. a folder closing): 1 when it starts, 2 when it has
 * ended, the same codes as the bookshelf window animation listeners.
 */
public interface AnimationCallback {

    /**
     * Status code: the animation starts.
     */
    int STATUS_START = 1;

    /**
     * Status code: the animation has ended.
     */
    int STATUS_END = 2;

    /**
     * @param status {@link #STATUS_START} or {@link #STATUS_END}
     */
    void onAnimation(int status);
}
