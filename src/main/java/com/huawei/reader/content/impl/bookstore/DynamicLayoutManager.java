/*
 * Loads the bookstore's dynamic column descriptions from a JSON file and converts them into
 * TemplateConfig objects. Two copies of the file can exist, one bundled in the app assets and one
 * cached under the app's files directory, and the copy with the higher top-level "ver" wins.
 * init() runs the load once on a background thread and moves status from 0 to 1 to 2;
 * getDynamicColumns answers only once status is 2. checkUpgrade() asks the plugin download service
 * to preload the bookstore plugin. The nested callback then unzips the download, verifies the
 * signed file named in its plugininfo.json, and moves that file to the cache path that the loader
 * reads.
 */
package com.huawei.reader.content.impl.bookstore;

import androidx.annotation.Nullable;

import com.google.gson.stream.JsonReader;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean.DynamicLayoutJsonBean;
import com.huawei.reader.user.api.IPluginDownloadService;
import com.huawei.reader.utils.plugin.Plugin;
import com.huawei.secure.android.common.util.SecurityCommonException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CloseUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.DownloadStateListener;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import unnamed.DynamicLayoutConverter;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.GsonUtils;
import unnamed.HrFileUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PluginCheckUtils;
import unnamed.PluginManifest;
import unnamed.StringUtils;
import unnamed.TemplateConfig;
import unnamed.ThreadPoolUtil;
import unnamed.ZipExtractor;

/**
 * 动态栏目加载管理
 *
 */
public class DynamicLayoutManager {
    private static final String TAG = "Content_DynamicLayoutManager";

    /**
     * Resolved once, when the class initializes, to <filesDir>/plugins/hwread_columndesc.json, so
     * AppContext must already hold a context before this class is first touched.
     */
    public static final String COLUMN_DESCRIPTION_PATH =
        FileUtils.getCanonicalPath(AppContext.getContext().getFilesDir()) + File.separator + "plugins" + File.separator
            + "hwread_columndesc.json";

    /**
     * Plugin id handed to preLoadBookStorePlugins when an upgrade check runs.
     */
    public static final Integer BOOKSTORE_PLUGIN_ID = 4;

    /**
     * Eagerly created singleton that is shared by every caller, so all fields below are
     * process-wide state.
     */
    public static final DynamicLayoutManager INSTANCE = new DynamicLayoutManager();

    /**
     * Load state: 0 means not started, 1 means loading and 2 means finished. It reaches 2 even
     * when loading fails, and then dynamicColumns keeps its previous value, which is null on the
     * first run.
     */
    public AtomicInteger status = new AtomicInteger(0);

    /**
     * Written on the background thread before status is set to 2. Because status is an
     * AtomicInteger, a reader that sees 2 also sees this write.
     */
    public List<TemplateConfig> dynamicColumns;

    /**
     * Set by the first checkUpgrade call and never cleared in this class, so only one preload is
     * ever requested per process.
     */
    public boolean isCheckedUpdate;

    /**
     * Streams only the top-level object and stops at the first "ver" key without parsing the rest.
     * For {"name":"x","ver":7,...} it skips "name" and returns 7. It returns -1 when no stream
     * opens, no "ver" key exists or the JSON is malformed.
     */
    private long readVersion(boolean fromAssets) {
        InputStream is = openInputStream(fromAssets);
        if (is == null) {
            return -1;
        }
        JsonReader jsonReader = new JsonReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        try {
            // Throws IllegalStateException if the top-level value is not an object, which the
            // catch below turns into -1.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if ("ver".equals(jsonReader.nextName())) {
                    return jsonReader.nextLong();
                }
                // skipValue skips a whole nested value, so arrays or objects under other keys are
                // passed over in one step.
                jsonReader.skipValue();
            }
            Logger.w(TAG, "readVersion, not found version");
            return -1;
        } catch (IOException | IllegalStateException e) {
            Logger.e(TAG, "readVersion, read json error", e);
            return -1;
        } finally {
            try {
                // Closing the JsonReader also closes the wrapped reader and the stream opened
                // above.
                jsonReader.close();
            } catch (IOException e) {
                Logger.e(TAG, "readVersion, close jsonReader error", e);
            }
        }
    }

    /**
     * Returns an open stream from either the bundled asset or the cached file, or null on any
     * failure. The caller must close the stream.
     */
    private InputStream openInputStream(boolean fromAssets) {
        if (fromAssets) {
            try {
                return AppContext.getContext().getAssets().open("hwread_columndesc.json");
            } catch (IOException e) {
                Logger.e(TAG, "openInputStream error", e);
                return null;
            }
        }

        File file = new File(COLUMN_DESCRIPTION_PATH);
        // A missing cache file yields null, which the callers map to version -1 or to an empty
        // read.
        if (!file.exists()) {
            Logger.i(TAG, "openInputStream, cache file not exists");
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (SecurityException | FileNotFoundException e) {
            Logger.e(TAG, "openInputStream, cache file error", e);
            return null;
        }

    }

    /**
     * Reads the whole selected file into memory in 1 KB chunks and decodes it as UTF-8. It returns
     * null if the stream can't be opened or a read fails.
     */
    private String readJson(boolean fromAssets) {
        InputStream inputStream = openInputStream(fromAssets);
        if (inputStream == null) {
            Logger.e(TAG, "readJson, inputStream is null");
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            return bos.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Logger.e(TAG, "readJson error", e);
            return null;
        } finally {
            // Both streams are closed on every path, including the early return after an
            // IOException.
            CloseUtils.close(inputStream);
            CloseUtils.close(bos);
        }
    }

    /**
     * The file is opened twice: once to compare versions and once to read the chosen copy in full.
     * Example: an asset version of 5 and a cache version of 7 give winVersion 7 and read the
     * cache. With both at 5 the tie goes to the assets. With no asset and a cache version of 3,
     * the cache is read.
     */
    private void loadDynamicColumns() {
        long assetsVersion = readVersion(true);
        long winVersion = Math.max(assetsVersion, readVersion(false));
        // Only reached when both copies are missing or have no readable version, since max returns
        // -1 only if both are -1.
        if (winVersion == -1) {
            Logger.w(TAG, "initImpl, winVersion == -1");
            return;
        }

        boolean isAssets = winVersion == assetsVersion;
        String json = readJson(isAssets);
        if (StringUtils.isEmpty(json)) {
            Logger.w(TAG, "initImpl, json is empty");
            return;
        }

        DynamicLayoutJsonBean dynamicLayoutJsonBean =
            GsonUtils.fromJson(json, DynamicLayoutJsonBean.class);
        if (dynamicLayoutJsonBean == null) {
            Logger.w(TAG, "initImpl, dynamicLayoutJsonBean is null");
            return;
        }

        // Replaces the whole list. Each early return above leaves the previous value untouched.
        dynamicColumns = DynamicLayoutConverter.doConvert(dynamicLayoutJsonBean);

        Logger.i(TAG,
            "initImpl, version=" + winVersion + ", assets=" + isAssets + ", columns size=" + CollectionUtils.getListSize(
                dynamicColumns));
    }

    /**
     * Runs on a background thread. If no IPluginDownloadService is registered nothing happens, and
     * because checkUpgrade has already set its flag, no later call retries.
     */
    private void preloadPlugins() {
        ThreadPoolUtil.backgroundSubmit(() -> {
            IPluginDownloadService pluginDownloadService =
                ComponentManager.getService(IPluginDownloadService.class);
            if (pluginDownloadService != null) {
                Logger.i(TAG, "checkUpgrade: begin checkUpgrade!");
                pluginDownloadService.preLoadBookStorePlugins(BOOKSTORE_PLUGIN_ID,
                    new PluginDownloadCallback());
            }
        });
    }

    public static DynamicLayoutManager getInstance() {
        return INSTANCE;
    }

    private void initInBackground() {
        // Marks loading so a concurrent init() call sees a non-zero status and returns. After the
        // load, 2 is set whatever its outcome was.
        status.set(1);
        loadDynamicColumns();
        status.set(2);
    }

    /**
     * 动态文件路径
     *
     * @return 动态文件路径
     */
    public static String getColumnDescPath() {
        return COLUMN_DESCRIPTION_PATH;
    }

    /**
     * 动态更新
     */
    public void checkUpgrade() {
        // Only the first call in the life of the singleton gets past this check.
        if (isCheckedUpdate) {
            Logger.w(TAG, "checkUpdate isCheckedUpdate");
            return;
        }
        isCheckedUpdate = true;
        preloadPlugins();

    }

    /**
     * 获取已经解析完成的动态栏目
     *
     * @param template 模板
     * @param clz      栏目配置的类型，如果传递 TemplateConfig，取到的是该模板的所有配置
     * @return 匹配的栏目配置，未初始化或参数无效时为null
     */
    @Nullable
    public <T extends TemplateConfig> List<T> getDynamicColumns(String template,
        Class<T> clz) {
        // Returns null for bad arguments, before loading has finished, or when no columns were
        // loaded. It returns an empty list when columns exist but none match.
        if (StringUtils.isEmpty(template) || clz == null) {
            Logger.w(TAG, "getDynamicColumns, template is empty or clazz is null");
            return null;
        }
        if (status.get() != 2) {
            Logger.w(TAG, "getDynamicColumns, status not initialized");
            return null;
        }

        if (CollectionUtils.isEmpty(dynamicColumns)) {
            Logger.w(TAG, "getDynamicColumns, dynamicColumns is empty");
            return null;
        }

        List<T> res = new ArrayList<>();
        for (TemplateConfig item : dynamicColumns) {
            if (template.equals(item.getTemplate())) {
                // Keeps items of the given template whose runtime class is clz or a subclass of
                // it. Passing TemplateConfig.class therefore returns every item of that template,
                // while a subclass narrows the result to that type.
                if (clz.isAssignableFrom(item.getClass())) {
                    // The unchecked cast is backed by the isAssignableFrom test above.
                    res.add((T) item);
                }
            }
        }
        return res;
    }

    /**
     * 初始化，异步
     */
    public void init() {
        // Status is never reset to 0 in this class, so only the first init() call schedules a
        // load.
        if (status.get() != 0) {
            Logger.w(TAG, "init, status not reset");
            return;
        }
        ThreadPoolUtil.backgroundSubmit(() -> initInBackground());
    }

    /**
     * Download listener for the bookstore plugin. Only onCompleted acts; the other callbacks just
     * log.
     */
    public static class PluginDownloadCallback implements DownloadStateListener {
        @Override
        public void onCompleted(DownloadTaskBean downloadTaskBean) {
            if (downloadTaskBean == null) {
                Logger.e(TAG, "downloadTaskBean is null");
                return;
            }
            Logger.i(TAG, "bookStore plugin download completed!");
            if (installPlugin(downloadTaskBean.getFilePath())) {
                Logger.i(TAG, "bookStore plugin install success!");
            } else {
                Logger.e(TAG, "bookStore plugin install fail!");
            }
            // The downloaded archive is deleted whether installation succeeded or failed.
            FileUtils2.deleteFile(downloadTaskBean.getFilePath());
        }

        @Override
        public void onException(@Nullable DownloadTaskBean downloadTaskBean, @Nullable DownloadException e) {
            Logger.e(TAG, "bookStore plugin download exception!");
        }

        @Override
        public void onProgress(DownloadTaskBean downloadTaskBean) {
            if (downloadTaskBean != null) {
                Logger.d(TAG, "bookStore plugin download onProgress" + downloadTaskBean.getProgress());
            } else {
                Logger.d(TAG, "bookStore plugin download onProgress");
            }
        }

        @Override
        public void updateTaskBean(DownloadTaskBean downloadTaskBean) {
            Logger.d(TAG, "updateTaskBean.");
        }

        @Override
        public void onPending(DownloadTaskBean downloadTaskBean) {
            Logger.i(TAG, "onPending.");
        }

        /**
         * Extracts the archive into a sibling temp directory, then reads plugininfo.json from its
         * root. It locates the file the manifest names, checks that file's signature, and moves it
         * to the column description path. Returns true only when the final move or copy succeeds.
         */
        private boolean installPlugin(String filePath) {
            File tempDir = prepareTempDir(filePath);
            boolean isInstall = false;
            if (tempDir != null) {
                String tempDirPath;
                try {
                    tempDirPath = tempDir.getCanonicalPath();
                } catch (IOException e) {
                    Logger.e(TAG, "install tempDirPath getCanonicalPath exception", e);
                    return false;
                }
                long fileSize = HrFileUtils.getZipRealSize(filePath);
                // The uncompressed size must be known (not -1) and strictly below the free space
                // where the temp directory lives.
                if (fileSize == -1 || fileSize >= HrFileUtils.getStorageFreeSize(tempDirPath)) {
                    Logger.w(TAG, "install storage zipRealSize is -1 or free size not enough");
                    return false;
                }
                try {
                    boolean unZipRet = ZipExtractor.unZip(filePath, tempDirPath, true);
                    if (!unZipRet) {
                        Logger.w(TAG, "install unZip fail");
                        return false;
                    }
                } catch (SecurityCommonException e) {
                    Logger.e(TAG, "install unZip exception", e);
                    return false;
                }

                // The manifest must sit at the root of the extracted tree. Its plugin name gives
                // the relative path of the payload file checked below.
                PluginManifest pluginSignInfo = PluginCheckUtils.getPlugSignInfo(new File(tempDir, "plugininfo.json"));
                if (pluginSignInfo == null) {
                    Logger.w(TAG, "install signInfo is null");
                    HrFileUtils.delete(tempDirPath);
                    return false;
                }
                Plugin plugin = pluginSignInfo.getPlugin();
                if (plugin == null) {
                    Logger.w(TAG, "install plugin is null");
                    HrFileUtils.delete(tempDirPath);
                    return false;
                }
                String name = plugin.getName();
                if (StringUtils.isEmpty(name)) {
                    Logger.w(TAG, "install name is empty");
                    HrFileUtils.delete(tempDirPath);
                    return false;
                }
                File file = new File(tempDir, name);
                if (!PluginCheckUtils.checkSign(file, pluginSignInfo)) {
                    Logger.w(TAG, "install checkSign fail");
                    HrFileUtils.delete(tempDirPath);
                    return false;
                }

                // renameTo can fail, for example across file systems, so copying is the fallback.
                // Either one overwrites the cache file that loadDynamicColumns reads.
                boolean renameSuccess = file.renameTo(new File(getColumnDescPath()));
                if (renameSuccess || FileUtils2.copyFile(file.getPath(), getColumnDescPath())) {
                    isInstall = true;
                }

                if (isInstall) {
                    Logger.i(TAG, "install success");
                } else {
                    Logger.w(TAG, "install renameTo or copyFile fail");
                }
                // Extracted files are removed once the payload has been moved or copied, or once
                // both attempts have failed.
                HrFileUtils.delete(tempDirPath);
            }
            return isInstall;
        }

        /**
         * Rejects empty paths and any path containing the listed relative or encoded sequences,
         * and requires an existing non-directory file. It returns a directory next to the archive,
         * named from its suffix-less file name plus "_", creating it if needed; an existing
         * directory is reused.
         */
        private File prepareTempDir(String filePath) {
            if (StringUtils.isEmpty(filePath) || filePath.contains(".%2F") || filePath.contains("./")
                || filePath.contains(".\\") || filePath.contains("..") || filePath.contains("%00")) {
                Logger.w(TAG, "checkPath fail, filePath is empty or invalid");
                return null;
            }

            File zipFile = new File(filePath);
            if (!zipFile.exists() || zipFile.isDirectory()) {
                Logger.w(TAG, "checkPath fail, zipFile not exists or is not file");
                return null;
            }

            String fileName = HrFileUtils.getFileNameNoSuffix(filePath);
            if (StringUtils.isEmpty(fileName)) {
                Logger.w(TAG, "checkPath fail, fileName is empty");
                return null;
            }

            File tempDir = new File(zipFile.getParentFile(), fileName + "_");
            if (!tempDir.exists() && !tempDir.mkdirs()) {
                Logger.w(TAG, "checkPath fail, tempDir mkdirs fail");
                return null;
            }
            return tempDir;
        }
    }
}
