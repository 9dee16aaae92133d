/*
 * Holds a rating summary: an average kept as a String and one count for each star level from one
 * to five, each with a getter and setter and no arithmetic over them. It is Serializable with a
 * fixed serialVersionUID.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class StarInfo extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -545719038221654779L;

    /**
     * Kept as text, so callers parse it before doing numeric work, and it is null until set.
     */
    public String averageRating;

    /**
     * Every count starts at -1 rather than 0, so a getter returns -1 until a value is assigned,
     * which keeps an unset count apart from a real count of zero.
     */
    public int oneStarRatingCount = -1;

    public int twoStarRatingCount = -1;

    public int threeStarRatingCount = -1;

    public int fourStarRatingCount = -1;

    public int fiveStarRatingCount = -1;

    public String getAverageRating() {
        return this.averageRating;
    }

    public int getFiveStarRatingCount() {
        return this.fiveStarRatingCount;
    }

    public int getFourStarRatingCount() {
        return this.fourStarRatingCount;
    }

    public int getOneStarRatingCount() {
        return this.oneStarRatingCount;
    }

    public int getThreeStarRatingCount() {
        return this.threeStarRatingCount;
    }

    public int getTwoStarRatingCount() {
        return this.twoStarRatingCount;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public void setFiveStarRatingCount(int fiveStarRatingCount) {
        this.fiveStarRatingCount = fiveStarRatingCount;
    }

    public void setFourStarRatingCount(int fourStarRatingCount) {
        this.fourStarRatingCount = fourStarRatingCount;
    }

    public void setOneStarRatingCount(int oneStarRatingCount) {
        this.oneStarRatingCount = oneStarRatingCount;
    }

    public void setThreeStarRatingCount(int threeStarRatingCount) {
        this.threeStarRatingCount = threeStarRatingCount;
    }

    public void setTwoStarRatingCount(int twoStarRatingCount) {
        this.twoStarRatingCount = twoStarRatingCount;
    }
}
