package unnamed;

/**
 * The bridge object that JsBridgeActions keeps beside its other download-status senders; nothing calls a member of
 * it, so it has none.
 */
public class DownloadStatusBroadcaster {
}
