package unnamed;

/**
 * A writer of a chain of log writers: what it is handed it passes on to the next writer, the one
 * that chain() linked after it.
 */
public abstract class ChainNode implements AttributeWriter {

    public AttributeWriter next;

    @Override
    public AttributeWriter chain(AttributeWriter other) {
        this.next = other;
        return this;
    }
}
