package unnamed;

import com.torbedor.iReader.app.URL;

/**
 * The discovery page's server address. The path follows the app's other index pages
 * (app.php?ca=...Index); MineActManager asks it for the "mine" activities with &type=2.
 */
public class DiscoverApi {
    public static final String INDEX_URL = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=DiscoverIndex";
}
