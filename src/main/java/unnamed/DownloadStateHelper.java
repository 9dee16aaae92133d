package unnamed;

/**
 * Tells whether a chapter of the play list is downloaded, so that it plays from the local file.
 */
public final class DownloadStateHelper {
    private DownloadStateHelper() {
    }

    private static final class InstanceHolder {
        private static final DownloadStateHelper INSTANCE = new DownloadStateHelper();
    }

    public static DownloadStateHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @return true when the chapter's download is complete and its file is there
     */
    public boolean isHasDownload(BookChapter chapter) {
        return chapter != null && chapter.getStatue() == LoadState.COMPLETE && HrFileUtils.isFileExists(chapter.getFilePath());
    }
}
