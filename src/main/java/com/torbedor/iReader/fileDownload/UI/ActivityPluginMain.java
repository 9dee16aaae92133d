/*
 * Shows the plugin list screen: one row per plugin entry, each with its download or install state
 * and an action button. initData takes the entries from the launching intent or from
 * SlideDataManager and binds them to mainList through PluginAdapter. It also starts or resumes
 * downloads for the inherited downloads paths. Each row's DownloadHolder reads the record that
 * FileDownloadManager keeps for the plugin's download path, works out a display status and red dot
 * from it, and on click starts, pauses, updates or installs the plugin through
 * downloadWithNetCheck and startDownload. Callbacks from ActivityPluginBase (onDownloadStatus,
 * onCancelDownload, onDeleteOrUninstall) refresh the matching visible row. When the PDF plugin
 * reaches status 6, a file path passed in the intent is opened once.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.fileDownload.FileDownload;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.point.UIPointFrameLayout;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.widget.graphics.shape.ZySelector;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DictPlugin;
import unnamed.RedDotState;
import unnamed.PluginInstaller;
import unnamed.SoftUpdateHelper;
import unnamed.ClickGuard;
import unnamed.DownloadProperty;
import unnamed.FloatUtils;
import unnamed.BookOpener2;
import unnamed.SlideDataManager;
import unnamed.RowList;
import unnamed.SlideItem;
import unnamed.SlideChild;
import unnamed.DownloadInfo5;

/**
 * Rows are bound to download records by full download path, using
 * FileDownloadConfig.getDownloadFullPath(plugin name). The same string is the key for
 * FileDownloadManager.getProperty, DownloadHolder.filePathName and the entries of the inherited
 * downloads array, so these must stay consistent.
 */
public class ActivityPluginMain extends ActivityPluginBase {

    /**
     * These three keys store, as floats in SPHelperTemp, the plugin version the user has already
     * been shown. getPluginStatus shows the red dot only while the stored value is below the
     * listed version, and saveVersion plus the auto-install methods write to these keys.
     */
    public static final String ttsPlugVersion = "tts_plug_version";

    public static final String dict2PlugVersion = "dict2_plug_version";

    public static final String pdfNewPlugVersion = "pdf_new_plug_version";

    /**
     * Static, so it is shared by every instance of this screen for the life of the process. It
     * maps a plugin file name to true once the user has confirmed the network warning for that
     * file. downloadWithNetCheck creates it lazily, just before the dialog can be shown.
     */
    private static HashMap<String, Boolean> wifiWarnAcknowledged;
    /**
     * Stays null when initData finds no SlideItem, and every later use checks for null first.
     */
    private PluginAdapter pluginAdapter;
    /**
     * Taken from the "filePath" intent extra. openPendingBook clears it after opening, so the file
     * is opened at most once per screen.
     */
    private String pendingFilePath; // 待打开的文件路径

    @Override
    public void assembleToolbar() {
        setToolbarTitle(APP.getString(R.string.title_skin_plugin));
    }

    /**
     * Installs the PDF plugin from a local file without a network download. It copies the apk from
     * the iDown folder under the work dir to the plugin's download path and registers a type-17
     * record there with status 4. It then hands that record to PluginInstaller and stores 2.0 as
     * the seen version. Nothing happens when the factory returns null or the plugin is already
     * installed. Any exception is logged and swallowed, so the caller is never interrupted.
     */
    private void autoInstallPdf() {
        try {
            AbsPlugin pdfPlugin = PluginFactory.createPlugin("pluginwebdiff_pdf");
            if (pdfPlugin != null && !pdfPlugin.isInstall(0, false)) {
                LOG.D("ActivityPluginMain", "PDF插件未安装，开始从iDown目录自动安装");

                // The source name is fixed here, while the target name comes from
                // FileDownloadConfig for the plugin name, so the two file names can differ.
                String sourceApkPath = PATH.getWorkDir() + "iDown" + File.separator + "pluginwebdiff_pdf.apk";
                String targetApkPath = FileDownloadConfig.getDownloadFullPath("pluginwebdiff_pdf");
                if (FILE.isExist(sourceApkPath)) {
                    LOG.D("ActivityPluginMain", "找到pluginwebdiff_pdf.apk文件: " + sourceApkPath);

                    // 确保目标目录存在
                    File targetFile = new File(targetApkPath);
                    File targetDir = targetFile.getParentFile();
                    if (targetDir != null && !targetDir.exists()) {
                        targetDir.mkdirs();
                    }

                    // copyFile returns true only when the target exists and is non-empty
                    // afterwards, so an empty source apk ends here in the failure branch.
                    boolean copySuccess = copyFile(sourceApkPath, targetApkPath);
                    if (copySuccess) {
                        LOG.D("ActivityPluginMain", "成功复制pluginwebdiff_pdf.apk到: " + targetApkPath);

                        // 手动创建下载信息并添加到下载管理器
                        DownloadProperty downloadProperty = new DownloadProperty(17,
                                targetApkPath, (int)FILE.getSize(targetApkPath), "", "", "pluginwebdiff_pdf", "", "", "", "",
                                2.0D, "PDF插件", true, null);
                        // Setting status 4 and passing 4 to add makes the manager hold this file
                        // as a finished download. refreshDownloadState then routes it through
                        // getPluginStatus instead of offering a download.
                        downloadProperty.mDownload_INFO.downloadStatus = 4;
                        FileDownloadManager.getInstance().add(downloadProperty, 4);

                        // 直接安装插件
                        PluginInstaller.getInstance().install(pdfPlugin, downloadProperty);

                        LOG.D("ActivityPluginMain", "PDF插件安装任务已启动");
                        // Stores the same 2.0 given to the record as the seen version. If the
                        // listed version later reads "2.1", getPluginStatus compares 2.0 < 2.1 and
                        // shows the red dot; at "2.0" it does not.
                        SPHelperTemp.getInstance().setFloat(pdfNewPlugVersion, (float)2.0);
                    } else {
                        LOG.E("ActivityPluginMain", "复制pluginwebdiff_pdf.apk失败");
                    }
                } else {
                    LOG.E("ActivityPluginMain", "iDown目录下未找到pluginwebdiff_pdf.apk文件: " + sourceApkPath);
                }
            } else {
                LOG.D("ActivityPluginMain", "PDF插件已安装，无需自动安装");
            }
        } catch (Exception e) {
            LOG.E("ActivityPluginMain", "自动安装PDF插件时发生异常", e);
        }
    }

    /**
     * Same steps as autoInstallPdf for the TTS plugin. The source file is TTSPlug.apk, the
     * record's show name is the TTS label, and the seen version goes under ttsPlugVersion.
     */
    private void autoInstallTts() {
        try {
            AbsPlugin ttsPlugin = PluginFactory.createPlugin("plugin_tts");
            if (ttsPlugin != null && !ttsPlugin.isInstall(0, false)) {
                LOG.D("ActivityPluginMain", "TTS插件未安装，开始从iDown目录自动安装");

                String sourceApkPath = PATH.getWorkDir() + "iDown" + File.separator + "TTSPlug.apk";
                String targetApkPath = FileDownloadConfig.getDownloadFullPath("plugin_tts");

                if (FILE.isExist(sourceApkPath)) {
                    LOG.D("ActivityPluginMain", "找到TTSPlug.apk文件: " + sourceApkPath);

                    File targetFile = new File(targetApkPath);
                    File targetDir = targetFile.getParentFile();
                    if (targetDir != null && !targetDir.exists()) {
                        targetDir.mkdirs();
                    }

                    boolean copySuccess = copyFile(sourceApkPath, targetApkPath);
                    if (copySuccess) {
                        LOG.D("ActivityPluginMain", "成功复制TTSPlug.apk到: " + targetApkPath);

                        DownloadProperty downloadProperty = new DownloadProperty(17,
                                targetApkPath, (int)FILE.getSize(targetApkPath), "", "",
                                "plugin_tts", "", "", "", "",
                                2.0D, "语音朗读", true, null);
                        downloadProperty.mDownload_INFO.downloadStatus = 4;
                        FileDownloadManager.getInstance().add(downloadProperty, 4);

                        PluginInstaller.getInstance().install(ttsPlugin, downloadProperty);

                        LOG.D("ActivityPluginMain", "TTS插件安装任务已启动");
                        SPHelperTemp.getInstance().setFloat(ttsPlugVersion, (float)2.0);

                    } else {
                        LOG.E("ActivityPluginMain", "复制TTSPlug.apk失败");
                    }
                } else {
                    LOG.E("ActivityPluginMain", "iDown目录下未找到TTSPlug.apk文件: " + sourceApkPath);
                }
            } else {
                LOG.D("ActivityPluginMain", "TTS插件已安装，无需自动安装");
            }
        } catch (Exception e) {
            LOG.E("ActivityPluginMain", "自动安装TTS插件时发生异常", e);
        }
    }

    /**
     * Same steps as autoInstallPdf for plugin_dict2. The source file is plugin_dict2.apk, and 2.0
     * is stored under dict2PlugVersion. refreshDownloadState also reads that key for the red dot
     * in the legacy-dictionary case.
     */
    private void autoInstallDict2() {
        try {
            AbsPlugin dict2Plugin = PluginFactory.createPlugin("plugin_dict2");
            if (dict2Plugin != null && !dict2Plugin.isInstall(0, false)) {
                LOG.D("ActivityPluginMain", "词典插件未安装，开始从iDown目录自动安装");

                String sourceApkPath = PATH.getWorkDir() + "iDown" + File.separator + "plugin_dict2.apk";
                String targetApkPath = FileDownloadConfig.getDownloadFullPath("plugin_dict2");

                if (FILE.isExist(sourceApkPath)) {
                    LOG.D("ActivityPluginMain", "找到plugin_dict2.apk文件: " + sourceApkPath);

                    File targetFile = new File(targetApkPath);
                    File targetDir = targetFile.getParentFile();
                    if (targetDir != null && !targetDir.exists()) {
                        targetDir.mkdirs();
                    }

                    boolean copySuccess = copyFile(sourceApkPath, targetApkPath);
                    if (copySuccess) {
                        LOG.D("ActivityPluginMain", "成功复制plugin_dict2.apk到: " + targetApkPath);

                        DownloadProperty downloadProperty = new DownloadProperty(17,
                                targetApkPath, (int)FILE.getSize(targetApkPath), "", "",
                                "plugin_dict2", "", "", "", "",
                                2.0D, "有道词典", true, null);
                        downloadProperty.mDownload_INFO.downloadStatus = 4;
                        FileDownloadManager.getInstance().add(downloadProperty, 4);

                        PluginInstaller.getInstance().install(dict2Plugin, downloadProperty);
                        LOG.D("ActivityPluginMain", "词典插件安装任务已启动");
                        SPHelperTemp.getInstance().setFloat(dict2PlugVersion, (float)2.0);

                    } else {
                        LOG.E("ActivityPluginMain", "复制plugin_dict2.apk失败");
                    }
                } else {
                    LOG.E("ActivityPluginMain", "iDown目录下未找到plugin_dict2.apk文件: " + sourceApkPath);
                }
            } else {
                LOG.D("ActivityPluginMain", "词典插件已安装，无需自动安装");
            }
        } catch (Exception e) {
            LOG.E("ActivityPluginMain", "自动安装词典插件时发生异常", e);
        }
    }

    /**
     * Copies the file in 2048-byte chunks and reports success only when the target exists with a
     * non-zero length afterwards. FileOutputStream replaces any existing target. Both streams are
     * closed in finally, input first, and a close failure is only logged, so it never changes the
     * returned value.
     */
    private boolean copyFile(String sourcePath, String targetPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File sourceFile = new File(sourcePath);
            if (!sourceFile.exists()) {
                LOG.E("ActivityPluginMain", "源文件不存在: " + sourcePath);
                return false;
            }

            File targetFile = new File(targetPath);
            File targetDir = targetFile.getParentFile();
            if (targetDir != null && !targetDir.exists()) {
                targetDir.mkdirs();
            }

            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetPath);

            byte[] buffer = new byte[2048];
            int length;
            // For FileInputStream with a non-empty buffer, read blocks until at least one byte is
            // read or returns -1 at end of file, so testing > 0 ends the loop exactly at end of
            // file.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();

            if (targetFile.exists() && targetFile.length() > 0) {
                LOG.D("ActivityPluginMain",
                        "文件复制成功: " + sourcePath + " -> " + targetPath + ", 大小: " + targetFile.length());
                return true;
            } else {
                LOG.E("ActivityPluginMain", "文件复制后验证失败: " + targetPath);
                return false;
            }
        } catch (Exception e) {
            LOG.E("ActivityPluginMain", "复制文件失败: " + sourcePath, e);
            return false;
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                LOG.E("ActivityPluginMain", "关闭文件流失败", e);
            }
        }
    }

    /**
     * Picks the plugin entries from the "SliedeRow" serializable extra when present, otherwise
     * from SlideDataManager, and remembers the "filePath" extra. It then binds the adapter and
     * walks the inherited downloads paths, registering, downloading or restarting the listed
     * plugins that match them.
     */
    private void initData() {
        Intent intent = getSafeIntent();
        SlideItem item = null;
        try {
            if (intent != null && intent.hasExtra("SliedeRow")) {
                item = (SlideItem)intent.getSerializableExtra("SliedeRow");
            } else {
                item = SlideDataManager.getInstance().getPluginList();
            }

            if (intent != null && intent.hasExtra("filePath")) {
                pendingFilePath = intent.getStringExtra("filePath");
            }
        } catch (Throwable e) {
            LOG.e(e);
        }

        if (item == null) {
            return;
        }

        pluginAdapter = new PluginAdapter(); // 直接代码赋值 mainList adapter
        pluginAdapter.setPlugins(item.mArrayList);
        // setAdapter runs in a posted runnable, after onCreate has returned. The loop below reads
        // pluginAdapter directly, so it does not wait for the list to be bound.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mainList.setAdapter(pluginAdapter);
            }
        });

        // downloads is inherited from the base class; a null array is treated as empty.
        int length = downloads == null ? 0 : downloads.length;
        for (int i = 0; i < length; i++) { // 默认启动一些任务去安装
            String filePath = downloads[i];
            SlideChild plugin = null;
            int count = pluginAdapter.getCount();
            // Linear search for the listed plugin whose download path equals this entry. plugin
            // keeps the match, or ends null when none matches, and that entry is skipped.
            for (int j = 0; j < count; j++) {
                plugin = pluginAdapter.plugins.get(j);
                String fullPath = FileDownloadConfig.getDownloadFullPath(plugin.mName);
                if (fullPath.equals(filePath)) {
                    break;
                } else {
                    plugin = null;
                }
            }
            if (plugin == null) {
                continue;
            }
            DownloadProperty property = FileDownloadManager.getInstance().getProperty(filePath);
            // With no manager record yet, a file left at the old-version zip path is first renamed
            // to the new path, so an earlier download is not fetched again.
            if (property == null) {
                try {
                    boolean isExists = FILE.isExist(filePath);
                    String newVersionZipName =
                            filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                    if (!isExists && FILE.isExist(PluginUtil.getOldVersionZipPath(newVersionZipName))) {
                        FILE.rename(PluginUtil.getOldVersionZipPath(newVersionZipName), filePath);
                    }
                } catch (IndexOutOfBoundsException e) {
                    LOG.e(e);
                }
                // When the file is on disk it is registered as finished with status 4 and no
                // network access. Otherwise a fresh record is downloaded with holder null, which
                // makes startDownload call start directly.
                boolean isExists = FILE.isExist(FileDownloadConfig.getDownloadFullPath(plugin.mName));
                if (isExists) {
                    property = buildDownloadInfo(plugin);
                    property.mDownload_INFO.downloadStatus = 4;
                    FileDownloadManager.getInstance().add(property, 4);
                } else {
                    property = buildDownloadInfo(plugin);
                    // For plugin_dict2 the listed version is stored as seen before the download
                    // starts, so no red dot appears for that version.
                    if ("plugin_dict2".equals(property.mFileName)) {
                        SPHelperTemp.getInstance().setFloat(dict2PlugVersion, (float)property.mVersion);
                    }
                    downloadWithNetCheck(property, true, -1, null);
                }
                continue;
            }
            AbsPlugin absPlugin = PluginFactory.createPlugin(property.mFileName);
            // With an existing record, the download restarts only for status 0, or for status 4
            // when the plugin reports an update against PluginUtil's newest version. The old
            // record is cancelled with true first, and the rebuilt record replaces it.
            if (property.mDownload_INFO.downloadStatus == 0 ||
                    (property.mDownload_INFO.downloadStatus == 4 && absPlugin != null &&
                            absPlugin.hasUpdate(PluginUtil.getPluginNewestVersion(property.mFileName)))) {
                FileDownloadManager.getInstance().cancel(filePath, true);
                property = buildDownloadInfo(plugin);
                if ("plugin_dict2".equals(property.mFileName)) {
                    SPHelperTemp.getInstance().setFloat(dict2PlugVersion, (float)property.mVersion);
                }

                downloadWithNetCheck(property, true, -1, null);
            }
        }

    }

    /**
     * Builds a type-17 record for the plugin's download path with size 0, the listed URL, CRC and
     * apply version, and the version parsed with -1 as fallback. It adds the record to
     * FileDownloadManager and returns the property of the task the manager returns, not the local
     * object. Returns null when add yields no task or when anything throws.
     */
    private DownloadProperty buildDownloadInfo(SlideChild plugin) {
        DownloadProperty result = null;
        try {
            double version = FloatUtils.parseDouble(plugin.mVersion, -1);
            DownloadProperty property = new DownloadProperty(17,
                    FileDownloadConfig.getDownloadFullPath(plugin.mName), 0, plugin.mURL, plugin.mIconURL, plugin.mName,
                    "", plugin.mApplyVersion, plugin.mCRC, "", version, plugin.mShowName,
                    true, null);
            property.mCRC = plugin.mCRC;
            FileDownload task = FileDownloadManager.getInstance().add(property);
            if (task != null) {
                result = task.mFileProperty;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * The header is an empty 8dp view that spaces the first row from the toolbar. setContentMargin
     * then applies the side margins for the current screen.
     */
    private void addListHeader() {
        Context context = getApplicationContext();
        Util.dipToPixel2(context, 15);
        View header = new View(getApplicationContext());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                Util.dipToPixel(context, 8)));
        mainList.addHeaderView(header);
        setContentMargin();
    }

    /**
     * addListHeader runs before initData. The adapter is set in a posted runnable anyway, so the
     * header view is always in place before setAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeSkinView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        addListHeader();
        initData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * 横屏、竖屏切换时改变宽度
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins depend on the current configuration, so they are recomputed here. An open dialog
        // from the base class's mListDialogHelper is dismissed rather than kept across the change.
        setContentMargin();
        if (mListDialogHelper != null) {
            mListDialogHelper.tryDimissAlertDialog();
        }
    }

    /**
     * Applies the same pad margin to both sides by changing the list's existing layout params in
     * place. The change shows when the list is next laid out.
     */
    private void setContentMargin() {
        if (mainList != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mainList.getLayoutParams();
            int pad = Util.getPadMargin(this);
            layoutParams.rightMargin = pad;
            layoutParams.leftMargin = pad;
        }
    }

    /**
     * Records whose mType is not 17 are ignored. Only the visible children are scanned, because
     * rows off screen get their state when getView binds them again. The header has no tag and is
     * skipped, and the scan stops at the first row whose filePathName matches the record's path.
     */
    @Override
    public void onDownloadStatus(DownloadProperty property) {
        if (property != null && property.mType != 17) {
            return;
        }
        int count = mainList.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mainList.getChildAt(i);
            Object tag = itemView.getTag();
            if (tag == null) {
                continue;
            }
            // Every row built by PluginAdapter carries its DownloadHolder as the tag, set in
            // getView.
            DownloadHolder holder = (DownloadHolder)tag;
            if (holder.plugin == null || !holder.filePathName.equals(property.mDownload_INFO.filePathName)) {
                continue;
            } else {
                holder.refreshStatus();
            }
            break;
        }
    }

    /**
     * 获取插件列表
     */
    public SlideItem getPluginList(ArrayList<RowList> rowsList) {
        int rowCount = rowsList == null ? 0 : rowsList.size();
        for (int i = 0; i < rowCount; i++) {
            RowList rowList = rowsList.get(i);
            int itemCount = rowList == null ? 0 : rowList.rows.size();
            for (int j = 0; j < itemCount; j++) {
                SlideItem item = rowList.rows.get(j);
                if (item.isPlugin()) {
                    return item;
                }

            }
        }
        return null;
    }

    @Override
    public void onDeleteOrUninstall(DownloadProperty property) {
        // Only type-17 records with status 4 are uninstalled. Each uninstall reports
        // "unload_plugin" with the show name; other statuses do nothing.
        if (property.mType == 17) {
            if (property.mDownload_INFO.downloadStatus == 4) {
                AbsPlugin plugin = PluginFactory.createPlugin(property.mFileName);
                PluginInstaller.getInstance().unInstall(plugin, property);
                HashMap<String, String> param = new HashMap<>();
                param.put("pluginID", property.mShowName);
                BEvent.event("unload_plugin", param);
            }
        }

    }

    @Override
    public void onCancelDownload(DownloadProperty property) {
        if (property == null) {
            return;
        }

        // Acts only for statuses 0 to 3. For an installed plugin with an update, the download is
        // cancelled and the record is re-added as status 4, so the row falls back to the installed
        // version. For an installed plugin without an update, the record is left alone. A plugin
        // that is not installed is cancelled with true. The createPlugin result is used without a
        // null check, so the factory must return a plugin for every listed name.
        int status = property.mDownload_INFO.downloadStatus;

        if (status == 0 || status == 1 || status == 2 || status == 3) {
            AbsPlugin plugin = PluginFactory.createPlugin(property.mFileName);
            if (plugin.isInstall(0, false)) {
                if (plugin.hasUpdate(PluginUtil.getPluginNewestVersion(property.mFileName))) {
                    FileDownloadManager.getInstance().cancel(property.getFilePath());
                    property.mDownload_INFO.downloadStatus = 4;
                    FileDownloadManager.getInstance().add(property);
                }
            } else {
                FileDownloadManager.getInstance().cancel(property.getFilePath(), true);
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("pluginID", property.mShowName);
            BEvent.event("down_plugin_undo", param);
            if (pluginAdapter != null) {
                pluginAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume(); 
        // The cast relies on the factory returning a DictPlugin for plugin_dict2. If its meta is
        // set but its files are not intact, the meta is cleared, and the refresh that follows
        // re-evaluates every row.
        DictPlugin dictPlugin = (DictPlugin)PluginFactory.createPlugin("plugin_dict2");
        if (dictPlugin != null && dictPlugin.getMeta() != null && !dictPlugin.isDirtFileIntact()) {
            dictPlugin.setMeta(null);
        }
        if (pluginAdapter != null) {
            pluginAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeChanged(boolean isNightTheme) {
        // Rows pick their colours, icon tint and backgrounds in getView, so notifyDataSetChanged
        // re-applies the new theme to every row.
        super.onThemeChanged(isNightTheme);
        themeSkinView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        if (pluginAdapter != null) {
            pluginAdapter.notifyDataSetChanged();
        }
        if(mToolbar != null){
            mToolbar.onThemeChanged(isNightTheme);
        }
    }

    /**
     * Holds the entries list by reference, as passed to setPlugins. initData also reads plugins
     * directly to match download paths.
     */
    private class PluginAdapter extends BaseAdapter {
        private ArrayList<SlideChild> plugins;

        void setPlugins(ArrayList<SlideChild> arrayList) {
            plugins = arrayList;
        }

        @Override
        public int getCount() {
            return plugins == null ? 0 : plugins.size();
        }

        @Override
        public Object getItem(int position) {
            return plugins == null ? null : plugins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView together with its DownloadHolder tag, and builds the views only for a
         * new row. Backgrounds, divider and status are set on every call because a recycled view
         * may have come from a different position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadHolder holder;
            View itemView;
            if (convertView == null) {
                itemView = View.inflate(getApplicationContext(), R.layout.download_list_status_item_layout, null);
                holder = new DownloadHolder();
                holder.initViews(itemView);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (DownloadHolder)convertView.getTag();
            }
            // The first row gets rounded top corners and the last row rounded bottom corners. In a
            // one-row list the row is both first and last, so all four corners are rounded.
            setBackgroundSelector(itemView, position == 0, position == getCount() - 1);
            holder.updateItem((SlideChild)getItem(position));
            View bottomDivider = itemView.findViewById(R.id.bottom_divider_line);
            bottomDivider.setBackgroundResource(Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000);
            // The divider is hidden only under the last row, so the rounded bottom is not crossed
            // by a line.
            if (position == plugins.size() - 1) {
                bottomDivider.setVisibility(View.GONE);
            }else{
                bottomDivider.setVisibility(View.VISIBLE);
            }
            return itemView;
        }

        /**
         * Builds pressed and normal drawables with the same corners, and adds 4dp of padding at
         * the top of the first row and the bottom of the last row.
         */
        public void setBackgroundSelector(View item, boolean isFirst, boolean isLast) {
            ZySelector.create().pressed(
                    createItemBackground(isFirst, isLast, true), 
                    createItemBackground(isFirst, isLast, false))
                    .into(item);
            int padding = Util.dipToPixel2(item.getContext(), 4);
            item.setPadding(0, isFirst ? padding : 0, 0, isLast ? padding : 0);
        }

        /**
         * Corners are 16dp on the rounded sides. The fill is the pressed colour when pressed,
         * otherwise a dark or white colour chosen by Util.isDarkMode().
         */
        private Drawable createItemBackground(boolean isFirst, boolean isLast, boolean pressed) {
            ZyShape shape = ZyShape.create();
            if (isFirst) {
                shape.tlCorners(PluginRely.getDimen(R.dimen.dp_16));
                shape.trCorners(PluginRely.getDimen(R.dimen.dp_16));
            }
            if (isLast) {
                shape.blCorners(PluginRely.getDimen(R.dimen.dp_16));
                shape.brCorners(PluginRely.getDimen(R.dimen.dp_16));
            }
            int bg = pressed ? 
                    R.color.color_common_area_pressed
                    : (Util.isDarkMode() ? R.color.color_202224 : com.apm.applog.R.color.white);
            shape.solid(PluginRely.getColor(bg));
            return shape.build();
        }
    }

    /**
     * One holder per row view. updateItem sets plugin and filePathName, and onDownloadStatus
     * matches rows by filePathName, so a holder only reacts to the record for its current plugin.
     */
    public class DownloadHolder {
        static final String TAG = "Holder";

        ImageView icon;
        TextView nameView;
        TextView sizeView;
        UIDownloadStatuTextView statusView;
        RelativeLayout downloadBtnContainer;
        private UIPointFrameLayout pointLayout;

        SlideChild plugin;
        String filePathName;

        void initViews(View itemView) {
            icon = (ImageView)itemView.findViewById(R.id.download_item_Icon);
            nameView = (TextView)itemView.findViewById(R.id.download_item_Name);
            HWRely.setHwChineseMediumFonts(nameView);
            statusView = (UIDownloadStatuTextView)itemView.findViewById(R.id.tv_download_item_Status);
            sizeView = (TextView)itemView.findViewById(R.id.download_item_Size);
            // Outside standard font mode, the button container is widened to 106dp and the status
            // view to 96dp, so larger text fits. Missing layout params are replaced by new ones of
            // those widths.
            if (!Util.isStandardFontmode()) {
                downloadBtnContainer = (RelativeLayout)itemView.findViewById(R.id.download_btn_con);
                LinearLayout.LayoutParams btnOuterLay =
                        (LinearLayout.LayoutParams)downloadBtnContainer.getLayoutParams();
                int outerExLand = PluginRely.getDimen(R.dimen.dp_106);
                if (btnOuterLay == null) {
                    btnOuterLay = new LinearLayout.LayoutParams(outerExLand, LinearLayout.LayoutParams.MATCH_PARENT);
                    btnOuterLay.gravity = Gravity.RIGHT;
                    btnOuterLay.weight = 0;
                } else {
                    btnOuterLay.width = outerExLand;
                }

                RelativeLayout.LayoutParams btnInnerLay =
                        (RelativeLayout.LayoutParams)statusView.getLayoutParams();
                int innerExLand = PluginRely.getDimen(R.dimen.dp_96);
                if (btnInnerLay == null) {
                    btnInnerLay = new RelativeLayout.LayoutParams(innerExLand, PluginRely.getDimen(R.dimen.dp_30));
                    btnInnerLay.addRule(RelativeLayout.CENTER_IN_PARENT);
                    btnInnerLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    statusView.setLayoutParams(btnInnerLay);
                } else {
                    btnInnerLay.width = innerExLand;
                }
            }
            pointLayout = (UIPointFrameLayout)itemView.findViewById(R.id.download_point_layout);
            // The status view and the whole row share clickListener. isInstallingOrInstalled
            // accepts either view, so both paths read the same displayed status.
            statusView.setOnClickListener(clickListener);
            statusView.setFocusable(true);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
            icon.setVisibility(View.GONE);
        }

        /**
         * A null argument keeps the previously bound plugin and path, so the row is redrawn for
         * its old entry.
         */
        void updateItem(SlideChild slideChild) {
            if (slideChild != null) {
                this.plugin = slideChild;
                this.filePathName = FileDownloadConfig.getDownloadFullPath(slideChild.mName);
            }
            int resId;
            // The icon is chosen by case-insensitive name: the PDF, TTS, dict2 and office plugins
            // have their own drawables, and any other name gets module_lack.
            if (!plugin.mName.equalsIgnoreCase("pluginwebdiff_pdf")) {
                if (plugin.mName.equalsIgnoreCase("plugin_tts")) {
                    resId = R.drawable.module_tts;
                } else if (plugin.mName.equalsIgnoreCase("plugin_dict2")) {
                    resId = R.drawable.module_dict;
                } else if (plugin.mName.equalsIgnoreCase("plugin_office")) {
                    resId = R.drawable.module_office;
                } else {
                    resId = R.drawable.module_lack;
                }
            } else {
                resId = R.drawable.module_pdf;
            }
            icon.setImageBitmap(null);
            icon.setBackgroundResource(resId);
            // In dark mode the icon is tinted with a translucent white using SRC_ATOP; in light
            // mode the filter is cleared.
            icon.setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                            PorterDuff.Mode.SRC_ATOP) : null);
            nameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
            statusView.onThemeChanged(true);
            sizeView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
            nameView.setText(plugin.mShowName);
            // The status shown comes from the manager's current record for this row's path, which
            // may be null.
            DownloadProperty property = FileDownloadManager.getInstance().getProperty(filePathName);
            refreshDownloadState(property);
            if (Util.BigFontUtils.isSuperBigFontMode()) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        Util.BigFontUtils.getFontSizeByScale(25, 1.75f));
            }
        }

        /**
         * Works out the display status for a record with status 4 or 5. The listed version is
         * parsed, falling back to -1. Only a CRC-flagged record with a known plugin goes further:
         * an available update gives 5 while installing, else 7 with a red dot check; an installed
         * plugin gives 6. A downloaded file gives 4 for type-4 plugins, while other types start
         * installing and give 5. With no file, the record is reset and the row redrawn. Anything
         * else returns 0.
         */
        private int getPluginStatus(DownloadProperty property) {
            double version = -1;
            try {
                if (!TextUtils.isEmpty(plugin.mVersion)) {
                    version = Double.parseDouble(plugin.mVersion);
                }
            } catch (NumberFormatException e) {
            }

            if (property != null && property.isCRC()) {
                AbsPlugin absPlugin = PluginFactory.createPlugin(property.mFileName);
                if (absPlugin != null) {
                    if (absPlugin.hasUpdate(version)) {
                        // markDownloading is called before any return, so a record at any other
                        // status is stored back as status 4 whenever an update is found.
                        markDownloading(property);

                        if (PluginInstaller.getInstance().isInstalling(absPlugin)) {
                            return 5;
                        }

                        // Plugins other than the PDF, dict2 and TTS ones keep 0 as their seen
                        // version, so they show the red dot whenever an update exists.
                        float newPlugVersion = 0;
                        if (property.mFileName.equalsIgnoreCase("pluginwebdiff_pdf")) {
                            newPlugVersion = SPHelperTemp.getInstance().getFloat(pdfNewPlugVersion, 0);
                        } else if (property.mFileName.equalsIgnoreCase("plugin_dict2")) {
                            newPlugVersion = SPHelperTemp.getInstance().getFloat(dict2PlugVersion, 0);
                        } else if (property.mFileName.equalsIgnoreCase("plugin_tts")) {
                            newPlugVersion = SPHelperTemp.getInstance().getFloat(ttsPlugVersion, 0);
                        }
                        RedDotState mRedDot = new RedDotState();
                        //判断本地记录的版本号是否小于插件的版本号
                        if (newPlugVersion < (float)version) {
                            mRedDot.state = 0;
                            pointLayout.setPoint(mRedDot);
                            if ("pluginwebdiff_pdf".equalsIgnoreCase(plugin.mName)) {
                                // The PDF plugin's update flag in SlideDataManager is set here and
                                // cleared below, so it follows the last evaluation of this row.
                                SlideDataManager.getInstance().setPdfNeedUpdate(true);
                            }
                        } else {
                            mRedDot.state = -1;
                            pointLayout.setPoint(mRedDot);
                        }
                        return 7;
                    }
                    if ("pluginwebdiff_pdf".equalsIgnoreCase(plugin.mName)) {
                        SlideDataManager.getInstance().setPdfNeedUpdate(false);
                    }
                    if (absPlugin.isInstall(0, false)) {  
                        markDownloading(property);
                        return 6;
                    } else if (FILE.isExist(FileDownloadConfig.getDownloadFullPath(property.mFileName))) {
                        if(absPlugin.getType() == 4){
                            return 4;
                        }
                        PluginInstaller.getInstance().install(absPlugin, property);
                        return 5;
                    } else {
                        // The record claims a finished download but the file is gone, so its info
                        // is reset and the row is redrawn from the reset record.
                        property.mDownload_INFO.reset();
                        refreshDownloadState(property);
                    }
                }
            }
            return 0;
        }

        /**
         * Clears the red dot, then derives a status and progress. With no record, an old-version
         * zip is moved to the new path, and a record with status 4 is registered when the plugin
         * is already installed or its file is on disk. With a record, statuses 4 and 5 go through
         * getPluginStatus, and an installed type-4 plugin always shows 6.
         */
        private void refreshDownloadState(DownloadProperty property) {
            pointLayout.setPoint(0);
            int status = 0;
            double progress = 0;
            if (property == null) {
                if (!FILE.isExist(filePathName)
                        && FILE.isExist(PluginUtil.getOldVersionZipPath(plugin.mName))) {
                    FILE.rename(PluginUtil.getOldVersionZipPath(plugin.mName), filePathName);
                }
                AbsPlugin absPlugin = PluginFactory.createPlugin(plugin.mName);
                // For plugin_dict2, an installed legacy plugin_dict with its plugin.meta, or a
                // downloaded legacy file, shows status 7 without creating a record. The red dot is
                // shown only while no dict2 version has been stored (0).
                if (absPlugin != null && "plugin_dict2".equals(plugin.mName)) {
                    AbsPlugin dict = PluginFactory.createPlugin("plugin_dict");
                    if ((FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta")
                            && dict.isInstall(0, false))
                            || FILE.isExist(FileDownloadConfig.getDownloadFullPath("plugin_dict"))) {
                        status = 7;
                        float plugVersion =
                                SPHelperTemp.getInstance().getFloat(dict2PlugVersion, 0);
                        RedDotState mRedDotState = new RedDotState();
                        if (Float.compare(plugVersion, 0) == 0) {
                            mRedDotState.state = 0;
                        } else {
                            mRedDotState.state = -1;
                        }

                        pointLayout.setPoint(mRedDotState);

                    } else if ((absPlugin.isInstall(0, false) && FILE
                            .isExist(PluginUtil.getPlugDir("plugin_dict2") + "plugin.meta"))
                            || (FILE.isExist(filePathName) && FILE.getSize(filePathName) > 1024L)) {

                        property = buildDownloadInfo(plugin);
                        property.mDownload_INFO.downloadStatus = 4;
                        FileDownloadManager.getInstance().add(property, 4);
                    }
                } else {
                    if ((absPlugin != null && absPlugin.isInstall(0, false)) || FILE.isExist(filePathName)) {

                        property = buildDownloadInfo(plugin);
                        property.mDownload_INFO.downloadStatus = 4;
                        FileDownloadManager.getInstance().add(property, 4);
                    }
                }
            }
            if (property != null) {
                progress = DownloadInfo5.createDownloadProgress(property.mDownload_INFO.fileTotalSize,
                        property.mDownload_INFO.downloadSize);
                status = property.mDownload_INFO.downloadStatus;

                // Only finished or installing states need the plugin checks in getPluginStatus.
                // Other statuses come straight from the record, and progress comes from its total
                // and downloaded sizes.
                if (status == 4 || status == 5) {
                    status = getPluginStatus(property);
                }

                AbsPlugin absPlugin = PluginFactory.createPlugin(plugin.mName);
                if (absPlugin != null) {
                    if(absPlugin.getType() == 4 && absPlugin.isInstall(0, false)){
                        status = 6;
                    }
                }
            }

            // An inconsistent status is normally not shown, so the row keeps its previous display.
            // It is shown only when there is no record, so a new row still gets a status.
            // openPendingBook runs only for consistent states.
            if (!isErrorState(status, progress)) {
                openPendingBook(status, plugin.mName);
                statusView.setDownload(status, progress, false);
            } else if (property == null) {
                statusView.setDownload(status, progress, false);
            }
        }

        /**
         * 过滤状态与进度、之前显示的状态不一致的情况
         */
        private boolean isErrorState(int status, double progress) {
            // Status 0 with progress 0.3 is rejected outright. Status 0 with progress 0 is
            // rejected only when the view currently shows 5 or 1.
            boolean isError = status == 0 && progress > 0;
            if (isError) {
                LOG.E(TAG, "isError - status : " + status + " , progress : " + progress);
                return true;
            }
            if (status == 0 && progress == 0) {
                int preStatus = statusView.getDownloadStatus();
                if (preStatus == 5 || preStatus == 1) {
                    LOG.E(TAG, "isError - preStatus : " + preStatus);
                    return true;
                }
            }
            return false;
        }

        /**
         * Reloads the record by this row's path and redraws; onDownloadStatus calls this.
         */
        private void refreshStatus() {
            DownloadProperty property = FileDownloadManager.getInstance().getProperty(filePathName);
            refreshDownloadState(property);
        }

        /**
         * Only a record not already at status 4 is switched to 4 and re-added, so repeated
         * refreshes do not re-add it.
         */
        private void markDownloading(DownloadProperty property) {
            if (property != null && property.mDownload_INFO.downloadStatus != 4) {
                property.mDownload_INFO.downloadStatus = 4;
                FileDownloadManager.getInstance().add(property);
            }
        }

        /**
         * Stores the version as seen, as a float, under the key for the PDF, dict2 or TTS plugin;
         * other names are ignored. Once it is stored, getPluginStatus hides the red dot for that
         * version.
         */
        private void saveVersion(String fileName, double curVersion) {
            if ("pluginwebdiff_pdf".equalsIgnoreCase(fileName)) {
                SPHelperTemp.getInstance().setFloat(pdfNewPlugVersion, (float)curVersion);
            } else if ("plugin_dict2".equalsIgnoreCase(fileName)) {
                SPHelperTemp.getInstance().setFloat(dict2PlugVersion, (float)curVersion);
            } else if ("plugin_tts".equalsIgnoreCase(fileName)) {
                SPHelperTemp.getInstance().setFloat(ttsPlugVersion, (float)curVersion);
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within 1200ms of each other under this key are dropped.
                if (ClickGuard.avoidQuickClick("avoid_plugin_main_item_click", 1200)) {
                    return;
                }

                int curVersionCode = Integer.parseInt(Device.APP_UPDATE_VERSION);
                try {
                    // An empty apply version counts as 0. If the current code is 100 and the apply
                    // version is "120", then 100 < 120, so the user is sent to the app update, the
                    // dot is cleared and the version is stored as seen. Parse failures inside this
                    // try are swallowed, and the click goes on to the normal handling below.
                    int requireVersionCode =
                            TextUtils.isEmpty(plugin.mApplyVersion) ? 0 : Integer.parseInt(plugin.mApplyVersion);
                    if (curVersionCode < requireVersionCode) {
                        APP.showToast(R.string.plugin_update_software);
                        SoftUpdateHelper.checkUpdate();
                        pointLayout.setPoint(0);
                        saveVersion(plugin.mName, Double.parseDouble(plugin.mVersion));
                        return;
                    }
                } catch (Exception e) {
                }
                // The office plugin never downloads from here. When it is not installed,
                // BSUtil.tryOfficePlugin(true) is called, and either way the click ends.
                if ("plugin_office".equals(plugin.mName)) {
                    AbsPlugin absPlugin = PluginFactory.createPlugin("plugin_office");
                    if (!absPlugin.isInstall(0, false)) {
                        BSUtil.tryOfficePlugin(true);
                    }
                    return;
                }
                DownloadProperty property =
                        FileDownloadManager.getInstance().getProperty(filePathName);
                if (property != null) {
                    int state = property.mDownload_INFO.downloadStatus;
                    // Status 5 does nothing. Status 0 and every status not listed check the
                    // network and the plugin directory, then call downloadWithNetCheck with isDown
                    // false, so startDownload toggles the record via changeStatus. Status 4 either
                    // updates an installed plugin or installs a type-4 plugin that is not
                    // installed.
                    switch (state) {
                        case 5:
                            break;
                        case 0:
                            if (-1 == DeviceInfor.getNetType(APP.getAppContext())) {
                                APP.showToast(APP.getString(R.string.tip_net_error));
                                return;
                            }
                            boolean createpath = createPluginDir(property.mFileName);
                            if (createpath) {
                                downloadWithNetCheck(property, false, -1, DownloadHolder.this);
                            } else {
                                APP.showToast(R.string.create_folder_fail);
                            }
                            break;
                        case 4:
                            AbsPlugin absPlugin = PluginFactory.createPlugin(property.mFileName);
                            if (absPlugin != null) {
                                if (absPlugin.isInstall(0, false)) {
                                    double version = -1;
                                    try {
                                        if (!TextUtils.isEmpty(plugin.mVersion)) {
                                            version = Double.parseDouble(plugin.mVersion);
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                    // To update, the finished record is cancelled with true and
                                    // rebuilt with status 7. The parsed version is passed on, and
                                    // for a version above 0 startDownload stores it as seen and
                                    // clears the dot.
                                    if (absPlugin.hasUpdate(version)) {
                                        FileDownloadManager.getInstance().cancel(filePathName, true);
                                        property = buildDownloadInfo(plugin);
                                        property.mDownload_INFO.downloadStatus = 7;
                                        downloadWithNetCheck(property, true, version, DownloadHolder.this);
                                    }
                                }else{
                                    if(absPlugin.getType() == 4){
                                        PluginInstaller.getInstance().install(absPlugin, property);
                                    }
                                }

                            } else {
                                APP.showToast(APP.getString(R.string.install_fail_and_update));
                            }

                            break;
                        default:
                            if (-1 == DeviceInfor
                                    .getNetType(APP.getAppContext())) {
                                APP.showToast(APP.getString(R.string.tip_net_error));
                                return;
                            }
                            boolean isCreate = createPluginDir(property.mFileName);
                            if (isCreate) {
                                downloadWithNetCheck(property, false, -1, DownloadHolder.this);
                            } else {
                                APP.showToast(R.string.create_folder_fail);
                            }
                            break;
                    }
                } else {
                    // With no record, a row that already displays 5 or 6 is left alone.
                    if (isInstallingOrInstalled(v)) {
                        return;
                    }
                    if (-1 == DeviceInfor.getNetType(APP.getAppContext())) {
                        APP.showToast(APP.getString(R.string.tip_net_error));
                        return;
                    }
                    property = buildDownloadInfo(plugin);
                    boolean createpath = createPluginDir(property.mFileName);
                    if (createpath) {
                        // Only dict2 passes its version on, so startDownload stores it as seen.
                        // The other plugins pass -1, and the "down_plugin" event is reported
                        // instead.
                        if ("plugin_dict2".equals(plugin.mName)) {
                            downloadWithNetCheck(property, true, property.mVersion, DownloadHolder.this);
                        } else {
                            downloadWithNetCheck(property, true, -1, DownloadHolder.this);
                        }

                    } else {
                        APP.showToast(R.string.create_folder_fail);
                    }
                }

            }

        };

        /**
         * Always returns true, so the long press is consumed. Type-4 plugins never open the menu:
         * when not installed with status 4 or 0 nothing happens, and when installed the in-memory
         * record is set to status 4 first. A record with status 5 also gets no menu. All others
         * open showItemMenu and report "press_plugin".
         */
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DownloadProperty property =
                        FileDownloadManager.getInstance().getProperty(filePathName);
                if (property != null) {
                    AbsPlugin absPlugin = PluginFactory.createPlugin(plugin.mName);
                    if (absPlugin != null && absPlugin.getType() == 4) {
                        if ((!(absPlugin).isInstall(0, false)
                                && ((property.mDownload_INFO.downloadStatus == 4) ||
                                (property.mDownload_INFO.downloadStatus == 0))
                        )) {
                            return true;
                        } else if (absPlugin.isInstall(0, false)) {
                            property.mDownload_INFO.downloadStatus = 4;
                        }
                    }
                    if (property.mDownload_INFO.downloadStatus == 5
                            || (absPlugin != null && absPlugin.getType() == 4)) {
                        return true;
                    }
                    showItemMenu(property);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("pluginID", property.mShowName);
                    BEvent.event("press_plugin", param);
                }
                return true;
            }
        };

        /**
         * An empty name fails. Success means the directory exists after the create attempt, so a
         * directory that already existed also counts.
         */
        private boolean createPluginDir(String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            String pluginDir = PluginUtil.getPlugDir(fileName);
            FILE.createDir(pluginDir);
            return FILE.isDirExist(pluginDir);
        }
    }

    /**
     * Reads the status the view currently displays, not the manager record, and returns true for 5
     * or 6. A row view is searched for its status view, while a status view is used directly.
     */
    private boolean isInstallingOrInstalled(View v) {
        UIDownloadStatuTextView statusView;
        if (v instanceof UIDownloadStatuTextView) {
            statusView = (UIDownloadStatuTextView)v;
        } else {
            statusView = (UIDownloadStatuTextView)v.findViewById(R.id.tv_download_item_Status);
        }
        if (statusView != null) {
            int status = statusView.getDownloadStatus();
            if (status == 5 || status == 6) {
                return true;
            }
        }

        return false;
    }

    /**
     * The PDF URL fix runs before every start. With no holder, as from initData, the download
     * simply starts. With isDown, it starts too, and then either stores a version above 0 as seen,
     * refreshes and clears the dot, or reports "down_plugin". Otherwise the record is toggled
     * through changeStatus, and the event name depends on whether its status is 1, 0 or anything
     * else.
     */
    private void startDownload(DownloadProperty property, boolean isDown, double version, DownloadHolder holder) {
        fixInvadPluginUrl(property, holder);
        if (holder == null) {
            FileDownloadManager.getInstance().start(property.getFilePath());
        } else if (isDown) {
            FileDownloadManager.getInstance().start(property.getFilePath());
            if (version > 0) {
                holder.saveVersion(property.mFileName, version);
                if (pluginAdapter != null) {
                    pluginAdapter.notifyDataSetChanged();
                }
                holder.pointLayout.setPoint(0);
            } else {
                if (holder.plugin != null) {
                    BEvent.event("down_plugin", holder.plugin.mShowName);
                }
            }
        } else {
            if (property.mDownload_INFO.downloadStatus == 1) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("pluginID", property.mShowName);
                BEvent.event("suspend_down_plugin", param);
            } else if (property.mDownload_INFO.downloadStatus == 0) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("pluginID", property.mShowName);
                BEvent.event("down_plugin", param);
            } else {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("pluginID", property.mShowName);
                BEvent.event("continue_down_plugin", param);
            }
            FileDownloadManager.getInstance().changeStatus(holder.filePathName);
        }
    }

    /**
     * A null record is ignored, and net type -1 shows the network error toast. The warning dialog
     * is skipped when the record has status 1, when the net type is 3, when this file was already
     * confirmed, or once the persistent "key_has_show_net_wlan_warn" flag is set. Example: the
     * first TTS download on another network shows the dialog; after a confirm, no later file shows
     * it.
     */
    private void downloadWithNetCheck(final DownloadProperty property, final boolean isDown, final double version, final DownloadHolder holder) {
        if (property == null) {
            return;
        }
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        if (-1 == netType) {
            APP.showToast(APP.getString(R.string.tip_net_error));
            return;
        }
        LOG.E("download", "downloadWithCheckNet " + property.mDownload_INFO.downloadStatus);
        boolean isPause = property.mDownload_INFO.downloadStatus == 1;
        boolean skipWarn = isPause || 3 == netType;
        if (!skipWarn) {
            if (wifiWarnAcknowledged == null) {
                wifiWarnAcknowledged = new HashMap<String, Boolean>();
            }
            // 不同的文件提示一次
            skipWarn = wifiWarnAcknowledged.containsKey(property.mFileName)
                    && wifiWarnAcknowledged.get(property.mFileName).booleanValue();
        }
        if (!skipWarn && !SPHelperTemp.getInstance().getBoolean("key_has_show_net_wlan_warn", false)) {
            String msg = APP.getString(R.string.voice_network_not_wifi);
            APP.showDialog_custom(APP.getString(R.string.download_tip),
                    msg,
                    R.array.alert_voice_btn_d,
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int which, Object arg) {
                            // Button 1 cancels without starting. Button 11 starts without
                            // remembering the choice. Any other button sets the persistent flag
                            // and the per-file entry, then starts.
                            if (which == 1) {
                                return;
                            }
                            if(which != 11) {
                                SPHelperTemp.getInstance().setBoolean("key_has_show_net_wlan_warn", true);
                                wifiWarnAcknowledged.put(property.mFileName, true);
                            }
                            startDownload(property, isDown, version, holder);
                        }

                    }, true, null);
        } else {
            startDownload(property, isDown, version, holder);
        }

    }

    // 将PDF插件失效的下载地址替换为有效地址
    private void fixInvadPluginUrl(DownloadProperty property, DownloadHolder holder) {
        if (property == null || TextUtils.isEmpty(property.mFileName)) {
            return;
        }
        if (!"pluginwebdiff_pdf".equals(property.mFileName)) {
            return;
        }
        // Looks up the manager's record for the PDF path. If that record carries URL_PLUGIN_INVAD,
        // it is cancelled with true so it is dropped. The passed record's own URL and its info URL
        // are then replaced by URL_PLUGIN_VALID when they hold the old one.
        String filePath = FileDownloadConfig.getDownloadFullPath(property.mFileName);
        boolean isValidation = FileDownloadManager.getInstance().getProperty(filePath).mDownloadURL
                .equals(URL.URL_PLUGIN_INVAD);
        if (isValidation) {
            FileDownloadManager.getInstance().cancel(filePath, true);
        }
        if (URL.URL_PLUGIN_INVAD.equals(property.mDownloadURL)) {
            property.mDownloadURL = URL.URL_PLUGIN_VALID;
        }
        if (property.mDownload_INFO != null
                && URL.URL_PLUGIN_INVAD.equals(property.mDownload_INFO.mDownloadURL)) {
            property.mDownload_INFO.mDownloadURL = URL.URL_PLUGIN_VALID;
        }
    }

    // PDF插件安装完成后打开待打开的文件
    private void openPendingBook(int status, String pluginName) {
        // Runs only while the screen is not finishing, a pending path exists, and the PDF plugin
        // row shows status 6.
        if (isFinishing() || TextUtils.isEmpty(pendingFilePath)) {
            return;
        }
        if (!"pluginwebdiff_pdf".equals(pluginName) || status != 6) {
            return;
        }

        Class<? extends android.app.Activity> cls = null;
        try {
            // Loads the latest PDF plugin version, then loads its activity class by name through
            // the application class loader. On failure the path stays pending, so a later status-6
            // refresh tries again.
            PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
            ClassLoader classLoader = IreaderApplication.getInstance().getClassLoader();
            cls = classLoader.loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2").asSubclass(android.app.Activity.class);
        } catch (Throwable e) {
            LOG.e(e);
            return;
        }

        // The path is cleared only after the open call, so each pending file is opened at most
        // once per screen.
        BookOpener2.openBookForResult(this, pendingFilePath, 6, cls, null);
        pendingFilePath = null;
    }
}
