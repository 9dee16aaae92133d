package unnamed;

/**
 * A book item of the older catalog list and search views: a SimpleItem that also says whether its score is
 * drawn in the highlight colour of the search results.
 */
public class BookItemData extends SimpleItem {
    private boolean searchScoreColor;

    public BookItemData() {
        super();
    }

    public BookItemData(int position) {
        super(position);
    }

    public boolean isSearchScoreColor() {
        return searchScoreColor;
    }

    public void setSearchScoreColor(boolean searchScoreColor) {
        this.searchScoreColor = searchScoreColor;
    }
}
