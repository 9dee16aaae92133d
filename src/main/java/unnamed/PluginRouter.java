/*
 * Maps a URL to plugin launch details, returned either as a PluginHolder or as a string array.
 * PLUGINS holds factories in a fixed order, and the first factory whose match is positive builds
 * the result. URLs with the "plugin" scheme can instead be decoded directly: the authority names
 * the plugin, the port or the factory with the same name gives the version, and the path gives the
 * page. The build's versionCode can redirect one key to a club detail page.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.PluginHolder;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Iterator;

public final class PluginRouter
{
    @Deprecated
    public static final int DEFAULT_VERSION = 0;
    /**
     * Equal to Integer.MAX_VALUE.
     */
    public static final int MAX_VERSION = 2147483647;
    public static final String PLUGIN_VERSION_KEY = "plugin_version";
    /**
     * Order matters here. resolveHolder and resolvePlugin stop at the first factory whose match is
     * positive, so earlier entries win when several accept the same URL.
     */
    public static final ArrayList<PluginHolderFactory> PLUGINS;
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_PAGE = "page";
    public static final String SCHEME_PLUGIN = "plugin";

    static
    {
        ArrayList<PluginHolderFactory> plugins = new ArrayList<>();
        // PLUGINS is assigned before the adds, so both references fill the same list.
        PLUGINS = plugins;
        plugins.add(new BookshelfCardWebPlugin());
        PLUGINS.add(new BookDetailPlugin());
        PLUGINS.add(new GroupPluginMatcher());
        PLUGINS.add(new PluginMatcherFour());
        PLUGINS.add(new PluginMatcherFive());
        PLUGINS.add(new WebSearchPluginProvider());
        PLUGINS.add(new PluginWebDiffConfigProvider());
        PLUGINS.add(new WebFragmentPlugin());
    }

    /**
     * Returns null for an empty url, a null uri, or when no factory's match is above 0. The
     * positive match value is passed on to getHolder.
     */
    public static PluginHolder resolveHolder(String url, Uri uri, Bundle bundle)
    {
        if (!TextUtils.isEmpty(url) && uri != null)
        {
            Iterator<PluginHolderFactory> iterator = PLUGINS.iterator();

            while (iterator.hasNext())
            {
                PluginHolderFactory factory = iterator.next();
                int match = factory.match(url, uri);
                if (match > 0)
                {
                    return factory.getHolder(url, uri, bundle, match);
                }
            }
        }

        return null;
    }

    /**
     * Runs the same first-positive-match search as resolveHolder but returns the factory's string
     * array. It does no empty or null check of its own.
     */
    public static String[] resolvePlugin(String url, Uri uri)
    {
        Iterator<PluginHolderFactory> iterator = PLUGINS.iterator();

        while (iterator.hasNext())
        {
            PluginHolderFactory factory = iterator.next();
            int match = factory.match(url, uri);
            if (match > 0)
            {
                return factory.getPlugin(url, uri, match);
            }
        }

        return null;
    }

    public static String[] resolvePagePlugin(String url, Uri uri)
    {
        String path = uri.getPath();
        if (path.length() > 0)
        {
            path = path.substring(1, path.length());
        }

        return null;
    }

    public static PluginHolder buildHolder(String url, Uri uri, Bundle bundle)
    {
        try
        {
            String authority = uri.getAuthority();
            int port = uri.getPort();
            String pageName = uri.getPath();
            String key = uri.getQueryParameter("key");
            if (pageName.length() > 0)
            {
                // Drops the first character, which is the leading '/' of the path.
                pageName = pageName.substring(1, pageName.length());
            }
            else
            {
                pageName = "";
            }

            Iterator<PluginHolderFactory> iterator = PLUGINS.iterator();

            PluginHolderFactory factory;
            // Linear search for the factory whose name equals the authority. factory stays null if
            // none matches.
            while (true)
            {
                if (!iterator.hasNext())
                {
                    factory = null;
                    break;
                }

                factory = iterator.next();
                if (factory.getName().equals(authority))
                {
                    break;
                }
            }

            double version;
            if (port <= 0)
            {
                if (factory != null)
                {
                    version = Double.parseDouble(factory.getVersion());
                }
                else
                {
                    version = 0.0D;
                }
            }
            else
            {
                version = (double)port;
            }

            // On builds with versionCode 660 or higher, the key "ch_readClub_detail" overrides the
            // path and opens ClubDetailFragment. A failed versionCode lookup returns -1, so that
            // case never takes this branch.
            if (getVersionCode() >= 660 && "ch_readClub_detail".equals(key))
            {
                PluginHolder holder = new PluginHolder();
                holder.mPluginId = authority;
                holder.mPluginVersion = version;
                holder.mPageName = "ClubDetailFragment";
                holder.bundle = bundle;
                return holder;
            }
            else if (factory != null && factory.getName().equals("pluginwebdiff_bookstore") && "BookStoreFragment".equals(pageName))
            {
                // The bookstore web-diff factory builds its own holder for BookStoreFragment,
                // using whatever match it reports for this URL.
                int match = factory.match(url, uri);
                return factory.getHolder(url, uri, bundle, match);
            }
            else
            {
                PluginHolder holder = new PluginHolder();
                holder.mPluginId = authority;
                holder.mPluginVersion = version;
                holder.mPageName = pageName;
                holder.bundle = bundle;
                return holder;
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
            return null;
        }
    }

    /**
     * String-array form of buildHolder: {plugin id, version, page name, extra}. The version is
     * kept as text, so no parse can fail. The extra is "" in the club detail case and null in the
     * generic case.
     */
    public static String[] buildPluginInfo(String url, Uri uri)
    {
        try
        {
            String authority = uri.getAuthority();
            int port = uri.getPort();
            String pageName = uri.getPath();
            String key = uri.getQueryParameter("key");
            if (pageName.length() > 0)
            {
                pageName = pageName.substring(1, pageName.length());
            }
            else
            {
                pageName = "";
            }

            Iterator<PluginHolderFactory> iterator = PLUGINS.iterator();

            PluginHolderFactory factory;
            while (true)
            {
                if (!iterator.hasNext())
                {
                    factory = null;
                    break;
                }

                factory = iterator.next();
                if (factory.getName().equals(authority))
                {
                    break;
                }
            }

            String version;
            if (port <= 0)
            {
                if (factory != null)
                {
                    version = factory.getVersion();
                }
                else
                {
                    version = String.valueOf(0);
                }
            }
            else
            {
                version = String.valueOf(port);
            }

            if (getVersionCode() >= 660 && "ch_readClub_detail".equals(key))
            {
                return new String[] {authority, version, "ClubDetailFragment", ""};
            }

            if (factory != null && factory.getName().equals("pluginwebdiff_bookstore") && "BookStoreFragment".equals(pageName))
            {
                int match = factory.match(url, uri);
                return factory.getPlugin(url, uri, match);
            }
            else
            {
                return new String[] {authority, version, pageName, null};
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Returns the names of factories whose autoDownload is true, in PLUGINS order, or an empty
     * list if there are none.
     */
    public static ArrayList<String> getForceUpdatePlugins()
    {
        ArrayList<String> names = new ArrayList<>();
        Iterator<PluginHolderFactory> iterator = PLUGINS.iterator();

        while (iterator.hasNext())
        {
            PluginHolderFactory factory = iterator.next();
            if (factory.autoDownload())
            {
                names.add(factory.getName());
            }
        }

        return names;
    }

    /**
     * Returns the host app's versionCode, or -1 when there is no app context or the package lookup
     * throws.
     */
    public static int getVersionCode()
    {
        Context context = PluginRely.getAppContext();
        if (context != null)
        {
            try
            {
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
                return versionCode;
            }
            catch (Exception e)
            {
                StringBuilder message = new StringBuilder();
                message.append("Could not get versionCode:");
                message.append(e);
                message.toString();
                return -1;
            }
        }
        else
        {
            return -1;
        }
    }

    /**
     * Factory matching runs first for every scheme. Only when it finds nothing and the scheme is
     * "plugin" (in any case) is the URI decoded by buildHolder. An empty url or a parse exception
     * returns null.
     */
    public static PluginHolder queryPluginFromUrl(String url, Bundle bundle)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        else
        {
            Uri uri;
            String scheme;
            try
            {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            }
            catch (Exception e)
            {
                LOG.e(e);
                return null;
            }

            PluginHolder holder = resolveHolder(url, uri, bundle);
            if (holder == null && "plugin".equalsIgnoreCase(scheme))
            {
                holder = buildHolder(url, uri, bundle);
            }

            return holder;
        }
    }

    /**
     * Unlike the holder variant, this one consults factories only for http and https. "plugin"
     * goes to buildPluginInfo and "page" goes to resolvePagePlugin. Any other scheme, or a null
     * one, returns null.
     */
    public static String[] queryPluginFromUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        else
        {
            Uri uri;
            String scheme;
            try
            {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            }
            catch (Exception e)
            {
                LOG.e(e);
                return null;
            }

            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
            {
                if ("plugin".equalsIgnoreCase(scheme))
                {
                    return buildPluginInfo(url, uri);
                }
                else
                {
                    return "page".equalsIgnoreCase(scheme) ? resolvePagePlugin(url, uri) : null;
                }
            }
            else
            {
                return resolvePlugin(url, uri);
            }
        }
    }
}
