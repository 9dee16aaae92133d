/*
 * Holds the book name, chapter name, read fraction and power value in one lazily created shared
 * instance. Setters store values as given, getters return them, and getPercentStr formats the read
 * fraction.
 */
package unnamed;

import java.text.DecimalFormat;

public class ReadProgressInfo {

    public static ReadProgressInfo instance;
    public float readPercent;
    public float powerPercent;
    public String bookKey;
    public String bookNameStr;
    public String chapNameStr;
    public DecimalFormat percentFormat = new DecimalFormat("0.00");

    public static ReadProgressInfo getInstance() {
        if (instance == null) {
            instance = new ReadProgressInfo();
        }
        return instance;
    }

    public ReadProgressInfo() {
    }

    public String getBookNameStr() {
        return bookNameStr;
    }

    public String getChapNameStr() {
        return chapNameStr;
    }

    /**
     * readPercent is a fraction, so 0.5f gives "50.00%". The pattern keeps two decimals and uses
     * the default locale's decimal separator.
     */
    public String getPercentStr() {
        return percentFormat.format(readPercent * 100) + "%";
    }

    public float getPowerPercent() {
        return powerPercent;
    }

    public float getReadPercent() {
        return readPercent;
    }

    public void setBookNameStr(String bookNameStr) {
        this.bookNameStr = bookNameStr;
    }

    public void setChapNameStr(String chapNameStr) {
        this.chapNameStr = chapNameStr;
    }

    public void setPowerPercent(float v) {
        this.powerPercent = v;
    }

    public void setReadPercent(float v) {
        this.readPercent = v;
    }
}
