/*
 * Describes one downloadable file: its type, URL, file name, version, CRC and display data. It
 * converts this description to and from JSON. toBaseProperty parses a server JSON object and calls
 * the longest constructor. Every constructor ends in the 17-argument one, which sets the fields,
 * derives a missing path from the file name and creates the DownloadInfo2 that carries path, URL,
 * thread count and range flag. toJSONObject nests toPropertyJson under "Base" and the extension
 * info under "Ext". equals and hashCode compare only mFileName.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.tools.FILE;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class DownloadProperty implements Serializable {

    /**
     * Fixed so that stored serialized instances do not depend on a default id computed from the
     * class shape.
     */
    public static final long serialVersionUID = -4090033680016780124L;

    /**
     * Values stored in mType; the same numbers are written to and read from the "Type" JSON key.
     */
    public static final int PROPERTY_TYPE_FONT = 1;
    public static final int PROPERTY_TYPE_SKIN = 2;
    public static final int PROPERTY_TYPE_APK = 6;
    public static final int PROPERTY_TYPE_FONT_EN = 7;
    public static final int PROPERTY_TYPE_PLUGIN_WEB = 8; //web插件
    public static final int PROPERTY_TYPE_BOOKSHELF_BOOK = 9;
    public static final int PROPERTY_TYPE_COMP = 17;
    public static final int PROPERTY_TYPE_OTHER = 4096;    //其他网络下载

    /**
     * Top-level keys of the object built by toJSONObject.
     */
    public static final String J_BASE = "Base";
    public static final String J_EXT = "Ext";    // json 自扩展

    /**
     * 是否需要自动下载
     */
    public boolean mAutoDownload;

    /**
     * 文件类型
     */
    public int mType;

    /**
     * 下载地址
     */
    public String mDownloadURL;
    // 图标地址
    public String mIConURL;
    /**
     * 文件名
     */
    public String mFileName;
    /**
     * 展示使用大小（图片较小）
     */
    public String mShowSize;
    /**
     * 支持版本
     */
    public String mApplyVer;
    /**
     * CRC校验
     */
    public String mCRC;
    // 简介
    public String mIntroduce;
    // 版本号
    public double mVersion;
    // 展示名称
    public String mShowName;
    /**
     * 下载信息
     */
    public DownloadInfo2 mDownload_INFO;
    /**
     * 统计扩展信息
     */
    public ExtInfo mFileInforExt;
    /**
     * 流量下载设置
     */
    public boolean isRange;
    /**
     * 是否展现
     */
    public boolean mShowStatus;

    //起始下载时间
    public long mStartDownloadTime;

    /**
     * 分类
     */
    public String mCategory;

    /**
     * 预览图
     */
    public String mPreviewImg;

    /**
     * Set only through the constructors; toJSONObject, toBaseStr and switchValue ignore it.
     */
    public List<String> mPackageNames;

    /**
     * Keys shared by toBaseProperty, toPropertyJson and toBaseStr; FileName, DownloadStatus,
     * FileSize and Url are written only by toPropertyJson and are not read back by toBaseProperty.
     */
    public static final String J_DOWNLOAD_FILETYPE = "Type";
    public static final String J_DOWNLOAD_ICON_URL = "IconUrl";
    public static final String J_DOWNLOAD_SHOWNAME = "Name";
    public static final String J_DOWNLOAD_SHOWSIZE = "ShowSize";
    public static final String J_DOWNLOAD_INTRO = "Introduce";
    public static final String J_DOWNLOAD_VER = "Version";
    public static final String J_DOWNLOAD_SHOW_STATUS = "ShowStatus";//为1展示
    public static final String J_DOWNLOAD_FILENAME = "FileName";
    public static final String J_DOWNLOAD_DOWNLOADSTATUS = "DownloadStatus";
    public static final String J_DOWNLOAD_FILESIZE = "FileSize";
    public static final String J_DOWNLOAD_URL = "Url";
    public static final String J_DOWNLOAD_CRC = "CRC";
    public static final String J_DOWNLOAD_APPLYVER = "ApplyVersion";
    public static final String J_DOWNLOAD_ISRANGE = "isRange";

    /**
     * 字体分类
     */
    public static final String J_CATEGORY = "Category";
    /**
     * 获取预览图
     */
    public static final String J_PREVIEW_IMG = "PreviewImg";

    /**
     * Only "Type" is required: getInt throws when it is missing or not numeric, and the catch then
     * returns null, so callers get null rather than an exception on any failure. The other keys
     * fall back to defaults. ShowStatus defaults to 1 (shown), isRange to true, Version to 0 and
     * Category to a resource string. Example: {"Type":1,"ShowStatus":0} gives mType 1, mShowStatus
     * false, mVersion 0 and empty strings for the text fields.
     */
    public static DownloadProperty toBaseProperty(JSONObject jsonObj) {
        try {
            int type = jsonObj.getInt(J_DOWNLOAD_FILETYPE);
            String icon = jsonObj.optString(J_DOWNLOAD_ICON_URL, "");
            boolean isShow = jsonObj.optInt(J_DOWNLOAD_SHOW_STATUS, 1) == 1;
            String showSize = jsonObj.optString(J_DOWNLOAD_SHOWSIZE, "");
            String applyVer = jsonObj.optString(J_DOWNLOAD_APPLYVER, "");
            String crc = jsonObj.optString(J_DOWNLOAD_CRC, "");
            String intro = jsonObj.optString(J_DOWNLOAD_INTRO, "");
            double ver = jsonObj.optDouble(J_DOWNLOAD_VER, 0);
            String showName = jsonObj.optString(J_DOWNLOAD_SHOWNAME, "");
            boolean range = jsonObj.optBoolean(J_DOWNLOAD_ISRANGE, true);
            String category = jsonObj.optString(J_CATEGORY, APP.getString(R.string.theme_default_category));
            String previewImg= jsonObj.optString(J_PREVIEW_IMG, "");

            // Path, URL and file name are passed empty, so the constructor takes the
            // FileDownloadConfig path for an empty file name. The thread count is 0 and there is
            // no extension info.
            DownloadProperty property = new DownloadProperty(type, "", 0, "", icon, "",
                    showSize, applyVer, crc, intro, ver, showName, range,null,category,previewImg);
            // Status 0 is set explicitly on the DownloadInfo2 the constructor just created.
            property.mDownload_INFO.downloadStatus = 0;
            // Must come after construction, because the constructor always sets mShowStatus to
            // true.
            property.mShowStatus = isShow;
            return property;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Short form with 0 threads, empty applyVer, crc and intro, and no extension info.
     */
    public DownloadProperty(int downloadType, String filePathName, String downURL,
                            String iconURL, String filename, String showSize, double ver,
                            String showname, boolean isRange) {
        this(downloadType, filePathName, 0, downURL, iconURL,
                filename, showSize, "", "", "", ver, showname, isRange, null);
    }

    /**
     * Adds null category and preview image to the chain.
     */
    public DownloadProperty(int downloadType, String filePathName, int threadNum,
                            String downURL, String iconURL, String filename, String showSize,
                            String applyVer, String crc, String intro, double ver, String showname, boolean isRange,
                            ExtInfo ext) {
        this(downloadType, filePathName, threadNum, downURL, iconURL, filename, showSize, applyVer,
                crc, intro, ver, showname, isRange, ext,null,null);
    }

    /**
     * Keeps packageNames but passes null category and preview image.
     */
    public DownloadProperty(int downloadType, String filePathName, int threadNum,
                            String downURL, String iconURL, String filename, String showSize,
                            String applyVer, String crc, String intro, double ver, String showname, boolean isRange,
                            ExtInfo ext,List<String> packageNames) {
        this(downloadType, filePathName, threadNum, downURL, iconURL, filename, showSize, applyVer,
                crc, intro, ver, showname, isRange, ext,null,null,packageNames);
    }

    /**
     * Passes null package names to the full constructor.
     */
    public DownloadProperty(int downloadType, String filePathName, int threadNum,
                            String downURL, String iconURL, String filename, String showSize,
                            String applyVer, String crc, String intro, double ver, String showname, boolean isRange,
                            ExtInfo ext,String category,String previewImg) {
        this(downloadType, filePathName, threadNum, downURL, iconURL, filename, showSize, applyVer,
                crc, intro, ver, showname, isRange, ext, category, previewImg,null);
    }
    /**
     * 构造一个下载属性信息对象
     * @param downloadType  下载的文件类型
     * @param filePathName  下载的文件全路径，为空时按文件名生成
     * @param threadNum     开启的线程数量
     * @param downURL       下载的URL
     * @param iconURL       图标地址
     * @param filename      保存成的文件名字
     * @param showSize      文件的展现的大小(ex:100KB)
     * @param applyVer      支持版本号
     * @param crc           CRC校验
     * @param intro         介绍
     * @param ver           版本
     * @param showname      展示名字
     * @param isRange       流量下载设置
     * @param ext           统计扩展信息
     * @param category      分类
     * @param previewImg    预览图
     * @param packageNames  包名列表
     */
    public DownloadProperty(int downloadType, String filePathName, int threadNum,
                            String downURL, String iconURL, String filename, String showSize,
                            String applyVer, String crc, String intro, double ver, String showname, boolean isRange,
                            ExtInfo ext,String category,String previewImg,List<String> packageNames) {
        this.mType = downloadType;
        this.mDownloadURL = downURL;
        this.mIConURL = iconURL;
        this.mFileName = filename;
        this.mShowSize = showSize;
        this.mApplyVer = applyVer;
        this.mCRC = crc;
        this.mIntroduce = intro;
        this.mVersion = ver;
        this.mShowName = showname;
        this.isRange = isRange;
        // Every new instance starts visible; toBaseProperty overrides this from the JSON
        // afterwards.
        this.mShowStatus = true;
        this.mFileInforExt = ext;
        this.mCategory = category;
        this.mPreviewImg = previewImg;
        // 处理file path
        String downFilePath = filePathName;
        // A null or empty path is replaced by FileDownloadConfig's full path for the file name.
        // Example: filePathName "" with filename "a.ttf" uses getDownloadFullPath("a.ttf").
        if (filePathName == null || filePathName.equals("")) {
            downFilePath = FileDownloadConfig.getDownloadFullPath(filename);
        }

        // Built from the resolved path, so getFilePath and the download info see the same
        // location.
        this.mDownload_INFO = new DownloadInfo2(downFilePath, downURL, threadNum, isRange, true);
        this.mPackageNames = packageNames;
        // Taken when the object is created, not when any transfer begins.
        this.mStartDownloadTime = System.currentTimeMillis();
    }


    public String getFilePath() {
        // Returns "" rather than null when no download info is attached.
        return mDownload_INFO == null ? "" : mDownload_INFO.filePathName;
    }

    /**
     * Returns null when toPropertyJson fails. "Ext" is an empty object when there is no extension
     * info, so both keys are present in every non-null result.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject json = new JSONObject();
            JSONObject base = toPropertyJson();
            if (base == null) {
                return null;
            }
            json.put(J_BASE, base);
            json.put(J_EXT, mFileInforExt == null ? new JSONObject() : mFileInforExt.ext2Json());
            return json;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads mDownload_INFO directly; a null there throws, is caught, and null is returned.
     * org.json's put drops a key whose value is null, so null string fields are left out instead
     * of written as null.
     */
    public JSONObject toPropertyJson() {
        try {
            JSONObject baseJson = new JSONObject();
            baseJson.put(J_DOWNLOAD_FILETYPE, mType);
            baseJson.put(J_DOWNLOAD_ICON_URL, mIConURL);
            baseJson.put(J_DOWNLOAD_SHOW_STATUS, mShowStatus ? 1 : 0);
            baseJson.put(J_DOWNLOAD_SHOWSIZE, mShowSize);
            baseJson.put(J_DOWNLOAD_APPLYVER, mApplyVer);
            baseJson.put(J_DOWNLOAD_CRC, mCRC);
            baseJson.put(J_DOWNLOAD_INTRO, mIntroduce);
            baseJson.put(J_DOWNLOAD_VER, mVersion);
            baseJson.put(J_DOWNLOAD_SHOWNAME, mShowName);
            baseJson.put(J_DOWNLOAD_ISRANGE, isRange);
            baseJson.put(J_CATEGORY, mCategory);
            baseJson.put(J_PREVIEW_IMG, mPreviewImg);

            // These four keys, download status, total size, file name and URL, are what toBaseStr
            // leaves out.
            baseJson.put(J_DOWNLOAD_FILENAME, mFileName);
            baseJson.put(J_DOWNLOAD_DOWNLOADSTATUS, mDownload_INFO.downloadStatus);
            baseJson.put(J_DOWNLOAD_FILESIZE, mDownload_INFO.fileTotalSize);
            baseJson.put(J_DOWNLOAD_URL, mDownloadURL);
            return baseJson;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same display fields as toPropertyJson without the download-state keys, returned as text;
     * returns "" on failure.
     */
    public String toBaseStr() {
        try {
            JSONObject baseJson = new JSONObject();
            baseJson.put(J_DOWNLOAD_FILETYPE, mType);
            baseJson.put(J_DOWNLOAD_ICON_URL, mIConURL);
            baseJson.put(J_DOWNLOAD_SHOW_STATUS, mShowStatus ? 1 : 0);
            baseJson.put(J_DOWNLOAD_SHOWSIZE, mShowSize);
            baseJson.put(J_DOWNLOAD_APPLYVER, mApplyVer);
            baseJson.put(J_DOWNLOAD_CRC, mCRC);
            baseJson.put(J_DOWNLOAD_INTRO, mIntroduce);
            baseJson.put(J_DOWNLOAD_VER, mVersion);
            baseJson.put(J_DOWNLOAD_SHOWNAME, mShowName);
            baseJson.put(J_DOWNLOAD_ISRANGE, isRange);
            baseJson.put(J_CATEGORY, mCategory);
            baseJson.put(J_PREVIEW_IMG, mPreviewImg);
            return baseJson.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 将other的属性值赋值给自己
     * @param other 来源DownloadProperty
     */
    public void switchValue(DownloadProperty other) {
        // A null source is ignored. mType, mDownload_INFO, mStartDownloadTime and mPackageNames
        // are not copied, so the existing download path and state stay as they were even when
        // mFileName changes.
        if(other == null) return;
        this.mAutoDownload = other.mAutoDownload;
        this.isRange = other.isRange;
        this.mDownloadURL = other.mDownloadURL;

        this.mApplyVer = other.mApplyVer;
        this.mCRC = other.mCRC;
        this.mIConURL = other.mIConURL;
        this.mIntroduce = other.mIntroduce;
        this.mShowName = other.mShowName;
        this.mShowSize = other.mShowSize;
        // The extension object is shared by reference with other, not duplicated.
        this.mFileInforExt = other.mFileInforExt;
        this.mFileName = other.mFileName;
        this.mVersion = other.mVersion;
        this.mShowStatus = other.mShowStatus;
        this.mCategory = other.mCategory;
        this.mPreviewImg = other.mPreviewImg;
    }

    /**
     * CRC校验未实现
     *
     * @return 始终为true
     */
    public boolean isCRC() {
        if (FILE.isExist(FileDownloadConfig.getDownloadFullPath(mFileName)) && !TextUtils.isEmpty(mCRC)) {
            mCRC.equals("0");
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // True only when the other object's file name is non-empty and equal to this one. Any
        // instance with a null or empty name therefore compares unequal to everything, itself
        // included.
        if (o instanceof DownloadProperty) {
            DownloadProperty bean = (DownloadProperty) o;
            if (!TextUtils.isEmpty(bean.mFileName) && bean.mFileName.equals(mFileName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Keeps hashCode consistent with equals by hashing only the file name; a null name hashes
        // to 0.
        return mFileName == null ? 0 : mFileName.hashCode();
    }

    @Override
    public String toString() {
        return "FileDownloadInfor{" + "mDownloadURL='" + mDownloadURL + '\'' + ", mFileName='" + mFileName + '\'' + ", mVersion=" +
                mVersion + '}';
    }

}
