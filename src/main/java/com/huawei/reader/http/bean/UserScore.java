package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 用户对书籍的评分
 */
public class UserScore extends CustomFieldHolder {
    public String bookId;
    public String bookName;
    public int score;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
