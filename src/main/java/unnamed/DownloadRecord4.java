/*
 * Holds one download record that Gson maps to and from JSON, where each field is stored under a
 * short single-letter key (or "spid") rather than its field name. The String getters turn a null
 * field into an empty string, except getSpId, which returns the raw value; the two long sizes stay
 * 0 when their keys are absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DownloadRecord4 {
    /**
     * The JSON key is the annotation value, not the field name, so renaming a field is safe but
     * changing an annotation breaks reading of data already stored or sent.
     */
    @SerializedName("b")
    public String detailId;
    @SerializedName("spid")
    public String spId;
    @SerializedName("a")
    public String detailName;
    @SerializedName("c")
    public String startTime;
    @SerializedName("d")
    public String endTime;
    /**
     * The sizes are primitives, so a record parsed from JSON without keys "h" or "i" reports 0
     * rather than null.
     */
    @SerializedName("h")
    public long startSize;
    @SerializedName("i")
    public long endSize;
    @SerializedName("e")
    public String errorCode;
    @SerializedName("f")
    public String contentInfo;
    @SerializedName("g")
    public String downloadUrl;

    /**
     * Callers get "" for a missing id, so they can compare or concatenate without a null check.
     */
    public String getDetailId() {
        return detailId == null ? "" : detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * Unlike the other String getters this one has no null-to-empty conversion, so callers may
     * still receive null.
     */
    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getDetailName() {
        return detailName == null ? "" : detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getStartSize() {
        return startSize;
    }

    public void setStartSize(long startSize) {
        this.startSize = startSize;
    }

    public long getEndSize() {
        return endSize;
    }

    public void setEndSize(long endSize) {
        this.endSize = endSize;
    }

    public String getErrorCode() {
        return errorCode == null ? "" : errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getContentInfo() {
        return contentInfo == null ? "" : contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl == null ? "" : downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
