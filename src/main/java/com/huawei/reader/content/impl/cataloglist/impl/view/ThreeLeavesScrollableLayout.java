/*
 * Pages horizontally through triples of book items, one ThreeLeavesLayout per page, using the
 * non-looping paging of OutPageLayout. fillData stores the factory, and createPage then uses it to
 * pick and fill each page.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.BookGroups;
import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ValueHolder;
import unnamed.OverlayAttacher;
import unnamed.CatalogLayoutUtils;

/**
 * 三件套左右滚动的布局
 *
 */
public class ThreeLeavesScrollableLayout extends OutPageLayout<ThreeLeavesLayout, BookGroups.Triple<BookItemData>> {

    public BookItemFactory exposureContext;

    public ThreeLeavesScrollableLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ThreeLeavesLayout createPage(int position, BookGroups.Triple<BookItemData> data) {
        ThreeLeavesLayout threeLeavesLayout;
        // The pad or phone variant is chosen each time a page is created.
        if (CatalogLayoutUtils.isPad()) {
            threeLeavesLayout = new ThreeLeavesLayout4Pad(getContext());
        } else {
            threeLeavesLayout = new ThreeLeavesLayout4Phone(getContext());
        }
        // Without a factory the page is returned with empty cells. Otherwise each of the three
        // cells is watched for exposure against the factory's visibility source before the page is
        // filled.
        if (exposureContext != null) {
            OverlayAttacher.watch(threeLeavesLayout.getLeftView(), exposureContext.getVisibilitySource());
            OverlayAttacher.watch(threeLeavesLayout.getRightUpView(), exposureContext.getVisibilitySource());
            OverlayAttacher.watch(threeLeavesLayout.getRightDownView(), exposureContext.getVisibilitySource());
            threeLeavesLayout.fillData(exposureContext, data);
        }
        return threeLeavesLayout;
    }

    public void fillData(@NonNull BookItemFactory context,
        @NonNull ValueHolder<Integer> indexHolder, @NonNull List<BookGroups.Triple<BookItemData>> data) {
        // The factory is assigned first because the pages created after super.fillData refreshes
        // the adapter read it in createPage.
        this.exposureContext = context;
        super.fillData(indexHolder, data);
    }
}
