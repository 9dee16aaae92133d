/*
 * Holds one item of a content list, whose int type tells which of the attached payloads (book,
 * advert, ranking, album, column and others) applies. The fields are public and also reachable
 * through getters and setters with no validation, so any payload may be null and nothing ties a
 * payload to the type value. The copy constructor duplicates an item field by field, sharing every
 * referenced object with its source.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

import unnamed.AdDisplayConfig;
import unnamed.ContentBean;
import unnamed.CustomFieldHolder;

public class Content extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -859117095847489348L;

    /**
     * listType and type use separate constant sets whose values overlap, since LIST_TYPE_TOP and
     * TYPE_BOOK are both 1, so a check must read the field each constant belongs to.
     */
    public static final int LIST_TYPE_TOP = 1;

    public static final int TYPE_BOOK = 1;

    public static final int TYPE_ADVERT = 2;

    public static final int TYPE_RANKING = 3;

    public static final int TYPE_COLUMN = 4;

    public static final int TYPE_LIGHT_READ = 5;

    public static final int TYPE_RECOMMEND_BOOK = 6;

    /**
     * Content type
     */
    public int type;

    /**
     * Content name
     */
    public String contentName;

    /**
     * Content description
     */
    public String contentDes;

    /**
     * Picture information
     */
    public AdDisplayConfig picture;

    /**
     * Ratings of books and albums
     */
    public String score;

    /**
     * Book Information
     */
    public BookBriefInfo book;

    /**
     * Ad information
     */
    public Advert advert;

    /**
     * Ranking information
     */
    public Ranking ranking;

    /**
     * Album Information
     */
    public Album album;

    /**
     * Algorithm recommendation ID
     */
    public String algId;

    /**
     * Recommended case
     */
    public String recReason;

    /**
     * Recommended books and samples.
     */
    public ContentBean lrcContent;

    /**
     * Recommended Book
     */
    public ContentBean recommendedBook;

    /**
     * Column information
     */
    public Column column;

    public CompatInfo compat;

    // List type
    public Integer listType;

    public Advert getAdvert() {
        return advert;
    }

    public Album getAlbum() {
        return album;
    }

    public String getAlgId() {
        return algId;
    }

    public BookBriefInfo getBook() {
        return book;
    }

    public Column getColumn() {
        return column;
    }

    public CompatInfo getCompat() {
        return compat;
    }

    public String getContentDes() {
        return contentDes;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * listType is a boxed Integer, so this returns null when it was never set, while getType
     * returns 0 in that case; unboxing the result into an int without a null check throws
     * NullPointerException.
     */
    public Integer getListType() {
        return listType;
    }

    public ContentBean getLrcContent() {
        return lrcContent;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public Ranking getRanking() {
        return ranking;
    }

    public String getRecReason() {
        return recReason;
    }

    public ContentBean getRecommendedBook() {
        return recommendedBook;
    }

    public String getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    public void setBook(BookBriefInfo book) {
        this.book = book;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    public void setContentDes(String contentDes) {
        this.contentDes = contentDes;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setListType(Integer listType) {
        this.listType = listType;
    }

    public void setLrcContent(ContentBean lrcContent) {
        this.lrcContent = lrcContent;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setRecommendedBook(ContentBean recommendedBook) {
        this.recommendedBook = recommendedBook;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Construct a new Content with a shallow copy from the given content
     *
     * @param content the source content
     */
    public Content(@NonNull Content content) {
        // Each of the 16 fields is assigned by reference, so the copy and the source share the
        // same book, advert, picture and other objects, and changing one of those objects through
        // the copy changes the source too. Any state held by the superclass comes from its
        // no-argument constructor rather than from the source. A field added to this class needs
        // its own line here, or copies keep its default value.
        type = content.type;
        contentName = content.contentName;
        contentDes = content.contentDes;
        picture = content.picture;
        score = content.score;
        book = content.book;
        advert = content.advert;
        ranking = content.ranking;
        album = content.album;
        column = content.column;
        compat = content.compat;
        algId = content.algId;
        recReason = content.recReason;
        lrcContent = content.lrcContent;
        recommendedBook = content.recommendedBook;
        listType = content.listType;
    }

    /**
     * Declaring the copy constructor removes Java's implicit no-argument constructor, so this
     * empty one keeps new Content() available; it leaves type at 0 and every reference, listType
     * included, null.
     */
    public Content() {
    }
}
