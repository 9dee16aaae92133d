package unnamed;

/**
 * How a view answers its enabled and pressed states (PressAlphaEffect: by its alpha); AlphaChangedButton
 * hands its state changes on to it.
 */
public interface PressFeedback {

    /**
     * Turns the feedback on or off; while off, state changes leave the view as it is.
     */
    void setChangeAble(boolean changeable);

    void setEnabled(boolean enabled);

    void setPressed(boolean pressed);
}
