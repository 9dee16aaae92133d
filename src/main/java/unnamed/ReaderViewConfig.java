/*
 * Mutable holder of reader view display options: cover URL, a resource id, orientation, close
 * button, book type, and full-screen, status bar and navigation bar flags, each with a getter and
 * a setter. Neither constructor sets every field, so the one used decides which fields keep their
 * defaults.
 */
package unnamed;

public final class ReaderViewConfig {
    public String bookCoverUrl;

    public int resId;

    public boolean horizontalScreenDirection;

    public boolean showCloseButton;

    /**
     * Defaults to "1", which the seven-argument constructor keeps because it takes no book type.
     */
    public String bookType = "1";

    public boolean fullScreen;

    public boolean showStatusBar;

    public boolean showNavigationBar;

    /**
     * Sets the book type; fullScreen, showStatusBar and showNavigationBar stay false.
     */
    public ReaderViewConfig(String bookCoverUrl, int resId, boolean horizontalScreenDirection, boolean showCloseButton, String bookType) {
        this.bookCoverUrl = bookCoverUrl;
        this.resId = resId;
        this.horizontalScreenDirection = horizontalScreenDirection;
        this.showCloseButton = showCloseButton;
        // A null argument replaces the "1" default with null.
        this.bookType = bookType;
    }

    /**
     * Sets the three display flags and leaves bookType at "1".
     */
    public ReaderViewConfig(String bookCoverUrl, int resId, boolean horizontalScreenDirection,
                            boolean showCloseButton, boolean fullScreen, boolean showStatusBar, boolean showNavigationBar) {
        this.bookCoverUrl = bookCoverUrl;
        this.resId = resId;
        this.horizontalScreenDirection = horizontalScreenDirection;
        this.showCloseButton = showCloseButton;
        this.fullScreen = fullScreen;
        this.showStatusBar = showStatusBar;
        this.showNavigationBar = showNavigationBar;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public int getResId() {
        return resId;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isHorizontalScreenDirection() {
        return horizontalScreenDirection;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setHorizontalScreenDirection(boolean horizontalScreenDirection) {
        this.horizontalScreenDirection = horizontalScreenDirection;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }
}
