/*
 * Pairs a Download record with an int state. Identity comes from the wrapped Download: two models
 * are equal when their Downloads are equal, whatever their states, so changing the state does not
 * change where a model sits in a set or how list lookups find it.
 */
package fm.qingting.customize.huaweireader.common.download;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;

@Keep
public class DownloadModel {
    public Download download;
    public int downloadState;

    public DownloadModel(Download download, int downloadState) {
        this.download = download;
        this.downloadState = downloadState;
    }

    /**
     * A model whose download is null equals only itself. The identity check runs first, and both
     * null branches return false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && obj.getClass() == DownloadModel.class) {
            DownloadModel downloadModel = (DownloadModel) obj;
            if (downloadModel.getDownload() == null)
                return false;
            if (this.getDownload() == null)
                return false;
            return this.getDownload().equals(downloadModel.getDownload());
        } else {
            return false;
        }
    }

    /**
     * Falls back to the identity hash when download is null. This stays consistent with equals,
     * because such a model only equals itself.
     */
    @Override
    public int hashCode() {
        Download d = this.getDownload();
        return d == null ? super.hashCode() : d.hashCode();
    }

    public Download getDownload() {
        return download;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownload(Download download) {
        this.download = download;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
