package unnamed;

/**
 * The ScrollableTab of the older main screen (content.impl.main.MainActivity): told by the read
 * tab host when the current tab is set or tapped again.
 */
public interface ReadTabChangeListener extends ScrollableTab {
}
