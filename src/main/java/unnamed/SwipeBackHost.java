package unnamed;

/**
 * Marks an activity of the audio module that can be closed by swiping from the edge (it holds a
 * SwipeBackHelper).
 */
public interface SwipeBackHost {
}
