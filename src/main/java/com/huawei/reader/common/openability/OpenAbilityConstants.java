/*
 * Holds compile-time string constants: top-level scheme and host values, parameter values, and
 * nested interfaces that each pair a PATH beginning with a slash with an inner Param interface
 * naming its parameter keys. There is no logic here; every member is a literal, and interface
 * members are implicitly public static final.
 */
package com.huawei.reader.common.openability;

/**
 * 开放能力常量
 *
 */
public class OpenAbilityConstants {
    public static final String TAG = "ReaderCommon_OpenAbilityConstants";

    public static final String OUTER_SOURCE_TYPE = "openAbility";

    public static final String SELF_DIVERSION_PREFIX = "com.huawei.hwread";

    public static final String TICKER = "ticker";

    /**
     * SCHEME and PORTAL carry the same text "hwread". HOST holds the same text as
     * SELF_DIVERSION_PREFIX.
     */
    public static final String SCHEME = "hwread";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_INTENT = "intent";
    /**
     * SHUQI_SDK_SCHEMA is "hwreader", which differs from SCHEME only by the trailing "er", so the
     * two cannot be used in place of each other.
     */
    public static final String SHUQI_SDK_SCHEMA = "hwreader";
    public static final String SHUQI_SDK_HOST = "openapp";
    public static final String PORTAL = "hwread";
    public static final String HOST = "com.huawei.hwread";
    public static final int VERSION = 20100007;

    /**
     * These flags are strings rather than ints, so they match only by string comparison: "1" for
     * AD_SHOW and RESTART_SHOW, "0" for RESTART_NOT_SHOW_PPS.
     */
    public static final String AD_SHOW = "1";
    public static final String RESTART_SHOW = "1";
    public static final String RESTART_NOT_SHOW_PPS = "0";

    public static final String ACTION_TAB = "actionTab";

    /**
     * The BACK_ values other than BACK_MAIN and BACK_REFERER are "main" plus an underscore and a
     * tab name.
     */
    public static final String BACK_MAIN = "main";
    public static final String BACK_BOOKSTORE = "main_bookStore";
    public static final String BACK_SOUND = "main_sound";
    public static final String BACK_BOOKSHELF = "main_bookShelf";
    public static final String BACK_REFERER = "referer";

    /**
     * The constructor is public, so the class can be instantiated even though every member is
     * static.
     */
    public OpenAbilityConstants() {
    }

    /**
     * Common.Param holds keys with no PATH of their own, unlike the page interfaces below.
     */
    public interface Common {
        interface Param {
            String PVER = "pver";
            String CHANNEL_ID = "channelId";
            String CHANNEL_TYPE = "channelType";
            String RESTART = "restart";
            String PORTAL = "portal";
            String BACK = "back";
            String FROM = "from";
        }
    }

    public interface MyPurchase {
        String PATH = "/mypurchase";

        interface Param {
            String TAB = "tab";
        }
    }

    public interface ShowTab {
        String PATH = "/showtab";

        interface Param {
            String METHOD = "method";
            String TAB_ID = "tabId";
            String CATALOG_ID = "catalogId";
            /**
             * METHOD_UPPER differs from METHOD only in the case of its first letter. Java string
             * equality is case-sensitive, so the two keys are distinct.
             */
            String METHOD_UPPER = "Method";
        }
    }

    public interface Item {
        String PATH = "/item";

        interface Param {
            /**
             * "itemId" is repeated as a separate constant in Item, PlayAudio, Reader and
             * AllComments. Changing one does not change the others.
             */
            String ITEM_ID = "itemId";
        }
    }

    public interface PlayAudio {
        String PATH = "/playaudio";

        interface Param {
            String FROM_WHERE = "fromWhere";
            String AD = "ad";
            String ITEM_ID = "itemId";
            String PROGRAM_ID = "programId";
            String AUTO_START = "autoStart";
            String PROGRAM_INDEX = "programIndex";
        }
    }

    /**
     * MyFavorite, MyHistory, MyDownloads, AllCampaigns and ShowSearch define only a PATH, with no
     * Param keys.
     */
    public interface MyFavorite {
        String PATH = "/myfavorite";
    }

    public interface MyHistory {
        String PATH = "/myhistory";
    }

    public interface MyDownloads {
        String PATH = "/mydownloads";
    }


    public interface DeskToReader {
        String PATH = "/openReader";

        interface Param {
            /**
             * The key text is "bookOwnId", not "bookId" as the constant name suggests.
             */
            String BOOK_ID = "bookOwnId";
            /**
             * Unlike the other Param members, INNER_START is a boolean constant fixed at false,
             * not a key name.
             */
            boolean INNER_START = false;
        }
    }

    public interface Campaign {
        String PATH = "/campaign";

        interface Param {
            String CAMPAIGN_ID = "campaignId";
            String CAMPAIGN_URL = "campaignUrl";
            String FROM_TYPE = "fromType";
            String FROM_COLUMN_ID = "fromColumnId";
            String FROM_CATALOG_ID = "fromCatalogId";
            String POP_TYPE = "popType";
            String FROM_CONTENT_INDEX = "fromContentIndex";
        }
    }


    public interface Purchase {
        String PATH = "/purchase";

        interface Param {
            String TYPE = "type";
            String MERCHANDISE_ID = "merchandiseId";
        }
    }

    public interface Reader {
        String PATH = "/reader";

        interface Param {
            String ITEM_ID = "itemId";
            String CHAPTER_ID = "chapterId";
            String CHAPTER_INDEX = "chapterIndex";
        }
    }


    public interface AllComments {
        String PATH = "/comments";

        interface Param {
            String ITEM_ID = "itemId";
        }
    }

    public interface Column {
        String PATH = "/column";

        interface Param {
            String COLUMN_ID = "columnId";
            String COLUMN_NAME = "columnName";
        }
    }


    public interface Category {
        String PATH = "/category";

        interface Param {
            String CATEGORY_ID = "categoryId";
            String TAB_ID = "tabId";
            String THEME = "theme";
        }
    }

    public interface Rank {
        String PATH = "/rank";

        interface Param {
            String TAB_ID = "tabId";
            String CATALOG_ID = "catalogId";
            String RANK_ID = "rankId";
        }
    }

    public interface AllCampaigns {
        String PATH = "/allcampaigns";
    }


    public interface ShowSearch {
        String PATH = "/showsearch";
    }

    public interface SearchResult {
        /**
         * SearchResult uses "/search", while ShowSearch uses "/showsearch".
         */
        String PATH = "/search";

        interface Param {
            String KEY_WORDS = "keywords";
        }
    }


}
