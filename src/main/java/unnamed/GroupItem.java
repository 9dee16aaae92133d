package unnamed;

/**
 * A group (a range of chapters) of the batch download list: its title, whether it is selected, and whether all its chapters are already added for download.
 */
public class GroupItem {
    public String title;
    public boolean select;
    public boolean allAddDownload;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isAllAddDownload() {
        return allAddDownload;
    }

    public void setAllAddDownload(boolean allAddDownload) {
        this.allAddDownload = allAddDownload;
    }
}
