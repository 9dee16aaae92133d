// Stand-in for the ByteDance web view monitor SDK's fetch error (WebViewReportListener.handleFetchError); no member
// of it is used.
package unnamed;

public class FetchError {
}
