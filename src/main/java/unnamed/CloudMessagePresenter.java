package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the handlers that a cloud command is offered to, in the order they were added.
 */
public class CloudMessagePresenter {
    public final List<CloudMessageHandler> handlers = new CopyOnWriteArrayList<>();
}
