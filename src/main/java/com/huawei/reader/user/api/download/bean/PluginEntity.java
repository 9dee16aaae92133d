/*
 * Holds one plugin's metadata and download bookkeeping (ids, display text, URLs, sizes, download
 * state, task id and checksum) and moves it between Android components as a Parcelable. Writing
 * runs writeToParcel then writeParcel, and reading runs the Parcel constructor then readParcel.
 * Both halves list the same fields in the same order. Each nullable numeric field is sent as a
 * presence byte followed by its value, while strings are sent as they are. Most numeric getters
 * turn null into a sentinel so callers can work with primitives, and getProgress derives a 0 to
 * 100 percentage from the downloaded and total sizes.
 */
package com.huawei.reader.user.api.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PluginEntity implements Parcelable {
    public static final Parcelable.Creator<PluginEntity> CREATOR = new Parcelable.Creator<PluginEntity>() {
        @Override // android.os.Parcelable.Creator
        public PluginEntity createFromParcel(Parcel parcel) {
            return new PluginEntity(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PluginEntity[] newArray(int size) {
            return new PluginEntity[size];
        }
    };
    /**
     * Starting value of dbVersion for newly built entities. A Parcel can still replace it with
     * null, which getDbVersion reports as 0.
     */
    public static final int DB_VERSION_DEFAULT = 90101000;
    /**
     * Equals the -1 that getTaskId, getDownloadState, getDownloadSize, getDataType, getPluginId
     * and getPluginType return when their field is null.
     */
    public static final int INVALID_VALUE = -1;
    public static final int MAX_PROCESS = 100;
    public Integer dataType;
    public String fileName;
    /**
     * This field is transient and is left out of both parcel methods, so an entity rebuilt from a
     * Parcel always starts with it false. The same holds for autoInstall.
     */
    public transient boolean isFirstDownload;
    public String picUrl;
    public String pluginDisplayDesc;
    public String pluginDisplayName;
    public Long taskId;
    public Integer dbVersion = Integer.valueOf((int) DB_VERSION_DEFAULT);
    public transient boolean autoInstall = false;
    public String path;
    public String downloadUrl;
    public Long id;
    public Long pluginId;
    public String pluginVersion;
    public Integer pluginType;
    public Integer downloadState;
    public String data;
    public Long downloadSize;
    public Long fileSize;
    public String extra;
    public String supportLanguages;
    public String sha256;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public PluginEntity() {
    }

    public PluginEntity(Long id) {
        this.id = id;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boxed number is preceded by a byte: 0
     * means the sender had null and no value follows, and any other byte means a long or int
     * follows. Reading a value without first consuming its byte, or the reverse, misaligns every
     * later field.
     */
    public PluginEntity(Parcel parcel) {
        if (parcel.readByte() == 0) {
            this.id = null;
        } else {
            this.id = Long.valueOf(parcel.readLong());
        }
        if (parcel.readByte() == 0) {
            this.pluginId = null;
        } else {
            this.pluginId = Long.valueOf(parcel.readLong());
        }
        if (parcel.readByte() == 0) {
            this.pluginType = null;
        } else {
            this.pluginType = Integer.valueOf(parcel.readInt());
        }
        this.pluginDisplayName = parcel.readString();
        this.pluginDisplayDesc = parcel.readString();
        this.picUrl = parcel.readString();
        if (parcel.readByte() == 0) {
            this.fileSize = null;
        } else {
            this.fileSize = Long.valueOf(parcel.readLong());
        }
        this.supportLanguages = parcel.readString();
        this.pluginVersion = parcel.readString();
        this.downloadUrl = parcel.readString();
        // The second half of the fields is read in readParcel, which mirrors writeParcel, so both
        // pairs must change together.
        readParcel(parcel);
    }

    /**
     * dbVersion is overwritten here with whatever the parcel holds. If the sender's value was
     * null, the DB_VERSION_DEFAULT initializer does not survive the round trip.
     */
    private void readParcel(Parcel parcel) {
        if (parcel.readByte() == 0) {
            this.taskId = null;
        } else {
            this.taskId = Long.valueOf(parcel.readLong());
        }
        this.path = parcel.readString();
        if (parcel.readByte() == 0) {
            this.dbVersion = null;
        } else {
            this.dbVersion = Integer.valueOf(parcel.readInt());
        }
        if (parcel.readByte() == 0) {
            this.downloadState = null;
        } else {
            this.downloadState = Integer.valueOf(parcel.readInt());
        }
        if (parcel.readByte() == 0) {
            this.downloadSize = null;
        } else {
            this.downloadSize = Long.valueOf(parcel.readLong());
        }
        if (parcel.readByte() == 0) {
            this.dataType = null;
        } else {
            this.dataType = Integer.valueOf(parcel.readInt());
        }
        this.fileName = parcel.readString();
        this.data = parcel.readString();
        this.extra = parcel.readString();
        this.sha256 = parcel.readString();
    }

    /**
     * A null task id comes back as -1, so callers can test for a missing task without unboxing
     * null.
     */
    public long getTaskId() {
        Long taskId = this.taskId;
        return taskId == null ? -1L : taskId.longValue();
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Unlike most getters here, a null version maps to 0 rather than -1.
     */
    public int getDbVersion() {
        Integer dbVersion = this.dbVersion;
        return dbVersion == null ? 0 : dbVersion.intValue();
    }

    public void setDbVersion(Integer dbVersion) {
        this.dbVersion = dbVersion;
    }

    public int getDownloadState() {
        Integer downloadState = this.downloadState;
        return downloadState == null ? -1 : downloadState.intValue();
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public long getDownloadSize() {
        Long downloadSize = this.downloadSize;
        return downloadSize == null ? -1L : downloadSize.longValue();
    }

    public void setDownloadSize(Long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public boolean isFirstDownload() {
        return this.isFirstDownload;
    }

    public void setFirstDownload(boolean isFirstDownload) {
        this.isFirstDownload = isFirstDownload;
    }

    public int getDataType() {
        Integer dataType = this.dataType;
        return dataType == null ? -1 : dataType.intValue();
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isAutoInstall() {
        return this.autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /**
     * Worked example: downloadSize 512 and fileSize 2048 give 512*100/2048 = 25. If nothing has
     * been downloaded (null or 0), the result is 0 before the file size is even checked.
     * Multiplying by 100 before dividing keeps integer precision. Math.min caps a download that
     * reports more bytes than the file size: 3000 of 2000 would give 150, which is returned as
     * 100.
     */
    public int getProgress() {
        Long downloadSize = this.downloadSize;
        if (downloadSize == null || downloadSize.longValue() == 0) {
            return 0;
        }
        Long fileSize = this.fileSize;
        // Downloaded bytes without a known file size count as complete
        if (fileSize == null || fileSize.longValue() == 0) {
            return 100;
        }
        return Math.min((int) ((this.downloadSize.longValue() * 100) / this.fileSize.longValue()), 100);
    }

    /**
     * Returns the boxed id unchanged, so unlike getPluginId it can yield null.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPluginId() {
        Long pluginId = this.pluginId;
        return pluginId == null ? -1L : pluginId.longValue();
    }

    public void setPluginId(Long pluginId) {
        this.pluginId = pluginId;
    }

    public int getPluginType() {
        Integer pluginType = this.pluginType;
        return pluginType == null ? -1 : pluginType.intValue();
    }

    public void setPluginType(Integer pluginType) {
        this.pluginType = pluginType;
    }

    public String getPluginDisplayName() {
        return this.pluginDisplayName;
    }

    public void setPluginDisplayName(String pluginDisplayName) {
        this.pluginDisplayName = pluginDisplayName;
    }

    public String getPluginDisplayDesc() {
        return this.pluginDisplayDesc;
    }

    public void setPluginDisplayDesc(String pluginDisplayDesc) {
        this.pluginDisplayDesc = pluginDisplayDesc;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * A null size reads as 0 here. getProgress treats the same null as an unknown size and reports
     * full progress if any bytes were downloaded.
     */
    public long getFileSize() {
        Long fileSize = this.fileSize;
        return fileSize == null ? 0L : fileSize.longValue();
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSupportLanguages() {
        return this.supportLanguages;
    }

    public void setSupportLanguages(String supportLanguages) {
        this.supportLanguages = supportLanguages;
    }

    public String getPluginVersion() {
        return this.pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSha256() {
        return this.sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes presence byte 1 followed by the value, or byte 0 alone. The Parcel constructor
        // checks for 0 to tell which case it has.
        if (this.id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.id.longValue());
        }
        if (this.pluginId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.pluginId.longValue());
        }
        if (this.pluginType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.pluginType.intValue());
        }
        parcel.writeString(this.pluginDisplayName);
        parcel.writeString(this.pluginDisplayDesc);
        parcel.writeString(this.picUrl);
        if (this.fileSize == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.fileSize.longValue());
        }
        parcel.writeString(this.supportLanguages);
        parcel.writeString(this.pluginVersion);
        parcel.writeString(this.downloadUrl);
        // The remaining fields are written by writeParcel, in the order readParcel expects.
        writeParcel(parcel);
    }

    /**
     * Strings such as path and sha256 need no presence byte because writeString encodes null
     * itself.
     */
    private void writeParcel(Parcel parcel) {
        if (this.taskId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.taskId.longValue());
        }
        parcel.writeString(this.path);
        if (this.dbVersion == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.dbVersion.intValue());
        }
        if (this.downloadState == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.downloadState.intValue());
        }
        if (this.downloadSize == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.downloadSize.longValue());
        }
        if (this.dataType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.dataType.intValue());
        }
        parcel.writeString(this.fileName);
        parcel.writeString(this.data);
        parcel.writeString(this.extra);
        parcel.writeString(this.sha256);
    }
}
