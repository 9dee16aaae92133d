package unnamed;

import com.huawei.reader.utils.ui.HRResUtils;

/**
 * Dimension values of the resources, read as the number written in the xml (HRResUtils).
 */
public class DimenUtils {
    protected DimenUtils() {
    }

    public static float getXmlDef(int resId) {
        return HRResUtils.getXmlDef(resId);
    }
}
