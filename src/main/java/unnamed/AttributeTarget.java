package unnamed;

/**
 * One log entry as the writers of the log chain take it: the log's name, and the line's prefix
 * and content.
 */
public interface AttributeTarget {

    String getName();

    String getPrefix();

    String getContent();
}
