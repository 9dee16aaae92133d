/*
 * Supplies the home screen tabs. getTabBeanMap rebuilds them only when a different SupportFlags
 * object is passed. It first initializes HomeTabConfig with that context, then builds one TabItem2
 * per configured method name. Each tab item gets its label, icons, colors and the fragment class
 * picked by getMethodFragment. A LinkedHashMap keeps the tabs in the configured order. One shared
 * instance is created lazily through LazyValue, although the constructor is also public.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.content.impl.bookstore.cataloglist.AudioStoreFragment;
import com.huawei.reader.content.impl.bookstore.cataloglist.BookStoreFragment;
import com.huawei.reader.content.impl.bookstore.cataloglist.UnsupportedServiceFragment;
import com.huawei.reader.content.impl.category.CategoryFragment;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IUserFragmentService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentTabHelper implements TabProvider {
    /**
     * The last context used to build tabs; it is compared by reference, not by equals.
     */
    private SupportFlags tabContext;
    /**
     * Cleared and refilled on each rebuild; callers get this live map, not a copy.
     */
    private Map<String, TabItem2> tabBeanMap = new LinkedHashMap<>();

    /**
     * Built on the first getInstance call and returned on each later call.
     */
    private static LazyValue<ContentTabHelper> instanceLazy = new LazyValue<ContentTabHelper>() {

        @Override
        public ContentTabHelper compute() {
            return new ContentTabHelper();
        }
    };

    public static ContentTabHelper getInstance() {
        return instanceLazy.get();
    }

    public ContentTabHelper() {

    }

    /**
     * My and Bookshelf come from component services and are null when the service is absent. The
     * three store tabs fall back to UnsupportedServiceFragment outside service countries, and
     * unknown names give null.
     */
    @Override
    public Class getMethodFragment(String method) {
        Class clz = null;
        switch (method) {
            case "My":
                IUserFragmentService userFragmentService = ComponentManager.getService(IUserFragmentService.class);
                if (userFragmentService != null) {
                    clz = userFragmentService.getUserFragmentClass();
                } else {
                    AppLog2.w("Content_TabHelper", "IUserFragmentService is null");
                }
                break;
            case "Bookshelf":
                IReaderOpenService readerOpenService = ComponentManager.getService(IReaderOpenService.class);
                if (readerOpenService != null) {
                    clz = readerOpenService.getFragmentClass();
                } else {
                    AppLog2.w("Content_TabHelper", "IReaderOpenService is null");
                }
                break;
            case "Bookstore":
                if (CountryManager.getInstance().isInServiceCountry()) {
                    clz = BookStoreFragment.class;
                } else {
                    clz = UnsupportedServiceFragment.class;
                }
                break;
            case "Category":
                if (CountryManager.getInstance().isInServiceCountry()) {
                    clz = CategoryFragment.class;
                } else {
                    clz = UnsupportedServiceFragment.class;
                }
                break;
            case "Sound":
                if (CountryManager.getInstance().isInServiceCountry()) {
                    clz = AudioStoreFragment.class;
                } else {
                    clz = UnsupportedServiceFragment.class;
                }
                break;
            default:
                AppLog2.w("Content_TabHelper", "unknown method type");
                break;
        }
        return clz;
    }

    @Override
    public Map<String, TabItem2> getTabBeanMap(SupportFlags context) {
        // The same context returns the cached map unchanged; a new one reinitializes the config
        // and rebuilds every tab.
        if (tabContext != context) {
            tabContext = context;
            initTabMethods();
        }
        return tabBeanMap;
    }

    @Override
    public String getHomeTab() {
        return HomeTabConfig.getInstance().getHomeTab();
    }

    private void initTabMethods() {
        // The config must be initialized with the context before buildTabs reads its method list.
        HomeTabConfig.getInstance().initTabMethod(tabContext);
        buildTabs();
    }

    private void buildTabs() {
        List<String> methods = HomeTabConfig.getInstance().getTabMethods();
        tabBeanMap.clear();
        for (String item : methods) {
            TabItem2 tabItem = null;
            switch (item) {
                case "My":
                    tabItem = new TabItem2(1, R.string.my, item, R.drawable.ic_content_main_ic_my_select,
                        R.drawable.ic_content_main_ic_my_normal, R.color.tab_string_color_red_harmony,
                        R.color.content_tab_text_clolor, getMethodFragment(item));
                    break;
                case "Bookshelf":
                    tabItem = new TabItem2(1, R.string.book_shelf, item,
                        R.drawable.ic_content_main_ic_bookshelf_select, R.drawable.ic_content_main_ic_bookshelf_normal,
                        R.color.tab_string_color_red_harmony, R.color.content_tab_text_clolor, getMethodFragment(item));
                    break;
                case "Bookstore":
                    tabItem = new TabItem2(1, R.string.book_store, item,
                        R.drawable.ic_content_main_ic_bookstore_select, R.drawable.ic_content_main_ic_bookstore_normal,
                        R.color.tab_string_color_red_harmony, R.color.content_tab_text_clolor, getMethodFragment(item));
                    // Bookstore and Sound tabs also carry a tab id read from preferences.
                    tabItem.setTabId(SpUtils.getString("method_bookStore_tabId"));
                    break;
                case "Category":
                    tabItem = new TabItem2(1, R.string.book_category, item,
                        R.drawable.ic_content_main_ic_classification_select,
                        R.drawable.ic_content_main_ic_classification_noraml, R.color.tab_string_color_red_harmony,
                        R.color.content_tab_text_clolor, getMethodFragment(item));
                    break;
                case "Sound":
                    tabItem = new TabItem2(1, R.string.book_audio, item,
                        R.drawable.ic_content_main_ic_listen_select, R.drawable.ic_content_main_ic_listen_normal,
                        R.color.tab_string_color_red_harmony, R.color.content_tab_text_clolor, getMethodFragment(item));
                    tabItem.setTabId(SpUtils.getString("method_sound_tabId"));
                    break;
                default:
                    AppLog2.d("Content_TabHelper", "method nonentity:" + item);
                    break;
            }
            // Unknown method names are still put in the map, with a null value.
            tabBeanMap.put(item, tabItem);
        }
    }

}
