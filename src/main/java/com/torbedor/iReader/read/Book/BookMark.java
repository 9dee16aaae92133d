/*
 * Holds one bookmark's book id, position, progress, summary, style and time, with mappers to and
 * from database rows and a JSON form built by getJSONObject.
 */
package com.torbedor.iReader.read.Book;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudBookHelper;
import unnamed.JsonConvertible2;
import unnamed.StringUtil;

public class BookMark implements JsonConvertible2{
    public long mID;
    public long mBookID;
    public String mPositon;
    public float mPercent;
    public String mSummary;
    public int mStyle;
    public long mDate;
    public String mBookUnique;

    public BookMark()
    {
    }

    public void setID(long iID)
    {
        mID = iID;
    }

    public void setBookID(long iBookID)
    {
        mBookID = iBookID;
    }

    public void setPositon(String strPositon)
    {
        mPositon = strPositon;
    }

    public void setPercent(float strPercent)
    {
        mPercent = strPercent;
    }

    public void setSummary(String strSummary)
    {
        mSummary = strSummary;
    }

    public void setStyle(int iStyle)
    {
        mStyle = iStyle;
    }

    public void setDate(long iDate)
    {
        mDate = iDate;
    }

    /**
     * Reads each column by name, so the query must select all seven; mBookUnique has no column and
     * stays null.
     */
    public static BookMark buildByCursor(Cursor c){
        BookMark bm=new BookMark();
        bm.setID(c.getLong(c.getColumnIndex("id")));
        bm.setBookID(c.getLong(c.getColumnIndex("markbookid")));
        bm.setPositon(c.getString(c.getColumnIndex("markposition")));
        bm.setPercent(c.getFloat(c.getColumnIndex("markpercent")));
        bm.setSummary(c.getString(c.getColumnIndex("marksummary")));
        bm.setStyle(c.getInt(c.getColumnIndex("markstyle")));
        bm.setDate(c.getLong(c.getColumnIndex("marktime")));
        return bm;
    }

    /**
     * Leaves out mID and mBookUnique, writing only the six mark columns.
     */
    public static ContentValues toContentValues(BookMark item)
    {
        ContentValues values = new ContentValues();
        values.put("markbookid", item.mBookID);
        values.put("marksummary", item.mSummary);
        values.put("markposition", item.mPositon);
        values.put("markpercent", item.mPercent);
        values.put("markstyle", item.mStyle);
        values.put("marktime", item.mDate);
        return values;
    }

    /**
     * The uniquecheck value comes from CloudBookHelper.getMark_Uni with mBookUnique, which must be
     * set beforehand because buildByCursor does not load it. A null or empty summary is sent as
     * "", and the position goes under the key "markpostion". A JSONException is swallowed,
     * returning whatever keys were already put.
     */
    @Override
    public JSONObject getJSONObject() {
        String uni= CloudBookHelper.getMark_Uni(mBookUnique, mPositon);
        JSONObject obj=new JSONObject();
        try {
            obj.put("uniquecheck", uni);
            obj.put("marksummary", StringUtil.isEmpty(mSummary)?"":mSummary);
            obj.put("markpostion", mPositon);
            obj.put("markpercent", mPercent);
            obj.put("markstyle", mStyle);
            obj.put("marktime", mDate);
        }catch (JSONException e){
        }
        return obj;
    }

    /**
     * Adding a long to a String concatenates them, so book 12 at position "p5" gives "12p5" and a
     * null position gives "12null".
     */
    public String getUnique(){
        return mBookID+mPositon;
    }
}
