package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class BookReadingInfo implements Serializable {
    public static final long serialVersionUID = 8707005039306084667L;
    public boolean mEdit;
    public String mUnique; // 图书唯一标识
    public String mBookName; // 书名
    public int mBookType;// 图书类型
    public String mReadpostion; // 阅读段落位置
    public float mReadpercent; // 阅读百分比
    public long mLastUpdateTime; // 最后阅读更新时间
    public int mNotenums;// 笔记数量
    public int mScaleNotenums; //缩放笔记数量
    public int mTotalNoteNum; //笔记数量+缩放笔记数量
    public int mMarknums; //标签数量

    public void parser(JSONObject json) {
        try {
            mBookName = json.optString("name", "");
            mBookType = json.optInt("type", 0);
            mReadpostion = json.optString("readpostion", "");
            // readpercent arrives as a string. A non-numeric value falls back to 0 so that
            // bookid and every later field are still read.
            try {
                mReadpercent = Float.parseFloat(json.optString("readpercent", "0.0"));
            } catch (NumberFormatException e) {
                mReadpercent = 0f;
            }
            mUnique = json.optString("bookid", "");
            mLastUpdateTime = json.optLong("updatetime", 0);
            mNotenums = json.optInt("notenum", 0);
            mScaleNotenums = json.optInt("noteScaleNum", 0);
            // Derived, not read: notenum 3 and noteScaleNum 2 give mTotalNoteNum 5.
            mTotalNoteNum = mNotenums + mScaleNotenums;
            mMarknums = json.optInt("marknum", 0);
        } catch (Exception e) {
        }
    }
}
