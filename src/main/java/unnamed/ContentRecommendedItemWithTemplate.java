/*
 * Pairs a content item with a display template that is either given by the caller or derived in
 * the one-argument constructor. Content type 10 maps straight to ZINE; otherwise the cover image's
 * width and height pick FULL, HALF, HALF2 or LIST. Equality and hashing use only the item, so two
 * wrappers of the same item with different templates count as equal, for example in sets or when
 * removing duplicates.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;
import com.huawei.reader.utils.base.CollectionUtils;

public class ContentRecommendedItemWithTemplate implements Serializable {
    public static final long serialVersionUID = -2365415557434002736L;

    public final ContentBean recommendedItem;
    public final BookModuleType lightTemplate;


    public ContentRecommendedItemWithTemplate(@NonNull ContentBean recommendedItem) {
        this.recommendedItem = recommendedItem;
        // Type 10 skips the image check entirely, so its picture info is never read.
        if (recommendedItem.getContentType() == 10) {
            lightTemplate = BookModuleType.ZINE;
        } else {
            lightTemplate = parseTemplateByPic(recommendedItem.getImageInfoFMS());
        }
        AppLog2.i("Hr_Content_ContentRecommendedItemWithTemplate", "itemTemplate-" + lightTemplate.name() + ":" + recommendedItem.getContentTitle());
    }

    public ContentRecommendedItemWithTemplate(@NonNull ContentBean recommendedItem, @NonNull BookModuleType lightTemplate) {
        this.recommendedItem = recommendedItem;
        this.lightTemplate = lightTemplate;
    }

    // 按图片宽高比选择模板
    private BookModuleType parseTemplateByPic(PictureInfo pictureInfo) {
        // A missing picture, an empty URL, a zero dimension or a width under 640 all fall back to
        // LIST.
        if (pictureInfo == null || StringUtils4.isEmpty(pictureInfo.getUrl())) {
            AppLog2.w("Hr_Content_ContentRecommendedItemWithTemplate", "parseTemplateByPic imageInfo is null or url is empty");
            return BookModuleType.LIST;
        }
        int width = pictureInfo.getWidth();
        int height = pictureInfo.getHeight();
        // This check also keeps the division below from dividing by a zero height.
        if (width == 0 || height == 0) {
            AppLog2.w("Hr_Content_ContentRecommendedItemWithTemplate", "parseTemplateByPic w == 0 or h == 0");
            return BookModuleType.LIST;
        }
        if (width < 640) {
            AppLog2.w("Hr_Content_ContentRecommendedItemWithTemplate", "parseTemplateByPic w < 640");
            return BookModuleType.LIST;
        }
        // For example, 800x1000 gives 0.8, which fails the check below 0.8 and lands in HALF;
        // 1280x720 gives about 1.78, also HALF; 1920x600 gives 3.2, which passes no bound and
        // returns LIST.
        float ratio = (float) width / (float) (height);
        // Ratios below 0.3 skip every band and end in LIST, as do ratios of 3 or more.
        if (FloatUtils.biggerOrEqual(ratio, 0.3f)) {
            if (ratio < 0.8f) {
                return BookModuleType.FULL;
            }
            if (ratio < 1.8f) {
                return BookModuleType.HALF;
            }
            if (ratio < 3f) {
                return BookModuleType.HALF2;
            }
        }
        return BookModuleType.LIST;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // An exact class match is required, so a subclass instance never equals this type.
        if (obj == null || ContentRecommendedItemWithTemplate.class != obj.getClass()) return false;

        ContentRecommendedItemWithTemplate that = (ContentRecommendedItemWithTemplate) obj;
        // 只判断recommendedItem 实体内容是否相等 忽略模板的判断
        return recommendedItem.equals(that.recommendedItem);
    }

    @Override
    public int hashCode() {
        // Hashes only the item, which matches equals ignoring the template.
        return Objects.hash(recommendedItem);
    }


    @NonNull
    public BookModuleType getLightTemplate() {
        return lightTemplate;
    }

    @NonNull
    public ContentBean getRecommendedItem() {
        return recommendedItem;
    }

    // 校验是否有有效的推荐图片
    public boolean hasValidImage() {
        // An empty cover list gives false; otherwise the result is true as soon as any cover has a
        // non-blank URL.
        if (CollectionUtils.isEmpty(recommendedItem.getCovers())) {
            return false;
        }
        for (PictureInfo pictureInfo : recommendedItem.getCovers()) {
            if (StringUtils4.isNotBlank(pictureInfo.getUrl())) {
                return true;
            }
        }
        return false;
    }
}
