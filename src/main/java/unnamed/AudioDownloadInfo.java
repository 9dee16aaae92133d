/*
 * Carries the data of one downloaded audio chapter on top of BookPlayInfo: album, chapter, file,
 * stream and purchase fields. Each field has a plain getter and setter with no checks or
 * conversions. Setters store what they are given, so null strings and lists pass through
 * unchanged.
 */
package unnamed;

import java.util.List;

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
	 * Boxed Long, so it can be null when unset, unlike the primitive fields that default to zero.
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
	 * Starts at -1 rather than the default 0 until setTaskId is called.
	 */
	public long taskId = -1;
	public int totalServerSetSize;
	public String url;
	/**
	 * Boxed like chapterTime, so null means no value has been set.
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
	 * Overrides the BookPlayInfo accessor to return the fromType field declared in this class.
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

	/**
	 * Returns the stored list itself, so changes made through it also change this object.
	 */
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
	 * Reads bookType inherited from BookPlayInfo. Calling equals on the literal makes a null
	 * bookType give false instead of throwing. Any value other than exactly "1", such as "01" or "
	 * 1", also gives false.
	 */
	public boolean isEBook() {
		return "1".equals(this.bookType);
	}

	public boolean isNeedSetFileSize() {
		return this.needSetFileSize;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setAlbumImgUri(String albumImgUri) {
		this.albumImgUri = albumImgUri;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
		this.chapterPurchaseStatus = chapterPurchaseStatus;
	}

	public void setChapterTime(Long chapterTime) {
		this.chapterTime = chapterTime;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public void setChildrenLock(int childrenLock) {
		this.childrenLock = childrenLock;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Writes this class's own fromType field, the one getFromType reads back.
	 */
	@Override 
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only records the flag; nothing in this class acts on it, and setFileSize leaves it
	 * unchanged.
	 */
	public void setNeedSetFileSize(boolean needSetFileSize) {
		this.needSetFileSize = needSetFileSize;
	}

	public void setPassType(int passType) {
		this.passType = passType;
	}

	public void setPictureShape(int pictureShape) {
		this.pictureShape = pictureShape;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	public void setStreamIv(String streamIv) {
		this.streamIv = streamIv;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	/**
	 * Keeps a reference to the given list, not a copy, so later changes by the caller show through
	 * getTheme.
	 */
	public void setTheme(List<String> theme) {
		this.theme = theme;
	}

	public void setTotalServerSetSize(int totalServerSetSize) {
		this.totalServerSetSize = totalServerSetSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlObtainTime(Long urlObtainTime) {
		this.urlObtainTime = urlObtainTime;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
