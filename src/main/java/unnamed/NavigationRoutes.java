/*
 * String constants for route paths: activity routes use an activity/ prefix, fragment routes use
 * fragment/main/, and all_page sits outside both nested groups.
 */
package unnamed;

/**
 * navigation routes
 */
public interface NavigationRoutes {
    /**
     * activity routes
     *
     */
    interface ActivityRoutes {
        String MAIN_ACTIVITY_PATH = "activity/main";
        String BOOKSHELF_ACTIVITY_PATH = "activity/bookshelf";
    }

    /**
     * fragment routes
     *
     */
    interface FragmentRoutes {
        String CATALOG_INFO_PATH = "fragment/main/catalog_info";
        String AUDIO_STORE_PATH = "fragment/main/audio_store";
        String BOOKSTORE_PATH = "fragment/main/bookstore";
        String BOOKSHELF_PATH = "fragment/main/bookshelf";
        String MINE_PATH = "fragment/main/mine";
    }

    /**
     * Declared at the top level, so it carries neither prefix.
     */
    String ALL_PAGE_PATH = "all_page";
}
