/*
 * Plain holder for a column card, its click handler, an arrow flag and a page-resumed flag, with
 * getters and setters and no other logic.
 */
package unnamed;

public class ColumnViewState {
    public ColumnCard simpleColumn;

    public TaggedClickHandler<ColumnCard, ColumnConfig> listener;

    /**
     * A boxed Boolean, so it can be null as well as true or false; callers that unbox it must
     * handle null.
     */
    public Boolean showArrow;

    public boolean pageResumed;

    public TaggedClickHandler<ColumnCard, ColumnConfig> getListener() {
        return listener;
    }

    public Boolean getShowArrow() {
        return showArrow;
    }

    public ColumnCard getSimpleColumn() {
        return simpleColumn;
    }

    public boolean isPageResumed() {
        return pageResumed;
    }

    public void setListener(TaggedClickHandler<ColumnCard, ColumnConfig> listener) {
        this.listener = listener;
    }

    public void setPageResumed(boolean pageResumed) {
        this.pageResumed = pageResumed;
    }

    public void setShowArrow(Boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setSimpleColumn(ColumnCard simpleColumn) {
        this.simpleColumn = simpleColumn;
    }
}
