/*
 * Lays out a column's items in a grid driven by line templates that exist per screen type. On the
 * first bind it picks the LineSection for the current screen type, falling back to a phone
 * section. It turns that section's lines into LayoutItem stubs with pixel widths and margins and
 * pairs them with data items. It then computes per-line title minimum lines and price placeholders
 * so items on one line share them. The resulting stubs are cached, and only onScreenResize clears
 * them for a rebuild. onCreateLayoutHelper creates the helper whose margins bindColumn and resize
 * update.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.DynamicFlowLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.ContentWrapper2;
import unnamed.ItemConfig;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.LayoutItem;
import unnamed.LineSection;
import unnamed.NonNullPair;
import unnamed.PriceUtils;
import unnamed.PriceViewState;
import unnamed.ViewRecyclePool;
import unnamed.ResUtils;
import unnamed.ScreenResizeListener;
import unnamed.SimpleItem;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.TemplateConfig;
import unnamed.TitleBarStyle;

public class DynamicFlowAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    private static final String TAG = "Content_DynamicFlowAdapter";

    public List<LineSection> columns;

    public ContentAdapterParams dataSource;

    /**
     * Built lazily by bindLayout and cleared on resize; an empty list is the signal to rebuild.
     */
    public List<ItemConfig> stubs = new ArrayList<>();

    public Context context;

    public ViewRecyclePool recycledPool;

    public SingleLayoutHelper layoutHelper;

    public DynamicFlowAdapter(@NonNull Context context, @NonNull ContentAdapterParams dataSource,
        @NonNull List<LineSection> columns, @NonNull ViewRecyclePool recycledPool) {
        this.context = context;
        this.dataSource = dataSource;
        this.columns = columns;
        this.recycledPool = recycledPool;
    }

    // Returns the width left for weighted stubs after fixed-width stubs and margins of this line are placed.
    private int fillLine(List<LayoutItem> tempStubs, ContentWrapper2 contentWrapper, int usableWidth, int line,
        List<Pair<Float, LayoutItem>> weightCache) {
        // Weights of one line may total at most 1. Cells whose width and weight are both zero or
        // less are skipped without using space.
        float usableWeight = 1f;
        for (TitleBarStyle cell : contentWrapper.getContent()) {
            // Stops at the first cell that does not fit. For example, with 1000 px usable, a 200
            // px cell with 16 px margins each side leaves 768; a 0.5-weight cell is recorded; a
            // following 0.6-weight cell exceeds the 0.5 left and ends the line.
            if (usableWidth != 0 && usableWeight != 0) {
                if (cell.getWidthDp() > 0) {
                    LayoutItem stub = createStub(line, cell);
                    if (stub.getMarginLeft() + stub.getMarginRight() + stub.getWidth() <= usableWidth) {
                        tempStubs.add(stub);
                        // A fixed cell uses its width plus both margins.
                        usableWidth -= stub.getWidth() + stub.getMarginLeft() + stub.getMarginRight();
                    } else {
                        AppLog2.w(TAG, "parseStubs, widthDp usableWidth not enough");
                        break;
                    }
                } else if (cell.getWidthWeight() > 0) {
                    if (cell.getWidthWeight() <= usableWeight) {
                        LayoutItem stub = createStub(line, cell);
                        if (stub.getMarginLeft() + stub.getMarginRight() <= usableWidth) {
                            tempStubs.add(stub);
                            weightCache.add(new Pair<>(cell.getWidthWeight(), stub));
                            // A weighted cell uses only its margins here; its width is assigned
                            // later from whatever width remains.
                            usableWidth -= stub.getMarginLeft() + stub.getMarginRight();
                            usableWeight -= cell.getWidthWeight();
                        } else {
                            AppLog2.w(TAG, "parseStubs, widthWeight usableWidth not enough");
                            break;
                        }
                    } else {
                        AppLog2.w(TAG, "parseStubs, weight not enough");
                        break;
                    }
                }
            } else {
                AppLog2.w(TAG, "parseStubs, usableWidth == 0 || usableWeight == 0");
                break;
            }
        }
        return usableWidth;
    }

    private ContentWrapper2 getLineAt(LineSection column, int line) {
        int usableLine = line > column.getLine().size() - 1 ? column.getLine().size() - 1 : line;
        return column.getLine().get(usableLine);
    }

    private LayoutItem createStub(int line, TitleBarStyle cell) {
        LayoutItem stub = new LayoutItem(line, cell);
        // Template values are in dp and are converted to pixels for the current context.
        stub.setWidth(ResUtils.dp2Px(context, cell.getWidthDp()));
        stub.setMarginLeft(ResUtils.dp2Px(context, cell.getMarginLeft()));
        stub.setMarginRight(ResUtils.dp2Px(context, cell.getMarginRight()));
        stub.setMarginTop(ResUtils.dp2Px(context, cell.getMarginTop()));
        stub.setMarginBottom(ResUtils.dp2Px(context, cell.getMarginBottom()));
        return stub;
    }

    private void bindColumn(LineSection column) {
        if (layoutHelper != null) {
            layoutHelper.setMarginTop(ResUtils.dp2Px(context, column.getMarginTop()));
            layoutHelper.setMarginBottom(ResUtils.dp2Px(context, column.getMarginBottom()));
        }
        List<LayoutItem> tempStubs = buildStubs(column);
        // Pairs stubs with items in order and stops at whichever list is shorter, so extra stubs
        // from a partial last line are dropped.
        int size = Math.min(tempStubs.size(), dataSource.getItems().size());
        for (int i = 0; i < size; i++) {
            stubs.add(new ItemConfig(tempStubs.get(i), dataSource.getItems().get(i)));
        }
        // One PriceViewState per template line, keyed by the stub's line number, so every item on
        // a line shares it.
        SparseArray<PriceViewState> cacheArray = new SparseArray<>();
        for (int i = 0; i < stubs.size(); i++) {
            SimpleItem item = dataSource.getItems().get(i);
            ItemConfig itemConfig = stubs.get(i);
            PriceViewState priceViewState = cacheArray.get(itemConfig.getDynamicStub().getLine());
            if (priceViewState == null) {
                priceViewState = new PriceViewState();
                cacheArray.put(itemConfig.getDynamicStub().getLine(), priceViewState);
            }
            // If the line's state says one title line and any item's name does not fit in one line
            // at its stub width, the whole line switches to two.
            if (priceViewState.getTitleMinLines() == TitleBarStyle.TitleMaxLine.ONE.getValue()
                && !CatalogLayoutUtils.canShowInSingleLine(item.getName(), itemConfig.getDynamicStub().getWidth())) {
                priceViewState.setTitleMinLines(TitleBarStyle.TitleMaxLine.TWO.getValue());
            }
            // Accumulates the price placeholders over all items of the line.
            PriceUtils.calcPricePlaceholder(priceViewState.getPriceHolder(), priceViewState.getDiscountPriceHolder(),
                dataSource.getSimpleColumn(), item);
        }
        // Second pass, so each item receives the line state after every item on that line has been
        // seen, including items placed after it.
        for (ItemConfig itemConfig : stubs) {
            PriceViewState priceViewState = cacheArray.get(itemConfig.getDynamicStub().getLine());
            if (priceViewState != null) {
                itemConfig.setTitleMinLines(priceViewState.getTitleMinLines());
                itemConfig.setPricePlaceholder(
                    new NonNullPair<>(priceViewState.getPriceHolder().getData(false), priceViewState.getDiscountPriceHolder().getData(false)));
            }
        }
    }

    private List<LayoutItem> buildStubs(LineSection column) {
        List<LayoutItem> tempStubs = new ArrayList<>();
        boolean isPhoneStyle = column.getScreenType() == TemplateConfig.ScreenType.PHONE;
        // Content width is the layout width minus the edge padding on both sides, matching the
        // horizontal margins set on the layout helper.
        int usableWidth = dataSource.getLayoutWidth() - 2 * CatalogLayoutUtils.getEdgePadding();
        int remainItem = dataSource.getItems().size();
        int line = 0;
        while (true) {
            ContentWrapper2 contentWrapper = getLineAt(column, line);
            int lineContentSize = contentWrapper.getContent().size();
            if (lineContentSize == 0) {
                AppLog2.w(TAG, "parseStubs, lineContentSize == 0");
                return tempStubs;
            }
            // Phone sections never start a line they cannot fill. With 7 items and 3-cell lines,
            // phone stops after 6 stubs; other screen types build a third line and the surplus
            // stubs are trimmed later.
            if (remainItem <= 0 || (isPhoneStyle && remainItem < lineContentSize)) {
                break;
            }
            List<Pair<Float, LayoutItem>> weightCache = new ArrayList<>();
            int lineUsableWidth = fillLine(tempStubs, contentWrapper, usableWidth, line, weightCache);
            if (!weightCache.isEmpty()) {
                // Weighted stubs keep their default width when nothing is left to share.
                if (lineUsableWidth == 0) {
                    AppLog2.w(TAG, "parseStubs, handle weight usableWidth == 0");
                } else {
                    for (Pair<Float, LayoutItem> cache : weightCache) {
                        // Each weight gets that fraction of the remaining width, so weights 0.5
                        // and 0.5 over 600 px give 300 px each.
                        cache.second.setWidth(Math.round(cache.first * lineUsableWidth));
                    }
                }
            }
            // Counts the template's cells rather than the stubs actually added, so a line cut
            // short still consumes its full cell count.
            remainItem -= contentWrapper.getContent().size();
            line++;
        }
        return tempStubs;
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindLayout((DynamicFlowLayout) view, position);
    }

    public void bindLayout(DynamicFlowLayout flowLayout, int position) {
        // Stubs are built only once per screen size; later binds reuse them.
        if (stubs.isEmpty()) {
            TemplateConfig.ScreenType screenType = CatalogLayoutUtils.getScreenType4Dynamic();
            if (screenType == null) {
                AppLog2.w(TAG, "onFillData, screenType is null");
                return;
            }
            LineSection dynamicColumn = null;
            LineSection defaultPhoneStyle = null;
            // The first section matching the current screen type wins. Otherwise the last phone
            // section seen is used as the fallback.
            for (LineSection column : columns) {
                if (column.getScreenType() == screenType) {
                    dynamicColumn = column;
                    break;
                }
                if (column.getScreenType() == TemplateConfig.ScreenType.PHONE) {
                    defaultPhoneStyle = column;
                }
            }
            if (dynamicColumn == null && defaultPhoneStyle != null) {
                AppLog2.w(TAG, "onFillData, use default phone style");
                dynamicColumn = defaultPhoneStyle;
            }
            if (dynamicColumn == null) {
                AppLog2.w(TAG, "onFillData, dynamicColumn is null");
                return;
            }
            bindColumn(dynamicColumn);
        }
        // Reached with existing stubs or freshly built ones; the early returns above leave the
        // layout unfilled.
        flowLayout.fillData(stubs, dataSource);
    }

    @NonNull
    public DynamicFlowLayout createLayout(@NonNull Context context) {
        DynamicFlowLayout flowLayout = new DynamicFlowLayout(context);
        flowLayout.setRecycledPool(recycledPool);
        return flowLayout;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is created here, so margins set in bindColumn before this call are skipped.
        layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginLeft(CatalogLayoutUtils.getEdgePadding());
        layoutHelper.setMarginRight(CatalogLayoutUtils.getEdgePadding());
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Clearing the stubs makes the next bind rebuild them for the new width, and the helper's
        // side margins follow the new edge padding.
        stubs.clear();
        if (layoutHelper != null) {
            layoutHelper.setMarginLeft(CatalogLayoutUtils.getEdgePadding());
            layoutHelper.setMarginRight(CatalogLayoutUtils.getEdgePadding());
        }
        notifyDataSetChanged();
    }
}
