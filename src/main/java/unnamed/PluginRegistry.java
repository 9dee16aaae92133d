/*
 * Builds an in-memory table of plugin descriptions keyed by configuration name and shares it
 * through a static instance. The constructor fills the table with fourteen PluginConfig2 entries.
 * Each entry holds version bounds, a version string, a main class name, a one-item package list,
 * an empty file list and a map from short entry names to fully qualified class names. The static
 * field is initialized when the class loads, so Instance() returns a filled registry from its
 * first call. Later changes come through add() or through the map the getter returns, and both
 * reach the same HashMap object.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;

public class PluginRegistry {

    /**
     * Created eagerly during class initialization, so the constructor's fourteen puts have run
     * before any code can read this field. The field is public and not final, so whatever object
     * was last assigned here is what Instance() hands out.
     */
    public static PluginRegistry instance = new PluginRegistry();

    /**
     * Reads the static field on each call rather than caching it, so callers always get the object
     * currently stored in instance.
     */
    public static PluginRegistry Instance() {
        return instance;
    }

    /**
     * HashMap gives no synchronization. If entries are added from more than one thread, the
     * callers must coordinate themselves. The map and every stored PluginConfig2 stay mutable after
     * registration.
     */
    public HashMap<String, PluginConfig2> plugins = new HashMap<>();

    /**
     * The constructor is public, so each new PluginRegistry() builds its own separate map with the
     * same fourteen entries. Changes made to one registry's map do not appear in the shared
     * instance. Every block below follows the same pattern: fresh collections, fill the entry map,
     * set the config fields, then put under a key equal to the name and cfgName just assigned.
     */
    public PluginRegistry() {
        // These three locals are declared once but receive a new collection at the top of every
        // block. The lists and maps stored in one config are therefore never the same objects as
        // those in another, so adding to one plugin's packageNames or mEnterList leaves the others
        // unchanged.
        ArrayList<String> packageNames;
        ArrayList<PluginConfig2.FileInfo> fileList;
        // Maps a short entry name to a fully qualified class name. It is an androidx ArrayMap,
        // which keeps its keys ordered by hash code, so iteration does not follow the order of the
        // put calls below. A get with a name that was never put returns null.
        ArrayMap<String, String> mEnterList;
        // Reassigned in every block. Each put stores a distinct PluginConfig2, so changing one entry
        // later does not touch the others.
        PluginConfig2 mPluginInfo;
        //game
        {
            // Every block adds exactly this one package string, so each config's packageNames has
            // size one.
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            // Left empty in all fourteen blocks; nothing in this class ever adds to a fileList.
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            mEnterList.put("WelfareDetailFragment", "com.torbedor.module.welfare.ui.fragment.WelfareDetailFragment");
            mEnterList.put("WelfareAppFragment", "com.torbedor.module.welfare.ui.fragment.WelfareAppFragment");
            mEnterList.put("GameFragment", "com.torbedor.module.game.ui.fragment.GameFragment");
            mEnterList.put("GameListFragment", "com.torbedor.module.game.ui.fragment.GameListFragment");
            mEnterList.put("WelfareDelicateFragment", "com.torbedor.module.welfare.ui.fragment.WelfareDelicateFragment");
            mEnterList.put("GameDetailFragment", "com.torbedor.module.game.ui.fragment.GameDetailFragment");
            mEnterList.put("ZYBabyFragment", "com.torbedor.module.welfare.ui.fragment.ZYBabyFragment");
            mEnterList.put("WelfareLiveFragment", "com.torbedor.module.welfare.ui.fragment.WelfareLiveFragment");
            mEnterList.put("WelfareRecommendFragment", "com.torbedor.module.welfare.ui.fragment.WelfareRecommendFragment");

            // All fields are assigned directly because PluginConfig2 is filled field by field
            // here, with no constructor arguments.
            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_game";
            mPluginInfo.cfgName = "pluginwebdiff_game";
            // The version fields are kept as plain strings; this class never parses or compares
            // them, so any ordering between minVersion, maxVersion and version is left to whoever
            // reads the config.
            mPluginInfo.minVersion = "7.5.2";
            // Every block stores an empty string rather than null here, so readers of maxVersion
            // can call string methods on it without a null check.
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "10.2133409301";

            // Here mainClass equals the value stored under "GameFragment" in mEnterList above.
            // That holds for most blocks but not all: the ad, config, common and search blocks
            // have an empty entry map.
            mPluginInfo.mainClass = "com.torbedor.module.game.ui.fragment.GameFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            // The key is the same literal as name and cfgName. That matches add(), which keys by
            // cfgName, so adding a config with this cfgName later replaces this entry instead of
            // creating a second one.
            plugins.put("pluginwebdiff_game", mPluginInfo);
        }
        //mine
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            mEnterList.put("LocalListFragment", "com.torbedor.iReader.mine.fragment.LocalListFragment");
            mEnterList.put("MineAccountFragment", "com.torbedor.iReader.mine.fragment.MineAccountFragment");
            // "MultiShapeHolderFragment", "ReadFeedBackFragment" and "FeedBackGroupFragment" also
            // appear as keys in the bookstore3 block with different class names. Each block has
            // its own map, so the two plugins resolve the same short name to different classes.
            mEnterList.put("MultiShapeHolderFragment", "com.torbedor.iReader.mine.fragment.MultiShapeHolderFragment");
            mEnterList.put("TabFragment", "com.torbedor.iReader.mine.fragment.TabFragment");
            mEnterList.put("PreferSetFragment", "com.torbedor.iReader.mine.fragment.PreferSetFragment");
            mEnterList.put("ReadFeedBackFragment", "com.torbedor.iReader.mine.fragment.ReadFeedBackFragment");
            mEnterList.put("FeedBackGroupFragment", "com.torbedor.iReader.mine.fragment.FeedBackGroupFragment");
            mEnterList.put("MineFragment", "com.torbedor.iReader.mine.fragment.MineFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_minehuawei";
            mPluginInfo.cfgName = "pluginwebdiff_minehuawei";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "14.2133409301";

            // The main class is the value stored under "MineFragment", the last key put in this
            // block.
            mPluginInfo.mainClass = "com.torbedor.iReader.mine.fragment.MineFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_minehuawei", mPluginInfo);
        }
        //ad
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            // The ad block puts no entries, so any get on this plugin's mEnterList returns null.
            mEnterList = new ArrayMap<>();

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_ad";
            mPluginInfo.cfgName = "pluginwebdiff_ad";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "44.2133501301";

            // Unlike every other block, mainClass is an empty string here, not a class name. Code
            // that loads mainClass must handle an empty value for this plugin.
            mPluginInfo.mainClass = "";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_ad", mPluginInfo);
        }
        //drama
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            // The drama entries span two sub-packages: the first two keys point into a shortdrama
            // package and the last three into a minidrama package, all under the same plugin.
            mEnterList.put("ShortDramaChannelFragment", "com.torbedor.iReader.drama.ui.shortdrama.channel.ShortDramaChannelFragment");
            mEnterList.put("ShortDramaDetailFragment", "com.torbedor.iReader.drama.ui.shortdrama.detail.ShortDramaDetailFragment");
            mEnterList.put("DramaDetailVideoFragment", "com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment");
            mEnterList.put("DramaTheaterFragment", "com.torbedor.iReader.drama.ui.minidrama.scene.theater.DramaTheaterFragment");
            mEnterList.put("DramaFavoriteFragment", "com.torbedor.iReader.drama.ui.minidrama.scene.favorite.DramaFavoriteFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_drama";
            mPluginInfo.cfgName = "pluginwebdiff_drama";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "19.2133501303";

            // mainClass matches the value under "DramaTheaterFragment", the fourth of the five
            // entries put above.
            mPluginInfo.mainClass = "com.torbedor.iReader.drama.ui.minidrama.scene.theater.DramaTheaterFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_drama", mPluginInfo);
        }
        //bookdetail
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            // Two entries only; mainClass below matches the second, "BookDetailFragment".
            mEnterList.put("BookCommentFragmentNew", "com.torbedor.iReader.bookDetail.ui.fragment.BookCommentFragmentNew");
            mEnterList.put("BookDetailFragment", "com.torbedor.iReader.bookDetail.ui.fragment.BookDetailFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_bookdetail";
            mPluginInfo.cfgName = "pluginwebdiff_bookdetail";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "48.2133501301";

            mPluginInfo.mainClass = "com.torbedor.iReader.bookDetail.ui.fragment.BookDetailFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_bookdetail", mPluginInfo);
        }
        //bookstore
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            // Ten entries, the largest entry map built by the constructor along with
            // bookshelfcard's eleven. Most keys equal the simple class name they map to; the two
            // exceptions are noted below.
            mEnterList.put("VoiceCommentFragment", "com.torbedor.bookstore.ui.fragment.VoiceCommentFragment");
            mEnterList.put("VoiceRankFragment", "com.torbedor.bookstore.ui.fragment.VoiceRankFragment");
            mEnterList.put("CategoryFragment", "com.torbedor.bookstore.ui.fragment.CategoryFragment");
            mEnterList.put("ClubPlayListFragment", "com.torbedor.bookstore.ui.fragment.ClubPlayListFragment");
            mEnterList.put("CartoonWatchingFragment", "com.torbedor.bookstore.ui.fragment.CartoonWatchingFragment");
            // The key does not match the class: "ClubCommentFragment" resolves to a class whose
            // simple name is CommentFragment. Lookups must use the key string, not a name derived
            // from the class.
            mEnterList.put("ClubCommentFragment", "com.torbedor.bookstore.ui.fragment.CommentFragment");
            mEnterList.put("BookRankFragment", "com.torbedor.bookstore.ui.fragment.BookRankFragment");
            mEnterList.put("BookStoreFragment", "com.torbedor.bookstore.ui.fragment.BookStoreFragment");
            // The second mismatch in this block: "ClubDetailFragment" resolves to a class whose
            // simple name is BookClubDetailFragment.
            mEnterList.put("ClubDetailFragment", "com.torbedor.bookstore.ui.fragment.BookClubDetailFragment");
            mEnterList.put("ClubPlayerFragment", "com.torbedor.bookstore.ui.fragment.ClubPlayerFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_bookstore";
            mPluginInfo.cfgName = "pluginwebdiff_bookstore";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "56.2133501301";

            // mainClass equals the value under "BookStoreFragment".
            mPluginInfo.mainClass = "com.torbedor.bookstore.ui.fragment.BookStoreFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_bookstore", mPluginInfo);
        }
        //group
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            mEnterList.put("CircleDetailFragment", "com.torbedor.group.ui.fragment.CircleDetailFragment");
            mEnterList.put("InsertBookFragment", "com.torbedor.group.ui.fragment.InsertBookFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_group";
            mPluginInfo.cfgName = "pluginwebdiff_group";
            // This is one of only two blocks whose minVersion differs from "7.5.2"; the other is
            // bookstore2 with "7.3".
            mPluginInfo.minVersion = "6.5";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "21.2133501301";

            // mainClass equals the value under "CircleDetailFragment", the first of the two
            // entries.
            mPluginInfo.mainClass = "com.torbedor.group.ui.fragment.CircleDetailFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_group", mPluginInfo);
        }
        //config
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            // As in the ad block, the entry map stays empty.
            mEnterList = new ArrayMap<>();

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_confighuawei";
            mPluginInfo.cfgName = "pluginwebdiff_confighuawei";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "55.2133500301";

            // mainClass names a class that is not among any entry-map values in this block, since
            // the map is empty. Resolving it depends only on this string.
            mPluginInfo.mainClass = "com.torbedor.iReader.plugin.config.PluginConfig";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_confighuawei", mPluginInfo);
        }
        //bookstore2
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            mEnterList.put("SummaryRankFragment", "com.torbedor.bookstore2.ui.fragment.SummaryRankFragment");
            mEnterList.put("GiftRankFragment", "com.torbedor.bookstore2.ui.fragment.GiftRankFragment");
            // "GiftRankFragment" and "SendGiftRankFragment" both map to the same class name, so
            // the entry map has six keys but five distinct values.
            mEnterList.put("SendGiftRankFragment", "com.torbedor.bookstore2.ui.fragment.GiftRankFragment");
            mEnterList.put("SendGiftFragment", "com.torbedor.bookstore2.ui.fragment.SendGiftFragment");
            mEnterList.put("ChapterTailFragment", "com.torbedor.bookstore2.ui.fragment.ChapterTailFragment");
            mEnterList.put("SendGiftDialogFragment", "com.torbedor.bookstore2.ui.fragment.SendGiftDialogFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_bookstore2";
            mPluginInfo.cfgName = "pluginwebdiff_bookstore2";
            // minVersion is "7.3" here, not "7.5.2".
            mPluginInfo.minVersion = "7.3";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "11.2133409301";

            // mainClass equals the value under "ChapterTailFragment".
            mPluginInfo.mainClass = "com.torbedor.bookstore2.ui.fragment.ChapterTailFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_bookstore2", mPluginInfo);
        }
        //bookstore3
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            // This key also exists in the mine block, but here it resolves to a class in a
            // common.fragment package, because each plugin's ArrayMap is separate.
            mEnterList.put("MultiShapeHolderFragment", "com.torbedor.iReader.common.fragment.MultiShapeHolderFragment");
            mEnterList.put("HelperFragment", "com.torbedor.iReader.common.fragment.HelperFragment");
            mEnterList.put("ReadFeedBackFragment", "com.torbedor.iReader.common.fragment.ReadFeedBackFragment");
            // Two of the six entries, this one and "ImageDetailFragment", point into an album
            // package. The others point into a fragment package.
            mEnterList.put("AlbumFragment", "com.torbedor.iReader.common.album.AlbumFragment");
            mEnterList.put("FeedBackGroupFragment", "com.torbedor.iReader.common.fragment.FeedBackGroupFragment");
            mEnterList.put("ImageDetailFragment", "com.torbedor.iReader.common.album.ImageDetailFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_bookstore3";
            mPluginInfo.cfgName = "pluginwebdiff_bookstore3";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "4.2133501301";

            // mainClass equals the value under "FeedBackGroupFragment", the fifth entry put.
            mPluginInfo.mainClass = "com.torbedor.iReader.common.fragment.FeedBackGroupFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_bookstore3", mPluginInfo);
        }
        //bookshelfcard
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            mEnterList.put("TopicDetailFragment", "com.torbedor.subscribe.ui.TopicDetailFragment");
            mEnterList.put("RankingRuleFragment", "com.torbedor.subscribe.ui.RankingRuleFragment");
            mEnterList.put("PrivacySettingFragment", "com.torbedor.subscribe.ui.PrivacySettingFragment");
            mEnterList.put("MineDetailFragment", "com.torbedor.subscribe.ui.MineDetailFragment");
            mEnterList.put("DiscoverContainerFragment", "com.torbedor.subscribe.ui.DiscoverContainerFragment");
            mEnterList.put("RecommendListFragment", "com.torbedor.subscribe.ui.RecommendListFragment");
            // The two Digest entries resolve into a digest package, while the other nine point
            // into a subscribe package. One plugin's entry map can therefore reach classes in
            // unrelated packages.
            mEnterList.put("DigestFragment", "com.torbedor.digest.ui.DigestFragment");
            mEnterList.put("DigestDetailFragment", "com.torbedor.digest.ui.DigestDetailFragment");
            mEnterList.put("DetailFragment", "com.torbedor.subscribe.ui.DetailFragment");
            mEnterList.put("RankingFragment", "com.torbedor.subscribe.ui.RankingFragment");
            mEnterList.put("SubscribeFragment", "com.torbedor.subscribe.ui.SubscribeFragment");

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_bookshelfcard";
            mPluginInfo.cfgName = "pluginwebdiff_bookshelfcard";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "37.2133409301";

            // mainClass is the DigestFragment class, not SubscribeFragment, even though most
            // entries in this block are subscribe classes.
            mPluginInfo.mainClass = "com.torbedor.digest.ui.DigestFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_bookshelfcard", mPluginInfo);
        }
        //lightglance
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();
            // Four entries, all in one package; mainClass below equals the value under
            // "LightGlanceFragment".
            mEnterList.put("LightGlanceVideoListFragment", "com.torbedor.iReader.plugin_lightglance.ui.fragment.LightGlanceVideoListFragment");
            mEnterList.put("ChannelManagerFragment", "com.torbedor.iReader.plugin_lightglance.ui.fragment.ChannelManagerFragment");
            mEnterList.put("LightGlanceDetailFragment", "com.torbedor.iReader.plugin_lightglance.ui.fragment.LightGlanceDetailFragment");
            mEnterList.put("LightGlanceFragment", "com.torbedor.iReader.plugin_lightglance.ui.fragment.LightGlanceFragment");


            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_lightglancehuawei";
            mPluginInfo.cfgName = "pluginwebdiff_lightglancehuawei";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "4.2133409301";

            mPluginInfo.mainClass = "com.torbedor.iReader.plugin_lightglance.ui.fragment.LightGlanceFragment";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            // As in every block, the key is identical to the name and cfgName set above, so a
            // lookup must use this exact string.
            plugins.put("pluginwebdiff_lightglancehuawei", mPluginInfo);
        }
        //common
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            // Empty entry map, like the ad and config blocks.
            mEnterList = new ArrayMap<>();

            mPluginInfo = new PluginConfig2();
            mPluginInfo.name = "pluginwebdiff_common";
            mPluginInfo.cfgName = "pluginwebdiff_common";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            mPluginInfo.version = "32.2133501301";

            // mainClass does not appear in this plugin's entry map because the map is empty.
            mPluginInfo.mainClass = "com.torbedor.aac.plugin.Sonic";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            plugins.put("pluginwebdiff_common", mPluginInfo);
        }
        //search
        {
            packageNames = new ArrayList<>();
            packageNames.add("com.huawei.hwireader");
            fileList = new ArrayList<>();
            mEnterList = new ArrayMap<>();

            mPluginInfo = new PluginConfig2();
            // This key uses a different prefix from the other thirteen, which all start with
            // "pluginwebdiff_". Code that builds keys from a shared prefix would not find this
            // entry.
            mPluginInfo.name = "pluginweb_search";
            mPluginInfo.cfgName = "pluginweb_search";
            mPluginInfo.minVersion = "7.5.2";
            mPluginInfo.maxVersion = "";
            // The version string is stored exactly as written; the number before the dot is much
            // larger here than in other blocks, but this class attaches no meaning to either part.
            mPluginInfo.version = "10140.2133501301";

            mPluginInfo.mainClass = "com.torbedor.iReader.search.ui.SearchActivity";
            mPluginInfo.otherInfo = "";
            mPluginInfo.fileList = fileList;
            mPluginInfo.packageNames = packageNames;
            mPluginInfo.mEnterList = mEnterList;
            // The last put, after which the map holds fourteen entries, one per block, since no
            // two blocks share a key.
            plugins.put("pluginweb_search", mPluginInfo);
        }
    }

    /**
     * Stores the config under its cfgName, replacing any existing entry with that key. For
     * example, adding a config whose cfgName is "pluginwebdiff_game" swaps out the constructor's
     * game entry and leaves the size at fourteen. A null argument throws NullPointerException when
     * cfgName is read. A null cfgName is stored under HashMap's null key.
     */
    public void add(PluginConfig2 plugin){
        plugins.put(plugin.cfgName,plugin);
    }

    /**
     * Returns the registry's own map object, not a copy. Puts or removes made by the caller change
     * what every other holder of this registry sees, including later calls to add().
     */
    public HashMap<String, PluginConfig2> getPlug_manifestHashMap() {
        return plugins;
    }
}
