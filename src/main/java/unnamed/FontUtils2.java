/*
 * Resolves font file paths and checks whether downloaded font files exist on disk.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.tools.FILE;

public class FontUtils2 {


    /**
     * 根据字体文件名获取字体路径
     *
     * @param fontName 字体文件名
     * @return 字体文件路径
     */
    public static String getFontFullPath(String fontName) {
        // Plain concatenation: no separator is inserted between the directory and the name.
        return PATH.getFontDir() + fontName;
    }

    public static boolean isCurrentFontExist(int currentfType) {
        DownloadProperty currentFontInfo = FileDownloadManager.getInstance().getCurrentFontInfo(currentfType);
        // No download record for the given type means the font counts as missing.
        if (currentFontInfo == null)
            return false;
        String downloadPath = currentFontInfo.mDownload_INFO.filePathName;
        return FILE.isExist(downloadPath);
    }

    /**
     * 判断该字体是否存在
     */
    public static boolean isExist(DownloadProperty downloadProperty) {
        // Returns false for a null property or download info, or an empty path. An empty show name
        // also gives false, even if the file is present.
        if (downloadProperty == null
                || downloadProperty.mDownload_INFO == null
                || TextUtils.isEmpty(downloadProperty.mShowName)
                || TextUtils.isEmpty(downloadProperty.mDownload_INFO.filePathName)) {
            return false;
        }
        String downloadPath = downloadProperty.mDownload_INFO.filePathName;
        return FILE.isExist(downloadPath);
    }
}
