/*
 * An empty interface that only inherits ReaderViewContract.BookInfoProvider's members under
 * another name.
 */
package unnamed;

public interface AdvertCallback2 extends ReaderViewContract.BookInfoProvider {
}
