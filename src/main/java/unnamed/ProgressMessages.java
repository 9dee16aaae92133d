/*
 * Constant progress-log messages marking when each step of loading a book and starting playback is
 * requested or completes: book info, chapters, rights, play info, license, downloads and cache
 * query.
 */
package unnamed;

public interface ProgressMessages {
	String bookInfoComplete 		= "getBookInfo complete";
	String bookChaptersComplete 	= "getBookChapters complete";

	String promotionRequest 		= "getPromotion";
	String userBookRightComplete 	= "getUserBookRight complete";
	String userVipRightComplete 	= "getUserVipRight complete";

	String playInfoComplete 		= "getPlayInfo complete";
	String drmLicenseRequest 		= "getDrmLicense";

	String downloadComplete 		= "download complete";
	String cacheDownloadComplete 	= "cache download complete";
	String ebookCacheQuery 			= "queryEBookCacheInfoFromDb";

	String startPlayComplete 		= "startPlay complete";
}
