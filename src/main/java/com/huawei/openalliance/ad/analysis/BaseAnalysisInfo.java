package com.huawei.openalliance.ad.analysis;

import com.huawei.openalliance.ad.annotations.DataKeep;

/**
 * 行为上报信息类
 */
@DataKeep
public class BaseAnalysisInfo {

    /**
     * 时长
     */
    public long duration;

    /**
     * 预留字段1
     */
    public long extraTime1;

    /**
     * 预留字段2
     */
    public long extraTime2;

    /**
     * 预留字段3
     */
    public long extraTime3;

    /**
     * 预留字段4
     */
    public long extraTime4;

    /**
     * 预留字段5
     */
    public long extraTime5;

    /**
     * 预留字段6
     */
    public long extraTime6;

    /**
     * 预留字段7
     */
    public long extraTime7;

    /**
     * 预留字段8
     */
    public long extraTime8;

    /**
     * 预留字段9
     */
    public long extraTime9;

    /**
     * 预留字段10
     */
    public long extraTime10;

    /**
     * 预留字段11
     */
    public long extraTime11;

    /**
     * 预留字段12
     */
    public long extraTime12;

    /**
     * 预留字段13
     */
    public long extraTime13;

    /**
     * 预留字段14
     */
    public long extraTime14;

    /**
     * 预留字段15
     */
    public long extraTime15;

    /**
     * 行为类型
     */
    public String analysisType = "";

    /**
     * 预留字段1
     */
    public String extraStr1 = "";

    /**
     * 预留字段2
     */
    public String extraStr2 = "";

    /**
     * 预留字段3
     */
    public String extraStr3 = "";

    /**
     * 预留字段4
     */
    public String extraStr4 = "";

    /**
     * 预留字段5
     */
    public String extraStr5 = "";

    /**
     * 预留字段6
     */
    public String extraStr6 = "";

    /**
     * 预留字段7
     */
    public String extraStr7 = "";

    /**
     * 预留字段8
     */
    public String extraStr8 = "";

    /**
     * 预留字段9
     */
    public String extraStr9 = "";

    /**
     * 预留字段10
     */
    public String extraStr10 = "";

    /**
     * 获取行为类型
     *
     * @return String
     */
    public String getAnalysisType() {
        // Defaults to "" and leads every record built by AdAnalysisInfo.toDelimitedString, as
        // field 0 of 113.
        return analysisType;
    }

    /**
     * 设置事件类型
     *
     * @param analysisType 事件类型
     */
    public void setAnalysisType(String analysisType) {
        // Stored without checks. This field goes into the record unfiltered, so a null is written
        // as the text "null" and any "|" adds a field.
        this.analysisType = analysisType;
    }

    /**
     * 获取时长
     *
     * @return long
     */
    public long getDuration() {
        // Written as field 23 of the record, between resultCode and reason. It is 0 until set.
        return duration;
    }

    /**
     * 获取预留字段1
     *
     * @return String
     */
    public String getExtraStr1() {
        return extraStr1;
    }

    /**
     * 设置预留字段1
     */
    public void setExtraStr1(String extraStr1) {
        // extraStr1 and extraStr2 (fields 27 and 28) are appended raw, so a null set here is
        // written as "null", not as an empty field.
        this.extraStr1 = extraStr1;
    }

    /**
     * 获取预留字段2
     *
     * @return String
     */
    public String getExtraStr2() {
        return extraStr2;
    }

    /**
     * 设置预留字段2
     */
    public void setExtraStr2(String extraStr2) {
        this.extraStr2 = extraStr2;
    }

    /**
     * 获取预留字段3
     *
     * @return String
     */
    public String getExtraStr3() {
        // Field 29, next to extraStr2. The rest of the blank-checked group, extraStr4 to
        // extraStr10, sits much later as fields 46 to 52, after orientation.
        return extraStr3;
    }

    /**
     * 设置预留字段3
     */
    public void setExtraStr3(String extraStr3) {
        // extraStr3 to extraStr10 pass through emptyIfBlank in the record. Blank values become
        // empty fields, while non-blank ones keep any "|".
        this.extraStr3 = extraStr3;
    }

    /**
     * 获取预留字段4
     *
     * @return String
     */
    public String getExtraStr4() {
        return extraStr4;
    }

    /**
     * 设置预留字段4
     */
    public void setExtraStr4(String extraStr4) {
        this.extraStr4 = extraStr4;
    }

    /**
     * 获取预留字段5
     *
     * @return String
     */
    public String getExtraStr5() {
        return extraStr5;
    }

    /**
     * 设置预留字段5
     */
    public void setExtraStr5(String extraStr5) {
        this.extraStr5 = extraStr5;
    }

    /**
     * 获取预留字段6
     *
     * @return String
     */
    public String getExtraStr6() {
        return extraStr6;
    }

    /**
     * 设置预留字段6
     */
    public void setExtraStr6(String extraStr6) {
        this.extraStr6 = extraStr6;
    }

    /**
     * 获取预留字段7
     *
     * @return String
     */
    public String getExtraStr7() {
        return extraStr7;
    }

    /**
     * 设置预留字段7
     */
    public void setExtraStr7(String extraStr7) {
        this.extraStr7 = extraStr7;
    }

    /**
     * 获取预留字段8
     *
     * @return String
     */
    public String getExtraStr8() {
        return extraStr8;
    }

    /**
     * 设置预留字段8
     */
    public void setExtraStr8(String extraStr8) {
        this.extraStr8 = extraStr8;
    }

    /**
     * 获取预留字段9
     *
     * @return String
     */
    public String getExtraStr9() {
        return extraStr9;
    }

    /**
     * 设置预留字段9
     */
    public void setExtraStr9(String extraStr9) {
        this.extraStr9 = extraStr9;
    }

    /**
     * 获取预留字段10
     *
     * @return String
     */
    public String getExtraStr10() {
        return extraStr10;
    }

    /**
     * 设置预留字段10
     */
    public void setExtraStr10(String extraStr10) {
        this.extraStr10 = extraStr10;
    }

    /**
     * 获取预留字段1
     *
     * @return long
     */
    public long getExtraTime1() {
        // extraTime1 and extraTime2 are fields 25 and 26, right after duration and reason.
        // extraTime3 onward is in a separate block.
        return extraTime1;
    }

    /**
     * 获取预留字段2
     *
     * @return long
     */
    public long getExtraTime2() {
        return extraTime2;
    }

    /**
     * 获取预留字段3
     *
     * @return long
     */
    public long getExtraTime3() {
        // Field 53, first of the unbroken run extraTime3 to extraTime15 (fields 53 to 65) that
        // follows extraStr10.
        return extraTime3;
    }

    /**
     * 获取预留字段4
     *
     * @return long
     */
    public long getExtraTime4() {
        return extraTime4;
    }

    /**
     * 获取预留字段5
     *
     * @return long
     */
    public long getExtraTime5() {
        return extraTime5;
    }

    /**
     * 获取预留字段6
     *
     * @return long
     */
    public long getExtraTime6() {
        return extraTime6;
    }

    /**
     * 获取预留字段7
     *
     * @return long
     */
    public long getExtraTime7() {
        return extraTime7;
    }

    /**
     * 获取预留字段8
     *
     * @return long
     */
    public long getExtraTime8() {
        return extraTime8;
    }

    /**
     * 获取预留字段9
     *
     * @return long
     */
    public long getExtraTime9() {
        return extraTime9;
    }

    /**
     * 获取预留字段10
     *
     * @return long
     */
    public long getExtraTime10() {
        return extraTime10;
    }

    /**
     * 设置时长
     *
     * @param duration 时长
     */
    public void setDuration(long duration) {
        // Any long is accepted, negatives included, and written as a plain decimal number.
        this.duration = duration;
    }

    /**
     * 设置预留字段1
     *
     * @param extraTime1 预留字段1
     */
    public void setExtraTime1(long extraTime1) {
        // All extraTime values are longs, so an unset one is written as 0, never as an empty
        // field.
        this.extraTime1 = extraTime1;
    }

    /**
     * 设置预留字段2
     *
     * @param extraTime2 预留字段2
     */
    public void setExtraTime2(long extraTime2) {
        this.extraTime2 = extraTime2;
    }

    /**
     * 设置预留字段3
     *
     * @param extraTime3 预留字段3
     */
    public void setExtraTime3(long extraTime3) {
        this.extraTime3 = extraTime3;
    }

    /**
     * 设置预留字段4
     *
     * @param extraTime4 预留字段4
     */
    public void setExtraTime4(long extraTime4) {
        this.extraTime4 = extraTime4;
    }

    /**
     * 设置预留字段5
     *
     * @param extraTime5 预留字段5
     */
    public void setExtraTime5(long extraTime5) {
        this.extraTime5 = extraTime5;
    }

    /**
     * 设置预留字段6
     *
     * @param extraTime6 预留字段6
     */
    public void setExtraTime6(long extraTime6) {
        this.extraTime6 = extraTime6;
    }

    /**
     * 设置预留字段7
     *
     * @param extraTime7 预留字段7
     */
    public void setExtraTime7(long extraTime7) {
        this.extraTime7 = extraTime7;
    }

    /**
     * 设置预留字段8
     *
     * @param extraTime8 预留字段8
     */
    public void setExtraTime8(long extraTime8) {
        this.extraTime8 = extraTime8;
    }

    /**
     * 设置预留字段9
     *
     * @param extraTime9 预留字段9
     */
    public void setExtraTime9(long extraTime9) {
        this.extraTime9 = extraTime9;
    }

    /**
     * 设置预留字段10
     *
     * @param extraTime10 预留字段10
     */
    public void setExtraTime10(long extraTime10) {
        this.extraTime10 = extraTime10;
    }

    /**
     * 设置预留字段11
     *
     * @param extraTime11 预留字段11
     */
    public void setExtraTime11(long extraTime11) {
        this.extraTime11 = extraTime11;
    }

    /**
     * 获取预留字段11
     *
     * @return long
     */
    public long getExtraTime11() {
        return extraTime11;
    }

    /**
     * 设置预留字段12
     *
     * @param extraTime12 预留字段12
     */
    public void setExtraTime12(long extraTime12) {
        this.extraTime12 = extraTime12;
    }

    /**
     * 获取预留字段12
     *
     * @return long
     */
    public long getExtraTime12() {
        return extraTime12;
    }

    /**
     * 设置预留字段13
     *
     * @param extraTime13 预留字段13
     */
    public void setExtraTime13(long extraTime13) {
        this.extraTime13 = extraTime13;
    }

    /**
     * 获取预留字段13
     *
     * @return long
     */
    public long getExtraTime13() {
        return extraTime13;
    }

    /**
     * 获取预留字段14
     *
     * @return long
     */
    public long getExtraTime14() {
        // Field 64 of the record, just before extraTime15.
        return extraTime14;
    }

    /**
     * 获取预留字段15
     *
     * @return long
     */
    public long getExtraTime15() {
        return extraTime15;
    }
}
