/*
 * Mutable record of one downloadable resource, with fields readable directly or through getters
 * and setters; setFileName keeps only the last path segment of what it is given.
 */
package unnamed;

/**
 * Description:资源信息
 */

public class ResourceInfo {
    public int id = 0;//资源id
    /**
     * Default name kept until setName is called.
     */
    public String name = "无名氏";//资源名称
    public String url;//下载链接
    public String fileName;//文件名

    /**
     * Kept as text, not a number.
     */
    public String size;//文件大小
    public long count = 0;//词典词条数
    public int dictState = 0;//词典状态

    public int versionCode;//版本号
    public String fileMd5;//文件MD5

    public String versionName;//版本名称
    /**
     * Progress value set by setDownProgress; no range is enforced here.
     */
    public int downProgress = 0;//下载进度

    public long getCount() {
        return count;
    }

    public int getDictState() {
        return dictState;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;

    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;

    }

    /**
     * Unboxes the Long, so null throws NullPointerException.
     */
    public void setCount(Long count) {
        this.count = count;
    }

    public void setDictState(int state) {
        this.dictState = state;
    }

    public void setDownProgress(int progress) {
        this.downProgress = progress;
    }

    public void setFileMd5(String md5) {
        this.fileMd5 = md5;
    }

    public void setFileName(String fileName) {
        // Splits on "/" and keeps the last piece: "dict/en/base.db" gives "base.db", and "a/b/"
        // gives "b" because trailing empty pieces are dropped. "/" splits to an empty array and
        // leaves fileName unchanged. A null argument throws NullPointerException.
        String fLenth[] = fileName.split("/");
        if (fLenth != null && fLenth.length > 0) {
            this.fileName = fLenth[fLenth.length - 1];
        }

    }

    public void setID(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;

    }

}
