package unnamed;

import java.io.File;

/**
 * Settings of a part of a resource package download: the part is written as a file named by its
 * key in the download folder, with the default read buffer, and is not split again.
 */
public class DownloadConfig implements DownloadConfig3 {
    @Override
    public String getFilePath(LoadParameter loadParameter) {
        if (loadParameter == null || loadParameter.getKey() == null) {
            return null;
        }
        return new File(HrFileUtils.getDownLoadFolder(), loadParameter.getKey()).getPath();
    }

    /**
     * 0: the default buffer (LoadParameter uses 8 KiB).
     */
    @Override
    public int getReadBufferSize() {
        return 0;
    }

    @Override
    public boolean isDivideEnable() {
        return false;
    }
}
