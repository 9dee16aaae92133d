package com.huawei.reader.purchase.bean;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.ChapterObject;
import com.huawei.reader.http.bean.Picture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买参数
 *
 */
public class PurchaseParams implements Serializable {

    /**
     * 有声图书类型
     */
    public static final String BOOK_TYPE_AUDIO_ANCHOR = "audio_anchor";

    /**
     * 听书类型
     */
    public static final String BOOK_TYPE_AUDIO_CONTENT = "audio_content";

    /**
     * 漫画
     */
    public static final String BOOK_TYPE_CARTOON = "cartoon";

    /**
     * 电子书类型
     */
    public static final String BOOK_TYPE_EBOOK = "ebook";
    /**
     * Keeps serialized instances readable across builds; changing it makes previously serialized
     * objects fail to deserialize. Writing an instance throws NotSerializableException if any
     * non-null field value, list elements included, is not serializable.
     */
    public static final long serialVersionUID = -2624396579727756057L;

    /**
     * 作者信息
     */
    public List<ArtistBriefInfo> artist;

    /**
     * 完本状态
     */
    public int beOverFlag;

    /**
     * 图书封面地址
     */
    public String bookCoverUrl;

    /**
     * 图书id
     */
    public String bookId;

    /**
     * 图书简介
     */
    public String bookDesc;

    /**
     * 图书类型，取值如下： <br/>
     * 值说明:"" ebook:电子书audio_content:听书audio_anchor:有声图书
     */
    public String bookType;

    /**
     * 图书名称
     */
    public String bookName;

    /**
     * 类别类型
     */
    public String categoryType;

    /**
     * 章节数量
     */
    public int chapterSum;

    /**
     * 当前章节序号
     */
    public int currentChapterSerial;

    /**
     * 更新时间
     */
    public String lastUpdateTime;

    /**
     * 套餐id
     */
    public String packageId;

    /**
     * 封面图对象
     */
    public Picture picture;

    /**
     * 购买的章节列表
     */
    public List<ChapterObject> purchaseChapters;

    /**
     * 资源编码
     */
    public String resourceCode;

    /**
     * resourceCode, resourceType and resourceName are normally written together through
     * setParamsForResource.
     */
    public String resourceName;

    public String resourceType;

    /**
     * SP侧图书id
     */
    public String spBookId;

    public String spId;

    /**
     * 支付成功后是否打开
     */
    public boolean openWhenPaySuccess;

    /**
     * setTheme stores the caller's list itself, not a copy.
     */
    public List<String> theme;

    /**
     * 选中的章节序号列表
     */
    public List<Integer> chapterSerials;

    /**
     * 参数为bookType, bookName, bookId, spBookId, spId, categoryType, packageId
     */
    public PurchaseParams(String bookType, String bookName, String bookId, String spBookId, String spId,
                          String categoryType, String packageId) {
        // Only these seven fields are set. The rest keep Java defaults: null references, 0 for the
        // counts and the over flag, and false for openWhenPaySuccess.
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookId = bookId;
        this.spBookId = spBookId;
        this.spId = spId;
        this.categoryType = categoryType;
        this.packageId = packageId;
    }

    /**
     * 无参构造方法
     */
    public PurchaseParams() {
    }

    /**
     * 获取作者信息
     *
     * @return 作者信息
     */
    public List<ArtistBriefInfo> getArtist() {
        return artist;
    }

    /**
     * 获取完本状态
     *
     * @return 完本状态
     */
    public int getBeOverFlag() {
        return beOverFlag;
    }

    /**
     * 获取图书封面地址
     *
     * @return 图书封面地址
     */
    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    /**
     * 获取图书简介
     *
     * @return 图书简介
     */
    public String getBookDesc() {
        return bookDesc;
    }

    /**
     * 获取图书id
     *
     * @return 图书id
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * 获取图书名称
     *
     * @return 图书名称
     */
    public String getBookName() {
        return bookName;
    }

    /**
     * 获取图书类型，取值如下： <br/>
     * 值说明:"" ebook:电子书audio_content:听书audio_anchor:有声图书
     *
     * @return 图书类型，取值如下：  <br/>
     * 值说明:"" ebook:电子书audio_content:听书audio_anchor:有声图书
     */
    public String getBookType() {
        return bookType;
    }

    /**
     * 获取类别类型
     *
     * @return 类别类型
     */
    public String getCategoryType() {
        return categoryType;
    }

    /**
     * 获取选中的章节序号列表
     *
     * @return 选中的章节序号列表
     */
    public List<Integer> getChapterSerials() {
        // Returns the internal list, so changes made through it alter this object. It is null
        // until setParamsForSelectChapters runs or the public field is written.
        return chapterSerials;
    }

    /**
     * 获取章节数量
     *
     * @return 章节数量
     */
    public int getChapterSum() {
        return chapterSum;
    }

    /**
     * 获取当前章节序号
     *
     * @return 当前章节序号
     */
    public int getCurrentChapterSerial() {
        return currentChapterSerial;
    }

    /**
     * 获取更新时间
     *
     * @return 更新时间
     */
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 获取套餐id
     *
     * @return 套餐id
     */
    public String getPackageId() {
        return packageId;
    }

    /**
     * 获取picture
     *
     * @return 封面图对象
     */
    public Picture getPicture() {
        return picture;
    }

    /**
     * 获取购买的章节列表
     *
     * @return 购买的章节列表
     */
    public List<ChapterObject> getPurchaseChapters() {
        return purchaseChapters;
    }

    /**
     * 获取资源编码
     *
     * @return 资源编码
     */
    public String getResourceCode() {
        return resourceCode;
    }

    /**
     * 获取 resourceName
     *
     * @return resourceName
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * 获取 resourceType
     *
     * @return resourceType
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * 获取SP侧图书id
     *
     * @return SP侧图书id
     */
    public String getSpBookId() {
        return spBookId;
    }

    /**
     * 获取 spId
     *
     * @return spId
     */
    public String getSpId() {
        return spId;
    }

    /**
     * 获取 theme
     *
     * @return theme
     */
    public List<String> getTheme() {
        return theme;
    }

    /**
     * 获取支付成功后是否打开
     *
     * @return 支付成功后是否打开
     */
    public boolean isOpenWhenPaySuccess() {
        return openWhenPaySuccess;
    }

    /**
     * 设置 artist
     *
     * @param artist 传入的参数类型为 List<ArtistBriefInfo>,用于设置 artist
     */
    public void setArtist(List<ArtistBriefInfo> artist) {
        // Stores the caller's list by reference, so later changes to that list show up here.
        this.artist = artist;
    }

    /**
     * 设置 beOverFlag
     *
     * @param beOverFlag 传入的参数类型为 int,用于设置 beOverFlag
     */
    public void setBeOverFlag(int beOverFlag) {
        this.beOverFlag = beOverFlag;
    }

    /**
     * 设置 bookCoverUrl
     *
     * @param bookCoverUrl 传入的参数类型为 String,用于设置 bookCoverUrl
     */
    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    /**
     * 设置 bookDesc
     *
     * @param bookDesc 传入的参数类型为 String,用于设置 bookDesc
     */
    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    /**
     * 设置 bookId
     *
     * @param bookId 传入的参数类型为 String,用于设置 bookId
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置 bookName
     *
     * @param bookName 传入的参数类型为 String,用于设置 bookName
     */
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * 设置 bookType
     *
     * @param bookType 传入的参数类型为 String,用于设置 bookType
     */
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * 设置 categoryType
     *
     * @param categoryType 传入的参数类型为 String,用于设置 categoryType
     */
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * 设置 chapterSum
     *
     * @param chapterSum 传入的参数类型为 int,用于设置 chapterSum
     */
    public void setChapterSum(int chapterSum) {
        this.chapterSum = chapterSum;
    }

    /**
     * 设置 lastUpdateTime
     *
     * @param lastUpdateTime 传入的参数类型为 String,用于设置 lastUpdateTime
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 设置 openWhenPaySuccess
     *
     * @param openWhenPaySuccess 传入的参数类型为 boolean,用于设置 openWhenPaySuccess
     */
    public void setOpenWhenPaySuccess(boolean openWhenPaySuccess) {
        this.openWhenPaySuccess = openWhenPaySuccess;
    }

    /**
     * 设置 packageId
     *
     * @param packageId 传入的参数类型为 String,用于设置 packageId
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * setParamsForGrade
     *
     * @param currentChapterSerial 传入的参数类型为 int,用于设置 currentChapterSerial
     */
    public void setParamsForGrade(int currentChapterSerial) {
        // Only currentChapterSerial is written. It is not checked against chapterSum or
        // chapterSerials.
        this.currentChapterSerial = currentChapterSerial;
    }

    /**
     * setParamsForResource
     *
     * @param resourceCode 传入的参数类型为 String,用于设置 resourceCode
     * @param resourceType 传入的参数类型为 String,用于设置 resourceType
     * @param resourceName 传入的参数类型为 String,用于设置 resourceName
     */
    public void setParamsForResource(String resourceCode, String resourceType, String resourceName) {
        // All three resource fields are overwritten together, with null arguments stored as null.
        this.resourceCode = resourceCode;
        this.resourceType = resourceType;
        this.resourceName = resourceName;
    }

    /**
     * setParamsForSelectChapters
     *
     * @param nChapterSerials 传入的参数类型为 List<Integer>,用于设置 chapterSerials
     */
    public void setParamsForSelectChapters(List<Integer> nChapterSerials) {
        // Unlike the other list setters, this one rejects null instead of storing it.
        if (nChapterSerials == null) {
            throw new NullPointerException("nChapterSerials is null");
        }
        // The copy keeps later changes to the caller's list out of the selected serials. Null
        // elements and duplicates are copied as they are.
        chapterSerials = new ArrayList<>(nChapterSerials);
    }

    /**
     * 设置 picture
     *
     * @param picture 传入的参数类型为 Picture,用于设置 picture
     */
    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    /**
     * 设置 purchaseChapters
     *
     * @param purchaseChapters 传入的参数类型为 List<ChapterObject>,用于设置 purchaseChapters
     */
    public void setPurchaseChapters(List<ChapterObject> purchaseChapters) {
        // Stored by reference, unlike setParamsForSelectChapters, which copies.
        this.purchaseChapters = purchaseChapters;
    }

    /**
     * 设置 spBookId
     *
     * @param spBookId 传入的参数类型为 String,用于设置 spBookId
     */
    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    /**
     * 设置 spId
     *
     * @param spId 传入的参数类型为 String,用于设置 spId
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * 设置 theme
     *
     * @param theme 传入的参数类型为 List<String>,用于设置 theme
     */
    public void setTheme(List<String> theme) {
        this.theme = theme;
    }
}
