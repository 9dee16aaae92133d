package unnamed;

/**
 * Handles one kind of cloud command; returns true when it took the message, which ends the dispatch.
 */
public interface CloudMessageHandler {
    boolean handle(CloudMessage message);
}
