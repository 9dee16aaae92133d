/*
 * Picks the tab the app opens on. getHomeTab reads the "default_home_method" setting and accepts
 * it only if it appears in tabMethods. Otherwise it falls back to "Bookstore". Subclasses fill
 * tabMethods through initTabMethod, which runs the first time validation finds the list empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class AbstractTabConfig {
    public List<String> tabMethods = new ArrayList<String>();

    private boolean isHomeMethodValid(String method) {
        if (StringUtils4.isBlank(method)) {
            AppLog2.warn3("Content_AbstractTabConfigUtils", "checkHomeMethod: method is blank");
            return false;
        }
        // The list is filled lazily, with the audio flag from LoginConfigUtils. If initTabMethod
        // adds nothing, this runs again on every check.
        if (CollectionUtils.isEmpty(tabMethods)) {
            SupportFlags supportFlags = new SupportFlags();
            supportFlags.setSupportAudio(LoginConfigUtils.isSupportAudioType());
            initTabMethod(supportFlags);
        }
        // The match is exact and case-sensitive after trimming, so " Bookstore " matches
        // "Bookstore" but "bookstore" does not.
        return tabMethods.contains(method.trim());
    }

    public String homeTab;

    public String getHomeTab() {
        String homeMethod = ReaderCustomConfig.getInstance().getConfig("default_home_method");
        homeMethod = StringUtils4.trimNonNullStr(homeMethod, "");
        if (isHomeMethodValid(homeMethod)) {
            AppLog2.info3("Content_AbstractTabConfigUtils", "getHomeTab use method: " + homeMethod);
        } else {
            AppLog2.info3("Content_AbstractTabConfigUtils", "getHomeTab use default");
            homeMethod = "Bookstore";
        }
        // The value is recomputed from config on every call, so homeTab only holds the last
        // result.
        homeTab = homeMethod;
        return homeTab;
    }

    public void resetHomeTab() {
        homeTab = null;
    }

    public List<String> getTabMethods() {
        return tabMethods;
    }

    public abstract void initTabMethod(SupportFlags supportFlags);
}
