/*
 * Serializable sign-in record, with its button and tips, mapped to and from database rows.
 * buildByCursor reads the current row by column name into a new instance with fresh button and
 * tips objects. toContentValues writes a record back, storing the user id encrypted. The two
 * mappings differ: the read fills date but not userId or isDefault, while the write stores userid
 * but not date or isDefault.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class SignData implements Serializable
{
    public long goldCoinAmount;

    /**
     * 是否签到 true-已签到 false-未签到
     */
    public boolean isSigned;

    public String url;

    /**
     * 签到按钮文字等
     */
    public SignButton button;

    /**
     * 签到提醒
     */
    public static class SignTips implements Serializable
    {
        public String text;

        public String url;
    }

    public boolean isDefault;

    /**
     * 签到提醒
     */
    public SignTips tips;

    /**
     * 签到按钮文字等
     */
    public static class SignButton implements Serializable
    {
        /**
         * 图标
         */
        public String icon;

        /**
         * 文字
         */
        public String text;
    }

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 签到时间
     */
    public String date;

    public String text;

    /**
     * The cursor must be positioned on a row that has every column read here.
     */
    public static SignData buildByCursor(Cursor cursor) throws Exception {
        SignData signData = new SignData();
        signData.url = cursor.getString(cursor.getColumnIndex("signurl"));
        signData.date = cursor.getString(cursor.getColumnIndex("date"));
        signData.goldCoinAmount = cursor.getLong(cursor.getColumnIndex("goldCoinAmount"));
        // is_signed counts as true only when the stored int is exactly 1.
        signData.isSigned = cursor.getInt(cursor.getColumnIndex("is_signed")) == 1;
        signData.text = cursor.getString(cursor.getColumnIndex("text"));
        signData.url = cursor.getString(cursor.getColumnIndex("signurl"));

        signData.button = new SignButton();
        signData.button.icon = cursor.getString(cursor.getColumnIndex("button_icon"));
        signData.button.text = cursor.getString(cursor.getColumnIndex("button_text"));

        signData.tips = new SignTips();
        signData.tips.text = cursor.getString(cursor.getColumnIndex("tips_text"));
        signData.tips.url = cursor.getString(cursor.getColumnIndex("tips_url"));
        return signData;
    }

    public static ContentValues toContentValues(SignData signData) {
        ContentValues values = new ContentValues();

        values.put("userid", AppSecurityUtils.getEncryptUserId(signData.userId));
        values.put("goldCoinAmount", signData.goldCoinAmount);
        // SQLite stores the Boolean as 1 or 0, which matches the == 1 check in buildByCursor.
        values.put("is_signed", signData.isSigned);
        values.put("text", signData.text);
        values.put("signurl", signData.url);

        // A null button or null tips leaves those columns out, so an update keeps their stored
        // values and an insert gets the column defaults.
        if (signData.button != null) {
            values.put("button_icon", signData.button.icon);
            values.put("button_text", signData.button.text);
        }

        if (signData.tips != null) {
            values.put("tips_text", signData.tips.text);
            values.put("tips_url", signData.tips.url);
        }

        return values;
    }

    @Override
    public String toString() {
        // tips prints through the toString SignTips inherits from Object, so its text and url do
        // not appear.
        return "SignData [" +
                "goldCoinAmount =" + goldCoinAmount +
                ", isSigned =" + isSigned +
                ", text =" + text +
                ", url=" + url +
                ", Button->icon =" + (button != null ? button.icon : null) +
                ", tips =" + tips +
                "]";
    }
}
