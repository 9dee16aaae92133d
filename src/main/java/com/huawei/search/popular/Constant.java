package com.huawei.search.popular;

/**
 * Keys and values shared by the hot-word box and the search window it opens.
 */
public final class Constant {
    /**
     * The search window opens empty, with the hot words as suggestions.
     */
    public static final int SEARCH_TYPE_HOT = 1;

    /**
     * The search window opens on a hot word picked in the box.
     */
    public static final int SEARCH_TYPE_HOT_POPU = 2;

    /**
     * Key of a hot word in the hot-word list answer.
     */
    public static final String NODE_HOTWORD = "hotword";

    /**
     * Key of the text shown for a hot word in the hot-word list answer.
     */
    public static final String NODE_DESCRIPTION = "description";

    private Constant() {
    }
}
