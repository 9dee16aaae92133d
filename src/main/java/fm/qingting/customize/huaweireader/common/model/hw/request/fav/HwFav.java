package fm.qingting.customize.huaweireader.common.model.hw.request.fav;

import androidx.annotation.Keep;

/**
 * One favourite (collected album) in a favourites request: the album's content id and its id at
 * the content provider, when it was collected, its name and the source it came from.
 */
@Keep
public class HwFav {
    public String contentId;

    public String spContentId;

    public long createTime;

    public String contentName;

    public String sourceId;

    public String sourceType;

    public HwFav(String contentId, String spContentId, long createTime) {
        this.contentId = contentId;
        this.spContentId = spContentId;
        this.createTime = createTime;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSpContentId() {
        return spContentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
