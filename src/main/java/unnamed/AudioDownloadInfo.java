package unnamed;

import java.util.List;

/**
 * Download record with album, chapter and file details on top of BookPlayInfo. Accessors store and
 * return values unchanged, with no validation.
 */
public class AudioDownloadInfo extends BookPlayInfo {
	public String albumId;
	public String albumImgUri;
	public String albumName;
	public List<String> theme;
	public String categoryType;
	public String chapterId;
	public int chapterIndex;
	public int chapterPurchaseStatus;
	/**
	 * Boxed, so null means not set, unlike the primitive fields, which default to 0.
	 */
	public Long chapterTime;
	public String chapterTitle;
	public int childrenLock;
	public String expireTime;
	public long fileSize;
	public String name;
	public int passType;
	public int pictureShape;
	public int promotionType;
	public boolean needSetFileSize;
	public String searchQuery;
	public long startPosition;
	public String streamIv;
	/**
	 * Starts at -1 rather than 0, so a record with no task assigned can be told apart.
	 */
	public long taskId = -1;
	public int totalServerSetSize;
	public String url;
	/**
	 * Boxed like chapterTime, so null means not set.
	 */
	public Long urlObtainTime;
	public int versionCode;
	public String fromType;

	public String getAlbumId() {
		return this.albumId;
	}

	public String getAlbumImgUri() {
		return this.albumImgUri;
	}

	public String getAlbumName() {
		return this.albumName;
	}

	public String getCategoryType() {
		return this.categoryType;
	}

	public String getChapterId() {
		return this.chapterId;
	}

	public int getChapterIndex() {
		return this.chapterIndex;
	}

	public int getChapterPurchaseStatus() {
		return this.chapterPurchaseStatus;
	}

	public Long getChapterTime() {
		return this.chapterTime;
	}

	public String getChapterTitle() {
		return this.chapterTitle;
	}

	public int getChildrenLock() {
		return this.childrenLock;
	}

	public String getExpireTime() {
		return this.expireTime;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	/**
	 * Paired with the setFromType override. Both use this class's own fromType field.
	 */
	@Override 
	public String getFromType() {
		return this.fromType;
	}

	public String getName() {
		return this.name;
	}

	public int getPassType() {
		return this.passType;
	}

	public int getPictureShape() {
		return this.pictureShape;
	}

	public int getPromotionType() {
		return this.promotionType;
	}

	public String getSearchQuery() {
		return this.searchQuery;
	}

	public long getStartPosition() {
		return this.startPosition;
	}

	public String getStreamIv() {
		return this.streamIv;
	}

	public long getTaskId() {
		return this.taskId;
	}

	public List<String> getTheme() {
		return this.theme;
	}

	public int getTotalServerSetSize() {
		return this.totalServerSetSize;
	}

	public String getUrl() {
		return this.url;
	}

	public Long getUrlObtainTime() {
		return this.urlObtainTime;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	/**
	 * True only when bookType is exactly "1". A null value or any other string gives false.
	 */
	public boolean isEBook() {
		return "1".equals(this.bookType);
	}

	public boolean isNeedSetFileSize() {
		return this.needSetFileSize;
	}

	public void setAlbumId(String str) {
		this.albumId = str;
	}

	public void setAlbumImgUri(String str) {
		this.albumImgUri = str;
	}

	public void setAlbumName(String str) {
		this.albumName = str;
	}

	public void setCategoryType(String str) {
		this.categoryType = str;
	}

	public void setChapterId(String str) {
		this.chapterId = str;
	}

	public void setChapterIndex(int i) {
		this.chapterIndex = i;
	}

	public void setChapterPurchaseStatus(int i) {
		this.chapterPurchaseStatus = i;
	}

	public void setChapterTime(Long j) {
		this.chapterTime = j;
	}

	public void setChapterTitle(String str) {
		this.chapterTitle = str;
	}

	public void setChildrenLock(int i) {
		this.childrenLock = i;
	}

	public void setExpireTime(String str) {
		this.expireTime = str;
	}

	public void setFileSize(long j) {
		this.fileSize = j;
	}

	@Override 
	public void setFromType(String str) {
		this.fromType = str;
	}

	public void setName(String str) {
		this.name = str;
	}

	public void setNeedSetFileSize(boolean z) {
		this.needSetFileSize = z;
	}

	public void setPassType(int i) {
		this.passType = i;
	}

	public void setPictureShape(int i) {
		this.pictureShape = i;
	}

	public void setPromotionType(int i) {
		this.promotionType = i;
	}

	public void setSearchQuery(String str) {
		this.searchQuery = str;
	}

	public void setStartPosition(long j) {
		this.startPosition = j;
	}

	public void setStreamIv(String str) {
		this.streamIv = str;
	}

	public void setTaskId(long j) {
		this.taskId = j;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through getTheme.
	 */
	public void setTheme(List<String> list) {
		this.theme = list;
	}

	public void setTotalServerSetSize(int i) {
		this.totalServerSetSize = i;
	}

	public void setUrl(String str) {
		this.url = str;
	}

	public void setUrlObtainTime(Long l) {
		this.urlObtainTime = l;
	}

	public void setVersionCode(int i) {
		this.versionCode = i;
	}
}
