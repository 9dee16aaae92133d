package com.huawei.reader.bookshelf.api.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;

import java.io.Serializable;

import unnamed.JsonUtils;
import unnamed.StringUtils;

@Keep
public class BookshelfEntity implements Serializable {
    /**
     * Holds the same value, 1, that isRecommendBook compares recommendFlag against. That method
     * uses the literal 1, so changing this constant alone does not change its result.
     */
    public static final int RECOMMEND_BOOK_YES = 1;

    /**
     * Java serialization checks this value when reading an object back, so changing it makes
     * instances serialized earlier fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 5975308203119181834L;

    /**
     * Boxed, so it is null under the no-argument constructor until setId or a constructor assigns
     * it. Callers that unbox the result of getId must handle null.
     */
    public Long id;

    public String searchQuery;

    public String type;
    public String userId;
    public String spId;
    public String orgSpBookId;

    public String ownId;

    public String name;

    public int bookSource;

    public long createTime;

    /**
     * A Long, while createTime is a primitive long. updateTime can therefore be null, whereas
     * createTime defaults to 0.
     */
    public Long updateTime;

    public int position;

    public String groupId;

    /**
     * These and the other Integer fields (hasRead, childrenLock, needHide, formatQuality, ttsFlag)
     * are boxed and stay null until set. Their getters return them unchanged, so unboxing a result
     * can throw NullPointerException.
     */
    public Integer groupNaturalNum;
    public Integer beOverFlag;

    public String picture;

    public String artists;

    public String path;

    public Integer hasRead;

    public String theme;

    /**
     * The JSON text form of chapterInfo. The full constructor, setChapterDetail and setChapterInfo
     * keep the two fields matching. Because both fields are public, assigning either one directly
     * skips that step and leaves the other stale.
     */
    public String chapterDetail;

    public long readTime;

    /**
     * Parsed form of {@link #chapterDetail}.
     */
    public ChapterInfo chapterInfo;

    public Integer childrenLock;

    public String categoryType;

    public String readProgress;

    public String lastTime;

    public String updateMark;

    public String cornerJsonInfo;

    public String deviceFileCopyUri;

    public String deviceSelfId;

    /**
     * A primitive int that defaults to 0, as do recommendFlag and recommendShowType. With
     * recommendFlag left at 0, isRecommendBook returns false.
     */
    public int deleteFlag;

    public int recommendFlag;

    public int recommendShowType;

    public String algId;

    public String template;

    public int bookFileType;

    public String openNeededExtraBookInfoJson;

    /**
     * 0 means the copyright is owned.
     */
    public int copyrightFlag;

    /**
     * Whether this string is empty is the only test in isSyncFromPartner, and getReaderChapterId
     * needs that check to pass before it returns lastReadChapterId.
     */
    public String syncFromSpId;

    public int singleEpub;

    public String lastReadChapterId;

    public Integer needHide;

    public String audioLanguage;

    public Integer formatQuality;

    public Integer ttsFlag;

    public int animationFlag;

    public String recordId;

    /**
     * No constructor sets the booleans and numbers from here through epubHeaderFileSourceVer. They
     * start as false or 0 and change only through their setters or by direct field access.
     */
    public boolean isChecked;

    public int downloadStatus;

    public boolean isDownloading;

    public String readPosition;

    public boolean isLoading;

    public boolean isOpening;

    public int cornerType;

    public int progress;

    public long epubHeaderFileSourceVer;

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getOrgSpBookId() {
        return orgSpBookId;
    }

    public void setOrgSpBookId(String orgSpBookId) {
        this.orgSpBookId = orgSpBookId;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBookSource() {
        return bookSource;
    }

    public void setBookSource(int bookSource) {
        this.bookSource = bookSource;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getGroupNaturalNum() {
        return groupNaturalNum;
    }

    public void setGroupNaturalNum(Integer groupNaturalNum) {
        this.groupNaturalNum = groupNaturalNum;
    }

    public Integer getBeOverFlag() {
        return beOverFlag;
    }

    public void setBeOverFlag(Integer beOverFlag) {
        this.beOverFlag = beOverFlag;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getHasRead() {
        return hasRead;
    }

    public void setHasRead(Integer hasRead) {
        this.hasRead = hasRead;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets only id. Every other field keeps its Java default: null, 0 or false.
     */
    public BookshelfEntity(Long id) {
        this.id = id;
    }

    public BookshelfEntity() {
    }

    public BookshelfEntity(Long id, String type, String ownId, String name, int bookSource, long createTime,
                           Long updateTime, int position, String groupId, Integer groupNaturalNum,
                           Integer beOverFlag, String picture, String artists, String path, Integer hasRead,
                           String theme, String chapterDetail, long readTime, Integer childrenLock,
                           String categoryType, String readProgress, String lastTime, String updateMark,
                           String cornerJsonInfo) {
        this.id = id;
        this.type = type;
        this.ownId = ownId;
        this.name = name;
        this.bookSource = bookSource;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.position = position;
        this.groupId = groupId;
        this.groupNaturalNum = groupNaturalNum;
        this.beOverFlag = beOverFlag;
        this.picture = picture;
        this.artists = artists;
        this.path = path;
        this.hasRead = hasRead;
        this.theme = theme;
        this.chapterDetail = chapterDetail;
        this.readTime = readTime;
        // Parses the chapterDetail argument at construction, the same way setChapterDetail does,
        // so a new entity already carries a parsed chapter that matches the given string.
        this.chapterInfo = JsonUtils.fromJson(chapterDetail, ChapterInfo.class);
        this.childrenLock = childrenLock;
        this.categoryType = categoryType;
        this.readProgress = readProgress;
        this.lastTime = lastTime;
        this.updateMark = updateMark;
        this.cornerJsonInfo = cornerJsonInfo;
    }

    public String getChapterDetail() {
        return chapterDetail;
    }

    /**
     * Each call overwrites chapterInfo with the parse of the new string, which discards any
     * ChapterInfo stored earlier through setChapterInfo.
     */
    public void setChapterDetail(String chapterDetail) {
        this.chapterDetail = chapterDetail;
        this.chapterInfo = JsonUtils.fromJson(chapterDetail, ChapterInfo.class);
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    /**
     * Changes the argument in place, so the caller's own ChapterInfo also loses its picture,
     * source infos and sections. A null argument fails on the first setter call. After
     * setChapterInfo(c), getChapterInfo returns c itself and getChapterDetail returns the JSON of
     * the trimmed c.
     */
    public void setChapterInfo(@NonNull ChapterInfo chapterInfo) {
        // Drop the bulky parts before the chapter is stored as JSON.
        chapterInfo.setPicture(null);

        chapterInfo.setChapterSourceInfos(null);
        chapterInfo.setSections(null);

        // The field takes the same trimmed object that is serialized on the next line, so the
        // object and its JSON text describe the same data.
        this.chapterInfo = chapterInfo;
        this.chapterDetail = JsonUtils.toJson(chapterInfo);
    }

    public Integer getChildrenLock() {
        return childrenLock;
    }

    public void setChildrenLock(Integer childrenLock) {
        this.childrenLock = childrenLock;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(String readProgress) {
        this.readProgress = readProgress;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getUpdateMark() {
        return updateMark;
    }

    public void setUpdateMark(String updateMark) {
        this.updateMark = updateMark;
    }

    public String getCornerJsonInfo() {
        return cornerJsonInfo;
    }

    public void setCornerJsonInfo(String cornerJsonInfo) {
        this.cornerJsonInfo = cornerJsonInfo;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    public String getOpenNeededExtraBookInfoJson() {
        return openNeededExtraBookInfoJson;
    }

    public void setOpenNeededExtraBookInfoJson(String openNeededExtraBookInfoJson) {
        this.openNeededExtraBookInfoJson = openNeededExtraBookInfoJson;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public boolean isHasOwnedCopyRight() {
        return copyrightFlag == 0;
    }

    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }

    public String getDeviceFileCopyUri() {
        return deviceFileCopyUri;
    }

    public void setDeviceFileCopyUri(String deviceFileCopyUri) {
        this.deviceFileCopyUri = deviceFileCopyUri;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getDeviceSelfId() {
        return deviceSelfId;
    }

    public void setDeviceSelfId(String deviceSelfId) {
        this.deviceSelfId = deviceSelfId;
    }

    public int getDeleteFlag() {
        return this.deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getRecommendFlag() {
        return this.recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    /**
     * recommendFlag 1 gives true. Any other value, including the default 0, gives false.
     */
    public boolean isRecommendBook() {
        return 1 == this.recommendFlag;
    }

    /**
     * Reads recommendShowType, the field that setRecommendShowType writes.
     */
    public int getRcmdShowType() {
        return this.recommendShowType;
    }

    public void setRecommendShowType(int recommendShowType) {
        this.recommendShowType = recommendShowType;
    }

    public int getSingleEpub() {
        return singleEpub;
    }

    public void setSingleEpub(int singleEpub) {
        this.singleEpub = singleEpub;
    }

    public String getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(String lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    /**
     * Only a book synced from a partner whose copyright is owned exposes its last read chapter.
     */
    public String getReaderChapterId() {
        return isSyncFromPartner() && isHasOwnedCopyRight() ? lastReadChapterId : null;
    }

    public Integer getFormatQuality() {
        return formatQuality;
    }

    public void setFormatQuality(Integer formatQuality) {
        this.formatQuality = formatQuality;
    }

    public Integer getTtsFlag() {
        return ttsFlag;
    }

    public void setTtsFlag(Integer ttsFlag) {
        this.ttsFlag = ttsFlag;
    }

    public Integer getNeedHide() {
        return needHide;
    }

    public void setNeedHide(Integer needHide) {
        this.needHide = needHide;
    }

    public int getAnimationFlag() {
        return animationFlag;
    }

    public void setAnimationFlag(int animationFlag) {
        this.animationFlag = animationFlag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSyncFromSpId() {
        return syncFromSpId;
    }

    public void setSyncFromSpId(String syncFromSpId) {
        this.syncFromSpId = syncFromSpId;
    }

    /**
     * The result depends only on StringUtils.isNotEmpty(syncFromSpId). spId and orgSpBookId play
     * no part in it.
     */
    public boolean isSyncFromPartner() {
        return StringUtils.isNotEmpty(syncFromSpId);
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isOpening() {
        return isOpening;
    }

    public void setOpening(boolean opening) {
        isOpening = opening;
    }

    public int getCornerType() {
        return cornerType;
    }

    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getEpubHeaderFileSourceVer() {
        return epubHeaderFileSourceVer;
    }

    public void setEpubHeaderFileSourceVer(long epubHeaderFileSourceVer) {
        this.epubHeaderFileSourceVer = epubHeaderFileSourceVer;
    }

}
