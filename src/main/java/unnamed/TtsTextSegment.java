/*
 * Holds the text and position data of one tts segment on top of BookProgress. Every field is
 * public, and its getter or setter copies it unchanged, except that getText chooses between two
 * text fields and getTtsDomInfo maps null to an empty string.
 */
package unnamed;

/**
 * tts text segment
 */
public class TtsTextSegment extends BookProgress {
    public String originText;

    /**
     * Optional alternative to originText; when non-blank it replaces originText in getText.
     */
    public String textFilter;

    public boolean chapterEnd;

    /**
     * text offset relative to tts text
     */
    public int ttsTextOffset;

    public int startProgress;

    public int endProgress;

    /**
     * dom offset
     **/
    public int domOffset;

    /**
     * dom position array strings
     */
    public String domPosArray;

    public int totalTime;

    public String ttsDomInfo;

    public int seq;


    public int getDomOffset() {
        return domOffset;
    }

    public String getDomPosArray() {
        return domPosArray;
    }

    public int getEndProgress() {
        return endProgress;
    }

    public String getOriginText() {
        return originText;
    }

    public int getSeq() {
        return seq;
    }


    public int getStartProgress() {
        return startProgress;
    }

    /**
     * Prefers textFilter when StringUtils4.isNotBlank accepts it, and otherwise falls back to
     * originText, which may itself be null.
     */
    public String getText() {
        if (StringUtils4.isNotBlank(textFilter)) {
            return textFilter;
        }
        return originText;
    }

    public String getTextFilter() {
        return textFilter;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getTtsDomInfo() {
        // A null field is reported as an empty string, so callers need no null check. The field
        // itself stays null.
        if (ttsDomInfo == null) {
            return "";
        }
        return ttsDomInfo;
    }

    public int getTtsTextOffset() {
        return ttsTextOffset;
    }

    public boolean isChapterEnd() {
        return chapterEnd;
    }

    public void setChapterEnd(boolean chapterEnd) {
        this.chapterEnd = chapterEnd;
    }

    public void setDomOffset(int domOffset) {
        this.domOffset = domOffset;
    }

    public void setDomPosArray(String domPosArray) {
        this.domPosArray = domPosArray;
    }

    public void setEndProgress(int endProgress) {
        this.endProgress = endProgress;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStartProgress(int startProgress) {
        this.startProgress = startProgress;
    }

    /**
     * Writes originText only, so getText keeps returning a non-blank textFilter that was set
     * earlier.
     */
    public void setText(String originText) {
        this.originText = originText;
    }

    public void setTextFilter(String textFilter) {
        this.textFilter = textFilter;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTtsDomInfo(String ttsDomInfo) {
        this.ttsDomInfo = ttsDomInfo;
    }

    public void setTtsTextOffset(int ttsTextOffset) {
        this.ttsTextOffset = ttsTextOffset;
    }
}
