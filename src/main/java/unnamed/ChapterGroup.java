/*
 * Serializable, mutable holder for a title, a list of DownloadBookItem entries and three boolean
 * flags. The fields are public, so the getters and setters simply read and write them, and callers
 * may also touch the fields directly.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterGroup implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 5715994853274399838L;
    public ArrayList<DownloadBookItem> charters;
    public boolean isAllAddDownload;
    public boolean isCanSelect;
    public boolean isSelect;
    public String title;

    public ArrayList<DownloadBookItem> getCharters() {
        return this.charters;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isAllAddDownload() {
        return this.isAllAddDownload;
    }

    public boolean isCanSelect() {
        return this.isCanSelect;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setAllAddDownload(boolean isAllAddDownload) {
        this.isAllAddDownload = isAllAddDownload;
    }

    public void setCanSelect(boolean isCanSelect) {
        this.isCanSelect = isCanSelect;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show here.
     */
    public void setCharters(ArrayList<DownloadBookItem> charters) {
        this.charters = charters;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
