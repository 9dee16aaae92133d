/*
 * Holds a storage card's label, path and enabled flag, plus a display name read from app
 * resources.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class StorageCardConfig {
    public static final String STORAGE_CARD_NAME = APP.getString(R.string.storage_card);
    public String label = "";
    public String path = "";

    public boolean enabled = false;
}
