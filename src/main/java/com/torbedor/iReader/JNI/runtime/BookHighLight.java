/*
 * Holds one highlight or note in a book and converts it between a database row, ContentValues for
 * writing, and a JSON object for ideas. The style field doubles as a timestamp: a stored 0 becomes
 * the current time when loading, and it is sent as marktime in JSON. Whether the item counts as a
 * plain underline or a remark depends only on whether remark is empty. The associated paragraph
 * idea, mIdea, is read from the same cursor row and supplies the chapter, paragraph and privacy
 * values.
 */
package com.torbedor.iReader.JNI.runtime;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Region;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NoteRecord;
import unnamed.ParagraphIdeaDao;
import unnamed.StringUtil;
import unnamed.Remark;

public class BookHighLight extends Remark {
    // 引擎划线类型
    public static final int TYPE_ENGINE_SELECT = -1;
    public static final int TYPE_ENGINE_KEYWORDS = -2;
    public static final int TYPE_ENGINE_PARAGRAPH = -3;

    // 客户端本地处理类型
    public static final int TYPE_HIGHLIGHT_LINE = 0;
    public static final int TYPE_HIGHLIGHT_REMARK = 1;
    public static final int TYPE_HIGHLIGHT_ = 2;

    /**
     * Substituted by buildByCursor whenever the stored color is 0.
     */
    public static final int DEFAULT_COLOR = -36352;

    public int color;

    /**
     * Numeric start and end positions, stored in the positionstartL and positionendL columns next
     * to the string positions.
     */
    public long positionSL;
    public long positionEL;

    public boolean hasRemark; // P.S. 表里没有
    public Region mMarkPath; // P.S. 表里没有
    public Region mHighLightPath; // P.S. 表里没有

    public NoteRecord mIdea; // 关联段落想法

    /**
     * The cursor must also contain the columns ParagraphIdeaDao reads, because mIdea is built from
     * the same row. A style of 0 is replaced by the current time and a color of 0 by
     * DEFAULT_COLOR.
     */
    public static BookHighLight buildByCursor(Cursor cursor) {
        BookHighLight highLight = new BookHighLight();

        highLight.id = cursor.getLong(cursor.getColumnIndex("id"));
        highLight.bookId = cursor.getLong(cursor.getColumnIndex("bookid"));
        highLight.style = cursor.getLong(cursor.getColumnIndex("style"));
        highLight.color = cursor.getInt(cursor.getColumnIndex("color"));

        highLight.positionSL = cursor.getLong(cursor.getColumnIndex("positionstartL"));
        highLight.positionEL = cursor.getLong(cursor.getColumnIndex("positionendL"));

        highLight.summary = cursor.getString(cursor.getColumnIndex("summary"));
        highLight.remark = cursor.getString(cursor.getColumnIndex("remark"));
        highLight.positionS = cursor.getString(cursor.getColumnIndex("positionstart"));
        highLight.positionE = cursor.getString(cursor.getColumnIndex("positionend"));

        if (highLight.style == 0) {
            highLight.style = System.currentTimeMillis();
        }

        if (highLight.color == 0) {
            highLight.color = DEFAULT_COLOR;
        }

        highLight.mIdea = ParagraphIdeaDao.getInstance().getBean(cursor);
        return highLight;
    }

    /**
     * The id and mIdea fields are not written. uniquecheck concatenates bookId with both string
     * positions: for example, bookId 12 with positions "a" and "b" gives "12ab", and a null
     * position contributes the text "null".
     */
    public static ContentValues toContentValues(BookHighLight highLight) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("summary", highLight.summary);
        contentValues.put("remark", highLight.remark);
        contentValues.put("style", highLight.style);
        contentValues.put("color", highLight.color);
        contentValues.put("bookid", highLight.bookId);
        contentValues.put("positionstart", highLight.positionS);
        contentValues.put("positionend", highLight.positionE);
        contentValues.put("positionstartL", highLight.positionSL);
        contentValues.put("positionendL", highLight.positionEL);
        contentValues.put("uniquecheck", highLight.bookId + highLight.positionS
                + highLight.positionE);
        return contentValues;
    }

    @Override
    public int getChapterId() {
        // Returns -1 when no idea is attached.
        return mIdea != null ? mIdea.chapterId : -1;
    }

    @Override
    public double getGroupId() {
        return mIdea != null ? mIdea.paragraphId : -1;
    }

    @Override
    public int getIdeaType() {
        // Returns 1 for a plain underline (empty remark) and 2 for anything with a remark.
        return getType() == TYPE_HIGHLIGHT_LINE ? 1 : 2;
    }

    /** 生成想法的json */
    @Override
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniquecheck", this.unique);
            jsonObject.put("style", 0);
            jsonObject.put("color", color);
            jsonObject.put("summary", StringUtil.isEmpty(summary) ? "" : summary);
            jsonObject.put("color", this.color);
            jsonObject.put("remark", StringUtil.isEmptyNull(remark) ? "" : remark);

            jsonObject.put("positionstart", positionS);
            jsonObject.put("positionend", positionE);
            jsonObject.put("positionstartl", positionSL);
            jsonObject.put("positionendl", positionEL);

            jsonObject.put("marktime", style == 0 ? System.currentTimeMillis() : style);
            if (mIdea != null && !TextUtils.isEmpty(remark)) {
                jsonObject.put("chapterId", mIdea.chapterId);
                jsonObject.put("chaptername", mIdea.chapterName);
                jsonObject.put("paragraphId", mIdea.paragraphId);
                jsonObject.put("paragraphOffset", mIdea.paragraphOffset);
                jsonObject.put("notesType", mIdea.noteType);
                jsonObject.put("versionId", mIdea.versionId);
            }
            jsonObject.put("anonymous", getAnonymous());
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * A null remark also counts as empty, so the item is a plain line.
     */
    public int getType() {
        return TextUtils.isEmpty(remark) ? TYPE_HIGHLIGHT_LINE : TYPE_HIGHLIGHT_REMARK;
    }

    @Override
    public int getUIType() {
        return 2;
    }

    @Override
    public boolean isPercent() {
        return false;
    }

    @Override
    public boolean isPrivate() {
        // Private unless an idea exists and its noteType is 2.
        return mIdea == null || mIdea.noteType != 2;
    }

    public void setSummary(String content) {
        summary = content;
    }

    /**
     * Same rule as getType(), usable on a remark string before any object exists.
     */
    public static int getType(String remark) {
        return TextUtils.isEmpty(remark) ? TYPE_HIGHLIGHT_LINE : TYPE_HIGHLIGHT_REMARK;
    }

}
