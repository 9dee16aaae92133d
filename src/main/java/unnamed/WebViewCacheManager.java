/*
 * Keeps a local cache of WebView css and js files. updateCachePre fetches a JSON config with
 * conditional headers built from the saved ETag and Last-Modified values. parseConfig fills the
 * shared domains, sources, sourceSelected and zipSource state. runCleanAndDownload then deletes
 * unlisted files and downloads either the bundle or the missing sources, trying each domain in
 * turn. shouldInterceptRequest serves a cached file by turning the request URL path into a file
 * name. The constructor must run initVariable before any other method touches the collections.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewCacheManager {

    public static final String CACHE_PREF_KEY = "webview_cache_http";

    /**
     * Joins ETag and Last-Modified into one stored preference value, in that order.
     */
    public static final String SEPARATOR = ";";  // 分隔符

    /**
     * Lowercase, because they are looked up as exact keys in the response header map.
     */
    public static final String ETAG_HEADER = "etag";
    public static final String LAST_MODIFIED_HEADER = "last-modified";

    public static final String IF_NONE_MATCH_HEADER = "If-None-Match";
    public static final String IF_MODIFIED_SINCE_HEADER = "If-Modified-Since";
    public static final String TMP_SUFFIX = ".tmp";

    public static final int MAX_DOMAINS = 3; // 最大域名数量
    public static final int MAX_SOURCES = 15;        // 最大资源文件数量
    /**
     * Base URLs that are prefixed to each entry url; list order is the order downloadZip tries
     * them in.
     */
    public List<String> domains;
    public List<CacheEntry> sources;
    /**
     * Maps a source fileName to true while it still needs a download; cleanup sets it to false for
     * files already on disk.
     */
    public HashMap<String, Boolean> sourceSelected;
    public CacheEntry zipSource;

    public WebViewCacheManager() {
        initCacheFile();
        initVariable();
    }

    public void updateCachePre() {
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        String savedValidators = getSavedValidators();
        // Final, so the listener can read the saved values; both stay empty unless a saved pair is
        // found.
        final String[] validators = new String[]{"",""};
        if (!TextUtils.isEmpty(savedValidators)) {
            String[] httpHeads = savedValidators.split(SEPARATOR);
            // split drops trailing empty strings, so a value saved as "abc;" yields one part and
            // no conditional headers are sent.
            if (httpHeads != null && httpHeads.length == 2) {
                validators[0] = httpHeads[0];
                validators[1] = httpHeads[1];
                httpRequest.setRequestProperty(IF_NONE_MATCH_HEADER, validators[0]);
                httpRequest.setRequestProperty(IF_MODIFIED_SINCE_HEADER, validators[1]);
            }
        }

        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int event, Object Param) {
                if (event == 5) {
                    // The payload of event 5 is used as the config JSON; parsing resets all state
                    // before the cleanup runs.
                    parseConfig((String) Param);
                    runCleanAndDownload();
                } else if (event == 10) {
                    // 是否新的资源存在
                    boolean newValidators = false;
                    String etag = validators[0];
                    String lastModified = validators[1];
                    LinkedHashMap<String, String> headerParams = (LinkedHashMap<String, String>) Param;
                    // Only a header that differs from the saved value replaces it; the other keeps
                    // its saved value, and both are stored together.
                    if (headerParams != null && headerParams.containsKey(ETAG_HEADER)
                            && !headerParams.get(ETAG_HEADER).equals(etag)) {
                        newValidators = true;
                        etag = headerParams.get(ETAG_HEADER);
                    }
                    if (headerParams != null && headerParams.containsKey(LAST_MODIFIED_HEADER)
                            && !headerParams.get(LAST_MODIFIED_HEADER).equals(lastModified)) {
                        newValidators = true;
                        lastModified = headerParams.get(LAST_MODIFIED_HEADER);
                    }
                    if (newValidators) {
                        // 保存Etag和Last-Modified
                        storeValidators(etag, lastModified);
                    }
                }
            }
        });
        httpRequest.getUrlString(com.torbedor.iReader.app.URL.URL_WEBVIEW_CACHE);
    }

    private void runCleanAndDownload() {
        // Needs at least one domain, at least one source and a zip entry; an empty or unparsable
        // config stops here.
        if(domains.size()<=0 || sources.size()<=0 ||zipSource ==null)
        {
            return;
        }
        File cacheFile =new File(PATH.getWebViewCacheDir());
        if(!cacheFile.exists()||!cacheFile.isDirectory())
        {
            return;
        }
        File[] files = cacheFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        // 清理 将延用的文件改标志
        if (files != null) {
            final int count = files.length;
            for (int i = 0; i < count; i++) {
                String fileName = files[i].getName();
                // A file listed in the config is kept and marked as already present; any other
                // file, including a leftover .tmp, is deleted.
                if (sourceSelected.containsKey(fileName)) {
                    sourceSelected.put(fileName,false);
                } else {
                    files[i].delete();
                }
            }
        }

        // 循环下载
        boolean zip = false;
        List<CacheEntry> needDownloadSource =new ArrayList<>();
        int totalSize = 0;
        int sourceCount = sources.size();
        for(int i=0;i<sourceCount;i++)
        {
            CacheEntry cacheEntry = sources.get(i);
            // Sums the sizes of sources still needed; once the running total reaches the zip size,
            // the bundle is fetched instead. For a zip of 100 and pending sizes 40, 30 and 50, the
            // totals are 40, 70 and then 120, so the zip is fetched. With only 40 and 30 pending,
            // both are fetched one by one.
            if(sourceSelected.containsKey(cacheEntry.fileName)&&sourceSelected.get(cacheEntry.fileName))
            {
                totalSize+=cacheEntry.size;
                if(totalSize>=zipSource.size)
                {
                    zip = true;
                    break;
                }
                needDownloadSource.add(cacheEntry);
            }
        }
        if(zip)
        {
            downloadZip(zipSource,0);
        }else{
            int downloadSizeCount = needDownloadSource.size();
            for(int i=0;i<downloadSizeCount;i++) {
                downloadZip(needDownloadSource.get(i), 0);
            }
        }
    }

    /**
     * Downloads any entry, not only the zip; index selects the domain, and each failure retries
     * with the next domain until the list runs out.
     */
    private void downloadZip(final CacheEntry entry,final int index) {
        if(index >= domains.size())
        {
            return;
        }

        if(entry==null||entry.size<=0||TextUtils.isEmpty(entry.url)||TextUtils.isEmpty(entry.fileName))
        {
            return;
        }
        // Rejects a fileName whose path, or whose .tmp path, resolves outside the cache directory,
        // for example one containing "..".
        if(!isInCacheDir(getCacheFilePath(entry.fileName))||!isInCacheDir(getCacheFilePath(entry.fileName)+TMP_SUFFIX))
        {
            return;
        }
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        // The file is written under a .tmp name and renamed only after its size matches the
        // declared size.
        final String tmpPath = getCacheFilePath(entry.fileName)+TMP_SUFFIX;
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int event, Object Param) {
                if (event == 0) {
                    // On event 0 the same entry is tried from the next domain.
                    downloadZip(entry,index+1);
                } else if (event == 7) {
                    // On event 7 the temporary file is checked: a match is renamed into place, and
                    // a .zip is unpacked into the cache directory and deleted only if the unzip
                    // succeeds.
                    if(isDownloadComplete(tmpPath,entry.size))
                    {
                        String filePath = getCacheFilePath(entry.fileName);
                        FILE.rename(tmpPath,filePath);
                        if(entry.fileName.endsWith(".zip"))
                        {
                            ZipUtil2 zipUtil2 = new ZipUtil2();
                            if(zipUtil2.unzip(filePath,PATH.getWebViewCacheDir(),true))
                            {
                                FILE.delete(filePath);
                            }
                        }
                    }else{
                        // A size mismatch discards the partial file and tries the next domain.
                        FILE.delete(tmpPath);
                        downloadZip(entry,index+1);
                    }
                }
            }
        });
        // The domain and the url are joined with no separator added.
        httpRequest.getUrlFile(domains.get(index)+entry.url, tmpPath);
    }

    private static boolean isInCacheDir(String path) {
        try {
            String base = new File(PATH.getWebViewCacheDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator stops a sibling such as "cache2" matching base "cache", and
            // it rejects the directory itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            LOG.e(e);
            return false;
        }
    }

    private boolean isDownloadComplete(String filePath,int fileSize) {
        // The file's size must equal the declared size exactly.
        return FILE.isExist(filePath) && FILE.getSize(filePath) == fileSize ;
    }

    public static void saveValidators(String etag,String lastModify)
    {
        storeValidators(etag, lastModify);
    }

    private void parseConfig(String confJson)
    {
        // State is cleared first, so an empty or invalid config leaves nothing to download.
        domains.clear();
        sources.clear();
        sourceSelected.clear();
        zipSource = null;

        if(TextUtils.isEmpty(confJson))
        {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(confJson);
            // domain
            JSONArray domainArray = jsonObject.optJSONArray("domain");
            if(domainArray!=null&&domainArray.length()>0)
            {
                int domainCount =  domainArray.length();
                for(int i=0;i<domainCount;i++)
                {
                    // Empty strings are skipped; the loop stops once MAX_DOMAINS entries are kept.
                    if(!TextUtils.isEmpty(domainArray.optString(i))) {
                        domains.add(domainArray.optString(i));
                    }
                    if(domains.size() == MAX_DOMAINS)
                    {
                        break;
                    }
                }
            }

            // zip
            JSONObject zipObject = jsonObject.optJSONObject("zip");
            if(zipObject!=null)
            {
                zipSource = new CacheEntry();
                // Missing fields become "" or 0, and downloadZip then rejects the entry.
                zipSource.url = zipObject.optString("url");
                zipSource.size = zipObject.optInt("size");
                zipSource.fileName = zipObject.optString("fileName");
            }

            // source
            JSONArray sourceArray = jsonObject.optJSONArray("source");
            if(sourceArray!=null&&sourceArray.length()>0)
            {
                int sourceCount =  sourceArray.length();
                for(int i=0;i<sourceCount;i++)
                {
                    // Entries that are not objects are skipped and do not count toward
                    // MAX_SOURCES.
                    JSONObject sourceObject =sourceArray.optJSONObject(i);
                    if(sourceObject!=null){
                        CacheEntry entry = new CacheEntry();
                        entry.url = sourceObject.optString("url");
                        entry.size = sourceObject.optInt("size");
                        entry.fileName = sourceObject.optString("fileName");
                        sources.add(entry);
                        // If two entries share a fileName, both stay in sources but share one map
                        // key.
                        sourceSelected.put(entry.fileName,true);
                    }
                    if(sources.size() == MAX_SOURCES)
                    {
                        break;
                    }
                }
            }
        }catch (Exception e)
        {
            // If parsing fails partway, whatever was parsed before the error is kept.
            LOG.e(e);
        }
    }

    public static void storeValidators(String etag,String lastModify) {
        String validators = etag+SEPARATOR+lastModify;
        if(!TextUtils.isEmpty(validators)) {
            SPHelperTemp.getInstance().setString(CACHE_PREF_KEY, validators);
        }
    }

    public static String getSavedValidators() {
        return SPHelperTemp.getInstance().getString(CACHE_PREF_KEY,"");
    }

    /**
     * 命中本地缓存的css/js文件时返回缓存内容
     */
    public static WebResourceResponse shouldInterceptRequest(String url) {
        // Only URLs that end exactly in .css or .js are checked, so a trailing query string such
        // as "?v=2" is not served from the cache.
        boolean shouldIntercept = url.endsWith(".css") || url.endsWith(".js");
        if(shouldIntercept) {
            String filenName = urlToCacheName(url);
            // Uses the same name mapping as urlToCacheName, so config fileNames must follow that
            // form to be found.
            String cacheFilePath = getCacheFilePath(filenName);
            if (FILE.isExist(cacheFilePath)) {
                try {
                    String contentType = null;
                    if (url.endsWith(".css")) {
                        contentType = "text/css";
                    } else {
                        contentType = "text/javascript";
                    }
                    // A null return lets the WebView load the resource over the network as usual.
                    WebResourceResponse webResourceResponse = new WebResourceResponse(contentType, "utf-8", new FileInputStream(cacheFilePath));
                    return webResourceResponse;
                }catch (Exception e)
                {
                    LOG.e(e);
                    return null;
                }
            }
        }
        return null;
    }

    public static String getCacheFilePath(String filenName) {
        // Plain concatenation, so the directory path must end with a separator for the file to
        // land inside it.
        return PATH.getWebViewCacheDir() + filenName;
    }

    public static String urlToCacheName(String url) {
        String fileName ="";
        if(!TextUtils.isEmpty(url))
        {
            try {
                URL urlTarget = new URL(url);
                // Drops the leading slash and turns slashes into underscores: the path
                // "/static/js/app.js" becomes "static_js_app.js". The query is ignored, and a bad
                // URL or an empty path falls through to "".
                fileName = urlTarget.getPath().substring(1).replace("/", "_");
            }catch (Exception e)
            {
                LOG.e(e);
                fileName = "";
            }
        }
        return fileName;
    }

    public void initCacheFile()
    {
        FILE.createDir(PATH.getWebViewCacheDir());
    }

    public void initVariable()
    {
        // Each collection is created only if it is null, so a second call keeps the existing
        // contents.
        if(domains==null)
        {
            domains=new ArrayList<>();
        }
        if(sources==null)
        {
            sources=new ArrayList<>();
        }
        if(sourceSelected==null)
        {
            sourceSelected =new HashMap<>();
        }
    }

    /**
     * One resource from the config: url is appended to a domain, size is the expected byte count,
     * and fileName is the name it has in the cache directory.
     */
    public class CacheEntry{
        public String url;
        public int size;
        public String fileName;
        public String extra;
    }
}
