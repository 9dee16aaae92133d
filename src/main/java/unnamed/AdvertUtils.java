package unnamed;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.TipText;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * Reads the prompt texts of an advert (its tip list): the first tip is the title, the second the
 * message; an advert with one tip uses it for both.
 */
public final class AdvertUtils {
    private AdvertUtils() {
    }

    /**
     * @param advert the advert
     * @return the title text, or null when the advert has no tips
     */
    public static String getAdvertTipTitle(Advert advert) {
        return getTipText(advert, 0);
    }

    /**
     * @param advert the advert
     * @return the message text, or null when the advert has no tips
     */
    public static String getAdvertTipContent(Advert advert) {
        return getTipText(advert, 1);
    }

    private static String getTipText(Advert advert, int index) {
        List<TipText> tips = advert == null ? null : advert.getTipList();
        if (CollectionUtils.isEmpty(tips)) {
            return null;
        }
        TipText tip = tips.get(Math.min(index, tips.size() - 1));
        return tip == null ? null : tip.getText();
    }
}
