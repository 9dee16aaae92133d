/*
 * Callbacks a web page screen provides: error reporting and error pages, hint states, the share
 * button, right icon visibility, the whitelist and URL loading.
 */
package unnamed;

public interface WebPageView {
    void errorBIReport(String errorInfo);

    void showErrorPage(String errCode);

    void showHintPage(int pageState);

    void showShareButton(Object object);

    void setRightImageViewVisibility(int visibility);

    void addWhiteList(String whiteList);

    void loadUrl(String url);
}
