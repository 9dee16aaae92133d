/*
 * Holds one playable source for a chapter. It extends PlaySourceInfo with DRM, trial, size and
 * rights fields, plus a separate headSource entry. Nested constant holders give the values for
 * playSourceType and bypassFlag, and isEPubHeaderFile and isWholeEPub classify the inherited
 * playSourceType against them. All state is public and mutable, and the accessors add no checks.
 */
package com.huawei.reader.http.bean;

public class PlayInfo extends PlaySourceInfo {
    /**
     * Primitive, so an unset value reads 0, which matches BypassFlags.DISABLED.
     */
    public int bypassFlag;

    /**
     * Nullable wrapper, so null means the value was never set, unlike the int fields, which
     * default to 0; the same holds for ordered and passType.
     */
    public Integer drmFlag;

    public String drmLicenseToken;

    public String expireTime;

    /**
     * A second source object nested inside this one. It is a plain PlaySourceInfo, so it carries
     * none of the DRM, trial or size fields declared here.
     */
    public PlaySourceInfo headSource;

    public String keyId;

    public Integer ordered;

    public Integer passType;

    public int promotionType;

    public String rightId;

    /**
     * sourceSize and trialSourceSize are longs, while the inherited size is an int; they are
     * separate fields and nothing here keeps them in step.
     */
    public long sourceSize;

    public String spId;

    public int total;

    public int trial;

    public int trialDuration;

    public long trialSourceSize;

    public int getBypassFlag() {
        return bypassFlag;
    }

    public Integer getDrmFlag() {
        return drmFlag;
    }

    public String getDrmLicenseToken() {
        return drmLicenseToken;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public PlaySourceInfo getHeadSource() {
        return headSource;
    }

    public String getKeyId() {
        return keyId;
    }

    public Integer getOrdered() {
        return ordered;
    }

    public Integer getPassType() {
        return passType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getRightId() {
        return rightId;
    }

    public long getSourceSize() {
        return sourceSize;
    }

    public String getSpId() {
        return spId;
    }

    public int getTotal() {
        return total;
    }

    public int getTrial() {
        return trial;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public long getTrialSourceSize() {
        return trialSourceSize;
    }

    /**
     * Null-safe: an unset playSourceType yields false rather than throwing on unboxing. Example:
     * 102 gives true, while 3 gives false.
     */
    public boolean isEPubHeaderFile() {
        return (this.playSourceType != null)
               && (this.playSourceType.intValue() == PlaySourceType.EPUB_HEADER_FILE);
    }

    /**
     * True only for the two whole-epub codes, 3 or 4. Null and every other code, including the
     * header-file code 102, give false, so a source can never be both whole-epub and header-file.
     */
    public boolean isWholeEPub() {
        // Needed because intValue() on a null Integer would throw NullPointerException.
        if (this.playSourceType == null) {
            return false;
        }

        return (this.playSourceType.intValue() == PlaySourceType.WHOLE_EPUB_FIRST)
               || (this.playSourceType.intValue() == PlaySourceType.WHOLE_EPUB_SECOND);
    }

    public void setBypassFlag(int bypassFlag) {
        this.bypassFlag = bypassFlag;
    }

    public void setDrmFlag(Integer drmFlag) {
        this.drmFlag = drmFlag;
    }

    public void setDrmLicenseToken(String drmLicenseToken) {
        this.drmLicenseToken = drmLicenseToken;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHeadSource(PlaySourceInfo headSource) {
        this.headSource = headSource;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setOrdered(Integer ordered) {
        this.ordered = ordered;
    }

    public void setPassType(Integer passType) {
        this.passType = passType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public void setSourceSize(long sourceSize) {
        this.sourceSize = sourceSize;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    public void setTrialSourceSize(long trialSourceSize) {
        this.trialSourceSize = trialSourceSize;
    }

    public static class OperateType extends Object {
        public static final int OPERATE_0 = 0;

        public static final int OPERATE_1 = 1;

        public static final int OPERATE_2 = 2;

        public static final int OPERATE_3 = 3;

        public static final int OPERATE_4 = 4;
    }

    /**
     * Codes compared against playSourceType; of these, only the epub codes are used by the methods
     * above.
     */
    public static class PlaySourceType {
        public static final int TYPE_1 = 1;

        public static final int TYPE_2 = 2;

        // 整本epub第一种类型，用于判断是否整本epub
        public static final int WHOLE_EPUB_FIRST = 3;

        // 整本epub第二种类型，用于判断是否整本epub
        public static final int WHOLE_EPUB_SECOND = 4;

        public static final int TYPE_5 = 5;

        public static final int TYPE_101 = 101;

        // epub的头文件
        public static final int EPUB_HEADER_FILE = 102;
    }

    /**
     * Values for bypassFlag; as interface fields they are implicitly public static final.
     */
    public interface BypassFlags {
        int ENABLED = 1;

        int DISABLED = 0;
    }
}
