/*
 * Manages a PDF library plugin: installs it from a zip archive, checks whether it is present and
 * at which version, and removes it. The installed version is read from a JSON config file that
 * install copies to the inside config path, so isInstall and hasUpdate both depend on that file
 * through readConfigJson. install verifies and unpacks the archive, copies the unpacked library
 * and config to the inside paths, then deletes the unpacked config. uninstall removes the archive,
 * the inside library and the unpacked copies.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class PdfPlugin extends AbsPlugin {

    public PdfPlugin(String name) {
        super(name);
    }

    @Override
    public double getCurrVersion() {
        // An absent or empty config, any parse failure or a non-numeric version yields 0, which
        // isVersionMatch treats as no known version.
        String jsonStr = readConfigJson();
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                // A config without a version key is read as 3.1.
                String version = jsonObject.optString("version", "3.1");
                return Double.parseDouble(version);
            } catch (Exception e) {
            }
        }
        return 0d;
    }

    // pdf plugin version match
    private boolean isVersionMatch(double version) {
        double currVersion = getCurrVersion();
        // Exact double comparison; 0 never matches, so a missing config fails every versioned
        // check.
        return (currVersion != 0) && (currVersion == version);
    }

    /**
     * Reads the whole config file as UTF-8 in 512-byte chunks. Returns null if the file is absent,
     * empty or a read fails; both streams are closed in finally either way.
     */
    private String readConfigJson() {
        String path = PATH.getInsidePdfPluginConfigPath();
        File file = new File(path);
        if (file.exists()) {
            // 读取文本文件内容
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                // 创建文件输入流对象
                inputStream = new FileInputStream(file);
                // 创建字节数组输出流对象
                byteArrayOutputStream = new ByteArrayOutputStream();
                // 定义一个缓冲区
                byte[] buffer = new byte[512];
                // 定义一个输入字节流的长度
                int length = 0;
                // 定义一个字节流总数
                int bytes = 0;
                // 循环读取
                while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    // 将读取的字节输出到输出流中
                    byteArrayOutputStream.write(buffer, 0, length);
                    bytes += length;
                }
                if (bytes > 0) {
                    return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                }
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    LOG.e(e);
                }

                try {
                    if (byteArrayOutputStream != null)
                        byteArrayOutputStream.close();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isInstall(double version, boolean showToast) {
        boolean isInstall = false;

        File file = new File(PATH.getInsidePdfLibPath());
        if (version == 0) {
            isInstall = !file.exists() || !file.isFile() ? false : true;
        } else if (file.exists() && file.isFile()) {
            if (isVersionMatch(version)) {
                isInstall = true;
            }
        }
        return isInstall;
    }

    @Override
    public boolean hasUpdate(double version) {
        boolean hasUpdate = false;

        // Only an installed library can need an update; a missing or unparsable config lands in
        // the catch and reports none. E.g. installed 3.1 against version 3.2 gives true.
        if (isInstall(0, false)) {
            String jsonStr = readConfigJson();
            try {
                // 已安装版本低于给定版本时需要更新
                if (Double.parseDouble(new JSONObject(jsonStr).optString("version", "3.1")) < version) {
                    hasUpdate = true;
                }
            } catch (Exception e) {
            }
        }
        return hasUpdate;
    }

    @Override
    public boolean install() {
        boolean isInstall = false;

        // An unverified archive stops install before anything is unpacked or deleted.
        boolean isVerify = checkSign(PluginUtil.getZipPath(pluginName));
        if (!isVerify)
            return isInstall;

        // 解压插件
        if (FILE.isExist(PluginUtil.getZipPath(pluginName)))
            unzipPlugin(PluginUtil.getZipPath(pluginName));

        // The unzip result is not checked; presence of the unpacked library decides whether
        // install proceeds.
        if (FILE.isExist(PATH.getPdfLibOutsidePath())) {// 解压后校验.so

            // 如果内部目录有旧的plugin，删除
            if (FILE.isExist(PATH.getInsidePdfLibPath())) {
                FILE.delete(PATH.getInsidePdfLibPath());
            }

            // Ensures the inside module directory exists before the copy.
            FILE.createDir(PATH.getInsidePdfModulePath());

            // 将outside的pdf插件复制到内部目录中
            int reuslt = FILE.copy(PATH.getPdfLibOutsidePath(), PATH.getInsidePdfLibPath());

            // A negative copy result is treated as failure and returns false, leaving the config
            // steps undone.
            if (reuslt < 0)
                return isInstall;

            if (FILE.isExist(PATH.getInsidePdfPluginConfigPath())) {
                FILE.delete(PATH.getInsidePdfPluginConfigPath());
            }
            // 插件配置文件版本
            if (FILE.copy(PATH.getPdfPluginConfigPath(), PATH.getInsidePdfPluginConfigPath()) < 0)
                return isInstall;
            // The unpacked config is deleted only after it was copied inside, so the version
            // record survives.
            FILE.delete(PATH.getPdfPluginConfigPath());

            // Reached only after both copies succeeded.
            isInstall = true;
        }
        return isInstall;
    }

    @Override
    public boolean uninstall() {
        boolean isUninstall = false;

        // 删除压缩包
        File zipFile = new File(PluginUtil.getZipPath(pluginName));
        if (zipFile.exists() && zipFile.isFile()) {
            FILE.delete(PluginUtil.getZipPath(pluginName));
        }

        // 删除解析包
        File pdfLib = new File(PATH.getInsidePdfLibPath());
        // Without an inside library file uninstall returns false here, after the archive was
        // already deleted, leaving the unpacked files in place.
        if (pdfLib.exists() && pdfLib.isFile()) {
            FILE.delete(PATH.getInsidePdfLibPath());
            isUninstall = true;
        } else
            return isUninstall;

        // 删除解析包和配置文件
        String pdfAppPathOutSide = PATH.getPdfLibOutsidePath();

        // Also clears the unpacked library and the PDF data directory; a failure deleting the
        // directory is only logged.
        if (FILE.isExist(pdfAppPathOutSide)) {
            FILE.delete(pdfAppPathOutSide);
            isUninstall = true;
            File pdfPath = new File(PATH.getPdfDataFilesDir());
            if (pdfPath.exists())
                try {
                    FileUtils3.deleteDir(pdfPath);
                } catch (IOException e) {
                    LOG.e(e);
                }
        }
        return isUninstall;
    }

    private boolean unzipPlugin(String filePath) {
        ZipUtil2 zip = new ZipUtil2();
        return zip.unzip(filePath, PATH.getPdfBaseDir(), true);
    }

    @Override
    public PluginConfig2 getPluginMeta() {
        return null;
    }

    @Override
    public String getPluginName() {
        return null;
    }

}
