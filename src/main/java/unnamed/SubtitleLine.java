/*
 * Mutable record of one subtitle segment. It holds where the text sits in the DOM, the raw and
 * filtered text, start and end times and a sequence number. getDomPosInfo and getOriginText return
 * "" in place of null, while the other getters return fields as stored, null included.
 */
package unnamed;

public class SubtitleLine {

    public String domPos;//字幕部分文本所在dom对象路径
    public int textOffset;//字幕部分文本在dom对象的偏移量
    public String originText;//字幕部分文本
    public String textFilter;//过滤后的字幕部分文本
    public int startTime;//字幕开始时间
    public int endTime;//字幕结束时间
    public String domPosInfo;

    public int startReadOffset; //段落内被读到的offset

    public int seq; // 序号
    public String domPosArray;

    public String getDomPos() {
        return domPos;
    }

    public String getDomPosArray() {
        return domPosArray;
    }

    public String getDomPosInfo() {
        return domPosInfo == null ? "" : domPosInfo;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getOriginText() {
        return originText == null ? "" : originText;
    }

    public int getSeq() {
        return seq;
    }

    public int getStartReadOffset() {
        return startReadOffset;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Uses the filtered text when StringUtils3 finds it not blank, falls back to originText, and
     * returns "" when both are missing.
     */
    public String getText() {
        if (StringUtils3.isNotBlank(textFilter)) {
            return textFilter;
        } else if (originText != null) {
            return originText;
        } else {
            return "";
        }
    }

    public String getTextFilter() {
        return textFilter;
    }

    public int getTextOffSet() {
        return textOffset;
    }

    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    public void setDomPosArray(String domPosArray) {
        this.domPosArray = domPosArray;
    }

    public void setDomPosInfo(String domPosInfo) {
        this.domPosInfo = domPosInfo;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStartReadOffset(int startReadOffset) {
        this.startReadOffset = startReadOffset;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores into originText, which getOriginText reads and getText falls back to.
     */
    public void setText(String text) {
        this.originText = text;
    }

    public void setTextFilter(String textFilter) {
        this.textFilter = textFilter;
    }

    public void setTextOffSet(int textOffset) {
        this.textOffset = textOffset;
    }
}
