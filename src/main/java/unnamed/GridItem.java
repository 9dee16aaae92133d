/*
 * Holds one grid cell's display data: the item, a cover aspect ratio and a set of column layout
 * values. No method computes or checks anything, so callers must fill ColumnParams and set the
 * aspect ratio before the values are read.
 */
package unnamed;

import androidx.annotation.NonNull;

public class GridItem {
    @NonNull
    public SimpleItem simpleItem;

    /**
     * Stays 0 until setCoverAspectRatio is called, because the constructor does not set it.
     */
    public float coverAspectRatio;

    /**
     * The constructor stores the given reference, so items built with the same ColumnParams see
     * any later setter call on it.
     */
    public ColumnParams columnParams;

    /**
     * The NonNull annotations are not checked here, so a null argument is stored without error.
     */
    public GridItem(@NonNull SimpleItem simpleItem, @NonNull ColumnParams columnParams) {
        this.simpleItem = simpleItem;
        this.columnParams = columnParams;
    }

    public ColumnParams getColumnParams() {
        return this.columnParams;
    }

    public float getCoverAspectRatio() {
        return this.coverAspectRatio;
    }

    @NonNull
    public SimpleItem getSimpleItem() {
        return this.simpleItem;
    }

    public void setCoverAspectRatio(float coverAspectRatio) {
        this.coverAspectRatio = coverAspectRatio;
    }

    /**
     * Mutable layout values for one column. Each int field reads 0 and placeholderPair reads null
     * until its setter is called.
     */
    public static class ColumnParams {
        public NonNullPair<Boolean, Boolean> placeholderPair;

        public int gridCoverWidth;

        public int maxHeight;

        public int titleLines;

        public int topMargin;

        public int edgePadding;

        public int getEdgePadding() {
            return this.edgePadding;
        }

        public int getGridCoverWidth() {
            return this.gridCoverWidth;
        }

        public int getMaxHeight() {
            return this.maxHeight;
        }

        public NonNullPair<Boolean, Boolean> getPlaceholderPair() {
            return this.placeholderPair;
        }

        public int getTitleLines() {
            return this.titleLines;
        }

        public int getTopMargin() {
            return this.topMargin;
        }

        public void setEdgePadding(int edgePadding) {
            this.edgePadding = edgePadding;
        }

        public void setGridCoverWidth(int gridCoverWidth) {
            this.gridCoverWidth = gridCoverWidth;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void setPlaceholderPair(NonNullPair<Boolean, Boolean> placeholderPair) {
            this.placeholderPair = placeholderPair;
        }

        public void setTitleLines(int titleLines) {
            this.titleLines = titleLines;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }
    }
}
