package unnamed;

/**
 * OpenAbilityConstants, 收拢和hwread交互相关的字段统一管理
 */
public class OpenAbilityConstants {
    /**
     * 日志TAG
     *
     */
    public static final String TAG = "ReaderCommon_OpenAbilityConstants";

    /**
     * 打开hwread页面的协议头
     */
    public static final String SCHEME_HWREAD = "hwread";

    /**
     * hwreader
     */
    public static final String SCHEME_HWREADER = "hwreader";

    /**
     * openapp
     */
    public static final String OPEN_APP = "openapp";

    /**
     * file
     */
    public static final String FILE = "file";

    /**
     * content
     */
    public static final String CONTENT = "content";

    /**
     * http
     */
    public static final String HTTP = "http";

    /**
     * https
     */
    public static final String HTTPS = "https";

    /**
     * ticker
     */
    public static final String TICKER = "ticker";

    /**
     * 打开hwread页面的协议头
     */
    public static final String SCHEME_HWREAD_ALT = "hwread";

    /**
     * openAbility
     */
    public static final String OPEN_ABILITY_ALT = "openAbility";

    /**
     * hwread 包名
     */
    public static final String PKGNAME_HWREAD = "com.huawei.hwread";

    /**
     * 包名
     */
    public static final String PKGNAME_DZ = "com.huawei.hwread.dz";

    /**
     * intent name
     */
    public static final String INTENT_NAME = "intent";

    /**
     * 返回码
     */
    public static final int OPEN_ABILITY_RST_CD = 20100007;

    /**
     * main
     */
    public static final String MAIN = "main";

    /**
     * main_bookShelf
     */
    public static final String MAIN_BOOK_SHELF = "main_bookShelf";

    /**
     * main_bookStore
     */
    public static final String MAIN_BOOK_STORE = "main_bookStore";

    /**
     * main_sound
     */
    public static final String MAIN_SOUND = "main_sound";

    /**
     * "1"
     */
    public static final String BACK_ALT = "1";

    /**
     * "1"
     */
    public static final String BACK = "1";

    /**
     * "0"
     */
    public static final String RESTART = "0";

    /**
     * referer
     */
    public static final String FROM = "referer";

    /**
     * 桌面
     */
    public static final String DESKTOP = "desktop";

    /**
     * actionTab
     */
    public static final String ACTION_TAB = "actionTab";

    /**
     * 包装 "showtab" 路由的字段 tab和method
     */
    public interface ShowTab {
        /**
         * "showtab"
         */
        public static final String PATH = "/showtab";

        /**
         * 包装 "showtab" 路由的字段 tab和method
         *
         */
        public interface ShowTabParams {
            /**
             * method
             */
            public static final String METHOD = "method";

            /**
             * Method
             */
            public static final String METHOD_UPPER = "Method";

            /**
             * 客户端接受的tabID
             */
            public static final String TAB_ID = "tabId";

            /**
             * 客户端接受的tabCatalogID
             */
            public static final String CATALOG_ID = "catalogId";
        }
    }

    /**
     * 包装search路由的字段 keywords：搜索关键字
     *
     */
    public interface Search {
        /**
         * "search"
         */
        public static final String PATH = "/search";

        /**
         * 包装search路由的字段 keywords：搜索关键字
         *
         */
        public interface SearchParams {
            /**
             * 搜索关键字
             */
            public static final String KEYWORDS = "keywords";
        }
    }

    /**
     * 包装 "openReader" 路由的字段
     */
    public interface OpenReader {
        /**
         * "openReader"
         */
        public static final String PATH = "/openReader";

        /**
         * 包装 "openReader" 路由的字段
         *
         */
        public interface OpenReaderParams {
            /**
             * bookOwnId
             */
            public static final String BOOK_OWN_ID = "bookOwnId";

            /**
             * 标志位
             */
            public static final boolean AUTO_FLAG = false;
        }
    }

    /**
     * 包装termDoc路由的字段
     */
    public interface TermDoc {
        /**
         * "termDoc"
         */
        public static final String PATH = "/termdoc";

        /**
         * 包装termDoc路由的字段
         *
         */
        public interface TermDocParams {
            /**
             * termType
             */
            public static final String TERM_TYPE = "termType";

            /**
             * termCountry
             */
            public static final String TERM_COUNTRY = "termCountry";

            /**
             * termLanguage
             */
            public static final String TERM_LANGUAGE = "termLanguage";
        }
    }

    /**
     * 包装 "openfilebyreader" 路由的字段
     */
    public interface OpenFileByReader {
        /**
         * "openfilebyreader"
         */
        public static final String PATH = "/openfilebyreader";

        /**
         * 包装 "openfilebyreader" 路由的字段
         *
         */
        public interface OpenFileByReaderParams {
            /**
             * 本地文件路径
             */
            public static final String LOCAL_PATH = "localpath";
        }
    }

    /**
     * 包装 "item" 路由的字段
     */
    public interface Item {
        /**
         * "item"
         */
        public static final String PATH = "/item";

        /**
         * 包装 "item" 路由的字段
         *
         */
        public interface ItemParams {
            /**
             * itemId
             */
            public static final String ITEM_ID = "itemId";

            /**
             * itemType
             */
            public static final String ITEM_TYPE = "itemType";
        }
    }

    /**
     * 包装 "jumpto" 路由的字段
     */
    public interface JumpTo {
        /**
         * "jumpto"
         */
        public static final String PATH = "/jumpto";

        /**
         * 包装 "jumpto" 路由的字段
         *
         */
        public interface JumpToParams {
            /**
             * pageId
             */
            public static final String PAGE_ID = "pageId";

            /**
             * tabIndex
             */
            public static final String TAB_INDEX = "tabIndex";
        }
    }

    /**
     * 包装rank路由的字段
     */
    public interface Rank {
        /**
         * "rank"
         */
        public static final String PATH = "/rank";

        /**
         * 包装rank路由的字段
         *
         */
        public interface RankParams {
            /**
             * tabId
             */
            public static final String TAB_ID = "tabId";

            /**
             * catalogId
             */
            public static final String CATALOG_ID = "catalogId";

            /**
             * rankId
             */
            public static final String RANK_ID = "rankId";
        }
    }

    /**
     * 包装 category 路由的字段类型
     */
    public interface Category {
        /**
         * "category"
         */
        public static final String PATH = "/category";

        /**
         * 包装category路由的字段
         *
         */
        public interface CategoryParams {
            /**
             * tabId
             */
            public static final String TAB_ID = "tabId";

            /**
             * categoryId
             */
            public static final String CATEGORY_ID = "categoryId";

            /**
             * theme
             */
            public static final String THEME = "theme";
        }
    }

    /**
     * 包装 column 路由的字段类型
     */
    public interface Column2 {
        /**
         * "column"
         */
        public static final String PATH = "/column";

        /**
         * 包装column路由的字段
         *
         */
        public interface ColumnParams {
            /**
             * columnId
             */
            public static final String COLUMN_ID = "columnId";

            /**
             * columnName
             */
            public static final String COLUMN_NAME = "columnName";
        }
    }

    /**
     * 包装 comments 路由的字段
     */
    public interface Comments {
        /**
         * "comments"
         */
        public static final String PATH = "/comments";

        /**
         * 包装"comments"路由的字段
         *
         */
        public interface CommentsParams {
            /**
             * itemId
             */
            public static final String ITEM_ID = "itemId";
        }
    }

    /**
     * 包装 "reader" 路由的字段
     */
    public interface Reader2 {
        /**
         * "reader"
         */
        public static final String PATH = "/reader";

        /**
         * 包装 "reader" 路由的字段
         *
         */
        public interface ReaderParams {
            /**
             * 书籍id
             */
            public static final String ITEM_ID = "itemId";

            /**
             * chapterIndex
             */
            public static final String CHAPTER_INDEX = "chapterIndex";

            /**
             * chapterId
             */
            public static final String CHAPTER_ID = "chapterId";

            /**
             * 是否添加到书架中
             */
            public static final String ADD_TO_SHELF = "addToShelf";

            /**
             * 是否显示详情页
             */
            public static final String SHOW_DETAIL = "showDetail";

            /**
             * 来源页面
             */
            public static final String FROM_WHERE = "fromWhere";

            /**
             * 是否显示笔记
             */
            public static final String NOTE_MODE = "noteMode";

            /**
             * 书籍类型
             */
            public static final String BOOK_FILE_TYPE = "bookFileType";
        }
    }

    /**
     * 包装 MyDownloads 的路由
     */
    public interface MyDownloads {
        /**
         * "mydownloads"
         */
        public static final String PATH = "/mydownloads";
    }

    /**
     * 包装 MyHistory 的路由
     */
    public interface MyHistory {
        /**
         * "myhistory"
         */
        public static final String PATH = "/myhistory";
    }

    /**
     * 包装 MyFavorite 的路由
     */
    public interface MyFavorite {
        /**
         * "myfavorite"
         */
        public static final String PATH = "/myfavorite";
    }

    /**
     * 包装 MyPurchase 的路由
     */
    public interface MyPurchase {
        /**
         * "mypurchase"
         */
        public static final String PATH = "/mypurchase";

        /**
         * 包装 MyPurchase 的路由的字段
         *
         */
        public interface MyPurchaseParams {
            /**
             * 要跳转到的 tab 的字段
             */
            public static final String TAB = "tab";
        }
    }

    /**
     * 包装 AllCampaigns的路由
     */
    public interface AllCampaigns {
        /**
         * "allcampaigns"
         */
        public static final String PATH = "/allcampaigns";
    }

    /**
     * 包装 showSearch相关路由
     */
    public interface ShowSearch {
        /**
         * "showsearch"
         */
        public static final String PATH = "/showsearch";
    }

    /**
     * 包装共通参数
     */
    public interface CommonParams {
        /**
         * 包装共通的部分字段
         *
         */
        public interface CommonParamKeys {
            /**
             * pver
             */
            public static final String PVER = "pver";

            /**
             * portal
             */
            public static final String PORTAL = "portal";

            /**
             * from
             */
            public static final String FROM = "from";

            /**
             * back
             */
            public static final String BACK = "back";

            /**
             * 渠道ID
             */
            public static final String CHANNEL_ID = "channelId";

            /**
             * 渠道类型
             */
            public static final String CHANNEL_TYPE = "channelType";

            /**
             * restart
             */
            public static final String RESTART = "restart";
        }
    }

    /**
     * 包装购买的路由
     */
    public interface Purchase {
        /**
         * "purchase"
         */
        public static final String PATH = "/purchase";

        /**
         * 包装 Purchase 的路由的字段
         *
         */
        public interface PurchaseParams {
            /**
             * type
             */
            public static final String TYPE = "type";

            /**
             * merchandiseId
             */
            public static final String MERCHANDISE_ID = "merchandiseId";
        }
    }

    /**
     * 包装活动相关的路由
     */
    public interface Campaign {
        /**
         * "campaign"
         */
        public static final String PATH = "/campaign";

        /**
         * 包装活动的相关字段
         *
         */
        public interface CampaignParams {
            /**
             * 活动id
             */
            public static final String CAMPAIGN_ID = "campaignId";

            /**
             * 活动简介
             */
            public static final String CAMPAIGN_INFO = "campaignInfo";

            /**
             * 活动链接
             */
            public static final String CAMPAIGN_URL = "campaignUrl";

            /**
             * 来源页面
             */
            public static final String FROM_TYPE = "fromType";

            /**
             * 弹出类型
             */
            public static final String POP_TYPE = "popType";

            /**
             * 来源目录页面
             */
            public static final String FROM_CATALOG_ID = "fromCatalogId";

            /**
             * 来源栏目页面
             */
            public static final String FROM_COLUMN_ID = "fromColumnId";

            /**
             * 来源目录下标
             */
            public static final String FROM_CONTENT_INDEX = "fromContentIndex";
        }
    }

    /**
     * 包装有声播放的路由
     */
    public interface PlayAudio {
        /**
         * "playaudio"
         */
        public static final String PATH = "/playaudio";

        /**
         * 包装有声播放的相关字段
         *
         */
        public interface PlayAudioParams {
            /**
             * 专辑ID
             */
            public static final String ITEM_ID = "itemId";

            /**
             * 节目下标
             */
            public static final String PROGRAM_INDEX = "programIndex";

            /**
             * 节目ID
             */
            public static final String PROGRAM_ID = "programId";

            /**
             * 是否自动播放
             */
            public static final String AUTO_START = "autoStart";

            /**
             * 来源
             */
            public static final String FROM_WHERE = "fromWhere";

            /**
             * ad
             */
            public static final String AD = "ad";

            /**
             * 播放进度
             */
            public static final String PROGRESS = "progress";
        }
    }

    /**
     * 包装 PlayTts 的路由
     */
    public interface PlayTts {
        /**
         * "playtts"
         */
        public static final String PATH = "/playtts";
    }
}
