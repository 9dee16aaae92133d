package unnamed;

/**
 * The two checks are independent; content may scroll both ways or neither.
 */
public interface ScrollCapability {

    /**
     * @return true if the content can scroll down.
     */
    boolean canScrollDown();
    /**
     * @return true if the content can scroll up.
     */
    boolean canScrollUp();

}
