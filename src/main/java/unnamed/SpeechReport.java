/*
 * Collects the metrics for one speech playback report: chapter and content identity, several long
 * timing values, speech sizes, and a string-valued speech time, duration and character range.
 * Fields are public and each has a getter and setter. Chapter id and name pass through
 * AnalysisUtil.cutHAString only when set through their setters, and content id and cache state
 * read back as empty strings instead of null.
 */
package unnamed;

public final class SpeechReport {
    public String chapterId;
    public String chapterName;
    public long firstSpeechTime;
    public String cacheState;
    public long firstTextTime;
    public long textTime;
    public long startTime;
    public long playTime;
    public String contentId;
    public String spId;
    public String contentName;
    public String contentLanguage;
    public long firstSpeechSize;
    public long speechSize;
    /**
     * speechTime and speechDuration are strings, unlike the long firstSpeechTime and textTime, and
     * they are stored exactly as given.
     */
    public String speechTime;
    public String speechDuration;
    /**
     * charOffset and charLength are also strings; no numeric check or conversion happens here.
     */
    public String charOffset;
    public String charLength;

    public long getFirstSpeechTime() {
        return firstSpeechTime;
    }

    public void setFirstSpeechTime(final long firstSpeechTime) {
        this.firstSpeechTime = firstSpeechTime;
    }

    public long getFirstTextTime() {
        return firstTextTime;
    }

    public void setFirstTextTime(final long firstTextTime) {
        this.firstTextTime = firstTextTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(final long playTime) {
        this.playTime = playTime;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(final String spId) {
        this.spId = spId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(final String contentName) {
        this.contentName = contentName;
    }

    public String getContentId() {
        // A null contentId reads as an empty string, so getter callers never see null; the field
        // itself may still be null.
        return contentId == null ? "" : contentId;
    }

    public void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    public void setContentLanguage(final String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public String getCharOffset() {
        return charOffset;
    }

    public void setCharOffset(final String charOffset) {
        this.charOffset = charOffset;
    }

    public String getCharLength() {
        return charLength;
    }

    public void setCharLength(final String charLength) {
        this.charLength = charLength;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(final String chapterId) {
        // The id is stored after AnalysisUtil.cutHAString, so getChapterId may differ from what
        // was passed in; writing the public field directly skips that step.
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(final String chapterName) {
        // The chapter name is handled the same way as in setChapterId.
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
    }

    public String getSpeechDuration() {
        return speechDuration;
    }

    public void setSpeechDuration(final String speechDuration) {
        this.speechDuration = speechDuration;
    }

    public long getFirstSpeechSize() {
        return firstSpeechSize;
    }

    public void setFirstSpeechSize(final long firstSpeechSize) {
        this.firstSpeechSize = firstSpeechSize;
    }

    public long getSpeechSize() {
        return speechSize;
    }

    public void setSpeechSize(final long speechSize) {
        this.speechSize = speechSize;
    }

    public String getSpeechTime() {
        return speechTime;
    }

    public void setSpeechTime(final String speechTime) {
        this.speechTime = speechTime;
    }

    public String getCacheState() {
        // As with getContentId, a null cacheState reads as an empty string.
        return cacheState == null ? "" : cacheState;
    }

    public void setCacheState(final String cacheState) {
        this.cacheState = cacheState;
    }

    public long getTextTime() {
        return textTime;
    }

    public void setTextTime(final long textTime) {
        this.textTime = textTime;
    }
}
