/*
 * Extends the brief book record with detail data: counts, descriptive text, chapter ids, audio
 * language, package, columns and purchase state, all as public fields with plain accessors. Shelf
 * state is an int that starts as BOOK_ON_SHELF and is read through isOnShelf and isOffShelf.
 * getIsbn and getPackageId are the only getters with logic. The first replaces a null ISBN with an
 * empty string, and the second reads the package id through bookPackage when one is present. The
 * nested PayType enum lists the pricing codes.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.PackageInfo2;

public class BookInfo extends BookBriefInfo
{
    public static final int BOOK_OFF_SHELF = 0;

    public static final int BOOK_ON_SHELF = 1;

    public static final String EPUB_HEADER_FILE_PREFIX = "h_";

    /**
     * Separate from the parent's serialVersionUID. Java serialization checks each class in the
     * hierarchy, so changing either value breaks reading instances written earlier.
     */
    public static final long serialVersionUID = -2148221202694491448L;

    public static final String EPUB_SUFFIX = ".hrepub";

    public static final String TXT_SUFFIX = ".hrtxt";

    public static final String HRC_SUFFIX = ".hrc";

    /**
     * Returned by reference from getChapterIdList, so edits by a caller change this object. It is
     * null until set.
     */
    public List<String> chapterIdList;

    public int byThousandWords;

    public String userCount;

    public String bookDes;

    public String publisher;

    public int paidChapterCount;

    public String updateChapter;

    public long clickCount;

    public long collectNum;

    public String path;

    public int wordage;

    public String audioLanguage;

    public String audioLanguageName;

    public PackageInfo2 bookPackage;

    /**
     * Starts as BOOK_ON_SHELF, so a new instance reads as on shelf until a setter or
     * deserialization writes another code.
     */
    public int onOffShelf = BOOK_ON_SHELF;

    public List<Column> columnList;

    public String updateFrequency;

    public String lastUpdateTime;

    public String isbn;

    /**
     * Boxed, so it can be null when no value was set. Unboxing getAuthType's result into an int
     * would then throw NullPointerException.
     */
    public Integer authType;

    public long purchaseNum;

    /**
     * 优惠类型
     */
    public int promotionType;

    /**
     * 排序分数
     */
    public float sortScore;

    public String richDescription;

    /**
     * 是否隐藏书籍
     */
    public int needHide;

    /**
     * 是否已购
     */
    public boolean isPurchased;

    public String getAudioLanguage()
    {
        return audioLanguage;
    }

    public String getAudioLanguageName()
    {
        return audioLanguageName;
    }

    public Integer getAuthType()
    {
        return authType;
    }

    public String getBookDes()
    {
        return bookDes;
    }

    public PackageInfo2 getBookPackage()
    {
        return bookPackage;
    }

    public int getByThousandWords()
    {
        return byThousandWords;
    }

    public List<String> getChapterIdList()
    {
        return chapterIdList;
    }

    public long getClickCount()
    {
        return clickCount;
    }

    public long getCollectNum()
    {
        return collectNum;
    }

    public List<Column> getColumnList()
    {
        return columnList;
    }

    public String getIsbn()
    {
        // Never returns null, because a null isbn becomes an empty string. Any set value,
        // including blank text, is returned as is.
        String isbnTmp = isbn == null ? "" : isbn;
        return isbnTmp;
    }

    public String getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public int getNeedHide()
    {
        return needHide;
    }

    public int getOnOffShelf()
    {
        return onOffShelf;
    }

    public String getPackageId()
    {
        // Returns null instead of throwing when no package is attached, and otherwise delegates to
        // PackageInfo2.getPackageId.
        return bookPackage != null ? bookPackage.getPackageId() : null;
    }

    public int getPaidChapterCount()
    {
        return paidChapterCount;
    }

    public String getPath()
    {
        return path;
    }

    public int getPromotionType()
    {
        return promotionType;
    }

    public String getPublisher()
    {
        return publisher;
    }

    public long getPurchaseNum()
    {
        return purchaseNum;
    }

    public String getRichDescription()
    {
        return richDescription;
    }

    public float getSortScore()
    {
        return sortScore;
    }

    public String getUpdateChapter()
    {
        return updateChapter;
    }

    public String getUpdateFrequency()
    {
        return updateFrequency;
    }

    public String getUserCount()
    {
        return userCount;
    }

    public int getWordage()
    {
        return wordage;
    }

    public boolean isOffShelf()
    {
        // Only the exact code 0 counts. Since isOnShelf needs exactly 1, any other code, say 2,
        // makes both checks false.
        return onOffShelf == BOOK_OFF_SHELF;
    }

    public boolean isOnShelf()
    {
        return onOffShelf == BOOK_ON_SHELF;
    }

    public boolean isPurchased()
    {
        // The boolean field and this getter share a name, and setPurchased writes the field.
        return isPurchased;
    }

    public void setAudioLanguage(String audioLanguage)
    {
        this.audioLanguage = audioLanguage;
    }

    public void setAudioLanguageName(String audioLanguageName)
    {
        this.audioLanguageName = audioLanguageName;
    }

    public void setAuthType(Integer authType)
    {
        this.authType = authType;
    }

    public void setBookDes(String bookDes)
    {
        this.bookDes = bookDes;
    }

    public void setBookPackage(PackageInfo2 bookPackage)
    {
        this.bookPackage = bookPackage;
    }

    public void setByThousandWords(int byThousandWords)
    {
        this.byThousandWords = byThousandWords;
    }

    public void setChapterIdList(List<String> chapterIdList)
    {
        this.chapterIdList = chapterIdList;
    }

    public void setClickCount(long clickCount)
    {
        this.clickCount = clickCount;
    }

    public void setCollectNum(long collectNum)
    {
        this.collectNum = collectNum;
    }

    public void setColumnList(List<Column> columnList)
    {
        this.columnList = columnList;
    }

    /**
     * Stores null as given. The empty-string substitution happens only in getIsbn.
     */
    public void setIsbn(String isbn)
    {
        this.isbn = isbn;
    }

    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNeedHide(int needHide)
    {
        this.needHide = needHide;
    }

    /**
     * Accepts any int without checking, but only 0 and 1 are recognized by isOffShelf and
     * isOnShelf.
     */
    public void setOnOffShelf(int onOffShelf)
    {
        this.onOffShelf = onOffShelf;
    }

    public void setPaidChapterCount(int paidChapterCount)
    {
        this.paidChapterCount = paidChapterCount;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setPromotionType(int promotionType)
    {
        this.promotionType = promotionType;
    }

    public void setPublisher(String publisher)
    {
        this.publisher = publisher;
    }

    public void setPurchaseNum(long purchaseNum)
    {
        this.purchaseNum = purchaseNum;
    }

    public void setPurchased(boolean purchased)
    {
        isPurchased = purchased;
    }

    public void setRichDescription(String richDescription)
    {
        this.richDescription = richDescription;
    }

    public void setSortScore(float sortScore)
    {
        this.sortScore = sortScore;
    }

    public void setUpdateChapter(String updateChapter)
    {
        this.updateChapter = updateChapter;
    }

    public void setUpdateFrequency(String updateFrequency)
    {
        this.updateFrequency = updateFrequency;
    }

    public void setUserCount(String userCount)
    {
        this.userCount = userCount;
    }

    public void setWordage(int wordage)
    {
        this.wordage = wordage;
    }

    /**
     * 计费方式
     */
    public enum PayType
    {

        /**
         * 按包付费
         */
        PAYTYPE_PACKAGE(1),

        /**
         * 整本付费
         */
        PAYTYPE_WHOLE_BOOK(2),

        /**
         * 全本免费
         */
        PAYTYPE_FREE(3),

        /**
         * 章节付费
         */
        PAYTYPE_PER_CHAPTER(4),

        /**
         * 按字数付费
         */
        PAYTYPE_WORD(5),

        /**
         * 每百字付费
         */
        HUNDRED_WORDS(6),

        /**
         * 每百字付费
         */
        PAYTYPE_HUNDRED_WORD(6),

        /**
         * 错误的付费方式
         */
        PAYTYPE_ERROR(10);

        /**
         * getType returns this value. HUNDRED_WORDS and PAYTYPE_HUNDRED_WORD both hold 6, and
         * values() keeps declaration order, so a loop over values() looking for 6 finds
         * HUNDRED_WORDS first.
         */
        public int mType;

        /**
         * Each constant passes its numeric code here. Codes 1 through 6 are followed by 10 for
         * PAYTYPE_ERROR, with nothing between.
         */
        private PayType(int type)
        {
            this.mType = type;
        }

        public int getType()
        {
            return mType;
        }
    }

}
