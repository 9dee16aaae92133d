// Stand-in for the note creator of the note-export cloud service's SDK. The cloud service cannot be reached
// here, so no note is sent: a note with a usable token fails as a service failure, one without a valid
// token as a token failure (the exporter then authorises again, which the sign-in stand-in refuses).
package unnamed;

public class YoudaoNoteCreator {
    private final AccessToken accessToken;
    private final String clientId;
    private YoudaoExportListener listener;

    public YoudaoNoteCreator(AccessToken accessToken, String clientId) {
        this.accessToken = accessToken;
        this.clientId = clientId;
    }

    public void setIYoudaoApiListener(YoudaoExportListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a note from its source, author, title and content in the signed-in user's notebook; the
     * service is not available, so the listener is told that it failed.
     */
    public void createNote(String source, String author, String title, String content) {
        if (listener == null) {
            return;
        }
        listener.onFail(accessToken == null || !accessToken.isValid() || clientId == null);
    }
}
