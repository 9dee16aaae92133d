/*
 * Adds cover resource, corner mark, cover ratio, read count and audio-flag accessors to a column
 * item.
 */
package unnamed;

public interface BookInfo5 extends ColumnContentItem4 {

    /** 获取封面资源ID */
    Integer getCoverResId();

    /** 获取封面角标 */
    CornerMark getCornerMark();

    /** 获取封面宽高比例 */
    float getCoverRatio();

    /** 获取阅读量 */
    long getReadTimes();

    /** 是否为有声内容 */
    boolean isAudio();

}
