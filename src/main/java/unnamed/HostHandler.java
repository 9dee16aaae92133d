package unnamed;

/**
 * What the host app (here {@link DFFMHelper}) does for the embedded listen module: it answers
 * bookshelf questions, takes player events and pull-downs, and stops the player service. The module
 * gets it from {@link HostManager} and checks it for null before every call.
 */
public interface HostHandler {

    String getHandlerId();

    /**
     * The int meaning is the host's own; 0 is what this host gives.
     */
    int isPermitMobileDataTraffic();

    /**
     * Height of a host view that covers the top of the module's pages.
     *
     * @deprecated the host covers nothing, so this is 0 unless a host says otherwise
     */
    @Deprecated
    default int getKeepOutHeight() {
        return 0;
    }

    void isOnBookShelf(String bookId, BookStatusCallback<StatusResult> callback);

    void isOnBookShelf(String bookId, String spBookId, BookStatusCallback<StatusResult> callback);

    void addBookShelf(BookInfo2 bookInfo, BookStatusCallback<StatusResult> callback);

    void getWearsInfo(BookStatusCallback<WearsDevice> callback);

    void onPlayerLoading(boolean loading, ChapterPlayState playState);

    void onPlayerProgressChanged(long progress, ChapterPlayState playState);

    void onPlayerSpeedChanged(int speed, ChapterPlayState playState);

    void onPlayerStatusChanged(int playState, ChapterPlayState chapterPlayState);

    void stopPlayerService();

    void onPullDown(int direction);

    void onHomeScrollStateChanged(int scrollState);
}
