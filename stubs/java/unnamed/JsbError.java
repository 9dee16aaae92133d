// Stand-in for the ByteDance web view monitor SDK's JS bridge error (WebViewReportListener.handleJSBError); no
// member of it is used.
package unnamed;

public class JsbError {
}
